/*
 * Header shown above the pulled content. It inflates its layout into itself, themes the label, and
 * offers label setters that PullToRefreshBase calls for each refresh state. It also reports the
 * height of its inner container, which that class uses as the release threshold and as the resting
 * offset while refreshing.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.topstory.news.helper.NewsPageUtils;
import io.topstory.news.res.AppResources;
import io.topstory.news.theme.ResourceUtils;

public class PullToRefreshHeaderView extends FrameLayout {

    private View container;

    private TextView labelView;

    public PullToRefreshHeaderView(Context context) {
        this(context, null);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(AppResources.layout.pull_to_refresh_header, this);
        container = findViewById(AppResources.id.container);
        labelView = (TextView) findViewById(AppResources.id.pull_to_refresh_text);
        NewsPageUtils.applyTheme(context, labelView);

        refreshTheme();
    }

    /**
     * Public so the label color can be read again after the theme changes.
     */
    public void refreshTheme() {
        labelView.setTextColor(ResourceUtils.getColor(getContext(), AppResources.color.news_common_text_color3));
    }

    /**
     * Returns 0 until the header has been laid out.
     */
    int getContentHeight() {
        return container.getHeight();
    }

    /**
     * The reset state shows the same text as the pull state.
     */
    void setResetLabel() {
        labelView.setText(AppResources.string.pull_to_refresh_pull_label);
    }

    void setPullLabel() {
        labelView.setText(AppResources.string.pull_to_refresh_pull_label);
    }

    void setReleaseLabel() {
        labelView.setText(AppResources.string.pull_to_refresh_release_label);
    }

    void setRefreshingLabel() {
        labelView.setText(AppResources.string.pull_to_refresh_refreshing_label);
    }

}
