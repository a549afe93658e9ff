/*
 * Callback told the url of a page that has started loading.
 */
package com.news.matrix.newsdetail.view;

public interface VideoCallback {
    void onPageStarted(String url);
}
