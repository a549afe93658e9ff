/*
 * Entry point and store for update checks. checkUpdate sends a CheckUpdateRequest whose
 * UpdateCheckCallback writes results back here. The rest of the app reads the latest version code,
 * the URLs and the shown and clicked flags from default shared preferences. Every setter writes
 * with commit, so the value is on disk when it returns. isUpdateAvailable compares the stored
 * latest code with the installed one, so it reflects only what a past check has stored.
 */
package io.topstory.news.update;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.topstory.news.DeviceInfo;
import io.topstory.news.helper.AppHelper;

import java.util.Locale;

public class UpdatePrefs {

    /**
     * Schemes accepted for an update target, including the market scheme as well as web schemes.
     */
    private static final String[] URL_PREFIXES = new String[]{"http://", "https://", "market://"};

    public static void checkUpdate(Context context, UpdateListener listener) {
        new CheckUpdateRequest().checkUpdate(context, new UpdateCheckCallback(context, listener));
    }

    static boolean isHttpUrl(String url) {
        boolean bResult = false;
        if (!TextUtils.isEmpty(url)) {
            for (String str : URL_PREFIXES) {
                if (url.toLowerCase(Locale.US).startsWith(str)) {
                    bResult = true;
                    break;
                }
            }
        }
        return bResult;
    }

    public static boolean isUpdateAvailable(Context context) {
        return getLatestVersionCode(context) > DeviceInfo.getInstance().getVersionCode();
    }

    static int getLatestVersionCode(Context context) {
        // Defaults to 0 when no check has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("latest_version_code", 0);
    }

    static void setLatestVersionCode(Context context, int versionCode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("latest_version_code", versionCode).commit();
    }

    public static String getLatestDownloadUrl(Context context) {
        // Falls back to AppHelper's default URL for this package when none is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("latest_version_download_url", AppHelper.getDefaultDownloadUrl(DeviceInfo.getInstance().getPackageName()));
    }

    static void setLatestDownloadUrl(Context context, String downloadUrl) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("latest_version_download_url", downloadUrl).commit();
    }

    public static String getLatestOnlineUrl(Context context) {
        // Null until a check has stored an online URL.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("latest_version_online_url", null);
    }

    static void setLatestOnlineUrl(Context context, String onlineUrl) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("latest_version_online_url", onlineUrl).commit();
    }

    public static boolean isUpdateDialogShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_dialog_shown", false);
    }

    public static void setUpdateDialogShown(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("update_dialog_shown", shown).commit();
    }

    public static void setNavigationTipsClicked(Context context, boolean clicked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("navigation_update_tips_clicked", clicked).commit();
    }

    public static void setSettingsTipsClicked(Context context, boolean clicked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings_update_tips_clicked", clicked).commit();
    }

    /**
     * Called when a newer version is first seen, so the dialog and both tips count as unseen for
     * that version.
     */
    public static void clearUpdateFlags(Context context) {
        setUpdateDialogShown(context, false);
        setNavigationTipsClicked(context, false);
        setSettingsTipsClicked(context, false);
    }
}
