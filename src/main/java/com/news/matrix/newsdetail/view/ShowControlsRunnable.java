/*
 * Makes the page's bottomLayout visible again; HideControlsRunnable does the reverse.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

/**
 * Shows the video controls again.
 */
class ShowControlsRunnable implements Runnable {

    final NewsDetailPageContentView page;

    ShowControlsRunnable(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.bottomLayout.setVisibility(View.VISIBLE);
    }
}
