/*
 * Runs the refresh once the header's scroll animation ends.
 */
package io.topstory.news.pull;

import android.view.View;

/**
 * Once the header has scrolled into its refreshing position, starts the refresh.
 */
class ScrollFinishedAdapter<T extends View> implements OnSmoothScrollFinishedListener {

    final PullToRefreshBase<T> base;

    ScrollFinishedAdapter(PullToRefreshBase<T> base) {
        this.base = base;
    }

    @Override
    public void onSmoothScrollFinished() {
        // The listener is read when the scroll ends, so one set or cleared during the animation
        // takes effect.
        if (base.onRefreshListener != null) {
            base.onRefreshListener.onRefresh(base);
        }
    }
}
