/*
 * Builds the record request url from the configured base.
 */
package io.topstory.news.message;

import android.net.Uri;

class PushUrlBuilder {

    private final String baseUrl;

    PushUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Asks for a record newer than the one with the given id.
     */
    String buildUrl(long lastRecordId) {
        // Appends "since" to the base, keeping any query the base already has; an id of 0 gives
        // "since=0".
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("since", String.valueOf(lastRecordId)).build().toString();
    }
}
