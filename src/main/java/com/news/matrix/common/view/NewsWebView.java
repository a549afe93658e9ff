/*
 * Turns the platform web view callbacks into the app's own listener interfaces. Page start, finish
 * and error go to a WebViewListener, load progress to a WebViewProgressListener, and vertical
 * scroll changes to a VideoPlayerListener. Each listener is optional and held in one field, so a
 * later setter replaces the earlier one and null detaches it. A finished page is also sent as a
 * message to an optional handler, with the url attached.
 */
package com.news.matrix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view that reports its page events, its progress and its scrolling to listeners, and the
 * url of each finished page to a handler.
 */
public class NewsWebView extends WebView {

    /**
     * The what of the message sent for a finished page; its obj is the finished url.
     */
    public static final int MSG_PAGE_FINISHED = 1;

    private WebViewListener webViewListener;
    private WebViewProgressListener progressListener;
    private VideoPlayerListener videoPlayerListener;
    private Handler handler;

    public NewsWebView(Context context) {
        super(context);
        // Script runs on every page this view loads.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewListener != null) {
                    webViewListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewListener != null) {
                    webViewListener.onPageFinished(view, url);
                }
                if (handler != null) {
                    // obtainMessage takes a pooled message, and sendToTarget queues it on the
                    // handler's own looper.
                    handler.obtainMessage(MSG_PAGE_FINISHED, url).sendToTarget();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewListener != null) {
                    // Only the failing url is passed on; the error code and description are
                    // dropped.
                    webViewListener.onReceivedError(view, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(view, newProgress);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        webViewListener = listener;
    }

    public void setProgressListener(WebViewProgressListener listener) {
        progressListener = listener;
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        videoPlayerListener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (videoPlayerListener != null) {
            // Only the vertical offsets reach the video listener, so horizontal scrolling goes
            // unreported.
            videoPlayerListener.onScrollChanged(t, oldt);
        }
    }
}
