/*
 * Uses GONE rather than INVISIBLE, so the bar also gives up its layout space.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

/**
 * Hides the video's loading bar.
 */
class HideBarRunnable implements Runnable {

    final NewsDetailPageContentView page;

    HideBarRunnable(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.loadingBar.setVisibility(View.GONE);
    }
}
