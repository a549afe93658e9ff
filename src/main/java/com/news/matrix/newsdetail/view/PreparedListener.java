/*
 * Runs when videoView's player is ready. It hides the loading bar and cover image, sizes the seek
 * bar and total time from the duration in milliseconds, starts playback, and then starts
 * MainHandler's loop.
 */
package com.news.matrix.newsdetail.view;

import android.media.MediaPlayer;
import android.view.View;

/**
 * A prepared video starts playing with its length shown, and the progress updates begin.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    final NewsDetailPageContentView page;

    PreparedListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        page.loadingBar.setVisibility(View.GONE);
        page.imageView.setVisibility(View.GONE);
        page.seekBar.setMax(mp.getDuration());
        page.totalTime.setText(MainHandler.formatTime(mp.getDuration()));
        page.videoView.start();
        page.mainHandler.sendEmptyMessage(0);
    }
}
