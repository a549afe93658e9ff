/*
 * Adapts TextResponseListener to bodies that are JSON arrays. The text is parsed, a parse failure
 * is turned into an error with the response's status code, and a transport or status failure also
 * ends in onError. Subclasses therefore handle every unsuccessful outcome in one place.
 */
package io.topstory.news.common;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Answers an http call with its body as a JSON array. Failures and errors both reach onError.
 */
public abstract class NetworkCallback extends TextResponseListener {

    public abstract void onSuccess(int statusCode, JSONArray response);

    @Override
    public abstract void onError(int errorCode, String errorMessage);

    @Override
    public void onSuccess(int statusCode, String response) {
        try {
            onSuccess(statusCode, new JSONArray(response));
        } catch (JSONException e) {
            // A 200 response whose body is not a JSON array arrives here with status 200 and the
            // parser's message.
            onError(statusCode, e.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        onError(statusCode, failureMessage);
    }
}
