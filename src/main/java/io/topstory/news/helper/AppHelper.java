/*
 * Builds the store and update links used to send the user to download the app.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.topstory.news.update.UpdatePrefs;

public class AppHelper {

    /**
     * Opens the latest version's download url.
     */
    public static void launchUpdate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpdatePrefs.getLatestDownloadUrl(context)));
        // A new task lets this start from a non-activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getDefaultDownloadUrl(String packageName) {
        return "market://details?id=" + packageName;
    }
}
