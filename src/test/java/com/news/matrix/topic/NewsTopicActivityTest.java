/*
 * Robolectric test of the topic screen: given a topic News in its intent, the activity loads the
 * news's URL into its page's web view, mirrors the web view's progress on a progress bar and
 * reloads the page when it comes back from being stopped.
 */
package com.news.matrix.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.topstory.news.data.News;
import io.topstory.news.res.AppResources;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class NewsTopicActivityTest {

    @Test
    public void showsTheTopicPageWithItsProgressAndRefreshesItOnReturn() throws Exception {
        String url = "http://localhost:18080/ru/topic.html?id=106";
        // A News with only an id, the topic flag and a url is enough for the activity.
        News topic = News.parse(new JSONObject().put("id", 106).put("topic", true).put("url", url));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsTopicActivity.class).putExtra("news", topic);
        ActivityController<NewsTopicActivity> controller = Robolectric.buildActivity(NewsTopicActivity.class, intent).setup();
        // The web view is reached through the private pageView field and its webView field;
        // renaming either breaks this lookup.
        WebView webView = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "pageView"), "webView");
        Host.waitFor(() -> url.equals(shadowOf(webView).getLastLoadedUrl()));

        ProgressBar progress = controller.get().findViewById(AppResources.id.progress_bar);
        // Page start and progress callbacks are called by hand: at 40 the bar is visible at 40,
        // and at 100 it is gone.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A full stop and restart cycle must reload the page exactly once.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
