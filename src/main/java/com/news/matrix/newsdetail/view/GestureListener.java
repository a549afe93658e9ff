/*
 * Feeds a GestureDetector for the page and handles only double taps.
 */
package com.news.matrix.newsdetail.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap takes the page back to its top.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final NewsDetailPageContentView page;

    GestureListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Selecting position 0 jumps the list back to its first item; returning true consumes the
        // tap.
        page.listView.setSelection(0);
        return true;
    }
}
