/*
 * Handles a playback error by logging both codes, clearing videoStarted and showing the cover.
 */
package com.news.matrix.newsdetail.view;

import android.media.MediaPlayer;

import com.caribbean.util.Log;

/**
 * A video that cannot play goes back to its cover.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {

    final NewsDetailPageContentView page;

    ErrorListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("NewsDetailPageContentView", "video error %d/%d", what, extra);
        page.videoStarted = false;
        page.showCoverAndPause();
        // Returning true marks the error as handled, so the player does not also call its
        // completion listener.
        return true;
    }
}
