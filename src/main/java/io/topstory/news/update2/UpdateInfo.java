/*
 * Immutable description of an available app update, built from a JSON object by parse. Required
 * keys throw JSONException when missing, and optional ones become empty strings.
 */
package io.topstory.news.update2;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    private String downloadUrl;
    private String whatsNewTitle;
    private String whatsNewContent;
    private int versionCode;
    private String versionName;
    private String onlineUrl;

    public UpdateInfo(String downloadUrl, String whatsNewTitle,
                      String whatsNewContent, int versionCode, String versionName, String onlineUrl) {
        this.downloadUrl = downloadUrl;
        this.whatsNewTitle = whatsNewTitle;
        this.whatsNewContent = whatsNewContent;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.onlineUrl = onlineUrl;
    }

    /**
     * A null or empty object yields null rather than an exception, so callers must check for null.
     */
    public static UpdateInfo parse(final JSONObject jsonObject) throws JSONException {
        if (jsonObject == null || jsonObject.length() == 0) {
            return null;
        }

        // download_url, whats_new_content and version_code are required. whats_new_title,
        // version_name and online_url fall back to "".
        String downloadUrl = jsonObject.getString("download_url");
        String whatsNewTitle = jsonObject.optString("whats_new_title");
        String whatsNewContent = jsonObject.getString("whats_new_content");

        int versionCode = jsonObject.getInt("version_code");

        String versionName = jsonObject.optString("version_name");

        String onlineUrl = jsonObject.optString("online_url");

        return new UpdateInfo(downloadUrl, whatsNewTitle, whatsNewContent,
                versionCode, versionName, onlineUrl);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getWhatsNewTitle() {
        return whatsNewTitle;
    }

    public String getWhatsNewContent() {
        return whatsNewContent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

}
