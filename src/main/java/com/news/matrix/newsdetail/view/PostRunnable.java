/*
 * Makes the video layout visible and raises it above its siblings in its parent's drawing order.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

/**
 * Shows the video layout above the page.
 */
class PostRunnable implements Runnable {

    final NewsDetailPageContentView page;

    PostRunnable(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.videoLayout.setVisibility(View.VISIBLE);
        page.videoLayout.bringToFront();
    }
}
