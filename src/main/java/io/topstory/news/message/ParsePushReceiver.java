/*
 * Receives pushes from the Parse SDK, parses the push data extra as JSON, and hands it with all
 * the intent's extras to ParsePushUtil to build the app's own notification.
 */
package io.topstory.news.message;

import android.content.Context;
import android.content.Intent;

import com.caribbean.util.Log;
import com.parse.ParsePushBroadcastReceiver;

import io.topstory.news.helper.ParsePushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the Parse SDK delivers a push: its data and the intent's extras go to the app's own
 * notification.
 */
public class ParsePushReceiver extends ParsePushBroadcastReceiver {

    /**
     * Push data that is not JSON is logged and dropped.
     */
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        try {
            JSONObject data = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
            // Extras pass along unchanged so the notification code can read the same keys as the
            // service path.
            ParsePushUtil.postStartNotification(context, data, intent.getExtras());
        } catch (JSONException jsonexception) {
            // Nothing is shown for such a push.
            Log.e("ParsePushReceiver", "invalidate data e: %s", jsonexception.toString());
        }
    }
}
