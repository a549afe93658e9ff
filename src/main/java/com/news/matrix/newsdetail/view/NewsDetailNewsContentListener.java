/*
 * Callback the content view uses to report whether its page loaded.
 */
package com.news.matrix.newsdetail.view;

public interface NewsDetailNewsContentListener {
    /**
     * @param status {@code 1} when the content loaded, {@code -1} when it failed.
     */
    void onLoadStatus(int status);
}
