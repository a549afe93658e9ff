/*
 * Hands the result of a news list load to its caller: either the parsed list or an error code.
 */
package io.topstory.news.callback;

import io.topstory.news.data.News;

import java.util.List;

public interface NewsLoadCallback {
    void onLoaded(List<News> newsList);

    void onFailed(int errorCode);
}
