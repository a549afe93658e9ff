/*
 * Callback for vertical scroll moves of a NewsWebView, with the new offset first.
 */
package com.news.matrix.common.view;

/**
 * Told when the web view scrolls, so that a video player over it can react.
 */
public interface VideoPlayerListener {
    void onScrollChanged(int scrollY, int oldScrollY);
}
