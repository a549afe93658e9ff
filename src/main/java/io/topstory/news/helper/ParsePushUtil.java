/*
 * Connects the app to Parse push: it initializes the SDK, keeps the current installation's
 * edition, package and version fields up to date, turns incoming push JSON into a system
 * notification, and records receive and click analytics. init must run before the other methods,
 * since they use ParseInstallation. Incoming pushes go through postStartNotification, which hands
 * startNotification to a background task. When the push has no url, startNotification builds a
 * detail-page URL from id, locale and newsType.
 */
package io.topstory.news.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.caribbean.util.Log;
import com.caribbean.util.TaskExecutor;
import com.caribbean.util.TaskPriority;
import com.caribbean.util.ThreadUtils;
import com.news.matrix.home.StartActivity;
import com.news.matrix.now.lenta_world_ru.R;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import io.topstory.news.DeviceInfo;
import io.topstory.news.analytics.Analytics;
import io.topstory.news.config.AppConfig;
import io.topstory.news.settings.AppSettings;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushUtil {

    public static void init(Context context) {
        String appId = context.getString(R.string.parse_push_application_id);
        // Application id and client key come from string resources.
        Parse.initialize(context, appId, context.getString(R.string.parse_push_client_key));
        String edition = AppSettings.getInstance().getEdition();
        tryInitInstallation(context, edition);
    }

    private static void tryInitInstallation(Context context, String edition) {
        Log.d("ParsePushUtil", "tryInitParseInstallation edition:%s", edition);
        // With no edition set yet, the installation is left alone; initInstallationWithEdition can
        // fill it in later.
        if (!TextUtils.isEmpty(edition))
            initInstallation(context, edition);
    }

    /**
     * Saves only when a tracked field differs, when the installation has never been saved (no
     * updatedAt), or when it has unsaved changes older than the interval below. This avoids a
     * network save on every launch.
     */
    private static void initInstallation(Context context, String edition) {
        Log.d("ParsePushUtil", "initParseInstallation.");
        String packageName = context.getPackageName();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        int versionCode = DeviceInfo.getInstance().getVersionCode();
        Date date = installation.getUpdatedAt();
        // save again when something changed, or when dirty and 30 minutes have passed
        if (date == null || !TextUtils.equals(installation.getString("edition"), edition) ||
                !TextUtils.equals(installation.getString("packageName"), packageName) ||
                installation.getInt("appVersionCode") != versionCode ||
                installation.isDirty() && System.currentTimeMillis() - date.getTime() >= 0x1b7740L) {
            installation.put("edition", edition);
            installation.put("packageName", packageName);
            installation.put("appVersionCode", versionCode);
            // groupToken, a random value from 0 to 99, is written only once per installation,
            // together with TestPushGroup set to false. Later runs keep the existing group.
            if (!installation.has("groupToken")) {
                int groupToken = new Random().nextInt(100);
                installation.put("groupToken", groupToken);
                installation.put("TestPushGroup", false);
            }

            if (!installation.has("did"))
                installation.put("did", DeviceInfo.getInstance().getDeviceId());
            // Deferred save: Parse retries when the network is available, so this returns without
            // waiting.
            installation.saveEventually();
        }
    }

    /**
     * Unlike init, this does not check for an empty edition before writing it.
     */
    public static void initInstallationWithEdition(Context context) {
        String edition = AppSettings.getInstance().getEdition();
        initInstallation(context, edition);
    }

    public static void postStartNotification(Context context, JSONObject jsonobject, Bundle bundle) {
        TaskExecutor.execute(new ParsePushRunnable(context, jsonobject, bundle), TaskPriority.NORMAL);
    }

    public static void startNotification(Context context, JSONObject jsonobject, Bundle bundle)
            throws JSONException {
        Log.d("ParsePushUtil", "startNotification parse push data:%s", jsonobject);
        // "alert" and "description" are required; either one missing throws JSONException to the
        // caller.
        String title = jsonobject.getString("alert");
        String description = jsonobject.getString("description");
        String iconUrl = jsonobject.optString("iconUrl");
        String url = jsonobject.optString("url");
        String newsId = null;
        // Without a url, "id" and "locale" become required and newsType defaults to 0. The news id
        // then serves as the analytics label.
        if (TextUtils.isEmpty(url)) {
            long id = jsonobject.getLong("id");
            String locale = jsonobject.getString("locale");
            int newsType = jsonobject.optInt("newsType");
            url = buildDetailUrl(id, locale, newsType);
            newsId = String.valueOf(id);
        }

        // The title's hashCode is both the PendingIntent request code and the notification id, so
        // a later push with the same title replaces the earlier notification and its intent.
        PendingIntent pendingintent = buildContentIntent(context, url, title.hashCode(), bundle);
        Notification notification = NotificationHelper.buildNotification(context, title, description, iconUrl,
                pendingintent, null, true);
        NotificationHelper.showNotification(context, title.hashCode(), notification);
        PushHelper.onNotificationShown(context);
        if (newsId == null)
            newsId = title;

        Analytics.trackPushReceived(newsId);
        EventReporter.report("Parse Push Receive", newsId);
    }

    private static String buildDetailUrl(long id, String locale, int newsType) {
        return String.format(Locale.US, "http://%s/%s/detail.html?type=%d#detail%d",
                AppConfig.getInstance().getDetailHost(), locale, newsType, id);
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
     * code. The extras flag from_push_service to StartActivity.
     */
    private static PendingIntent buildContentIntent(Context context, String url, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtras(bundle);
        intent.putExtra("from_push_service", true);
        return PendingIntent
                .getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reads the raw Parse payload from the "com.parse.Data" extra. The label is the alert text
     * when a url is present, otherwise the news id, matching the label used on receipt. Any
     * exception, including missing data, is swallowed, so nothing is tracked then.
     */
    public static void onPushClicked(Intent intent) {
        try {
            String data = intent.getStringExtra("com.parse.Data");
            JSONObject jsonobject = new JSONObject(data);
            String alert = jsonobject.getString("alert");
            String url = jsonobject.optString("url");
            String label = alert;
            if (TextUtils.isEmpty(url))
                label = String.valueOf(jsonobject.getLong("id"));

            ParseAnalytics.trackAppOpenedInBackground(intent);
            EventReporter.report("Parse Push Click", label);
            Analytics.trackPushClicked(label);
        } catch (Exception exception) {
        }
    }

    /**
     * Shows a toast in both branches. TestPushGroup is written and saved only when
     * getBoolean("TestPushGroup") is false.
     */
    public static void enableTestPushGroup(Context context) {
        Log.d("ParsePushUtil", "parse push TestPushGroup enabled!");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        if (installation.getBoolean("TestPushGroup")) {
            ThreadUtils.showToast(context, "parse push TestPushGroup has already been enabled!");
        } else {
            installation.put("TestPushGroup", true);
            installation.saveEventually();
            ThreadUtils.showToast(context, "parse push TestPushGroup enabled!");
        }
    }
}
