/*
 * Refresh callback registered on PullToRefreshBase; it receives the view being refreshed.
 */
package io.topstory.news.pull;

import android.view.View;

public interface OnRefreshListener<V extends View> {

    void onRefresh(PullToRefreshBase<V> refreshView);
}
