/*
 * Any vertical scroll of the news web view runs hideControlsRunnable at once, whatever the
 * offsets; it does not cancel a pending delayed hide.
 */
package com.news.matrix.newsdetail.view;

import com.news.matrix.common.view.VideoPlayerListener;

/**
 * Scrolling the news hides the video controls.
 */
class ScrollListener implements VideoPlayerListener {

    final NewsDetailPageContentView page;

    ScrollListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY) {
        page.hideControlsRunnable.run();
    }
}
