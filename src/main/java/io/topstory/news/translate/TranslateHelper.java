package io.topstory.news.translate;

import android.net.Uri;

import com.caribbean.util.Log;
import com.d.a.am;
import com.d.a.ao;
import com.d.a.ap;
import com.d.a.y;

import io.topstory.news.common.ApiRequestBase;
import io.topstory.news.common.ResponseListener;
import io.topstory.news.common.TextResponseListener;

public class TranslateHelper extends ApiRequestBase {

    public static void translate(String textToTranslate, String languageToCode, TextResponseListener listener) {
        requestAccessToken(new AccessTokenCallback(textToTranslate, languageToCode, listener));
    }

    static void requestTranslation(String accessToken, String textToTranslate, String languageToCode, TextResponseListener listener) {
        Uri.Builder builder = Uri.parse("http://api.microsofttranslator.com/V2/Ajax.svc/Translate?").buildUpon();
        builder.appendQueryParameter("from", getLocale().substring(0, 2));
        builder.appendQueryParameter("to", languageToCode);
        builder.appendQueryParameter("text", textToTranslate);
        builder.appendQueryParameter("appId", "");

        String url = builder.build().toString();
        Log.d("MicrosoftTranslator", "Requesting: %s", url);
        am request = new ao().b("Authorization", accessToken).a(url).c();
        sendRequest(getHttpClient(), false, request, listener);
    }

    private static void requestAccessToken(ResponseListener listener) {
        ap formBody = new y().a("grant_type", "client_credentials").a("scope", "http://api.microsofttranslator.com").a("client_id", "YOUR_CLIENT_ID").a("client_secret", "YOUR_CLIENT_SECRET").a();

        am request = new ao().a("https://datamarket.accesscontrol.windows.net/v2/OAuth2-13").a(formBody).c();

        sendRequest(getHttpClient(), false, request, listener);
    }
}
