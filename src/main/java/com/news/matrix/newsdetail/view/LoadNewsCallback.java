/*
 * Receives the network answer for one url's news content. On success the parsed content is stored
 * under page.newsId on the calling thread. Then, on the UI thread, loadingNews is cleared and the
 * content is shown through tryLoadLocal.
 */
package com.news.matrix.newsdetail.view;

import com.caribbean.util.ThreadUtils;

import io.topstory.news.common.ResponseListener;
import io.topstory.news.data.NewsContent;
import io.topstory.news.helper.NewsContentLoader;

import org.json.JSONObject;

/**
 * The repository's answer for a page's news: the content is kept and shown, if the page still shows
 * that url; a failure shows the failed view.
 */
class LoadNewsCallback extends ResponseListener {

    final NewsDetailPageContentView page;
    final String url;

    LoadNewsCallback(NewsDetailPageContentView page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        NewsContentLoader.putContent(page.newsId, NewsContent.parse(response));
        ThreadUtils.runOnUiThread(() -> {
            page.loadingNews = false;
            // The saved url is compared with the page's current one, so a page that moved to
            // another news, or was destroyed, ignores a late answer; the stored content stays
            // cached either way.
            if (!page.destroyed && url.equals(page.url) && page.tryLoadLocal(page.news)) {
                page.onShown();
            }
        });
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        ThreadUtils.runOnUiThread(() -> {
            page.loadingNews = false;
            page.onLoadStatus(-1);
        });
    }
}
