/*
 * Shows one news item as a scrollable detail page, combining a web view, a list of more news, a
 * video player area and a loading or failed overlay. The host must call setNews and then
 * setDetailMode before loadPage, because loading, layout and video code read the news, its type
 * and the page mode. loadPage picks one of three sources: it loads the URL as HTML, builds HTML
 * from local content, or asks NewsRepository for the news. onShown runs once after loading has
 * started, records the view and fills the more-news list from SubscriptionHelper through onLoaded.
 * NewsObservable updates reload the page while the view is attached.
 */
package com.news.matrix.newsdetail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.caribbean.util.DisplayManager;
import com.caribbean.util.Log;
import com.caribbean.util.NetworkUtils;
import com.caribbean.util.ThreadUtils;
import com.news.matrix.common.view.NewsWebView;
import com.news.matrix.common.view.VideoPlayerListener;
import com.news.matrix.common.view.WebViewListener;
import com.news.matrix.common.view.WebViewProgressListener;
import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.NewsObservable;
import io.topstory.news.TopicViewCallback;
import io.topstory.news.analytics.Analytics;
import io.topstory.news.callback.NewsLoadCallback;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsCategory;
import io.topstory.news.data.NewsContent;
import io.topstory.news.data.NewsRepository;
import io.topstory.news.data.NewsSourceType;
import io.topstory.news.data.NewsType;
import io.topstory.news.NewsListAdapter;
import io.topstory.news.perf.PerfLog;
import io.topstory.news.helper.NewsContentLoader;
import io.topstory.news.helper.NewsPageUtils;
import io.topstory.news.helper.SubscriptionHelper;
import io.topstory.news.helper.VideoHelper;
import io.topstory.news.res.AppResources;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.theme.ResourceUtils;
import io.topstory.news.dialog.FlowRemindedDialog;
import io.topstory.news.subscription.data.BaseSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements several listener and callback interfaces so that one object handles its own clicks,
 * list item clicks, topic refreshes, observable updates and more-news results.
 */
public class NewsDetailPageContentView extends FrameLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener, TopicViewCallback, Observer,
        NewsLoadCallback {

    PageCallback pageCallback;

    int pageIndex;

    VideoCallback videoCallback;

    private NewsContent content;

    private int pageSourceType;

    RelativeLayout videoLayout;

    VideoView videoView;

    TextView playTime;

    ProgressBar loadingBar;

    SeekBar seekBar;

    ImageView imageView;

    TextView totalTime;

    ImageView playButton;

    String videoUrl;

    private ImageView fullScreenButton;

    /**
     * Set true by startVideo and cleared by the play button, so onClick treats a started but not
     * yet playing video as playing.
     */
    boolean videoStarted;

    /**
     * Resolved in startVideo from the content's video info and URL; hasVideoUri reports whether it
     * is non-empty.
     */
    private String videoUri;

    /**
     * Replaced with a new list on every tryLoadLocal call and filled by
     * NewsContentLoader.buildHtml, even when the built HTML turns out empty.
     */
    private ArrayList<String> imageUrls;

    NewsWebView webView;

    NewsDetailListView listView;

    NewsDetailAdapter adapter;

    private View emptyView;

    private View loadingContainer;

    private TextView loadingText;

    private TextView loadFailedText;

    private ProgressBar progressBar;

    /**
     * Set by destroy; loadNews then skips the repository request.
     */
    boolean destroyed;

    private View darkBackground;

    private GestureDetector gestureDetector;

    private OnClickListener externalClickListener;

    private boolean isNewsPage;

    /**
     * Set by update when the loading overlay is hidden; after that, needShowLoading returns false,
     * so reloads do not bring the spinner back.
     */
    private boolean skipLoad;

    /**
     * Makes onShown do its work only once per view.
     */
    private boolean loaded = false;

    int currentIndex = -1;

    /**
     * Stays -1 until setNews copies the news id.
     */
    long newsId = -1;

    long extraId = -1;

    /**
     * Falls back to newsId in setNews when the caller passes -1.
     */
    private long channelId = -1;

    String url;

    /**
     * Set by tryLoadLocal and loadHtml; onShown does nothing until one of them has run.
     */
    private boolean loadStarted;

    /**
     * True when the page was built from local content, false when the URL is loaded as HTML.
     */
    boolean localContent;

    // is start loading news content
    boolean loadingNews;

    boolean ready;

    /**
     * Toggled by setFullScreen and exitFullScreen; the full-screen button reads it to choose the
     * direction.
     */
    private boolean fullScreen;

    News news;

    /**
     * Copied from the news in setNews; isLoadableNews, setDetailMode and canRecordView all read
     * it, so setNews has to come first.
     */
    private int newsType;

    private boolean sourceFlag;

    private NewHomeJsApiHandler jsApiHandler;
    /**
     * Blocks further more-news clicks until the window regains focus, which prevents opening two
     * pages from a double tap.
     */
    private boolean moreNewsClicked;
    private NewsCategory category;

    BaseSource source;
    int requestType;
    FlowRemindedDialog reminderDialog;

    /**
     * All three constructors end in the three-argument one, so initViews runs for every way the
     * view is created.
     */
    public NewsDetailPageContentView(Context context) {
        this(context, null);
    }

    public NewsDetailPageContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailPageContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run after super returns and before this line, so the listener fields
        // declared lower in the class already exist when initViews wires them.
        initViews();
    }

    private OnTouchListener touchListener = new TouchListener(this);

    private OnClickListener retryListener = new NetworkDialogClickListener(this);

    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

    @SuppressLint("HandlerLeak")
    Handler mainHandler = new MainHandler(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    View bottomLayout;

    /**
     * Inflates the layout, binds the loading, progress and list views, and takes the web view from
     * a new NewsDetailAdapter that owns it.
     */
    private void initViews() {
        currentIndex = -1;
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        // Must precede every findViewById below, because the child views only exist after the
        // layout is inflated into this view.
        inflate(getContext(), AppResources.layout.news_detail_page_content, this);
        initVideoViews();
        progressBar = findViewById(AppResources.id.progress_bar);
        progressBar.setMax(100);
        darkBackground = findViewById(AppResources.id.dark_background);
        emptyView = findViewById(AppResources.id.empty_view);
        loadingContainer = emptyView.findViewById(AppResources.id.loading_container);
        loadingText = emptyView.findViewById(AppResources.id.loading_text);
        loadFailedText = emptyView.findViewById(AppResources.id.load_failed);
        emptyView.setOnClickListener(this);

        adapter = new NewsDetailAdapter(getContext(), contentListener);
        // The web view belongs to the adapter; destroy later detaches it from whichever parent the
        // adapter or list gave it.
        webView = adapter.getWebView();
        webView.setWebViewListener(webViewListener);
        webView.setProgressListener(webViewProgressListener);

        listView = findViewById(AppResources.id.more_list);
        // Children of list rows never take focus, so a tap on a row reaches onItemClick instead of
        // being taken by a focusable child.
        listView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ListScrollListener(this));
        applyStyles();
    }

    /**
     * Binds the player controls and routes play, full-screen and cover taps to onClick; the video
     * area starts hidden.
     */
    private void initVideoViews() {
        videoLayout = findViewById(AppResources.id.news_detail_video_view_layout);
        videoView = findViewById(AppResources.id.news_detail_video_view);
        playTime = findViewById(AppResources.id.play_time);
        loadingBar = findViewById(AppResources.id.loading_bar);
        imageView = findViewById(AppResources.id.news_detail_image_view);
        totalTime = findViewById(AppResources.id.total_time);
        playButton = findViewById(AppResources.id.play_btn);
        seekBar = findViewById(AppResources.id.seekbar);
        bottomLayout = findViewById(AppResources.id.bottom_layout);
        fullScreenButton = findViewById(AppResources.id.full_screen_btn);

        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        videoView.setOnTouchListener(touchListener);
        imageView.setOnClickListener(this);

        videoLayout.setVisibility(GONE);
    }

    public void setPageClickListener(OnClickListener listener) {
        externalClickListener = listener;
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void showCoverAndPause() {
        imageView.setVisibility(VISIBLE);
        pauseVideo();
    }

    /**
     * Dereferences news, so setNews must have run. Playback starts only for video news or news
     * with a video, and showByImage true makes startVideo read the loaded content's video info.
     */
    public void setVideoUrl(final String url) {
        this.videoUrl = url;

        if (news.isVideo() || news.hasVideo()) {
            post(new PostRunnable(this));
            playVideo(url, true);
        }
    }

    /**
     * Plays only on Wi-Fi; on any other network it shows a FlowRemindedDialog wired to
     * retryListener and starts nothing. The dialog is kept so destroy can cancel it.
     */
    private void playVideo(final String url, boolean showByImage) {
        if (NetworkUtils.isWifi(getContext())) {
            loadingBar.setVisibility(VISIBLE);
            playButton.setImageResource(AppResources.drawable.ic_pause);
            startVideo(url, showByImage);
        } else {
            reminderDialog = new FlowRemindedDialog(getContext());
            reminderDialog.setButtonsOnClickListener(retryListener);
            reminderDialog.show();
        }
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Applies theme drawables and colors; the dark background gets the night color only when night
     * mode is on.
     */
    private void applyStyles() {
        progressBar.setProgressDrawable(ResourceUtils.getDrawable(getContext(), AppResources.drawable.progress_drawable));

        loadingText.setTextColor(ResourceUtils.getColor(getContext(), AppResources.color.loading_circle_text_color));
        loadFailedText.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(AppResources.drawable.no_network), null, null);
        loadFailedText.setTextColor(ResourceUtils.getColor(getContext(), AppResources.color.loading_circle_text_color));

        if(ResourceUtils.isNightMode()) {
            darkBackground.setBackgroundColor(getResources().getColor(AppResources.color.news_common_background_color2_night));
        }
    }

    /**
     * destroy passes null here to detach the handler from the web view.
     */
    public void setHandler(Handler handler) {
        webView.setHandler(handler);
    }

    public void setJsApiHandler(NewHomeJsApiHandler jsApiHandler) {
        this.jsApiHandler = jsApiHandler;
    }

    public void setPageBackground(int color) {
        setBackgroundColor(color);
        webView.setBackgroundColor(color);
    }

    public void loadPage(String url, int pageSourceType) {
        loadPage(url, false, pageSourceType);
    }

    /**
     * Stores url and pageSourceType before loadNews, because isNewsUrl and getNewsSourceType read
     * them during the load. Afterwards it shows the spinner if a reload is forced or this is a
     * news page not yet marked skipLoad; otherwise it clears the overlay and the failed text.
     */
    public void loadPage(String url, boolean needReload, int pageSourceType) {

        PerfLog.finish("finish trigger load page");

        PerfLog.start("start load page");

        // Registers the JS interface again on every load, under the name the handler supplies.
        if (jsApiHandler != null) {
            webView.addJavascriptInterface(jsApiHandler, jsApiHandler.getInterfaceName());
        }

        this.url = url;
        this.pageSourceType = pageSourceType;
        loadNews(url);
        if (needReload || needShowLoading()) {
            showLoadingView();
        } else {
            hideDarkBackground();
            loadFailedText.setVisibility(GONE);
        }
    }

    public void setSource(BaseSource source) {
        this.source = source;
        adapter.setSource(source);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setFlag(boolean isRead) {
        sourceFlag = isRead;
        adapter.setFlag(isRead);
    }

    /**
     * Three paths: anything that is not loadable news is loaded as HTML. Loadable news is first
     * built locally. Only when that yields no HTML, and the view is not destroyed, is the
     * repository asked, with loadingNews set while the request is pending.
     */
    private void loadNews(String url) {
        if (!isLoadableNews()) {
            loadHtml(url);
        } else if (!tryLoadLocal(news) && !destroyed) {
            loadingNews = true;
            PerfLog.mark();
            NewsRepository.getInstance().loadNews(newsId, extraId, getNewsSourceType(), source, false, requestType,
                    new LoadNewsCallback(this, url));
        }
    }

    /**
     * An explicit positive page source type wins; otherwise the news category's sourceType is
     * used, and INVALID when there is no news or category. For example, pageSourceType 0 with a
     * category whose sourceType is 3 returns 3.
     */
    public int getNewsSourceType() {
        final int newsSourceType;
        if (pageSourceType > 0) {
            newsSourceType = pageSourceType;
        } else if (news == null) {
            newsSourceType = NewsSourceType.INVALID.getValue();
        } else {
            NewsCategory newsCategory = news.getCategory();
            if (newsCategory == null) {
                newsSourceType = NewsSourceType.INVALID.getValue();
            } else {
                newsSourceType = newsCategory.sourceType;
            }
        }
        return newsSourceType;
    }

    /**
     * Only normal, big, funny and video types whose url is a news URL go through news loading; all
     * others are loaded as plain HTML.
     */
    private boolean isLoadableNews() {
        return news != null &&
                (newsType == NewsType.NORMAL.getValue() || newsType == NewsType.BIG.getValue()
                        || newsType == NewsType.FUNNY.getValue() || newsType == NewsType.VIDEO.getValue()) &&
                isNewsUrl();
    }

    /**
     * Returns false without touching content or the load flags when the built HTML is empty, so
     * loadNews falls back to the repository. On success it keeps the content and hands the HTML to
     * a ThreadTask.
     */
    boolean tryLoadLocal(News news) {
        NewsContent newsContent = NewsContentLoader.getContent(news);
        imageUrls = new ArrayList<>();
        String html = NewsContentLoader.buildHtml(getContext(), newsContent, imageUrls);

        if (TextUtils.isEmpty(html)) {
            return false;
        }

        this.content = newsContent;
        loadStarted = true;
        localContent = true;

        ThreadUtils.execute(new ThreadTask(this, html, newsContent));

        return true;
    }

    /**
     * Marks the load as started from a URL, so onShown can run and localContent reads false.
     */
    private void loadHtml(String url) {
        loadStarted = true;
        localContent = false;

        ThreadUtils.execute(new HtmlTask(this, url));
    }

    /**
     * Requires both the stored url to be a news URL and the web view's current URL to contain the
     * viewImg marker.
     */
    public boolean isImageViewPage() {
        return isNewsUrl() && urlIsViewImage();
    }

    public boolean hasVideoUri() {
        return !TextUtils.isEmpty(videoUri);
    }

    /**
     * Copies id, type and category into fields and the adapter. For example, a news with id 42,
     * channelId -1 and extraId 7 gives channelId 42 and extraId 7.
     */
    public void setNews(News news, long channelId, long extraId) {
        this.news = news;
        newsType = news.getType();
        category = news.getCategory();
        adapter.setCategory(category);
        adapter.setNews(news);
        newsId = news.getId();
        this.channelId = channelId == -1L ? newsId : channelId;
        adapter.setChannelId(this.channelId);
        this.extraId = extraId;
    }

    /**
     * A news page whose type is not video puts the adapter in as the list header. Every other case
     * adds the adapter directly as a child and hides the list. Video types also get a dark overlay
     * brought to the front, and the progress bar is raised after it so it stays visible.
     */
    public void setDetailMode(boolean isNewsPage) {
        this.isNewsPage = isNewsPage;

        if (isNewsPage && !NewsPageUtils.isVideoType(newsType)) {
            listView.addDetailHeader(adapter);
            if (ResourceUtils.isNightMode()) {
                darkBackground.setVisibility(VISIBLE);
            }
        } else {
            addView(adapter);
            adapter.onAddedToPage();

            if (NewsPageUtils.isVideoType(newsType)) {
                adapter.applyVideoStyle();
                darkBackground.setBackgroundColor(getResources().getColor(AppResources.color.news_common_background_color3_night));
                darkBackground.setVisibility(VISIBLE);
                darkBackground.bringToFront();
            }

            progressBar.bringToFront();
            listView.setVisibility(GONE);
        }

        // Installs a fresh, empty more-news adapter on every call; onLoaded fills it later.
        listView.setNewsAdapter(new NewsListAdapter(getContext()));
        NewsPageUtils.adjustListView(listView, 0, DisplayManager.isLandscape(getContext()));
    }

    public boolean isNewsUrl() {
        return NewsPageUtils.isNewsUrl(url);
    }

    /**
     * Cancels a pending network dialog, clears the handler, blanks the page, then detaches the web
     * view from its parent before destroying it.
     */
    public void destroy() {
        destroyed = true;

        if (reminderDialog != null) {
            reminderDialog.cancel();
            reminderDialog = null;
        }
        setHandler(null);

        webView.loadUrl("about:blank");
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                Log.d("NewsDetailPageContentView", "remove webview from parent");
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Reads the web view's current URL, which can differ from the url field after navigation
     * inside the page.
     */
    private boolean urlIsViewImage() {
        if (webView == null) {
            return false;
        }
        String currentUrl = webView.getUrl();
        return !TextUtils.isEmpty(currentUrl) && currentUrl.contains("m=viewImg");
    }

    private WebViewListener webViewListener = new LoadWebListener(this);


    /**
     * News pages have their own loading overlay, so the top progress bar and the video callback
     * are only used for other URLs.
     */
    void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (isNewsUrl()) {
            return;
        }

        progressBar.setVisibility(VISIBLE);
        if (videoCallback != null) {
            videoCallback.onPageStarted(url);
        }
    }

    private WebViewProgressListener webViewProgressListener = new ProgressListener(this);


    /**
     * Like onPageStarted, ignored for news URLs; at 100 the bar is hidden.
     */
    void onProgressChanged(WebView view, int newProgress) {
        if (isNewsUrl()) {
            return;
        }

        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(GONE);
        }
    }

    private NewsDetailNewsContentListener contentListener = new ContentListener(this);

    /**
     * The page loading status.
     *
     * @param status {@code 1} mean loading success, {@code -1} mean loading failed.
     */
    void onLoadStatus(int status) {
        // Only non-news pages show the top progress bar, so only they need it hidden here.
        if (!isNewsUrl()) {
            progressBar.setVisibility(GONE);
        }

        // Status values other than 1 and -1 change nothing.
        if (status == -1) {
            showLoadFailedView();
        } else if (status == 1) {
            showContent();
        }
    }

    /**
     * Leaves the list hidden when the failed text is showing, so a late success does not cover the
     * retry prompt.
     */
    private void showContent() {
        if (loadFailedText.getVisibility() != VISIBLE) {
            listView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns early until loading has started, for non-news URLs, and on every call after the
     * first. The first allowed call clears the overlay, records the view, attaches the video
     * player listener, shows the bottom banner and requests the more-news list with this view as
     * the callback.
     */
    public void onShown() {
        if (!loadStarted || !isNewsUrl() || loaded) {
            return;
        }

        hideDarkBackground();
        loaded = true;

        adapter.onShown();

        recordView();
        webView.setVideoPlayerListener(videoPlayerListener);
        NewsDetailBottomBanner bottomBanner = (NewsDetailBottomBanner) findViewById(AppResources.id.bottom_banner);
        bottomBanner.show();
        SubscriptionHelper.loadSubscriptionNews(0, 0, newsId, 0, true, false, 0,
                getResources().getDisplayMetrics().widthPixels, this);
    }

    /**
     * The more-news list: the news older than this one.
     */
    @Override
    public void onLoaded(List<News> newsList) {
        listView.getNewsAdapter().setNewsList(newsList);
    }

    /**
     * A failed load leaves the more-news list empty.
     */
    @Override
    public void onFailed(int errorCode) {
    }

    /**
     * Also hides the loading spinner, so the page content becomes visible.
     */
    final void hideDarkBackground() {
        darkBackground.setVisibility(GONE);
        loadingContainer.setVisibility(GONE);
    }

    /**
     * The empty view is not clickable while loading, so a tap cannot start a second load.
     */
    private void showLoadingView() {
        Log.d("NewsDetailPageContentView", "showLoadingView");
        loadingContainer.setVisibility(VISIBLE);
        loadFailedText.setVisibility(GONE);
        emptyView.setClickable(false);
    }

    /**
     * Does nothing unless the empty view is visible. Otherwise it hides the list and spinner and
     * makes the empty view clickable, so onClick retries through loadPage.
     */
    private void showLoadFailedView() {
        if (emptyView.getVisibility() != VISIBLE) {
            return;
        }

        Log.d("NewsDetailPageContentView", "showLoadFailedView");
        listView.setVisibility(GONE);
        loadingContainer.setVisibility(GONE);
        loadFailedText.setVisibility(VISIBLE);
        emptyView.setClickable(true);
    }

    private void recordView() {
        if (!canRecordView()) {
            return;
        }

        adapter.recordView(newsId);
    }

    private boolean needShowLoading() {
        return isNewsPage && !skipLoad;
    }

    /**
     * Views are recorded only for news pages that are neither video nor funny, and only while a
     * network is available.
     */
    private boolean canRecordView() {
        return isNewsPage && !NewsPageUtils.isVideoType(newsType) && newsType != NewsType.FUNNY.getValue()
                && NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * When focus returns after a more-news item was opened, redraws the list so the read flag set
     * in onItemClick shows, then allows clicks again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        NewsListAdapter adapter = listView.getNewsAdapter();

        if (hasWindowFocus && adapter != null && moreNewsClicked) {
            adapter.notifyDataSetChanged();
        }

        if (hasWindowFocus) {
            moreNewsClicked = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (moreNewsClicked) {
            return;
        }

        // List positions count the news itself when it is the list header; the adapter does not.
        position -= listView.getHeaderViewsCount();
        // The local adapter is the more-news list adapter and hides the detail adapter field.
        NewsListAdapter adapter = listView.getNewsAdapter();
        // Rejects header taps and out-of-range rows. With one header, tapping list position 3
        // gives adapter index 2, and tapping the header gives -1, which returns here.
        if (adapter == null || position >= adapter.getCount() || position < 0) {
            return;
        }

        News news = adapter.getNews(position);
        if (news == null) {
            return;
        }

        moreNewsClicked = true;
        news.setRead(true);

        // Topics open NewsTopicActivity with the news in the extras; other news opens through
        // NewsPageUtils with the load-more source type.
        if (news.isTopic()) {
            Intent intent = new Intent(getContext(), NewsTopicActivity.class);
            intent.putExtra("news", news);
            getContext().startActivity(intent);
            Analytics.logTopicEvent("enter");
        } else {
            NewsPageUtils.openNews(getContext(), news, NewsSourceType.LOAD_MORE.getValue());
        }

        Analytics.logDetailEvent("morenews");
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    @Override
    public void refresh() {
        adapter.refresh();
    }

    /**
     * Handles play toggle, full-screen toggle, cover taps and retry taps on the empty view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.play_btn) {
            if (videoView.isPlaying() || videoStarted) {
                videoStarted = false;
                pauseVideo();
            } else {
                playButton.setImageResource(AppResources.drawable.ic_pause);
                playVideo(videoUrl, false);
            }
        } else if (AppResources.id.full_screen_btn == v.getId()) {
            // The tag holds the state from before the toggle, so the external listener can tell
            // which way the switch went. externalClickListener must be set before this button is
            // tapped.
            v.setTag(fullScreen);

            if (!fullScreen) {
                setFullScreen();
            } else {
                exitFullScreen();
            }
            externalClickListener.onClick(v);

        } else if (AppResources.id.news_detail_image_view == v.getId()) {
            VideoHelper.toggleControls(getContext(), bottomLayout, mainHandler, hideControlsRunnable);
        }

        // Checked apart from the id branches: a tap on the empty view is only possible in the
        // failed state, and it reloads the page.
        if (v == emptyView) {
            loadPage(url, pageSourceType);
        }
    }

    /**
     * Resets the loading bar and play icon together, so the controls match a paused player.
     */
    final void pauseVideo() {
        videoView.pause();
        loadingBar.setVisibility(GONE);
        playButton.setImageResource(AppResources.drawable.ic_play);
    }

    /**
     * Stretches the video area, player and cover to fill the parent and requests landscape. The
     * context must be an Activity.
     */
    private void setFullScreen() {
        RelativeLayout.LayoutParams fullParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        fullParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        fullParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        videoLayout.setLayoutParams(fullParam);
        videoView.setLayoutParams(fullParam);
        imageView.setLayoutParams(fullParam);

        fullScreenButton.setImageResource(AppResources.drawable.ic_play_in_page);
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreen = true;
    }

    /**
     * Restores the fixed video height and portrait. The player then gets its own vertically
     * centred params in place of the top-aligned ones.
     */
    public void exitFullScreen() {
        int height = getResources().getDimensionPixelSize(AppResources.dimen.news_video_height);
        RelativeLayout.LayoutParams normParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        normParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        videoLayout.setLayoutParams(normParam);
        videoView.setLayoutParams(normParam);
        imageView.setLayoutParams(normParam);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        videoView.setLayoutParams(params);

        fullScreenButton.setImageResource(AppResources.drawable.ic_fullscreen);
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreen = false;
    }

    /**
     * With showByImage false it resumes the player already set up. With true it resolves the URI
     * from the loaded content and installs prepared, completion and error listeners, but does not
     * call start in this branch.
     */
    final void startVideo(String url, boolean showByImage) {
        videoStarted = true;

        if (!showByImage) {
            videoView.start();
        } else {
            videoUri = VideoHelper.getVideoUri(content.getVideoInfo(), url);
            videoView.setVideoURI(Uri.parse(videoUri));
            videoView.setOnPreparedListener(new PreparedListener(this));

            videoView.setOnCompletionListener(new CompletionListener(this));
            videoView.setOnErrorListener(new ErrorListener(this));
        }
    }

    private VideoPlayerListener videoPlayerListener = new ScrollListener(this);

    Runnable hideControlsRunnable = new HideControlsRunnable(this);


    public NewsContent getNewsContent() {
        return content;
    }

    /**
     * Observer registration follows attachment, so only attached pages react to NewsObservable
     * updates.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NewsObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NewsObservable.getInstance().deleteObserver(this);
    }

    /**
     * Ignores any other Observable. If the spinner is not showing, it sets skipLoad, so the reload
     * below does not bring the spinner back. Then it reloads the page and posts the follow-up
     * runnables after 100 ms.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(observable instanceof NewsObservable)) {
            return;
        }

        if (loadingContainer.getVisibility() != VISIBLE) {
            skipLoad = true;
        }
        // Below KitKat the web view is detached from its parent before the page is reloaded.
        boolean needReloadWebView = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

        if (needReloadWebView && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        loadPage(url,pageSourceType);
        postDelayed(new ShowControlsRunnable(this), 100);

        // The same cut-off as the web view detach above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            postDelayed(new HideBarRunnable(this), 100);
        }
    }

    /**
     * The message/rfc822 type limits the chooser to mail apps; the to and cc values are each
     * wrapped in one-element arrays as the email extras expect.
     */
    final Intent createEmailIntent(Context context, String to, String subject, String content, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Relayouts the list for the new orientation and keeps the first visible position, then asks
     * the adapter's parent to lay out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NewsPageUtils.adjustListView(listView, listView.getFirstVisiblePosition(), newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        adapter.getParent().requestLayout();
    }

    public BaseSource getSource() {
        return source;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Every touch also feeds the gesture detector, but its result is ignored, so children still
     * get the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
