/*
 * Sends share and favorite actions as a JSON POST to the user.json endpoint using the shared HTTP
 * client and common query parameters. The request runs asynchronously, and the caller's
 * ResponseListener receives the result as the OkHttp callback. JSON build errors are reported to
 * the same listener with code 10000.
 */
package io.topstory.news.useraction;

import android.net.Uri;

import com.caribbean.util.Log;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.common.ApiRequestBase;
import io.topstory.news.common.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionUploader extends ApiRequestBase
{

    public static void uploadShareAction(long newsId, String channel, ResponseListener responselistener)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            // The news id is sent as a string, not a number.
            jsonobject.put("share", String.valueOf(newsId));
            jsonobject.put("channel", channel);
            sendAction(jsonobject, responselistener);
        }
        catch (JSONException jsonexception)
        {
            Log.d("UserActionUploadRequestWrapper", "upload user share action failed", jsonexception);
            // Reported synchronously on the calling thread, whereas network results arrive later
            // on OkHttp's thread.
            responselistener.onError(10000, jsonexception.getMessage());
        }
    }

    public static void uploadFavoriteAction(long newsId, ResponseListener responselistener)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("favorite", String.valueOf(newsId));
            sendAction(jsonobject, responselistener);
        }
        catch (JSONException jsonexception)
        {
            Log.d("UserActionUploadRequestWrapper", "upload user favorite action failed", jsonexception);
            responselistener.onError(10000, jsonexception.getMessage());
        }
    }

    private static void sendAction(JSONObject jsonobject, ResponseListener responselistener)
    {
        // The common parameters are appended to the query string; only the action object goes in
        // the body.
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/infostream/user.json").buildUpon();
        appendParams(builder, getCommonParams());
        // mediaType is inherited from ApiRequestBase.
        RequestBody requestBody = RequestBody.create(mediaType, jsonobject.toString());
        String url = builder.build().toString();
        Log.d("UserActionUploadRequestWrapper", "Send user action info : %s", url);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        // enqueue returns at once; the listener receives the outcome.
        getHttpClient().newCall(request).enqueue(responselistener);
    }
}
