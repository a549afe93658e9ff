/*
 * Checks how ChannelManager picks the distribution channel. The packaged channel, here ofw, is
 * read and stored under channel_name; a later non-empty channel replaces it both in memory and in
 * preferences.
 */
package io.topstory.news.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import stub.AppRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class ChannelManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String load() {
        // The singleton outlives each test's application; let it read preferences again.
        ReflectionHelpers.setField(ChannelManager.getInstance(), "channelLoaded", false);
        return ChannelManager.getInstance().getChannel(context);
    }

    @Test
    public void packagedChannelIsStoredAndSetChannelWins() {
        assertEquals("ofw", load());
        assertEquals("ofw", PreferenceManager.getDefaultSharedPreferences(context).getString("channel_name", null));

        // An empty channel is ignored, so ofw stays.
        ChannelManager.getInstance().setChannel(context, "");
        assertEquals("ofw", ChannelManager.getInstance().getChannel(context));
        ChannelManager.getInstance().setChannel(context, "store");
        assertEquals("store", ChannelManager.getInstance().getChannel(context));
        // After forcing a fresh load, store comes back from the preferences, which shows
        // setChannel stored it.
        assertEquals("store", load());
    }
}
