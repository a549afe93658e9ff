/*
 * Names image load failures as analytics events and passes them to EventReporter; one shared
 * instance serves all callers.
 */
package io.topstory.news.analytics;

import android.content.Context;

import io.topstory.news.helper.EventReporter;

public class ImageErrorReporter {

    private static final ImageErrorReporter INSTANCE = new ImageErrorReporter();

    public static ImageErrorReporter getInstance() {
        return INSTANCE;
    }

    /**
     * The context is not used; the event carries only the url.
     */
    public void reportFailedUrl(Context context, String url) {
        EventReporter.report("image_failed", url);
    }

    /**
     * The error text becomes part of the event name, so an error "timeout" is reported as
     * "image_error_timeout" with the url as its label.
     */
    public void reportError(Context context, String error, String url) {
        EventReporter.report("image_error_" + error, url);
    }
}
