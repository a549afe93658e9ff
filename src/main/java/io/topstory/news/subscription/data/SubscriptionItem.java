/*
 * Turns the server's array of items, each an object with a source and a news, into a list that
 * pairs a BaseSource with a News, keeping the array's order.
 */
package io.topstory.news.subscription.data;

import io.topstory.news.data.News;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One news of a subscribed source, with that source.
 */
public class SubscriptionItem {

    private final BaseSource source;
    private final News news;

    private SubscriptionItem(BaseSource source, News news) {
        this.source = source;
        this.news = news;
    }

    /**
     * Null for a null array. An item without a source or a news keeps null in its place.
     */
    public static List<SubscriptionItem> parseList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<SubscriptionItem> items = new ArrayList<>();
        // Every index of the array adds exactly one item, so the list has the array's length and
        // order.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            JSONObject news = item.optJSONObject("news");
            // BaseSource.parse returns null itself for a missing source, while News.parse is only
            // called when a news object is present; either field may therefore be null for
            // callers.
            items.add(new SubscriptionItem(BaseSource.parse(item.optJSONObject("source")), news == null ? null : News.parse(news)));
        }
        return items;
    }

    public BaseSource getSource() {
        return source;
    }

    public News getNews() {
        return news;
    }
}
