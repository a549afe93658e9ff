/*
 * Toggles the video controls on each finger-down, through VideoHelper, using the page's handler
 * and hide runnable.
 */
package com.news.matrix.newsdetail.view;

import android.view.MotionEvent;
import android.view.View;

import io.topstory.news.helper.VideoHelper;

/**
 * A touch on the video shows or hides its controls.
 */
class TouchListener implements View.OnTouchListener {

    final NewsDetailPageContentView page;

    TouchListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            VideoHelper.toggleControls(page.getContext(), page.bottomLayout, page.mainHandler, page.hideControlsRunnable);
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
