/*
 * An empty FrameLayout built from xml attributes; show only makes it visible, and nothing here
 * hides it again.
 */
package com.news.matrix.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the ad banner under a news, which is not rebuilt: a bar shown with the news.
 */
public class NewsDetailBottomBanner extends FrameLayout {

    public NewsDetailBottomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
