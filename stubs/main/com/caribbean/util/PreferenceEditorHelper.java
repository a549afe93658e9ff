// Stand-in for the maker's utility library (com.caribbean): writes preference edits without
// blocking the caller.
package com.caribbean.util;

import android.content.SharedPreferences;

public class PreferenceEditorHelper {

    private static final PreferenceEditorHelper INSTANCE = new PreferenceEditorHelper();

    public static PreferenceEditorHelper getInstance() {
        return INSTANCE;
    }

    public void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
