/*
 * Builds the full document string on the calling thread, then moves to the UI thread to load it
 * and pass the content's video info to the page.
 */
package com.news.matrix.newsdetail.view;

import com.caribbean.util.ThreadUtils;

import io.topstory.news.data.NewsContent;

/**
 * Renders a news's html into a page off the UI thread, then loads it into the web view and starts
 * the news's video.
 */
class ThreadTask implements Runnable {

    final NewsDetailPageContentView page;
    final String html;
    final NewsContent content;

    ThreadTask(NewsDetailPageContentView page, String html, NewsContent content) {
        this.page = page;
        this.html = html;
        this.content = content;
    }

    @Override
    public void run() {
        // The charset and viewport meta tags make the body render as utf-8 and at the device
        // width.
        String document = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/></head><body>" + html + "</body></html>";
        ThreadUtils.runOnUiThread(() -> {
            // Using page.url as the base url lets relative links and images in the html resolve
            // against the news page.
            page.webView.loadDataWithBaseURL(page.url, document, "text/html", "utf-8", null);
            page.setVideoUrl(content.getVideoInfo());
        });
    }
}
