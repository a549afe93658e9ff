/*
 * Logs elapsed times measured from a shared static start point.
 */
package io.topstory.news.perf;

import android.os.SystemClock;

import com.caribbean.util.Log;

/**
 * Logs the time passed since the last start.
 */
public class PerfLog {

    /**
     * Starts at class loading, so a finish before any start measures from then.
     */
    private static long startTime = SystemClock.elapsedRealtime();

    public static void start(String message) {
        startTime = SystemClock.elapsedRealtime();
        Log.d("PerfLog", message);
    }

    public static void finish(String message) {
        // Does not reset the start, so several finish calls all measure from the same start.
        Log.d("PerfLog", "%s: %d ms", message, SystemClock.elapsedRealtime() - startTime);
    }

    public static void mark() {
        finish("mark");
    }
}
