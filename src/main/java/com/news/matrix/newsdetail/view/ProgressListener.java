/*
 * Forwards the NewsWebView's load progress, with the view that reported it, to the page's own
 * onProgressChanged; it keeps no state of its own.
 */
package com.news.matrix.newsdetail.view;

import android.webkit.WebView;

import com.news.matrix.common.view.WebViewProgressListener;

class ProgressListener implements WebViewProgressListener {

    final NewsDetailPageContentView page;

    ProgressListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        page.onProgressChanged(view, newProgress);
    }
}
