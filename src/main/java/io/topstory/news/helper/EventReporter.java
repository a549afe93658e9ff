/*
 * Writes each analytics event to the log as one info line.
 */
package io.topstory.news.helper;

import com.caribbean.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: events go to the log.
 */
public class EventReporter {

    public static void report(String event, String label) {
        // report("topic", "open") logs "topic: open".
        Log.i("EventReporter", event + ": " + label);
    }
}
