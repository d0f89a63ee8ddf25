/*
 * Stores captured notifications in a prebuilt SQLite file that getInstance copies from the app's
 * assets into the app's databases folder when the file is missing. Each data method (insert, range
 * query, single and bulk delete, version update) builds a fresh helper through getInstance, opens
 * the file directly in read-write mode, runs its statement inside a transaction and closes that
 * helper in finally. The open handle lives in the database field, so beginTransaction,
 * setTransactionSuccessful, endTransaction and getDatabase work only after openDatabase. Failures
 * inside the data methods are logged or ignored, and the method returns 0 or the records gathered
 * so far.
 */
package photo.corner.notificationsaver.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationDatabase extends SQLiteOpenHelper {

    private static final String TAG = "b";
    private Context context;
    /**
     * Handle from openDatabase, opened apart from SQLiteOpenHelper's own connection; it is null
     * until openDatabase runs.
     */
    private SQLiteDatabase database;
    private String databasePath = null;

    public NotificationDatabase(Context context) {
        // SQLiteOpenHelper uses this name and version 1 only when it opens the file itself, as in
        // copyDatabaseIfNeeded; the data methods open the file directly and skip its version
        // check.
        super(context, "Notification.db", null, 1);
        this.context = context;
        // The copy, the existence check and openDatabase all use this path: the folder that
        // getReadableDatabase creates.
        this.databasePath = this.context.getDatabasePath("Notification.db").getParent() + "/";
    }

    /**
     * Builds a new helper on every call. It copies the asset database only when the file is
     * missing. A copy failure comes out of copyDatabaseIfNeeded as an Error.
     */
    public static NotificationDatabase getInstance(Context context) {
        NotificationDatabase dbHelper = new NotificationDatabase(context);
        if (!dbHelper.databaseExists()) {
            dbHelper.copyDatabaseIfNeeded();
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Loops from oldVersion through newVersion inclusive and calls updateVersion(1) on each pass,
     * so the row's version column becomes 2 each time; e.g. an upgrade from 1 to 2 makes two
     * passes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i <= newVersion; i++) {
            if (i == 1) {
                Log.d(TAG, "1");
            }
            updateVersion(1);
        }
    }

    /**
     * Streams the asset file in 1 KB chunks over the target path, replacing whatever is there; an
     * IOException propagates to copyDatabaseIfNeeded.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream databaseInputStream = this.context.getAssets().open("databases/Notification.db");
        FileOutputStream databaseOutputStream = new FileOutputStream(this.databasePath + "Notification.db");
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream; the > 0 test also stops on a zero-byte read.
        while ((length = databaseInputStream.read(buffer)) > 0) {
            databaseOutputStream.write(buffer, 0, length);
        }
        databaseOutputStream.flush();
        databaseOutputStream.close();
        databaseInputStream.close();
    }

    /**
     * Sets version to version + 1 in the row of the database table whose idbase is 1; e.g.
     * updateVersion(1) stores 2. It returns the number of rows changed, or 0 when none matched or
     * an exception was logged.
     */
    public int updateVersion(int version) {
        int updateId = 0;
        NotificationDatabase dbHelper = getInstance(this.context);
        try {
            dbHelper.openDatabase();
            dbHelper.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("version", version + 1);
            updateId = dbHelper.getDatabase().update(
                    "database",
                    values,
                    "idbase = ?",
                    new String[]{"1"});
            if (updateId != 0) {
                Log.d(TAG, "updateVersion");
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "updateVersion", e);
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        return updateId;
    }

    /**
     * Deletes every row where all six fields match exactly, so identical duplicate rows go
     * together. IS matches a null field as well.
     */
    public int deleteLog(NotificationRecord notification) {
        int deleteId = 0;
        NotificationDatabase dbHelper = getInstance(this.context);
        try {
            dbHelper.openDatabase();
            dbHelper.beginTransaction();
            // The count of deleted rows is returned; 0 means no exact match or a logged exception.
            deleteId = dbHelper.getDatabase().delete(
                    "log",
                    "id = ? AND paquete IS ? AND ticker IS ? AND tag IS ? AND titulo IS ? AND mensaje IS ?",
                    new String[]{String.valueOf(notification.getId()),
                            notification.getPackageName(),
                            notification.getTicker(),
                            notification.getTag(),
                            notification.getTitle(),
                            notification.getMessage()});
            if (deleteId != 0) {
                Log.d(TAG, "eliminaLogById");
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "eliminaLogById", e);
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        return deleteId;
    }

    /**
     * Returns one record per distinct package, title and message among rows whose time falls
     * between startDate and endDate inclusive, with each group ordered by its earliest fecha. The
     * bounds must be yyyy-MM-dd text to compare with strftime's output. Columns other than the
     * grouped ones and fecha's minimum come from one row of each group.
     */
    public List<NotificationRecord> getLogsBetween(String startDate, String endDate){
        List<NotificationRecord> records = new ArrayList<>();
        Cursor cursor = null;
        NotificationDatabase dbHelper = getInstance(this.context);
        try {
            dbHelper.openDatabase();
            dbHelper.beginTransaction();
            // The time column holds formatTime's dd/MM/yyyy hh:mm a text, so substr takes
            // characters 7-10 as the year, 4-5 as the month and 1-2 as the day, reordered into
            // yyyy-MM-dd.
            cursor = dbHelper.getDatabase().rawQuery(
                    "SELECT DISTINCT id, paquete, ticker, tag, titulo, mensaje, time, fecha FROM log WHERE strftime('%Y-%m-%d', substr(time, 7, 4) ||'-'|| substr(time, 4, 2) ||'-'|| substr(time, 1, 2)) BETWEEN ? AND ? GROUP BY paquete, titulo, mensaje ORDER BY MIN(fecha) asc",
                    new String[]{startDate, endDate});
            while (cursor.moveToNext()) {
                NotificationRecord notification = new NotificationRecord();
                notification.setId(cursor.getInt(cursor.getColumnIndex("id")));
                notification.setPackageName(cursor.getString(cursor.getColumnIndex("paquete")));
                notification.setTicker(cursor.getString(cursor.getColumnIndex("ticker")));
                notification.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("titulo")));
                notification.setMessage(cursor.getString(cursor.getColumnIndex("mensaje")));
                notification.setTime(cursor.getString(cursor.getColumnIndex("time")));
                // Assigned through the field because NotificationRecord has no setter for date.
                notification.date = cursor.getString(cursor.getColumnIndex("fecha"));
                // Rows with both title and message empty or null are dropped. So are com.whatsapp
                // rows with an empty or null tag.
                if (TextUtils.isEmpty(notification.getTitle()) && TextUtils.isEmpty(notification.getMessage())) continue;
                if ("com.whatsapp".equals(notification.getPackageName()) && TextUtils.isEmpty(notification.getTag())) {
                    continue;
                }
                records.add(notification);
            }
        } catch (Exception e) {
            // An error during the loop ends it, and the records added before it stay in the
            // returned list.
            Log.e(NotificationDatabase.class.getCanonicalName(), "log", e);
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
            cursor.close();
        }
        return records;
    }

    /**
     * Requires openDatabase first; the database field is null before that.
     */
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    /**
     * Inserts one log row from the record's fields, with fecha set to the current time. It returns
     * the new row ID cast to int, or 0 when the insert fails, because the exception is swallowed.
     */
    public int insertLog(NotificationRecord notification) {
        int insertId = 0;
        NotificationDatabase dbHelper = getInstance(this.context);
        try {
            // The yyyy-MM-dd HH:mm:ss.SSS layout, in the default time zone, makes fecha text sort
            // in time order, which the ORDER BY in getLogsBetween relies on.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            dbHelper.openDatabase();
            dbHelper.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("id", notification.getId());
            values.put("paquete", notification.getPackageName());
            values.put("ticker", notification.getTicker());
            values.put("tag", notification.getTag());
            values.put("titulo", notification.getTitle());
            values.put("mensaje", notification.getMessage());
            values.put("time", notification.getTime());
            values.put("fecha", dateFormat.format(new Date()));
            // insertOrThrow throws on a constraint failure instead of returning -1, so the
            // transaction is never marked successful and nothing is committed.
            insertId = (int) dbHelper.getDatabase().insertOrThrow(
                    "log",
                    null,
                    values);
            if (insertId != 0) {
                Log.d(TAG, "registraLog");
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        return insertId;
    }

    /**
     * The copy overwrites the empty file that getReadableDatabase has just made; the Error thrown
     * on failure passes through catch (Exception) blocks.
     */
    public void copyDatabaseIfNeeded() {
        if (!this.databaseExists()) {
            this.getReadableDatabase();
            try {
                this.copyDatabaseFromAssets();
            } catch (Exception e) {
                throw new Error("Error Copying Database");
            }
        }
    }

    /**
     * A null where clause deletes every row of log; the count of removed rows is returned.
     */
    public int deleteAllLogs() {
        int deleteId = 0;
        NotificationDatabase dbHelper = getInstance(this.context);
        try {
            dbHelper.openDatabase();
            dbHelper.beginTransaction();
            deleteId = dbHelper.getDatabase().delete(
                    "log",
                    null,
                    new String[]{});
            if (deleteId != 0) {
                Log.d(TAG, "Eliminate Log");
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Eliminate Log", e);
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        return deleteId;
    }

    /**
     * Closes the directly opened handle as well as any connection the helper opened itself. The
     * field keeps the closed handle, so openDatabase must run again before the next transaction.
     */
    @Override
    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    public void endTransaction() {
        this.database.endTransaction();
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * Checks only that the file exists on disk, not what tables it holds.
     */
    public boolean databaseExists() {
        return new File(this.databasePath + "Notification.db").exists();
    }

    /**
     * Opens without a create flag, so the call fails when the file is missing; getInstance's copy
     * supplies the file beforehand.
     */
    public void openDatabase() {
        this.database = SQLiteDatabase.openDatabase(this.databasePath + "Notification.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }
}
