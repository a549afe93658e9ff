/*
 * Numbers the news kinds as the api sends them in "type"; 3 marks a video.
 */
package io.topstory.news.data;

public enum NewsType {
    NORMAL(0), BIG(1), FUNNY(2), VIDEO(3);

    private final int value;

    NewsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
