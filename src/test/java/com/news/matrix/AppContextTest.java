/*
 * Robolectric tests of the application's Parse installation setup. With an edition stored, the
 * current installation gets that edition, the package name, the device id, a group token and the
 * test-push key, and one save is queued. Enabling the test push group twice shows two toasts but
 * saves once. With no Parse server answering, each save stays as a file in Parse's command cache,
 * and queuedSaves counts those files.
 */
package com.news.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.parse.ParseInstallation;

import io.topstory.news.DeviceInfo;
import io.topstory.news.helper.ParsePushUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class AppContextTest {

    /**
     * AppRunner starts the app's own AppContext as the application, hence the cast.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    /**
     * Saves wait in Parse's command cache, since no Parse server answers here.
     */
    private int queuedSaves() {
        // list() returns null while the cache directory has no such folder yet, which counts as
        // zero saves.
        String[] saves = new File(app.getDir("Parse", Context.MODE_PRIVATE), "CommandCache").list();
        return saves == null ? 0 : saves.length;
    }

    @Test
    public void registersTheParseInstallationOfAnEditionOnly() throws Exception {
        assertSame(app, AppContext.getInstance());
        // Before an edition is stored nothing is registered: the installation has no edition and
        // the cache is empty.
        assertNull(ParseInstallation.getCurrentInstallation().getString("edition"));
        assertEquals(0, queuedSaves());

        // commit writes synchronously, so the edition is in the preferences before
        // initInstallationWithEdition runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("edition", "ru_RU").commit();
        ParsePushUtil.initInstallationWithEdition(app);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals("ru_RU", installation.getString("edition"));
        assertEquals(app.getPackageName(), installation.getString("packageName"));
        assertEquals(DeviceInfo.getInstance().getDeviceId(), installation.getString("did"));
        int groupToken = installation.getInt("groupToken");
        assertTrue(groupToken >= 0 && groupToken < 100);
        assertNotNull(installation.get("TestPushGroup"));
        // The save happens in the background, so the test polls until exactly one command is
        // cached.
        Host.waitFor(() -> queuedSaves() == 1);
    }

    @Test
    public void theTestPushGroupIsEnabledOnce() throws Exception {
        ParsePushUtil.enableTestPushGroup(app);
        ParsePushUtil.enableTestPushGroup(app);
        // Each call shows a toast, and the second one reports that the group is already enabled.
        Host.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("parse push TestPushGroup has already been enabled!", ShadowToast.getTextOfLatestToast());
        assertTrue(ParseInstallation.getCurrentInstallation().getBoolean("TestPushGroup"));
        // Lets pending background work run before counting, so a second save, had one been queued,
        // would already be in the cache.
        Host.settle(200);
        assertEquals(1, queuedSaves());
    }
}
