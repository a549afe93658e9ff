/*
 * Handles video playback details: toggling the controls with a timed auto-hide, and choosing which
 * url to play.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

public class VideoHelper {

    private static final long CONTROLS_SHOWN_MS = 3000;

    /**
     * Hides shown controls, or shows hidden ones and hides them again after three seconds.
     */
    public static void toggleControls(Context context, View controls, Handler handler, Runnable hideRunnable) {
        // Dropping a pending hide first keeps an earlier timer from hiding freshly shown controls
        // too soon.
        handler.removeCallbacks(hideRunnable);
        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);
        } else {
            controls.setVisibility(View.VISIBLE);
            // The caller's handler and runnable do the hiding, so the runnable must hide the
            // controls.
            handler.postDelayed(hideRunnable, CONTROLS_SHOWN_MS);
        }
    }

    /**
     * The content's own video url wins over the page's.
     */
    public static String getVideoUri(String videoInfo, String url) {
        // An empty or null videoInfo falls back to the page url.
        return TextUtils.isEmpty(videoInfo) ? url : videoInfo;
    }
}
