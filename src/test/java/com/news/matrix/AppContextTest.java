package com.news.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.parse.ParseInstallation;

import io.topstory.news.DeviceInfo;
import io.topstory.news.helper.ParsePushUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.AppRunner;

@RunWith(AppRunner.class)
public class AppContextTest {

    @Test
    public void registersTheParseInstallationOfAnEdition() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("edition", "ru_RU").commit();
        ParsePushUtil.initInstallationWithEdition(app);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals("ru_RU", installation.getString("edition"));
        assertEquals(app.getPackageName(), installation.getString("packageName"));
        assertEquals(DeviceInfo.getInstance().getDeviceId(), installation.getString("did"));
        int groupToken = installation.getInt("groupToken");
        assertTrue(groupToken >= 0 && groupToken < 100);
        assertNotNull(installation.get("TestPushGroup"));
    }
}
