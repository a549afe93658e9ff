/*
 * Connects NewsWebView events to the page. A page start goes to page.onPageStarted, while a finish
 * or an error becomes adapter.onPageLoaded, which reports status 1 or -1.
 */
package com.news.matrix.newsdetail.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.news.matrix.common.view.WebViewListener;

/**
 * A started page shows progress; a finished or failed one is the content's load status.
 */
class LoadWebListener implements WebViewListener {

    final NewsDetailPageContentView page;

    LoadWebListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        page.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        page.adapter.onPageLoaded(true);
    }

    @Override
    public void onReceivedError(WebView view, String url) {
        page.adapter.onPageLoaded(false);
    }
}
