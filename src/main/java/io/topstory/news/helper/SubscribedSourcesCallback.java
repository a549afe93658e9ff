/*
 * Network callback for the subscribed-sources request. Results are posted to the UI thread, and
 * the success runnable both builds the news list and updates the shared per-source id ranges for
 * the next request.
 */
package io.topstory.news.helper;

import com.caribbean.util.ThreadUtils;

import io.topstory.news.callback.NewsLoadCallback;
import io.topstory.news.common.NetworkCallback;

import java.util.HashMap;

import org.json.JSONArray;

final class SubscribedSourcesCallback extends NetworkCallback
{
    final NewsLoadCallback callback;
    /**
     * The same map the request was built from; the success runnable widens its ranges in place.
     */
    final HashMap sourceRanges;

    SubscribedSourcesCallback(NewsLoadCallback loadCallback, HashMap hashmap)
    {
        super();
        callback = loadCallback;
        sourceRanges = hashmap;
    }

    @Override
    public void onSuccess(int statusCode, JSONArray jsonarray)
    {
        ThreadUtils.runOnUiThread(new SubscribedSourcesSuccessRunnable(this, jsonarray));
    }

    @Override
    public void onError(int errorCode, String message)
    {
        ThreadUtils.runOnUiThread(new SubscribedSourcesFailureRunnable(this, errorCode));
    }
}
