// Stand-in for the maker's utility library (com.caribbean), which cannot be had: UI-thread and
// background helpers written from the app's calls.
package com.caribbean.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void runOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void dismissDialog(DialogInterface dialog) {
        runOnUiThread(dialog::dismiss);
    }

    public static void showToast(Context context, String text) {
        runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
