/*
 * Handles the update-check response. It parses an UpdateInfo, records the newest version code and
 * its URLs in UpdatePrefs, and tells the UpdateListener only when that version is newer than the
 * installed one. Failures and parse errors are only logged, so the listener never hears of them.
 */
package io.topstory.news.update;

import android.content.Context;

import com.caribbean.util.Log;

import io.topstory.news.DeviceInfo;
import io.topstory.news.common.ResponseListener;
import io.topstory.news.update2.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckCallback extends ResponseListener {

    final Context context;
    final UpdateListener listener;

    UpdateCheckCallback(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        UpdateInfo updateInfo = null;
        try {
            updateInfo = UpdateInfo.parse(response);
        } catch (JSONException e) {
            Log.w("UpdateHelper", e);
        }

        if (updateInfo != null) {
            int latestVersionCode = updateInfo.getVersionCode();
            String downloadUrl = updateInfo.getDownloadUrl();
            int currentVersionCode = DeviceInfo.getInstance().getVersionCode();
            // A response is stored only if it is not older than the installed build and has at
            // least one download or online URL with an accepted scheme. For example, with
            // installed 40 and server 39, the response is ignored entirely.
            if (latestVersionCode >= currentVersionCode && (UpdatePrefs.isHttpUrl(downloadUrl) || UpdatePrefs.isHttpUrl(updateInfo.getOnlineUrl()))) {
                // A version above the stored one resets the shown and clicked flags, so the dialog
                // and tips appear again for it. Re-receiving the same version keeps them.
                if (latestVersionCode > UpdatePrefs.getLatestVersionCode(context)) {
                    UpdatePrefs.clearUpdateFlags(context);
                }
                UpdatePrefs.setLatestVersionCode(context, latestVersionCode);
                UpdatePrefs.setLatestDownloadUrl(context, downloadUrl);
                UpdatePrefs.setLatestOnlineUrl(context, updateInfo.getOnlineUrl());
                // An equal version is saved but not announced, so the listener hears only of
                // strictly newer builds.
                if (latestVersionCode > currentVersionCode && listener != null) {
                    listener.onUpdateAvailable(updateInfo);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        Log.d("UpdateHelper", "check update failure, statusCode=%s, failureMessage=%s", statusCode, failureMessage);
    }
}
