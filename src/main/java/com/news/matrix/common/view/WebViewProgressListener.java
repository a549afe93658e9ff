/*
 * Receives a NewsWebView's load progress, which the chrome client reports from 0 to 100.
 */
package com.news.matrix.common.view;

import android.webkit.WebView;

public interface WebViewProgressListener {
    void onProgressChanged(WebView view, int newProgress);
}
