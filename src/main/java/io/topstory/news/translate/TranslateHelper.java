/*
 * Translates text in two requests. translate first asks the token endpoint for a
 * client-credentials access token, handing the text, the target language and the caller's listener
 * to an AccessTokenCallback. requestTranslation then sends the text with a token in the
 * Authorization header. Both requests go through ApiRequestBase's shared client and sendRequest,
 * so the TextResponseListener passed to requestTranslation gets the translation response.
 */
package io.topstory.news.translate;

import android.net.Uri;

import com.caribbean.util.Log;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.common.ApiRequestBase;
import io.topstory.news.common.ResponseListener;
import io.topstory.news.common.TextResponseListener;

public class TranslateHelper extends ApiRequestBase {

    public static void translate(String textToTranslate, String languageToCode, TextResponseListener listener) {
        requestAccessToken(new AccessTokenCallback(textToTranslate, languageToCode, listener));
    }

    static void requestTranslation(String accessToken, String textToTranslate, String languageToCode, TextResponseListener listener) {
        Uri.Builder builder = Uri.parse("https://api.microsofttranslator.com/V2/Ajax.svc/Translate?").buildUpon();
        // The source language is the first two characters of the app locale. A locale shorter than
        // two characters throws here.
        builder.appendQueryParameter("from", getLocale().substring(0, 2));
        builder.appendQueryParameter("to", languageToCode);
        // appendQueryParameter percent-encodes the text, so it may contain spaces and symbols.
        builder.appendQueryParameter("text", textToTranslate);
        builder.appendQueryParameter("appId", "");

        String url = builder.build().toString();
        Log.d("MicrosoftTranslator", "Requesting: %s", url);
        Request request = new Request.Builder().addHeader("Authorization", accessToken).url(url).build();
        sendRequest(getHttpClient(), false, request, listener);
    }

    private static void requestAccessToken(ResponseListener listener) {
        RequestBody formBody = new FormEncodingBuilder().add("grant_type", "client_credentials").add("scope", "http://api.microsofttranslator.com").add("client_id", "YOUR_CLIENT_ID").add("client_secret", "YOUR_CLIENT_SECRET").build();

        Request request = new Request.Builder().url("https://datamarket.accesscontrol.windows.net/v2/OAuth2-13").post(formBody).build();

        sendRequest(getHttpClient(), false, request, listener);
    }
}
