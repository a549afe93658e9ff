// Stand-in for the maker's utility library (com.caribbean): logging with printf-style messages,
// handed on to android.util.Log.
package com.caribbean.util;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, String.format(format, args));
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        android.util.Log.w(tag, tr);
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, String.format(format, args));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
