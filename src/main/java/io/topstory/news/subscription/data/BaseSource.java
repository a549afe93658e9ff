/*
 * Holds a news source's id and type, read once from JSON and never changed; being Serializable, it
 * can be put into a Bundle or an Intent extra.
 */
package io.topstory.news.subscription.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A news source: its id and its type.
 */
public class BaseSource implements Serializable {

    private final int id;
    private final int type;

    private BaseSource(int id, int type) {
        this.id = id;
        this.type = type;
    }

    static BaseSource parse(JSONObject json) {
        // A missing or non-numeric id or type reads as 0, so only a null object gives a null
        // source.
        return json == null ? null : new BaseSource(json.optInt("id"), json.optInt("type"));
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
