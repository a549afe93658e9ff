package com.news.matrix.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import io.topstory.news.data.News;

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
    public void showsTheTopicPageAndRefreshesItOnReturn() throws Exception {
        String url = "http://localhost:18080/ru/topic.html?id=106";
        News topic = News.parse(new JSONObject().put("id", 106).put("topic", true).put("url", url));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsTopicActivity.class).putExtra("news", topic);
        ActivityController<NewsTopicActivity> controller = Robolectric.buildActivity(NewsTopicActivity.class, intent).setup();
        WebView webView = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "pageView"), "webView");
        Host.waitFor(() -> url.equals(shadowOf(webView).getLastLoadedUrl()));

        controller.pause().stop().restart().start().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
