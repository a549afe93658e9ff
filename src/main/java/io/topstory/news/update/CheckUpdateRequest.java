/*
 * Builds a GET to the server's check_update endpoint with the OS, SDK level, network type and
 * common locale parameters. It hands the callback to the HTTP client to run asynchronously, so
 * results arrive on the client's thread rather than the caller's.
 */
package io.topstory.news.update;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.caribbean.util.Log;
import com.caribbean.util.NetworkUtils;
import com.squareup.okhttp.Request;

import io.topstory.news.common.ApiRequestBase;
import io.topstory.news.common.ResponseListener;

public class CheckUpdateRequest extends ApiRequestBase {

    public void checkUpdate(Context context, ResponseListener callback) {
        Uri.Builder uriBuilder = Uri.parse(getServerUrl() + "/api/infostream/check_update.json").buildUpon();
        uriBuilder.appendQueryParameter("os", "android");
        uriBuilder.appendQueryParameter("osv", String.valueOf(Build.VERSION.SDK_INT));
        uriBuilder.appendQueryParameter("nt", NetworkUtils.getNetworkType(context));
        appendCommonParams(uriBuilder, getLocale());

        String url = uriBuilder.build().toString();
        Log.d("CheckUpdateRequestWrapper", "check new version: %s", url);

        Request request = new Request.Builder().url(url).build();

        // enqueue returns at once, and this method returns nothing, so the outcome reaches only
        // the callback.
        getHttpClient().newCall(request).enqueue(callback);
    }
}
