/*
 * Robolectric tests of the home screen. On launch it lists six news from the local test server,
 * shows the update dialog and starts C2DMService. Tapping a row opens either a detail page or a
 * topic. The pull-to-refresh header changes its label as touch events are dispatched to it. launch
 * runs before each test and waits for both list rows and a dialog, so every test starts from a
 * settled screen.
 */
package com.news.matrix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.data.News;
import io.topstory.news.message.C2DMService;
import io.topstory.news.res.AppResources;
import io.topstory.news.update.UpdateDialog;
import io.topstory.news.update.UpdatePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class StartActivityTest {

    private StartActivity activity;
    private PullToRefreshListView pullView;
    private ListView list;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The pull-to-refresh view is the first child of the content frame.
        pullView = (PullToRefreshListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list = pullView.getListView();
        Host.waitFor(() -> list.getChildCount() > 0 && ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void plainLaunchListsTheNewsAsksForPushAndOffersTheUpdate() {
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Elections: what changes this year", ((TextView) list.getChildAt(0).findViewById(AppResources.id.title)).getText());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(UpdatePrefs.isUpdateDialogShown(activity));
        // getNextStartedService pops the first service the activity started, which must be the
        // push service.
        assertEquals(C2DMService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // The positive button accepts the update: it dismisses the dialog and starts an activity
        // whose data is the apk URL.
        ShadowDialog.getLatestDialog().findViewById(AppResources.id.positive).performClick();
        // Idling the main looper runs the posted work before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://localhost:18080/download/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingNewsOpensItsPageAndATopicItsTopic() {
        // Position 1 with id 105 is an article: its intent carries the detail URL ending in
        // #detail105 and the News as a serializable extra.
        list.performItemClick(list.getChildAt(1), 1, 105);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost:18080/ru/detail.html?type=0#detail105", page.getDataString());
        assertEquals(105, ((News) page.getSerializableExtra("news")).getId());

        // Position 0 with id 106 is a topic, so NewsTopicActivity opens in place of a detail page.
        list.performItemClick(list.getChildAt(0), 0, 106);
        assertEquals(NewsTopicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void touch(int action, float y) {
        // Down time 0 and x 100 are fixed; only the action and y change between events.
        pullView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    private String label() {
        return ((TextView) pullView.findViewById(AppResources.id.pull_to_refresh_text)).getText().toString();
    }

    private String pull(float y) {
        // A down at y 10 followed by moves to 60, 80 and then y, so the view sees a steady
        // downward drag; pull(400) ends 390 pixels below the down point.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_MOVE, 80);
        touch(MotionEvent.ACTION_MOVE, y);
        return label();
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        // The long drag passes the release threshold, and the label says so before the finger
        // lifts.
        assertEquals("Release to refresh", pull(400));
        touch(MotionEvent.ACTION_UP, 400);
        // Releasing past the threshold starts a refresh; the label goes back to the pull text once
        // the reload is done, with the same six news listed.
        assertEquals("Refreshing…", label());
        Host.waitFor(() -> label().equals("Pull to refresh"));
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void aShortPullOrNoListenerScrollsBackAndAnUpwardMoveEndsARefresh() throws Exception {
        // Child 1 is the container that moves; a negative scrollY means it is pulled down.
        View container = pullView.getChildAt(1);
        // A drag to 90 (80 pixels from the down) stays short of the threshold, yet the container
        // is already offset, and on release it scrolls back to 0.
        assertEquals("Pull to refresh", pull(90));
        assertTrue(container.getScrollY() < 0);
        touch(MotionEvent.ACTION_UP, 90);
        Host.waitFor(() -> container.getScrollY() == 0);

        // With no listener, even a long pull returns to the pull label on release and scrolls back
        // without refreshing.
        pullView.setOnRefreshListener(null);
        assertEquals("Release to refresh", pull(400));
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals("Pull to refresh", label());
        Host.waitFor(() -> container.getScrollY() == 0);

        // The activity is the refresh listener, so putting it back restores refreshing.
        pullView.setOnRefreshListener(activity);
        pull(400);
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals("Refreshing…", label());
        // An upward move during a refresh ends it: the label resets and the container scrolls
        // back.
        touch(MotionEvent.ACTION_MOVE, 300);
        assertEquals("Pull to refresh", label());
        Host.waitFor(() -> container.getScrollY() == 0);
    }
}
