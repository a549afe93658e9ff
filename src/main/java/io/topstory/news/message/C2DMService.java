/*
 * Runs as a started service that polls for the newest push record and posts it as a notification.
 * It keeps the last shown record's id in the default preferences and sends it with each request,
 * so a record is shown at most once. runWorker always clears workerThread and stops the service
 * when it finishes, whether or not a record came back.
 */
package io.topstory.news.message;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.caribbean.util.Log;

import io.topstory.news.helper.ParsePushUtil;

/**
 * Fetches the newest push record on a worker thread and shows it as a notification, once per
 * record.
 */
public class C2DMService extends Service {

    /**
     * Volatile because the worker clears it from its own thread.
     */
    volatile ServiceWorkerThread workerThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new ServiceThreadStarter(this).run();
        // Not restarted by the system if killed; the next start command polls again.
        return START_NOT_STICKY;
    }

    void runWorker() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // 0 is sent when no record has been shown yet.
            PushRecord record = PushRecordClient.getInstance().fetchRecord(preferences.getLong("push_record_id", 0));
            if (record != null) {
                // The id is saved with commit before the notification is posted, so a failure
                // while showing still won't show this record again.
                preferences.edit().putLong("push_record_id", record.getId()).commit();
                Bundle extras = new Bundle();
                // The extras carry the record's JSON as text, alongside the parsed object.
                extras.putString("com.parse.Data", record.getData().toString());
                ParsePushUtil.startNotification(this, record.getData(), extras);
            }
        } catch (Exception e) {
            // Any failure is logged and the service still stops, through the finally block.
            Log.w("C2DMService", e);
        } finally {
            workerThread = null;
            stopSelf();
        }
    }
}
