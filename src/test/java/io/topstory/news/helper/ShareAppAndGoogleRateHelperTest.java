/*
 * Checks how ShareAppAndGoogleRateHelper picks a notice type from the stored prompt count and gap
 * time, and that showing the prompt opens a chooser and raises the count. Each step writes the
 * default SharedPreferences directly, so every assertion reads what the helper finds there.
 */
package io.topstory.news.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.AppRunner;

@RunWith(AppRunner.class)
public class ShareAppAndGoogleRateHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private void setCount(int count) {
        // commit() writes at once, so the helper sees the new values on its next read. The type is
        // reset to 0 each time so that one step's type does not carry into the next.
        preferences.edit().putInt("share_prompt_count", count).putInt("user_notice_helper_type", 0).commit();
    }

    @Test
    public void typeFollowsThePromptCountAndTheGap() {
        setCount(0);
        assertEquals(2, ShareAppAndGoogleRateHelper.getUserNoticeHelperType());

        setCount(1);
        ShareAppAndGoogleRateHelper.showPromptIfNeeded();
        // With a count of 1 the prompt starts a chooser activity and raises the stored count to 2.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(2, preferences.getInt("share_prompt_count", 0));

        // A count of 3 gives type 10, and showing the prompt then starts no activity at all.
        setCount(3);
        assertEquals(10, ShareAppAndGoogleRateHelper.getUserNoticeHelperType());
        ShareAppAndGoogleRateHelper.showPromptIfNeeded();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A gap stored one second in the past turns the type back to 2. Setting 11 afterwards
        // reads back as 1, not 11.
        preferences.edit().putLong("share_app_and_google_rate_gap", System.currentTimeMillis() - 1000).commit();
        assertEquals(2, ShareAppAndGoogleRateHelper.getUserNoticeHelperType());
        ShareAppAndGoogleRateHelper.setUserNoticeHelperType(11);
        assertEquals(1, ShareAppAndGoogleRateHelper.getUserNoticeHelperType());
    }
}
