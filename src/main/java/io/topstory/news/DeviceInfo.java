/*
 * A single shared accessor for facts about the installed app, each read through the static
 * AppContext. It therefore works only after the application's onCreate has run.
 */
package io.topstory.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.news.matrix.AppContext;

import java.util.UUID;

public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return AppContext.getInstance().getPackageName();
    }

    public int getVersionCode() {
        Context context = AppContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked error
            // becomes an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random id made on first use and kept in preferences.
     */
    public synchronized String getDeviceId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // commit writes synchronously and the method is synchronized, so two threads cannot
            // each create a different id.
            preferences.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }
}
