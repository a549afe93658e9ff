/*
 * Connects the video seek bar to videoView and to the delayed hiding of the controls.
 */
package com.news.matrix.newsdetail.view;

import android.widget.SeekBar;

/**
 * A drag on the seek bar seeks the video; the controls stay while dragging.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final NewsDetailPageContentView page;

    SeekBarListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; MainHandler's own setProgress calls arrive with fromUser false and
        // are ignored.
        if (fromUser) {
            page.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        page.mainHandler.removeCallbacks(page.hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Letting go of the bar hides the controls three seconds later.
        page.mainHandler.postDelayed(page.hideControlsRunnable, 3000);
    }
}
