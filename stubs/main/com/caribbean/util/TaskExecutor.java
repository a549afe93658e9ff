// Stand-in for the maker's utility library (com.caribbean): runs a task on a background thread at
// the thread priority of its TaskPriority.
package com.caribbean.util;

import android.os.Process;

public class TaskExecutor {

    public static void execute(Runnable runnable, TaskPriority priority) {
        ThreadUtils.execute(() -> {
            Process.setThreadPriority(priority.threadPriority);
            runnable.run();
        });
    }
}
