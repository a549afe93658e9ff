/*
 * Wraps a content view made by a subclass in a container placed over a header, and turns a
 * downward drag into a pull-to-refresh gesture. A drag counts only when it starts while the
 * subclass says it is ready for a pull. dispatchTouchEvent records where the drag starts and, on
 * release, picks REFRESHING or RESET. onTouchEvent scrolls the container to reveal the header and
 * switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH as the pull passes the header height.
 * setState updates the label and animates the scroll, and callers end a refresh with
 * onRefreshComplete.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caribbean.util.Log;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private static final int ANIMATION_DURATION_MS = 200;
    private FrameLayout contentContainer;
    private PullToRefreshHeaderView headerView;
    protected T content;
    OnRefreshListener<T> onRefreshListener;
    private int touchSlop;
    private RefreshState state;
    private ScrollRunnable scrollRunnable;
    /**
     * Passed only to the scroll that opens the refreshing position; reset scrolls run without a
     * listener.
     */
    private OnSmoothScrollFinishedListener smoothScrollFinishedListener = new ScrollFinishedAdapter(this);

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The header goes in at index 0 and the container at index 1 through addViewInternal, because
     * the public addView sends children into the content instead.
     */
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new PullToRefreshHeaderView(context);
        headerView.setVisibility(INVISIBLE);
        addViewInternal(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        addViewInternal(contentContainer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Called while the superclass constructor runs, so fields a subclass sets in its own
        // constructor are not yet assigned here.
        content = createRefreshableView();
        contentContainer.addView(content);

        // The first RESET sets the label and asks for a scroll to 0, which does nothing because
        // the container starts at 0.
        setState(RefreshState.RESET);
    }

    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Children added from outside, such as from XML, go into the content view, which must be a
     * ViewGroup or this throws.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Content View is not a ViewGroup so can't addView");
        }
    }

    /**
     * initialX and lastY follow the latest touch, downY holds where the pull began, and
     * isBeingDragged marks an accepted pull.
     */
    private float initialX;
    private float lastY;
    private float downY;
    private boolean isBeingDragged;

    /**
     * Runs before any child sees the event, so the gesture is tracked even while the content
     * consumes the touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialX = event.getX();
                    lastY = downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - initialX;
                    float dy = y - lastY;
                    // A drag starts only when the downward move since lastY exceeds the touch slop
                    // and is steeper than it is wide; with slop 8 and dy 12, dx 5 starts a drag
                    // but dx 15 does not.
                    if (dy > touchSlop && Math.abs(dx) < dy) {
                        isBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:


                if (isBeingDragged) {
                    isBeingDragged = false;

                    // A release past the threshold with a listener set, or any release during a
                    // refresh, goes to REFRESHING; anything else snaps back to RESET.
                    if ((state == RefreshState.RELEASE_TO_REFRESH && null != onRefreshListener) || isRefreshing()) {
                        setState(RefreshState.REFRESHING);
                    } else {
                        setState(RefreshState.RESET);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Once dragging or refreshing, events are taken from the children so that onTouchEvent
     * receives the moves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isBeingDragged || isRefreshing() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (isRefreshing()) {
                    // While refreshing, an upward move of at least one pixel since lastY drops the
                    // state back to RESET.
                    if (event.getY() - lastY <= -1) {
                        setState(RefreshState.RESET);
                    }
                }
                if (isBeingDragged) {
                    initialX = event.getX();
                    lastY = event.getY();
                    updateHeaderPosition();
                }
                break;
            }
            default:
                break;
        }
        // Always returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * With downY 100 and lastY 260, delta is 80; while refreshing it grows by the header height,
     * for example 60 to give 140. With a header height of 60 and no refresh, delta 50 means pull
     * and delta 80 means release.
     */
    private void updateHeaderPosition() {
        int headerHeight = headerView.getContentHeight();
        // the content follows the finger at half speed
        int delta = Math.round(Math.max(lastY - downY, 0) / 2);
        if (isRefreshing()) {
            delta += headerHeight;
        }

        setHeaderScrollY(-delta);

        if (state != RefreshState.PULL_TO_REFRESH && headerHeight >= delta) {
            setState(RefreshState.PULL_TO_REFRESH);
        } else if (state == RefreshState.PULL_TO_REFRESH && headerHeight < delta) {
            setState(RefreshState.RELEASE_TO_REFRESH);
        }

    }

    /**
     * A negative y scrolls the container's content down and shows the header; at 0 or above the
     * header is hidden.
     */
    void setHeaderScrollY(int y) {
        headerView.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
        contentContainer.scrollTo(0, y);
    }

    private boolean isRefreshing() {
        return state == RefreshState.REFRESHING || state == RefreshState.MANUAL_REFRESHING;
    }

    private void setState(RefreshState state) {
        this.state = state;

        Log.d("PullToRefreshBase", "setState: " + this.state.name());
        switch (this.state) {
            case RESET:
                resetViews();
                break;
            case RELEASE_TO_REFRESH:
                releaseToRefreshViews();
                break;
            case PULL_TO_REFRESH:
                pullToRefreshViews();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                refreshingViews();
                break;
            default:
                break;
        }
    }

    /**
     * Also clears the drag flag, so a reset in the middle of a gesture stops tracking that
     * gesture.
     */
    private void resetViews() {
        headerView.setResetLabel();
        isBeingDragged = false;
        smoothScrollTo(0);
    }

    private void pullToRefreshViews() {
        headerView.setPullLabel();
    }

    private void releaseToRefreshViews() {
        headerView.setReleaseLabel();
    }

    /**
     * Parks the content one header height down so the header stays in view during the refresh.
     */
    private void refreshingViews() {
        headerView.setRefreshingLabel();
        smoothScrollToWithListener(-headerView.getContentHeight(), smoothScrollFinishedListener);
    }

    private void smoothScrollTo(int scrollValue) {
        smoothScrollToInternal(scrollValue, ANIMATION_DURATION_MS, 0, null);
    }

    private void smoothScrollToWithListener(int scrollValue, OnSmoothScrollFinishedListener listener) {
        smoothScrollToInternal(scrollValue, ANIMATION_DURATION_MS, 0, listener);
    }

    /**
     * Any running animation is stopped first so two runnables never compete; no new one starts
     * when the container is already at the target.
     */
    private void smoothScrollToInternal(int newScrollValue, long duration, long delayMillis,
                                        OnSmoothScrollFinishedListener listener) {
        if (null != scrollRunnable) {
            scrollRunnable.stop();
        }
        final int oldScrollValue = contentContainer.getScrollY();
        if (oldScrollValue != newScrollValue) {
            scrollRunnable = new ScrollRunnable(this, oldScrollValue, newScrollValue, duration, listener);
            if (delayMillis > 0) {
                postDelayed(scrollRunnable, delayMillis);
            } else {
                post(scrollRunnable);
            }
        }
    }

    /**
     * Without a listener, releasing past the threshold only returns to RESET.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Ends a refresh: the header scrolls back out of sight.
     */
    public void onRefreshComplete() {
        setState(RefreshState.RESET);
    }

    /**
     * Called once, from the constructor.
     */
    protected abstract T createRefreshableView();

    /**
     * Checked on every down and move; a pull is tracked only while this returns true.
     */
    protected abstract boolean isReadyForPull();
}
