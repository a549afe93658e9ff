package com.news.matrix;

import android.app.Application;
import android.content.Intent;

import io.topstory.news.helper.ParsePushUtil;
import io.topstory.news.message.C2DMService;

/**
 * The application: sets up Parse push and asks the push record service for a new record.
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
        startService(new Intent(this, C2DMService.class));
    }
}
