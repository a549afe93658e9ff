/*
 * Builds the api requests' urls and sends them through one shared OkHttpClient. Callers take the
 * server url from AppConfig, add their own query parameters, and then add the locale and the
 * device parameters with appendCommonParams. sendRequest either queues the call or runs it on the
 * caller's thread. Either way, the answer goes to the given Callback, usually a
 * TextResponseListener subclass.
 */
package io.topstory.news.common;

import android.net.Uri;

import com.news.matrix.AppContext;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.topstory.news.DeviceInfo;
import io.topstory.news.config.AppConfig;
import io.topstory.news.helper.ChannelManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The shared http client and the parameters that every api request carries.
 */
public class ApiRequestBase {

    protected static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all requests, so its connection pool and dispatcher are shared.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static String getServerUrl() {
        // An empty string when config.json has no "serverUrl" key, since AppConfig.getValue uses
        // optString.
        return AppConfig.getInstance().getValue("serverUrl");
    }

    public static String getBaseUrl() {
        return getServerUrl();
    }

    public static String getLocale() {
        // The default locale's form, such as "en_US".
        return Locale.getDefault().toString();
    }

    public static Map<String, String> getCommonParams() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // A LinkedHashMap keeps the order pn, vc, did, ch in the query string.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pn", deviceInfo.getPackageName());
        params.put("vc", String.valueOf(deviceInfo.getVersionCode()));
        params.put("did", deviceInfo.getDeviceId());
        params.put("ch", ChannelManager.getInstance().getChannel(AppContext.getInstance()));
        return params;
    }

    public static void appendParams(Uri.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
    }

    public static void appendCommonParams(Uri.Builder builder, String locale) {
        // The locale comes before the common parameters in the url.
        builder.appendQueryParameter("locale", locale);
        appendParams(builder, getCommonParams());
    }

    /**
     * A synchronous request answers the callback on the calling thread; otherwise the client's
     * dispatcher thread answers it.
     */
    public static void sendRequest(OkHttpClient client, boolean sync, Request request, Callback callback) {
        // Asynchronous calls return at once; the callback runs later on the client's dispatcher
        // thread.
        if (!sync) {
            client.newCall(request).enqueue(callback);
            return;
        }
        try {
            // Any IOException thrown here goes to onFailure. This includes one from
            // callback.onResponse while reading the body, not only one from execute.
            callback.onResponse(client.newCall(request).execute());
        } catch (IOException e) {
            callback.onFailure(request, e);
        }
    }
}
