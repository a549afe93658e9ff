/*
 * Builds one detail page for the news in the intent. The page serves both as the content view and
 * as the TopicViewCallback, so onRestart refreshes that same page and onDestroy releases it.
 */
package com.news.matrix.topic;

import android.app.Activity;
import android.os.Bundle;

import com.news.matrix.newsdetail.view.NewsDetailPageContentView;

import io.topstory.news.TopicViewCallback;
import io.topstory.news.data.News;

/**
 * Shows the page of a topic news (the "news" extra); coming back to it refreshes the topic.
 */
public class NewsTopicActivity extends Activity {

    private NewsDetailPageContentView pageView;
    private TopicViewCallback topicViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The news extra is required, because its url is read below.
        News news = (News) getIntent().getSerializableExtra("news");
        pageView = new NewsDetailPageContentView(this);
        topicViewCallback = pageView;
        pageView.setNews(news, -1, -1);
        // Passes false here, unlike the launcher's detail mode.
        pageView.setDetailMode(false);
        setContentView(pageView);
        pageView.loadPage(news.getUrl(), 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        topicViewCallback.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageView.destroy();
    }
}
