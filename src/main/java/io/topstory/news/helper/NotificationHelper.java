/*
 * Builds and posts news notifications. buildNotification loads the article image, or falls back to
 * a bundled large icon and hides the logo view. It then creates a silent, auto-cancelling
 * notification with content and delete intents and replaces its layout with custom remote views
 * showing the image, title, current time and text. From Jelly Bean on it also sets an expanded
 * view. Sound is added last, only when the caller flag, the global setting and the daytime check
 * all allow it. showNotification posts the result under an id and swallows any failure.
 */
package io.topstory.news.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import io.topstory.news.res.AppResources;
import io.topstory.news.settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {

    public static Notification buildNotification(Context context, String title, String content, String url,
            PendingIntent pendingIntent, PendingIntent deletePendingIntent, boolean soundEnabled) {
        // The logo is shown only when the article image loaded; with the fallback icon it is
        // hidden.
        int logoVisibility = View.VISIBLE;
        Bitmap bitmap = NewsPageUtils.loadBitmap(context, url);
        if (bitmap == null) {
            logoVisibility = View.GONE;
            bitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.notification_large_icon);
        }

        // Lollipop and later use a separate small icon resource.
        int iconId = AppResources.drawable.notification_icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconId = AppResources.drawable.notification_icon_lollipop;
        }
        // setDefaults(0) and setSound(null) make the notification silent unless the sound step at
        // the end adds sound back.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(iconId).setContentTitle(title).setDefaults(0).setSound(null)
                .setContentIntent(pendingIntent).setDeleteIntent(deletePendingIntent).setAutoCancel(true);
        // With sound off, onlyAlertOnce keeps a repost under an id that is still showing from
        // alerting again.
        if (!soundEnabled) {
            notificationBuilder.setOnlyAlertOnce(true);
        }
        // The object comes from the older builder call, and its fields are then set directly
        // below.
        Notification notification = notificationBuilder.getNotification();

        // low version
        Locale locale = Locale.getDefault();
        // The time is formatted in 24-hour form with the default locale, for example 14:05, and
        // taken once so both layouts show the same value.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", locale);
        long now = System.currentTimeMillis();
        String time = formatter.format(new Date(now));
        RemoteViews view = new RemoteViews(context.getPackageName(), AppResources.layout.notification_content);
        view.setImageViewBitmap(AppResources.id.icon, bitmap);
        view.setViewVisibility(AppResources.id.logo, logoVisibility);
        view.setTextViewText(AppResources.id.title, title);
        view.setTextViewText(AppResources.id.time, time);
        view.setTextViewText(AppResources.id.description, content);
        // Assigning contentView replaces the builder's standard collapsed layout.
        notification.contentView = view;
        // high version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews bigView = new RemoteViews(context.getPackageName(), AppResources.layout.notification_big_content);
            bigView.setImageViewBitmap(AppResources.id.icon, bitmap);
            bigView.setTextViewText(AppResources.id.title, title);
            bigView.setTextViewText(AppResources.id.time, time);
            bigView.setTextViewText(AppResources.id.description, content);
            notification.bigContentView = bigView;
        }

        // Sound plays only when the caller asks for it, the global setting is on and the local
        // hour is 7 through 22. Assigning overwrites any defaults set earlier.
        if (soundEnabled && AppSettings.getInstance().isSoundEnabled() && isDaytime()) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        return notification;
    }

    /**
     * Does nothing for a null context, a null notification or a missing service; posting with an
     * id already in use replaces that notification.
     */
    public static void showNotification(Context context, int id, Notification notification) {
        if (context == null || notification == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Any exception from notify is swallowed, so the caller gets no sign that posting failed.
        try {
            notificationManager.notify(id, notification);
        } catch (Exception ignored) {
            //ignore
        }
    }

    /**
     * Uses the device's default time zone: 06:59 gives hour 6 and false, 22:59 gives 22 and true,
     * 23:00 gives false.
     */
    private static boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour > 6 && hour < 23;
    }
}
