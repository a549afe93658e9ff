/*
 * Holds one NewsWebView plus the facts about the news it shows, and turns the web view's finish or
 * error into a status for the content listener. recordView reports the news, category, source,
 * read flag and channel id the page has set. The layout starts as a wrap-content header;
 * onAddedToPage and applyVideoStyle reshape it.
 */
package com.news.matrix.newsdetail.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.news.matrix.common.view.NewsWebView;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsCategory;
import io.topstory.news.helper.EventReporter;
import io.topstory.news.res.AppResources;
import io.topstory.news.subscription.data.BaseSource;

/**
 * The view of one news's content: its web view, and what the news is, for recording views. It is
 * a list header, or fills the page.
 */
public class NewsDetailAdapter extends FrameLayout {

    private final NewsDetailNewsContentListener contentListener;
    private final NewsWebView webView;
    private News news;
    private NewsCategory category;
    private BaseSource source;
    private boolean read;
    private long channelId;

    public NewsDetailAdapter(Context context, NewsDetailNewsContentListener contentListener) {
        super(context);
        this.contentListener = contentListener;
        webView = new NewsWebView(context);
        // WRAP_CONTENT lets the web view grow to its full content, so an enclosing list scrolls it
        // as a header.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public NewsWebView getWebView() {
        return webView;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setCategory(NewsCategory category) {
        this.category = category;
    }

    public void setSource(BaseSource source) {
        this.source = source;
    }

    public void setFlag(boolean read) {
        this.read = read;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    /**
     * Filling the page, the web view scrolls by itself.
     */
    public void onAddedToPage() {
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The content starts below the video.
     */
    public void applyVideoStyle() {
        ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin =
                getResources().getDimensionPixelSize(AppResources.dimen.news_video_height);
        // The cast needs layout params that have margins, so this must run after the view is added
        // to such a parent; requestLayout applies the new top margin.
        requestLayout();
    }

    void onPageLoaded(boolean success) {
        // Maps the boolean onto the listener's 1 or -1 status.
        contentListener.onLoadStatus(success ? 1 : -1);
    }

    /**
     * A news that was shown is read.
     */
    public void onShown() {
        // Needs setNews first, because news is null until then.
        news.setRead(true);
    }

    public void recordView(long newsId) {
        // A missing category or source is reported as -1, so a report still goes out before they
        // are set.
        EventReporter.report("news_view", "id=" + newsId + " channel=" + channelId
                + " sourceType=" + (category == null ? -1 : category.sourceType)
                + " source=" + (source == null ? -1 : source.getId()) + " read=" + read);
    }

    public void refresh() {
        webView.reload();
    }
}
