/*
 * Bridges a network news request to a NewsLoadCallback. Each result is posted to the UI thread as
 * a runnable that reads this object's callback field. On success the JSON is parsed there into
 * News; on error only the code is passed on.
 */
package io.topstory.news.helper;

import com.caribbean.util.ThreadUtils;

import io.topstory.news.callback.NewsLoadCallback;
import io.topstory.news.common.NetworkCallback;

import org.json.JSONArray;

final class NewsCallback extends NetworkCallback
{
    final NewsLoadCallback callback;

    NewsCallback(NewsLoadCallback loadCallback)
    {
        super();
        callback = loadCallback;
    }

    @Override
    public void onSuccess(int statusCode, JSONArray jsonarray)
    {
        ThreadUtils.runOnUiThread(new NewsSuccessRunnable(this, jsonarray));
    }

    @Override
    public void onError(int errorCode, String message)
    {
        // The message text is dropped; only errorCode reaches the callback.
        ThreadUtils.runOnUiThread(new NewsFailureRunnable(this, errorCode));
    }
}
