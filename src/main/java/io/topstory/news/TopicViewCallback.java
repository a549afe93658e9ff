/*
 * Lets NewsTopicActivity ask its page to reload the topic.
 */
package io.topstory.news;

public interface TopicViewCallback {
    void refresh();
}
