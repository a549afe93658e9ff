/*
 * Counts the share prompts in the default preferences and opens the system share chooser with the
 * app's name and store link. Callers should check isFinished before show, since show itself does
 * not.
 */
package io.topstory.news.helper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.news.matrix.AppContext;
import com.news.matrix.now.lenta_world_ru.R;

/**
 * Asks the user to share the app, at most three times.
 */
public class SharePromptHelper {

    private static final int MAX_PROMPTS = 3;

    /**
     * The application context keeps these calls independent of any activity.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    }

    public static int getCount() {
        return preferences().getInt("share_prompt_count", 0);
    }

    public static boolean isFinished() {
        // True from the third prompt on.
        return getCount() >= MAX_PROMPTS;
    }

    /**
     * Counts the prompt and opens the share chooser with the app's store link.
     */
    public static void show() {
        AppContext context = AppContext.getInstance();
        // The count is raised before the chooser opens, so a prompt counts even if the user shares
        // nothing.
        preferences().edit().putInt("share_prompt_count", getCount() + 1).apply();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the app name, a space and the store link built from the package name.
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
                + AppHelper.getDefaultDownloadUrl(context.getPackageName()));
        Intent chooser = Intent.createChooser(share, null);
        // Needed because the chooser is started from the application context, not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
