/*
 * Builds the detail api url for one news and sends it through ApiRequestBase. The id, the extra
 * id, the source type and the request type are always sent, and the source's id and type only when
 * a source is given. The common locale and device parameters follow. The answer reaches the
 * ResponseListener as a parsed JSON object.
 */
package io.topstory.news.data;

import android.net.Uri;

import com.squareup.okhttp.Request;

import io.topstory.news.common.ApiRequestBase;
import io.topstory.news.common.ResponseListener;
import io.topstory.news.subscription.data.BaseSource;

/**
 * Requests the content of one news from the api server.
 */
public class NewsRepository extends ApiRequestBase {

    private static final NewsRepository INSTANCE = new NewsRepository();

    public static NewsRepository getInstance() {
        return INSTANCE;
    }

    public void loadNews(long newsId, long extraId, int sourceType, BaseSource source, boolean sync, int requestType,
                         ResponseListener listener) {
        // Every number is sent as decimal text, so sourceType INVALID is sent as "st=0".
        Uri.Builder builder = Uri.parse(getServerUrl() + "/api/infostream/detail.json").buildUpon()
                .appendQueryParameter("id", String.valueOf(newsId))
                .appendQueryParameter("extra", String.valueOf(extraId))
                .appendQueryParameter("st", String.valueOf(sourceType))
                .appendQueryParameter("rt", String.valueOf(requestType));
        if (source != null) {
            builder.appendQueryParameter("sid", String.valueOf(source.getId()))
                    .appendQueryParameter("stype", String.valueOf(source.getType()));
        }
        // The common parameters come last, after the request's own.
        appendCommonParams(builder, getLocale());
        // With sync true, the listener runs before this method returns, on the caller's thread.
        sendRequest(getHttpClient(), sync, new Request.Builder().url(builder.build().toString()).build(), listener);
    }
}
