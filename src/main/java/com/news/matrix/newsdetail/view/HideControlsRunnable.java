/*
 * Kept as the page's hideControlsRunnable, so the same object can be posted with a delay and later
 * removed from mainHandler.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

/**
 * Hides the video controls.
 */
class HideControlsRunnable implements Runnable {

    final NewsDetailPageContentView page;

    HideControlsRunnable(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.bottomLayout.setVisibility(View.GONE);
    }
}
