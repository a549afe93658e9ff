/*
 * Turns an OkHttp Callback into three outcomes: a successful body, a failed status with its body,
 * and a call that never got a response. onError exists so that subclasses can merge those
 * outcomes; by default it is routed to onFailure.
 */
package io.topstory.news.common;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Answers an http call with its body text. A status outside 2xx is a failure; a call that could
 * not be made is an error, code -1. Answers arrive on the http client's thread.
 */
public abstract class TextResponseListener implements Callback {

    /**
     * Receives only 2xx responses, with the code and the full body text.
     */
    public abstract void onSuccess(int statusCode, String response);

    public abstract void onFailure(int statusCode, String failureMessage);

    public void onError(int errorCode, String errorMessage) {
        onFailure(errorCode, errorMessage);
    }

    @Override
    public void onFailure(Request request, IOException e) {
        onError(-1, e.getMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is read before the status check, so a failed response also hands its body text
        // to onFailure.
        String body = response.body().string();
        if (response.isSuccessful()) {
            onSuccess(response.code(), body);
        } else {
            onFailure(response.code(), body);
        }
    }
}
