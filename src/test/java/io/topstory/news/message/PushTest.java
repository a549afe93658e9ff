package io.topstory.news.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.topstory.news.helper.ParsePushUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.AppRunner;
import stub.Host;

@RunWith(AppRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent contentIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void theServiceShowsTheNewestRecordOnce() throws Exception {
        ServiceController<C2DMService> controller = Robolectric.buildService(C2DMService.class).create().startCommand(0, 1);
        Host.waitFor(() -> controller.get().workerThread == null && !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Counting bees", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = contentIntent(notification);
        assertEquals("http://localhost:18080/ru/detail.html?type=0#detail105", open.getDataString());
        assertTrue(open.getBooleanExtra("from_push_service", false));

        controller.startCommand(0, 2);
        Host.waitFor(() -> controller.get().workerThread == null);
        Host.settle(200);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertNull(PushRecordClient.getInstance().fetchRecord(2));
    }

    @Test
    public void aPushWithoutUrlOpensTheDetailUrlBuiltFromItsId() throws Exception {
        ParsePushUtil.startNotification(app, new JSONObject("{alert:'Storm', description:'d', id:104, locale:'ru', newsType:3}"), new Bundle());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("http://localhost:18080/ru/detail.html?type=3#detail104", contentIntent(notification).getDataString());
    }
}
