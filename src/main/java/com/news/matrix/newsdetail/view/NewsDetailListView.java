/*
 * A ListView that keeps its NewsListAdapter typed, so callers get it back without unwrapping the
 * adapter that headers add around it.
 */
package com.news.matrix.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import io.topstory.news.NewsListAdapter;

/**
 * The list of more news below a news, with the news itself as its header.
 */
public class NewsDetailListView extends ListView {

    private NewsListAdapter newsAdapter;

    public NewsDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDetailHeader(View header) {
        // The header is added with no data and is not selectable, so taps on it do not count as
        // item clicks.
        addHeaderView(header, null, false);
    }

    public void setNewsAdapter(NewsListAdapter adapter) {
        newsAdapter = adapter;
        setAdapter(adapter);
    }

    public NewsListAdapter getNewsAdapter() {
        return newsAdapter;
    }
}
