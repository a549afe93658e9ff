/*
 * Gets a callback when a smooth header scroll ends.
 */
package io.topstory.news.pull;

interface OnSmoothScrollFinishedListener {
    void onSmoothScrollFinished();
}
