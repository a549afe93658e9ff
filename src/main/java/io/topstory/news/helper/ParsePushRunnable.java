/*
 * Runs ParsePushUtil.startNotification off the calling thread with the captured context, push data
 * and extras. A JSONException from missing required fields is logged and the push is dropped; no
 * notification is shown.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.os.Bundle;

import com.caribbean.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ParsePushRunnable implements Runnable
{
    final Context context;
    final JSONObject data;
    final Bundle extras;

    ParsePushRunnable(Context context1, JSONObject jsonobject, Bundle bundle)
    {
        context = context1;
        data = jsonobject;
        extras = bundle;
    }

    @Override
    public void run()
    {
        try
        {
            ParsePushUtil.startNotification(context, data, extras);
        }
        catch (JSONException jsonexception)
        {
            Log.e("ParsePushUtil", "invalidate data e: %s", jsonexception.toString());
        }
    }
}
