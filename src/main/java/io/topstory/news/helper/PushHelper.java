/*
 * Records the time of the last shown push notification in the default preferences.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.preference.PreferenceManager;

public class PushHelper {

    /**
     * Remembers when a push notification was last shown.
     */
    public static void onNotificationShown(Context context) {
        // Stored as wall-clock milliseconds; apply writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("last_push_shown_time", System.currentTimeMillis()).apply();
    }
}
