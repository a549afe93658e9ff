/*
 * Page lifecycle callbacks that a NewsWebView forwards; an error carries only the failing url, not
 * its code.
 */
package com.news.matrix.common.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, String url);
}
