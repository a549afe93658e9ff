/*
 * Handles both reminder buttons. Only the positive one shows the loading bar, switches the play
 * button icon to pause and starts the video.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

import io.topstory.news.res.AppResources;

/**
 * The buttons of the reminder shown off Wi-Fi: positive plays the video anyway, negative does not.
 * Both close the reminder.
 */
class NetworkDialogClickListener implements View.OnClickListener {

    final NewsDetailPageContentView page;

    NetworkDialogClickListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.positive) {
            page.loadingBar.setVisibility(View.VISIBLE);
            page.playButton.setImageResource(AppResources.drawable.ic_pause);
            // The second argument is true when the page has no video uri yet.
            page.startVideo(page.videoUrl, !page.hasVideoUri());
        }
        page.reminderDialog.dismiss();
        // The field is cleared after dismiss, so it never holds a closed dialog.
        page.reminderDialog = null;
    }
}
