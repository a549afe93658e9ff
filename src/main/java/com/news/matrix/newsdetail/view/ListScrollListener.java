/*
 * Watches the detail list's scroll position and stops the video once the list's first item is no
 * longer the first one visible.
 */
package com.news.matrix.newsdetail.view;

import android.widget.AbsListView;

/**
 * Once the list scrolls past the news, a playing video pauses behind its cover.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final NewsDetailPageContentView page;

    ListScrollListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires on every scroll step; clearing videoStarted first means the pause happens
        // once for each start.
        if (firstVisibleItem > 0 && page.videoStarted) {
            page.videoStarted = false;
            page.showCoverAndPause();
        }
    }
}
