/*
 * Models one news item, built either from a list api's JSON or from a detail page url. It is
 * Serializable so that it can travel in an Intent. The list parser keeps going on missing fields
 * by using defaults, while fromUrl needs the url's exact shape.
 */
package io.topstory.news.data;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One news of a list, passed between screens as the "news" extra.
 */
public class News implements Serializable {

    /**
     * Zero when the JSON has no "id".
     */
    private long id;
    /**
     * One of the NewsType values; NORMAL (0) when absent.
     */
    private int type;
    private String title;
    private String url;
    private String imageUrl;
    private NewsCategory category;
    private boolean hasVideo;
    private boolean topic;
    /**
     * Never set by parsing, so it starts false; only setRead changes it.
     */
    private boolean read;

    public static List<News> parseList(JSONArray jsonArray) {
        List<News> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries are parsed in array order, so the list keeps the server's order.
            list.add(parse(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public static News parse(JSONObject json) {
        News news = new News();
        news.id = json.optLong("id");
        // Stays an int rather than the enum, so unknown type numbers pass through unchanged.
        news.type = json.optInt("type", NewsType.NORMAL.getValue());
        news.title = json.optString("title");
        news.url = json.optString("url");
        news.imageUrl = json.optString("image");
        // Null when the JSON has no "category" object.
        news.category = NewsCategory.parse(json.optJSONObject("category"));
        // A flag from the JSON, separate from the type; isVideo checks the type instead.
        news.hasVideo = json.optBoolean("hasVideo");
        news.topic = json.optBoolean("topic");
        return news;
    }

    /**
     * A detail url, as a push builds it: http://host/locale/detail.html?type=T#detailID.
     */
    public static News fromUrl(Uri uri) {
        News news = new News();
        // The fragment "detail42" loses its first six characters, giving id 42. Parse exceptions
        // are thrown when the fragment or the type is missing or not a number.
        news.id = Long.parseLong(uri.getFragment().substring("detail".length()));
        news.type = Integer.parseInt(uri.getQueryParameter("type"));
        // The whole url, including the query and fragment, becomes the news url; title and image
        // stay null.
        news.url = uri.toString();
        return news;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public NewsCategory getCategory() {
        return category;
    }

    public boolean isVideo() {
        // True only for type 3; a news of another type may still carry a video per hasVideo.
        return type == NewsType.VIDEO.getValue();
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean isTopic() {
        return topic;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
