/*
 * Keeps the running application in a static field, set in onCreate before push setup, so code
 * without a Context can still reach one.
 */
package com.news.matrix;

import android.app.Application;

import io.topstory.news.helper.ParsePushUtil;

/**
 * The application: sets up Parse push.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ParsePushUtil.init(this);
    }
}
