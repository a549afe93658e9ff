/*
 * Holds the source type of a news's category, parsed from the "category" object of a list entry.
 */
package io.topstory.news.data;

import org.json.JSONObject;

import java.io.Serializable;

public class NewsCategory implements Serializable {

    public int sourceType;

    static NewsCategory parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        NewsCategory category = new NewsCategory();
        // Defaults to INVALID (0) when the key is missing.
        category.sourceType = json.optInt("sourceType", NewsSourceType.INVALID.getValue());
        return category;
    }
}
