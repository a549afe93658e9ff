package com.news.matrix.newsdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.news.matrix.home.StartActivity;

import io.topstory.news.dialog.FlowRemindedDialog;
import io.topstory.news.res.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class NewsDetailPageTest {

    private Activity activity;
    private NewsDetailPageContentView page;

    private void open(String fragment, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .setData(Uri.parse("http://localhost:18080/ru/detail.html?type=" + type + "#" + fragment))
                .putExtra("from_push_service", true);
        activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        page = (NewsDetailPageContentView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPushedNewsIsLoadedRenderedAndShown() throws Exception {
        open("detail105", 0);
        Host.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Bees learn to count to four"));
        assertTrue(shown(AppResources.id.bottom_banner));
        assertFalse(shown(AppResources.id.more_list));

        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, page.url);
        assertTrue(shown(AppResources.id.more_list));
        assertFalse(shown(AppResources.id.loading_container));
    }

    @Test
    public void anUnknownNewsShowsTheFailedViewAndATapRetries() throws Exception {
        open("detail999", 0);
        Host.waitFor(() -> shown(AppResources.id.load_failed));
        page.findViewById(AppResources.id.empty_view).performClick();
        assertTrue(shown(AppResources.id.loading_container));
        assertFalse(shown(AppResources.id.load_failed));
        Host.waitFor(() -> shown(AppResources.id.load_failed));
    }

    @Test
    public void aVideoOffWifiAsksFirstThenPlaysAndGoesFullScreen() throws Exception {
        open("detail104", 3);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FlowRemindedDialog);
        assertTrue(shown(AppResources.id.news_detail_video_view_layout));
        ShadowDialog.getLatestDialog().findViewById(AppResources.id.positive).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://localhost:18080/videos/storm.mp4", shadowOf(page.videoView).getVideoURIString());

        page.findViewById(AppResources.id.full_screen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.getActionBar().isShowing());
    }
}
