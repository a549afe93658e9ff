/*
 * Holds one push record from the record server: its id and the full JSON it came in.
 */
package io.topstory.news.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push record: its id and the push data (alert, description, url or id and locale).
 */
public class PushRecord {

    private final long id;
    /**
     * The whole object, including "id", is kept as the push data.
     */
    private final JSONObject data;

    private PushRecord(long id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    static PushRecord parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // Throws JSONException when the text is not an object or "id" is missing or not a number.
        return new PushRecord(json.getLong("id"), json);
    }

    public long getId() {
        return id;
    }

    public JSONObject getData() {
        return data;
    }
}
