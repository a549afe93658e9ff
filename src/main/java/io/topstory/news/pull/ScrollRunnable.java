/*
 * Animates the header scroll of a PullToRefreshBase, posting itself once per animation frame until
 * the time is up. Each frame computes the elapsed fraction, eases it, and sets the scroll value.
 * stop removes the pending frame, which also means the listener is never called.
 */
package io.topstory.news.pull;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves the content container from one scroll value to another over the duration, one frame at a
 * time, then tells the listener.
 */
class ScrollRunnable implements Runnable {

    private final Interpolator interpolator = new DecelerateInterpolator();
    private final PullToRefreshBase<?> base;
    private final int from;
    private final int to;
    private final long duration;
    private final OnSmoothScrollFinishedListener listener;
    /**
     * Set on the first frame, not at construction, so the duration counts from when the animation
     * starts running.
     */
    private long startTime = -1;

    ScrollRunnable(PullToRefreshBase<?> base, int from, int to, long duration, OnSmoothScrollFinishedListener listener) {
        this.base = base;
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (startTime == -1) {
            startTime = SystemClock.uptimeMillis();
        }
        // Capped at 1 so that the last frame lands exactly on the target value.
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        // From 0 to -100 over 200 ms, at 100 ms the fraction 0.5 eases to 0.75, giving -75.
        base.setHeaderScrollY(from + Math.round((to - from) * interpolator.getInterpolation(fraction)));
        if (fraction < 1f) {
            base.postOnAnimation(this);
        } else if (listener != null) {
            // Called once, after the frame that set the final value.
            listener.onSmoothScrollFinished();
        }
    }

    void stop() {
        base.removeCallbacks(this);
    }
}
