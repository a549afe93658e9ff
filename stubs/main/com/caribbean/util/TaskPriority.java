// Stand-in for the maker's utility library (com.caribbean): priorities of TaskExecutor.
package com.caribbean.util;

import android.os.Process;

public enum TaskPriority {
    NORMAL(Process.THREAD_PRIORITY_BACKGROUND);

    final int threadPriority;

    TaskPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
