/*
 * Gives the app's analytics events fixed names and passes each caller's label or action straight
 * to EventReporter.report, so every event here becomes a single report call.
 */
package io.topstory.news.analytics;

import io.topstory.news.helper.EventReporter;

public class Analytics {

    public static void trackPushReceived(String label) {
        EventReporter.report("push_received", label);
    }

    public static void trackPushClicked(String label) {
        EventReporter.report("push_clicked", label);
    }

    public static void logTopicEvent(String action) {
        EventReporter.report("topic", action);
    }

    public static void logDetailEvent(String action) {
        EventReporter.report("detail", action);
    }
}
