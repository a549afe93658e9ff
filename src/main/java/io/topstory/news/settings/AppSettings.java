/*
 * Reads two user settings from the application's default shared preferences through one shared
 * instance; each read fetches the preferences anew, so it sees the latest committed values.
 */
package io.topstory.news.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.news.matrix.AppContext;

public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // AppContext.getInstance() is the running application, as AppContextTest checks, so no
        // activity is needed to read settings.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    }

    public boolean isSoundEnabled() {
        // Sound counts as on until the key is stored as false.
        return preferences().getBoolean("sound_enabled", true);
    }

    /**
     * The news edition the user picked, or null before one is picked.
     */
    public String getEdition() {
        return preferences().getString("edition", null);
    }
}
