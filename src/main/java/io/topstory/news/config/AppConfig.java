/*
 * Loads assets/config.json once, on the first getInstance call, and answers string lookups from it
 * for the rest of the process. Other classes reach the server url and the detail host only through
 * here.
 */
package io.topstory.news.config;

import com.caribbean.util.IOUtilities;
import com.news.matrix.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings in assets/config.json: the api server, the detail host and the push record host.
 */
public class AppConfig {

    /**
     * Set once under the class lock in getInstance and never replaced.
     */
    private static AppConfig instance;
    private final JSONObject values;

    private AppConfig(JSONObject values) {
        this.values = values;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            try {
                // If parsing throws, instance stays null, so the next call reads the file again.
                instance = new AppConfig(new JSONObject(IOUtilities.readFile(AppContext.getInstance(), "config.json")));
            } catch (JSONException e) {
                throw new IllegalStateException("assets/config.json is not valid", e);
            }
        }
        return instance;
    }

    public String getValue(String key) {
        // A missing key yields an empty string, not null.
        return values.optString(key);
    }

    public String getDetailHost() {
        return getValue("detailHost");
    }
}
