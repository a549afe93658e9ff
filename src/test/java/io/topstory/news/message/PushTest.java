/*
 * Covers the push path. C2DMService's worker fetches the newest push record and posts one
 * notification for it. Parse push broadcasts become notifications with title, description, time,
 * logo and icon, or are dropped with an "invalidate data" log. A click reports an analytics event,
 * and NotificationHelper sets sound only when asked. Notifications are read back through the
 * NotificationManager shadow and events through Host.reported.
 */
package io.topstory.news.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.home.StartActivity;
import com.parse.ParsePushBroadcastReceiver;

import io.topstory.news.helper.NotificationHelper;
import io.topstory.news.helper.ParsePushUtil;
import io.topstory.news.res.AppResources;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent contentIntent(Notification notification) {
        // The Intent saved in the notification's content PendingIntent is what a tap would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private View content(Notification notification) {
        // The notification's RemoteViews are inflated into a throwaway parent so that the custom
        // layout's views can be found by id.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theServiceShowsTheNewestRecordOnce() throws Exception {
        // The service is created and started with start id 1. The wait needs both the worker
        // thread field cleared and a posted notification.
        ServiceController<C2DMService> controller = Robolectric.buildService(C2DMService.class).create().startCommand(0, 1);
        Host.waitFor(() -> controller.get().workerThread == null && !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Counting bees", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = contentIntent(notification);
        // The tap opens the detail url of record 105 and carries the from_push_service flag.
        assertEquals("http://localhost:18080/ru/detail.html?type=0#detail105", open.getDataString());
        assertTrue(open.getBooleanExtra("from_push_service", false));

        // A second start, followed by a settle, still leaves one notification, so the same record
        // is not shown twice. fetchRecord(2) gives null here, while a 500 on the record path makes
        // it throw.
        controller.startCommand(0, 2);
        Host.waitFor(() -> controller.get().workerThread == null);
        Host.settle(200);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertNull(PushRecordClient.getInstance().fetchRecord(2));
        Host.fail("/api/push/record.json", 500);
        assertThrows(Exception.class, () -> PushRecordClient.getInstance().fetchRecord(2));
    }

    private void push(String data) {
        // setPackage limits the broadcast to this app, so the app's own receiver handles it.
        app.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE).setPackage(app.getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data));
    }

    private boolean droppedBy(String tag) {
        // A dropped push is recognised only by the log message prefix under the given tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("invalidate data"));
    }

    /**
     * Native graphics mode lets the downloaded icon decode into a bitmap with a real width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPushShowsItsTextsAndIconOpensItsNewsAndMalformedDataIsDropped() throws Exception {
        String url = "http://localhost:18080/ru/detail.html?type=0#detail105";
        push(new JSONObject().put("alert", "Bees").put("description", "They count").put("url", url)
                .put("iconUrl", "http://localhost:18080/images/bees.png").toString());
        // A push without an alert and one that is not JSON must both be dropped. The wait needs
        // drop logs under both tags and exactly one posted notification.
        push(new JSONObject().put("description", "no alert").toString());
        push("not json");
        Host.waitFor(() -> shadowOf(manager).size() == 1 && droppedBy("ParsePushUtil") && droppedBy("ParsePushReceiver"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        View view = content(notification);
        assertEquals("Bees", text(view, AppResources.id.title));
        assertEquals("They count", text(view, AppResources.id.description));
        // The time text is two digits, a colon and two digits.
        assertTrue(text(view, AppResources.id.time).matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, view.findViewById(AppResources.id.logo).getVisibility());
        // The icon from iconUrl ends up 64 px wide in the layout.
        assertEquals(64, ((BitmapDrawable) ((ImageView) view.findViewById(AppResources.id.icon)).getDrawable()).getBitmap().getWidth());
        assertEquals(url, contentIntent(notification).getDataString());
        // Receipt is reported once, with the alert text.
        assertEquals(List.of("push_received: Bees"), Host.reported("push_received"));

        // Launching StartActivity with the tap's intent reports the click with the same alert.
        Robolectric.buildActivity(StartActivity.class, contentIntent(notification)).setup();
        assertEquals(List.of("push_clicked: Bees"), Host.reported("push_clicked"));
    }

    @Test
    public void aClickTracksTheAlertOrTheIdAndNothingWithoutData() {
        // The data is lenient JSON, with unquoted keys and single quotes, which org.json accepts.
        // With a url the alert is tracked, without one the id is tracked, and an intent without
        // data reports nothing.
        ParsePushUtil.onPushClicked(new Intent().putExtra("com.parse.Data", "{alert:'Bees', url:'http://localhost/x'}"));
        ParsePushUtil.onPushClicked(new Intent().putExtra("com.parse.Data", "{alert:'Storm', id:104}"));
        ParsePushUtil.onPushClicked(new Intent());
        assertEquals(List.of("push_clicked: Bees", "push_clicked: 104"), Host.reported("push_clicked"));
    }

    @Test
    public void aPushWithoutUrlOpensTheDetailUrlBuiltFromItsId() throws Exception {
        // Without a url, the detail url is built from locale ru, newsType 3 and id 104.
        ParsePushUtil.startNotification(app, new JSONObject("{alert:'Storm', description:'d', id:104, locale:'ru', newsType:3}"), new Bundle());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("http://localhost:18080/ru/detail.html?type=3#detail104", contentIntent(notification).getDataString());
        assertTrue(contentIntent(notification).getBooleanExtra("from_push_service", false));
        // Without an iconUrl the logo is GONE.
        assertEquals(View.GONE, content(notification).findViewById(AppResources.id.logo).getVisibility());
    }

    @Test
    public void aDaytimeNotificationPlaysSoundOnlyWhenItsCallerAsks() {
        TimeZone zone = TimeZone.getDefault();
        // The offset is (12 − current UTC hour) hours, so local time is now around noon. For
        // example, at UTC hour 9 the offset is +3 h. The JVM-wide default zone is restored in the
        // finally block.
        TimeZone.setDefault(new SimpleTimeZone((12 - LocalTime.now(ZoneOffset.UTC).getHour()) * 3600000, "noon"));
        try {
            // The last argument alone decides sound in daytime: true gives DEFAULT_SOUND, false
            // gives no defaults.
            assertEquals(Notification.DEFAULT_SOUND, NotificationHelper.buildNotification(app, "t", "d", null, null, null, true).defaults);
            assertEquals(0, NotificationHelper.buildNotification(app, "t", "d", null, null, null, false).defaults);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
