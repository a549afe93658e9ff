/*
 * Adapts TextResponseListener to bodies that are JSON objects. A parse failure becomes onError
 * with the response's status code, which by default is passed on to onFailure.
 */
package io.topstory.news.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers an http call with its body as a JSON object; a body that is not one is an error.
 */
public abstract class ResponseListener extends TextResponseListener {

    public abstract void onSuccess(int statusCode, JSONObject response);

    @Override
    public void onSuccess(int statusCode, String response) {
        try {
            onSuccess(statusCode, new JSONObject(response));
        } catch (JSONException e) {
            onError(statusCode, e.getMessage());
        }
    }
}
