/*
 * Resets the page's video state when playback ends. videoStarted is cleared, then the cover is
 * shown, then the seek bar goes back to zero.
 */
package com.news.matrix.newsdetail.view;

import android.media.MediaPlayer;

/**
 * A finished video goes back to its cover and its start.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    final NewsDetailPageContentView page;

    CompletionListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        page.videoStarted = false;
        page.showCoverAndPause();
        page.seekBar.setProgress(0);
    }
}
