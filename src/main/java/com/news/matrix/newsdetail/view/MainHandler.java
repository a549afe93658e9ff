/*
 * Drives the video's progress display on the main looper. Each message copies videoView's position
 * into the seek bar and time text, then schedules the next message one second later. So a single
 * sendEmptyMessage starts a loop that stops only when page.destroyed is set.
 */
package com.news.matrix.newsdetail.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

/**
 * Until the page is destroyed, while the video plays, moves the seek bar and the time text once a second.
 */
class MainHandler extends Handler {

    final NewsDetailPageContentView page;

    MainHandler(NewsDetailPageContentView page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Shows whole seconds as minutes and seconds: 83500 ms gives 83 s, shown as 01:23. Minutes
        // are not capped at 59.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.destroyed) {
            return;
        }
        if (page.videoView.isPlaying()) {
            int position = page.videoView.getCurrentPosition();
            page.seekBar.setProgress(position);
            page.playTime.setText(formatTime(position));
        }
        sendEmptyMessageDelayed(0, 1000);
    }
}
