/*
 * Wraps a ListView in PullToRefreshBase, which gets the list from createRefreshableView and keeps
 * it as content.
 */
package com.news.matrix.home;

import android.content.Context;
import android.widget.ListView;

import io.topstory.news.pull.PullToRefreshBase;

/**
 * A list that refreshes when pulled down from its top.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context, null);
    }

    public ListView getListView() {
        return content;
    }

    @Override
    protected ListView createRefreshableView() {
        return new ListView(getContext());
    }

    @Override
    protected boolean isReadyForPull() {
        // A pull is allowed when the list is empty, or when its first row is shown with its top
        // edge not scrolled above the list.
        return content.getChildCount() == 0
                || (content.getFirstVisiblePosition() == 0 && content.getChildAt(0).getTop() >= 0);
    }
}
