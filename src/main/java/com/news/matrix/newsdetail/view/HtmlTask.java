/*
 * Can run on any thread, because loadUrl itself is moved to the UI thread, where a WebView must be
 * used.
 */
package com.news.matrix.newsdetail.view;

import com.caribbean.util.ThreadUtils;

/**
 * Loads a plain url into the web view.
 */
class HtmlTask implements Runnable {

    final NewsDetailPageContentView page;
    final String url;

    HtmlTask(NewsDetailPageContentView page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> page.webView.loadUrl(url));
    }
}
