/*
 * Runs as the system notification listener and saves each posted, non-ongoing notification as log
 * rows through NotificationDatabase. A notification with text lines is saved once per non-empty
 * line, reusing one record whose message changes each time; otherwise its main text is saved as a
 * single row. The other lifecycle callbacks only log, and on destruction or task removal the
 * service asks to be started again.
 */
package photo.corner.notificationsaver.com;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

@SuppressLint("NewApi")
public class NotificationsListener extends NotificationListenerService {
    String logTag = NotificationsListener.class.getSimpleName();
    /**
     * Set in onCreate, so onNotificationPosted depends on onCreate having run first.
     */
    NotificationDatabase database;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(logTag, "Service Created");
        // Re-enables the service's own component each time it is created, without killing the app.
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, NotificationsListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        this.database = NotificationDatabase.getInstance(this);
    }

    @Override
    public void onDestroy() {
        Log.e(logTag, "Service Destroy");
        // Asks for a restart as the service goes away. A plain start, as in onTaskRemoved: this
        // service never calls startForeground, which a foreground start would require.
        Intent restartService = new Intent(this, NotificationsListener.class);
        restartService.setAction("android.service.notification.NotificationListenerService");
        startService(restartService);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.e(logTag, "Service Connected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.e(logTag, "Service Disconnected");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O_MR1)
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Ongoing notifications are skipped and never stored.
        if (sbn.isOngoing()) return;
        // A missing ticker or tag is stored as an empty string rather than null.
        String ticker = sbn.getNotification().tickerText != null ? sbn.getNotification().tickerText.toString() : "";
        String tag = sbn.getTag() != null ? sbn.getTag() : "";
        Bundle extras = sbn.getNotification().extras;
        // Read as a CharSequence, as text is below: a styled title is not a String.
        String title = extras.getCharSequence("android.title", "").toString();
        String text = extras.getCharSequence("android.text", "").toString();
        CharSequence[] textlines = extras.getCharSequenceArray("android.textLines");
        NotificationRecord record = new NotificationRecord();
        record.setId(sbn.getId());
        record.setPackageName(sbn.getPackageName());
        record.setTicker(ticker);
        record.setTag(tag);
        // Stored in formatTime's display layout, which getLogsBetween later reads by character
        // position.
        record.setTime(NotificationRecord.formatTime(sbn.getPostTime()));
        record.setTitle(title);
        // e.g. three lines with the second one empty produce two inserts, logged as 1 and 2; the
        // main text is not saved when lines exist.
        if (textlines != null && textlines.length != 0) {
            int position = 0;
            if (textlines.length > 0) {
                for (CharSequence item : textlines) {
                    if (!TextUtils.isEmpty(item)) {
                        position++;
                        record.setMessage(item.toString());
                        this.database.insertLog(record);
                        Log.e(this.logTag, "Message (" + position + "). " + item.toString());
                    }
                }
            }
        } else {
            record.setMessage(text);
            this.database.insertLog(record);
            Log.e(this.logTag, "Message. " + text);
        }
        // The big text is only logged, never stored.
        CharSequence bigText = sbn.getNotification().extras.getCharSequence("android.bigText");
        if (!TextUtils.isEmpty(bigText)) {
            Log.e(this.logTag, "Message Big. " + bigText.toString());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O_MR1)
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.e(this.logTag, "Notification Removed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(this.logTag, "Service Started");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(this.logTag, "onTask Removed");
        Intent restartService = new Intent(this, NotificationsListener.class);
        restartService.setAction("android.service.notification.NotificationListenerService");
        // The same restart request as in onDestroy, made when the app's task is removed.
        startService(restartService);
        super.onTaskRemoved(rootIntent);
    }
}
