/*
 * Robolectric tests of the news detail page opened from a push link. StartActivity, given a detail
 * URL and from_push_service, shows NewsDetailPageContentView as its content. The tests cover
 * loading and rendering a news into the web view, recording the view once, reloading on a
 * NewsObservable update, teardown, the list of more news, the failed view with its retry, and
 * video playback on Wi-Fi and on mobile data. Each test opens its own page; the three-argument
 * open sets the active network first, since the video page acts on it.
 */
package com.news.matrix.newsdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.news.matrix.home.StartActivity;
import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.NewsListAdapter;
import io.topstory.news.NewsObservable;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsSourceType;
import io.topstory.news.dialog.FlowRemindedDialog;
import io.topstory.news.res.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class NewsDetailPageTest {

    private ActivityController<StartActivity> controller;
    private Activity activity;
    private NewsDetailPageContentView page;

    /**
     * The fragment names the news as detail plus its id, and the type goes in the query; type 3 is
     * the video news in these tests.
     */
    private void open(String fragment, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .setData(Uri.parse("http://localhost:18080/ru/detail.html?type=" + type + "#" + fragment))
                .putExtra("from_push_service", true);
        // setup drives the activity through create, start and resume, so the page exists and has
        // started loading.
        controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        activity = controller.get();
        // The content frame's first child is the detail page.
        page = (NewsDetailPageContentView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The active network outlives a test, so each video test sets its own.
     */
    private void open(String fragment, int type, int network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network type varies; the info is connected and available, so the page sees a
        // live Wi-Fi or mobile link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));
        open(fragment, type);
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPushedNewsIsLoadedRenderedAndShown() throws Exception {
        open("detail105", 0);
        // The page renders through loadDataWithBaseURL, so a non-null last call means the news
        // arrived and was rendered.
        Host.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Bees learn to count to four"));
        // The page collects the news's image URLs, here exactly one.
        assertEquals(Arrays.asList("http://localhost:18080/images/bees.png"), page.getImageUrls());
        assertTrue(shown(AppResources.id.bottom_banner));
        // Until the web page finishes, the banner is shown but the more list stays hidden.
        assertFalse(shown(AppResources.id.more_list));

        // Robolectric's web view never finishes a page by itself, so the test calls the client's
        // onPageFinished; that reveals the more list and hides the loading view.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, page.url);
        assertTrue(shown(AppResources.id.more_list));
        assertFalse(shown(AppResources.id.loading_container));
    }

    @Test
    public void aShownNewsIsRecordedOnceReloadsOnUpdateAndIsTornDownWithItsActivity() throws Exception {
        open("detail105", 0);
        Host.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        // Exactly one news_view report for id 105 shows the view was recorded.
        assertEquals(1, Host.reported("news_view: id=105 ").size());

        // Compared by identity below: a new load call gives a new object even when the data is
        // equal.
        Object firstLoad = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        // Notifying the page as an observer makes it reload, and the reload must not report the
        // view a second time.
        page.update(NewsObservable.getInstance(), null);
        Host.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != firstLoad);
        assertFalse(shown(AppResources.id.loading_container));
        assertEquals(1, Host.reported("news_view: id=105 ").size());

        // The page is one of NewsObservable's observers; destroying the activity must remove
        // exactly that one, destroy the web view and detach it from its parent.
        int observers = NewsObservable.getInstance().countObservers();
        controller.destroy();
        assertEquals(observers - 1, NewsObservable.getInstance().countObservers());
        assertTrue(shadowOf(page.webView).wasDestroyCalled());
        assertNull(page.webView.getParent());
    }

    @Test
    public void moreNewsOpensOnceUntilTheWindowIsBackAndATopicOpensItsTopic() throws Exception {
        open("detail105", 0);
        // The more list fills from its own request, so the test waits for it; four news are
        // expected.
        NewsListAdapter more = page.listView.getNewsAdapter();
        Host.waitFor(() -> more.getCount() > 0);
        assertEquals(4, more.getCount());
        // Positions given to performItemClick include the header views, so item i sits at first +
        // i.
        int first = page.listView.getHeaderViewsCount();

        // Item 1, id 103, opens its detail with source type LOAD_MORE and is marked read in the
        // adapter.
        page.listView.performItemClick(null, first + 1, 103);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(103, ((News) opened.getSerializableExtra("news")).getId());
        assertEquals(NewsSourceType.LOAD_MORE.getValue(), opened.getIntExtra("source_type", 0));
        assertTrue(more.getNews(1).isRead());

        // A second tap before the window regains focus starts nothing; onWindowFocusChanged(true)
        // lifts that block, and item 2, id 102, is a topic.
        page.listView.performItemClick(null, first + 2, 102);
        // getNextStartedActivity returns null when no activity was started since the last call.
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.onWindowFocusChanged(true);
        page.listView.performItemClick(null, first + 2, 102);
        assertEquals(NewsTopicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoOnWifiPlaysPausesSeeksAndGoesBackToItsCover() throws Exception {
        // detail104 with type 3 is a video news; on Wi-Fi the page sets the video URI without
        // asking and shows the loading bar until the video is prepared.
        open("detail104", 3, ConnectivityManager.TYPE_WIFI);
        ShadowVideoView video = shadowOf(page.videoView);
        Host.waitFor(() -> video.getOnPreparedListener() != null);
        assertTrue(shown(AppResources.id.loading_bar));
        assertEquals("http://localhost:18080/videos/storm.mp4", video.getVideoURIString());
        // Unlike the article, the video page has reported no view at this point.
        assertEquals(0, Host.reported("news_view: id=104 ").size());

        // Robolectric's MediaPlayer needs media info registered for its data source: here 90000 ms
        // long with no preparation delay.
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoURIString()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        player.setDataSource(video.getVideoURIString());
        // Calling onPrepared by hand shows the length, 90000 ms as 01:30, hides the loading bar
        // and cover, and starts playback.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals("01:30", ((TextView) page.findViewById(AppResources.id.total_time)).getText().toString());
        assertFalse(shown(AppResources.id.loading_bar));
        assertFalse(shown(AppResources.id.news_detail_image_view));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A user seek to 65000 ms; after one second of main-looper time the play time reads 01:05
        // (65 s) and the bar holds that position.
        shadowOf(page.seekBar).getOnSeekBarChangeListener().onProgressChanged(page.seekBar, 65000, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01:05", ((TextView) page.findViewById(AppResources.id.play_time)).getText().toString());
        assertEquals(65000, page.seekBar.getProgress());

        // The play button toggles between pause and start.
        page.findViewById(AppResources.id.play_btn).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        page.findViewById(AppResources.id.play_btn).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Completion pauses and brings the cover back; after restarting, an error also leaves the
        // video paused.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertTrue(shown(AppResources.id.news_detail_image_view));
        page.findViewById(AppResources.id.play_btn).performClick();
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void anUnknownNewsShowsTheFailedViewAndATapRetries() throws Exception {
        // The test server has no news 999, so loading fails.
        open("detail999", 0);
        Host.waitFor(() -> shown(AppResources.id.load_failed));
        // Tapping the empty view retries: the loading view returns at once, and the failure shows
        // again once the retried request fails.
        page.findViewById(AppResources.id.empty_view).performClick();
        assertTrue(shown(AppResources.id.loading_container));
        assertFalse(shown(AppResources.id.load_failed));
        Host.waitFor(() -> shown(AppResources.id.load_failed));
    }

    @Test
    public void aVideoOffWifiAsksBeforePlayingAndTogglesFullScreenAndItsControls() throws Exception {
        // On mobile data the page shows the video layout and a reminder dialog before any URI is
        // set.
        open("detail104", 3, ConnectivityManager.TYPE_MOBILE);
        Host.waitFor(() -> page.reminderDialog != null);
        assertTrue(shown(AppResources.id.news_detail_video_view_layout));
        FlowRemindedDialog reminder = page.reminderDialog;
        // Confirming dismisses the dialog and gives the video its URI.
        reminder.findViewById(AppResources.id.positive).performClick();
        assertFalse(reminder.isShowing());
        assertEquals("http://localhost:18080/videos/storm.mp4", shadowOf(page.videoView).getVideoURIString());

        // Pausing and playing again asks once more; declining then leaves the video paused.
        page.findViewById(AppResources.id.play_btn).performClick();
        page.findViewById(AppResources.id.play_btn).performClick();
        reminder = page.reminderDialog;
        reminder.findViewById(AppResources.id.negative).performClick();
        assertFalse(reminder.isShowing());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(page.videoView).getCurrentVideoState());

        // Full screen turns the activity landscape and hides the action bar; leaving it turns it
        // portrait, and the bar comes back once the posted work on the main looper runs.
        page.findViewById(AppResources.id.full_screen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.getActionBar().isShowing());
        page.findViewById(AppResources.id.full_screen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getActionBar().isShowing());

        // Tapping the cover toggles the bottom controls; once shown, they hide again within three
        // seconds of idle main-looper time.
        page.findViewById(AppResources.id.news_detail_image_view).performClick();
        assertFalse(shown(AppResources.id.bottom_layout));
        page.findViewById(AppResources.id.news_detail_image_view).performClick();
        assertTrue(shown(AppResources.id.bottom_layout));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(shown(AppResources.id.bottom_layout));
    }
}
