/*
 * Holds one captured notification (id, package, ticker, tag, title, message, display time and
 * stored date) and supplies static helpers that the listener service and the adapter use: time
 * formatting, date parsing, app label and icon lookup through PackageManager, and a check for
 * whether this app appears among the enabled notification listeners. Lookup and parse failures are
 * logged and return null.
 */
package photo.corner.notificationsaver.com;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationRecord {
    public static final String TAG = "a";
    public String message;
    public String ticker;
    public String title;
    public String packageName;
    public String tag;
    public int id;
    /**
     * Display text from formatTime; getLogsBetween also filters on it by character position.
     */
    public String time;
    /**
     * Stored timestamp from the fecha column; it has no getter or setter, so code reads and writes
     * the field directly.
     */
    public String date;

    /**
     * Formats a millisecond timestamp as dd/MM/yyyy hh:mm a in the default time zone and locale,
     * which puts the year at characters 7-10 as getLogsBetween expects.
     */
    public static String formatTime(long timestamp) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        return format.format(new Date(timestamp));
    }

    /**
     * Returns null when the package cannot be found.
     */
    public static String getAppLabel(Context c, String packageName) {
        try {
            PackageManager manager = c.getPackageManager();
            return manager.getApplicationLabel(manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Reads only a leading dd/MM/yyyy: DateFormat.parse(String) may stop before the end of the
     * text, so a trailing time is ignored; null comes back on failure.
     */
    public static Date parseDate(String date) {
        try {
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            return format.parse(date);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * The secure setting is a colon-separated list of flattened component names. Any entry whose
     * package equals this app's counts, whatever its class; an empty or missing setting gives
     * false.
     */
    public static boolean isListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            String[] names = flat.split(":");
            for (String item : names) {
                // unflattenFromString returns null for a malformed entry, and such entries are
                // skipped.
                ComponentName cn = ComponentName.unflattenFromString(item);
                if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the package cannot be found; the adapter then falls back to its own icon
     * and an unknown-app label.
     */
    public static Drawable getAppIcon(Context c, String packageName) {
        try {
            return c.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String text) {
        this.message = text;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
