/*
 * Models a news page's content as returned by the detail api. NewsContentLoader caches it and
 * turns it into html.
 */
package io.topstory.news.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of one news, as the detail api returns it.
 */
public class NewsContent {

    private String title;
    private String body;
    /**
     * The image urls in the server's order; an empty list when "images" is absent.
     */
    private final List<String> images = new ArrayList<>();
    private String videoInfo;

    public static NewsContent parse(JSONObject json) {
        NewsContent content = new NewsContent();
        content.title = json.optString("title");
        content.body = json.optString("body");
        content.videoInfo = json.optString("video");
        JSONArray images = json.optJSONArray("images");
        // The null check covers a missing or non-array "images" value, so the loop simply does
        // nothing then.
        for (int i = 0; images != null && i < images.length(); i++) {
            content.images.add(images.optString(i));
        }
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public List<String> getImages() {
        // Returns the internal list itself, so changes by callers alter this content.
        return images;
    }

    /**
     * The video's url, empty when the news has none.
     */
    public String getVideoInfo() {
        return videoInfo;
    }
}
