/*
 * Chains two requests for one translation. The token request's response lands here, and onSuccess
 * then starts the translation request with that access token. The text, the target language and
 * the final listener are held until then and passed on unchanged.
 */
package io.topstory.news.translate;

import io.topstory.news.common.ResponseListener;
import io.topstory.news.common.TextResponseListener;

import org.json.JSONObject;

/**
 * With the translator's access token, requests the translation; a failure goes to the listener.
 */
final class AccessTokenCallback extends ResponseListener {

    private final String textToTranslate;
    private final String languageToCode;
    private final TextResponseListener listener;

    AccessTokenCallback(String textToTranslate, String languageToCode, TextResponseListener listener) {
        this.textToTranslate = textToTranslate;
        this.languageToCode = languageToCode;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // The token is sent as a bearer value; a response without access_token gives an empty
        // string, so the request still goes out with just "Bearer ".
        TranslateHelper.requestTranslation("Bearer " + response.optString("access_token"), textToTranslate, languageToCode, listener);
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        // Only the token request's failure arrives here; the same listener is also handed to
        // requestTranslation.
        listener.onFailure(statusCode, failureMessage);
    }
}
