/*
 * Passes the web content's load status, 1 or -1, unchanged to the page's own onLoadStatus.
 */
package com.news.matrix.newsdetail.view;

class ContentListener implements NewsDetailNewsContentListener {

    final NewsDetailPageContentView page;

    ContentListener(NewsDetailPageContentView page) {
        this.page = page;
    }

    @Override
    public void onLoadStatus(int status) {
        page.onLoadStatus(status);
    }
}
