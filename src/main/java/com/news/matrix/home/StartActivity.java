/*
 * Chooses its screen from the launching intent's data uri. Without a uri it builds a
 * pull-to-refresh list fed with subscription news; with one it builds a detail page for that url.
 * The activity itself is the callback for loading, refreshing, row clicks, the page's full screen
 * button and update results. So listView and adapter exist only in list mode, and pageView only in
 * detail mode. Both modes then check for an update and start C2DMService.
 */
package com.news.matrix.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caribbean.util.ThreadUtils;
import com.news.matrix.newsdetail.view.NewsDetailPageContentView;
import com.news.matrix.now.lenta_world_ru.R;
import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.NewsListAdapter;
import io.topstory.news.callback.NewsLoadCallback;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsSourceType;
import io.topstory.news.helper.NewsPageUtils;
import io.topstory.news.helper.ParsePushUtil;
import io.topstory.news.helper.SubscriptionHelper;
import io.topstory.news.message.C2DMService;
import io.topstory.news.pull.OnRefreshListener;
import io.topstory.news.pull.PullToRefreshBase;
import io.topstory.news.update.UpdateDialog;
import io.topstory.news.update.UpdateListener;
import io.topstory.news.update.UpdatePrefs;
import io.topstory.news.update2.UpdateInfo;

import java.util.List;

/**
 * The launcher. Plainly started, it shows the subscription news; started with a detail url (from
 * the list or from a push), it shows that news. Either way it checks for an update and asks the push
 * record service for a new record.
 */
public class StartActivity extends Activity implements NewsLoadCallback, OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener, UpdateListener {

    /**
     * Set only in list mode, which is the only mode that registers the list and refresh callbacks
     * that use it.
     */
    private PullToRefreshListView listView;
    private NewsListAdapter adapter;
    /**
     * Set only in detail mode, so onDestroy checks it for null.
     */
    private NewsDetailPageContentView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            listView = new PullToRefreshListView(this);
            adapter = new NewsListAdapter(this);
            listView.getListView().setAdapter(adapter);
            listView.getListView().setOnItemClickListener(this);
            listView.setOnRefreshListener(this);
            setContentView(listView);
            loadNews();
        } else {
            // A news passed by the caller is used first; otherwise one is built from the uri
            // alone.
            News news = (News) intent.getSerializableExtra("news");
            pageView = new NewsDetailPageContentView(this);
            pageView.setNews(news != null ? news : News.fromUrl(data), -1, -1);
            pageView.setDetailMode(true);
            pageView.setPageClickListener(this);
            setContentView(pageView);
            // source_type falls back to 0 when the intent has none.
            pageView.loadPage(data.toString(), intent.getIntExtra("source_type", 0));
            pageView.onShown();
            if (intent.getBooleanExtra("from_push_service", false)) {
                // Only intents marked from_push_service report the click, so opening a news from
                // the list does not count as a push click.
                ParsePushUtil.onPushClicked(intent);
            }
        }
        UpdatePrefs.checkUpdate(this, this);
        startService(new Intent(this, C2DMService.class));
    }

    private void loadNews() {
        // Passes the current row count and the screen width in pixels; the result comes back
        // through onLoaded or onFailed.
        SubscriptionHelper.loadSubscriptionNews(0, 0, 0, 0, false, false, adapter.getCount(),
                getResources().getDisplayMetrics().widthPixels, this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNews();
    }

    @Override
    public void onLoaded(List<News> newsList) {
        // The loaded list replaces all rows, and then the pull indicator closes.
        adapter.setNewsList(newsList);
        listView.onRefreshComplete();
    }

    @Override
    public void onFailed(int errorCode) {
        // The indicator closes on failure too, so the list does not stay in its refreshing state.
        listView.onRefreshComplete();
        ThreadUtils.showToast(this, getString(R.string.load_failed));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = adapter.getNews(position);
        // The news is marked read before notifyDataSetChanged, so the redrawn row shows the dimmed
        // title color.
        news.setRead(true);
        adapter.notifyDataSetChanged();
        // A topic news opens its own activity and carries the whole news; any other news goes
        // through NewsPageUtils marked as subscription sourced.
        if (news.isTopic()) {
            startActivity(new Intent(this, NewsTopicActivity.class).putExtra("news", news));
        } else {
            NewsPageUtils.openNews(this, news, NewsSourceType.SOURCE_SUBSCRIPTION.getValue());
        }
    }

    /**
     * The full screen button: its tag is true when the page leaves full screen.
     */
    @Override
    public void onClick(View v) {
        if (Boolean.TRUE.equals(v.getTag())) {
            getActionBar().show();
        } else {
            getActionBar().hide();
        }
    }

    /**
     * Called on the http thread; the dialog shows once for each new version.
     */
    @Override
    public void onUpdateAvailable(UpdateInfo updateInfo) {
        // The dialog must be built on the UI thread, and the check runs there too, so an activity
        // that is finishing shows nothing.
        runOnUiThread(() -> {
            if (!isFinishing() && !UpdatePrefs.isUpdateDialogShown(this)) {
                new UpdateDialog(this, updateInfo).show();
                // The flag is set after showing, so later update results skip the dialog.
                UpdatePrefs.setUpdateDialogShown(this, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageView != null) {
            // Only detail mode has a page to release.
            pageView.destroy();
        }
    }
}
