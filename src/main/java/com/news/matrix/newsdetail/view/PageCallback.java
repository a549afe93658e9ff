package com.news.matrix.newsdetail.view;

/**
 * The owner of a news page, as a pager of pages hands it in.
 */
public interface PageCallback {
}
