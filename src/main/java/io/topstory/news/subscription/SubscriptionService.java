/*
 * Builds and sends the two subscription requests to the app server: a GET for one page of a
 * source's news and a POST of the subscribed sources. Both start from the server base URL, add
 * their own query parameters and then the common parameters for the current locale. They hand the
 * built request to sendRequest on the shared HTTP client, and the result reaches the caller
 * through its NetworkCallback. The shared client and the media type come from ApiRequestBase.
 */
package io.topstory.news.subscription;

import android.net.Uri;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.common.ApiRequestBase;
import io.topstory.news.common.NetworkCallback;

import org.json.JSONArray;

/**
 * Requests the news of subscribed sources.
 */
public class SubscriptionService extends ApiRequestBase {

    /**
     * Created eagerly; the class declares no state of its own, so one instance serves every
     * caller.
     */
    private static final SubscriptionService INSTANCE = new SubscriptionService();

    public static SubscriptionService getInstance() {
        return INSTANCE;
    }

    /**
     * One page of size news; with more, the news older than newsId.
     */
    public void requestSourceNews(int local, int method, long newsId, int page, int size, boolean more,
                                  int count, int width, NetworkCallback callback) {
        // Every argument goes out as a decimal query parameter, with more as true or false and
        // newsId under the name id; for example newsId 105 and page 2 give id=105&page=2.
        Uri.Builder builder = Uri.parse(getServerUrl() + "/api/infostream/source_news.json").buildUpon()
                .appendQueryParameter("local", String.valueOf(local))
                .appendQueryParameter("method", String.valueOf(method))
                .appendQueryParameter("id", String.valueOf(newsId))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("more", String.valueOf(more))
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("width", String.valueOf(width));
        // The common parameters are appended after the method's own ones, using the locale the
        // base class reports.
        appendCommonParams(builder, getLocale());
        sendRequest(getHttpClient(), false, new Request.Builder().url(builder.build().toString()).build(), callback);
    }

    /**
     * Posts the sources with the id range already loaded of each; the server answers with news of
     * those sources beyond the ranges.
     */
    public void requestSubscribedNews(int local, int size, int method, JSONArray sources, NetworkCallback callback) {
        Uri.Builder builder = Uri.parse(getServerUrl() + "/api/infostream/subscribed_news.json").buildUpon()
                .appendQueryParameter("local", String.valueOf(local))
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("method", String.valueOf(method));
        appendCommonParams(builder, getLocale());
        // The query carries only local, size and method; the sources go as the body, as the
        // array's JSON text with the base class's mediaType as content type.
        Request request = new Request.Builder().url(builder.build().toString())
                .post(RequestBody.create(mediaType, sources.toString())).build();
        sendRequest(getHttpClient(), false, request, callback);
    }
}
