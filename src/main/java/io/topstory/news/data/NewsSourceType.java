/*
 * Numbers the ways a news list was sourced; getValue gives the number sent to or read from the
 * api.
 */
package io.topstory.news.data;

public enum NewsSourceType {
    INVALID(0), LOAD_MORE(1), SOURCE_SUBSCRIPTION(2), MULT_SOURCE(3);

    private final int value;

    NewsSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
