/*
 * Robolectric tests of the notification history. They cover the listener service saving posts,
 * NotificationDatabase's range query, deletes and version row, NotificationsAdapter grouping, and
 * MainActivity's list, dialogs, ad and back handling. setUp marks this app's listener as enabled
 * and pins now in NotificationRecord's time format, so each test starts with access granted.
 * Helpers insert rows, count them with raw SQL, and reach group or child views, including through
 * the expanded list so long presses hit real rows.
 */
package photo.corner.notificationsaver.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import photo.corner.notificationsaver.com.SplashExit.activities.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * A package with no installed app, so its group shows the unknown-app label and its icon
     * cannot open anything.
     */
    private static final String OTHER_APP = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationDatabase database;
    private String now;

    @Before
    public void setUp() {
        // A flat listener setting naming this app's listener, which isListenerEnabled reads;
        // without it MainActivity would start the settings screen in every test.
        setListeners("photo.corner.notificationsaver.com/photo.corner.notificationsaver.com.NotificationsListener");
        database = NotificationDatabase.getInstance(app);
        // Same string form the database stores, so rows inserted with it fall on today and show in
        // MainActivity's range.
        now = NotificationRecord.formatTime(new Date().getTime());
    }

    private void setListeners(String flat) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", flat);
    }

    private static NotificationRecord record(String packageName, String tag, String title, String message, String time) {
        NotificationRecord record = new NotificationRecord();
        // Every record shares id 7, so the tests tell rows apart by package, tag, title, message
        // and time instead.
        record.setId(7);
        record.setPackageName(packageName);
        record.setTicker("");
        record.setTag(tag);
        record.setTitle(title);
        record.setMessage(message);
        record.setTime(time);
        return record;
    }

    private int countRows() {
        NotificationDatabase db = NotificationDatabase.getInstance(app);
        db.openDatabase();
        // Counts raw rows, so duplicates that getLogsBetween hides are still counted here.
        try (Cursor cursor = db.getDatabase().rawQuery("SELECT COUNT(*) FROM log", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    private static StatusBarNotification posted(String packageName, Notification notification) {
        return new StatusBarNotification(packageName, packageName, 3, null, 0, 0, notification, Process.myUserHandle(), null, new Date().getTime());
    }

    /** Shows the saved history on a new main screen; two chat rows and one of this app's own. */
    private MainActivity mainWithHistory() {
        database.insertLog(record(OTHER_APP, "", "Ann", "Hello", now));
        database.insertLog(record(OTHER_APP, "", "Bob", "Lunch?", now));
        // The tests expect the chat app as group 0 and this app as group 1.
        database.insertLog(record(app.getPackageName(), "", "Saver", "Ready", now));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static NotificationsAdapter adapterOf(MainActivity activity) {
        return (NotificationsAdapter) ((ExpandableListView) activity.findViewById(R.id.notification_list)).getExpandableListAdapter();
    }

    /** The row of a notification as the expanded list shows it. */
    private static View childRow(MainActivity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.notification_list);
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Scrolling to the row and idling makes the list lay it out, so getChildAt, offset by the
        // first visible position, finds a real child.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.child_item_layout);
    }

    private static View groupView(NotificationsAdapter adapter, int group) {
        // Asks the adapter directly with no convertView, so each call inflates a fresh group view.
        return adapter.getGroupView(group, false, null, null);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listenerSavesPostedNotificationsButNotOngoingOnes() {
        NotificationsListener listener = Robolectric.setupService(NotificationsListener.class);
        listener.onNotificationPosted(posted(OTHER_APP, new Notification.Builder(app, "c").setContentTitle("Ann").setContentText("Hello").build()));
        Notification inbox = new Notification.Builder(app, "c").setContentTitle(new SpannableString("Mail")).build();
        // An inbox-style notification: each non-empty text line becomes its own row with the
        // title, and the empty line is dropped.
        inbox.extras.putCharSequenceArray("android.textLines", new CharSequence[]{"first", "", "second"});
        listener.onNotificationPosted(posted("com.example.mail", inbox));
        // Ongoing, so it is expected to be skipped entirely.
        listener.onNotificationPosted(posted("com.example.music", new Notification.Builder(app, "c").setContentTitle("Song").setContentText("Playing").setOngoing(true).build()));

        Set<String> saved = new HashSet<>();
        for (NotificationRecord record : database.getLogsBetween("1970-01-01", "2999-12-31")) {
            saved.add(record.getPackageName() + " " + record.getTitle() + " " + record.getMessage());
        }
        assertEquals(Set.of(OTHER_APP + " Ann Hello", "com.example.mail Mail first", "com.example.mail Mail second"), saved);
        // The count checks that each expected row is saved once, which the set above cannot show.
        assertEquals(3, countRows());
    }

    @Test
    public void mainScreenGroupsHistoryByAppAndReloadsWhenItComesBack() {
        database.insertLog(record(OTHER_APP, "", "Ann", "Hello", now));
        // An empty message hides the mensaje view in the child row, as checked below.
        database.insertLog(record(OTHER_APP, "", "Bob", "", now));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationsAdapter adapter = adapterOf(controller.get());
        assertEquals(1, adapter.getGroupCount());
        View group = groupView(adapter, 0);
        assertEquals(app.getString(R.string.unknown_app), text(group, R.id.app));
        // Two rows take the plural notifications_item label; one row takes notification_item, as
        // the second group shows.
        assertEquals("2 " + app.getString(R.string.notifications_item), text(group, R.id.count));
        // The time line is the last_notification label, a newline and the row's time.
        assertEquals(app.getString(R.string.last_notification) + "\n" + now, text(group, R.id.time));
        View child = adapter.getChildView(0, 1, true, null, null);
        assertEquals("Bob", text(child, R.id.content));
        assertEquals(View.GONE, child.findViewById(R.id.mensaje).getVisibility());
        assertEquals(now, text(child, R.id.time));

        database.insertLog(record(app.getPackageName(), "", "Saver", "Ready", now));
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));
        // Pause and resume rebuild the list through onResume, picking up the row inserted after
        // creation.
        controller.pause().resume();
        adapter = adapterOf(controller.get());
        assertEquals(2, adapter.getGroupCount());
        group = groupView(adapter, 1);
        // A group for an installed package shows that app's label instead of unknown_app.
        assertEquals(app.getString(R.string.app_name), text(group, R.id.app));
        assertEquals("1 " + app.getString(R.string.notification_item), text(group, R.id.count));
    }

    @Test
    public void mainScreenAsksForNotificationAccessWhenListenerIsOff() {
        setListeners(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A null setting counts as no listener enabled, so onCreate starts the settings action.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void groupIconOpensItsAppOrSaysItCannot() {
        NotificationsAdapter adapter = adapterOf(mainWithHistory());
        // Group 1 is this app, which has a launch intent; tapping its icon starts it and toasts
        // open_application followed by the app name.
        groupView(adapter, 1).findViewById(R.id.iconApp).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
        assertEquals(app.getString(R.string.open_application) + " " + app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

        groupView(adapter, 0).findViewById(R.id.iconApp).performClick();
        // The chat package has no launch intent, so nothing starts and unable_to_open_app is
        // toasted.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupDeleteAsksThenRemovesOnlyOnYes() {
        NotificationsAdapter adapter = adapterOf(mainWithHistory());
        groupView(adapter, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's work and any posted list update run before the group count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getGroupCount());

        groupView(adapter, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getGroupCount());
        assertEquals(app.getPackageName(), adapter.getGroup(0));
        // the list only: the rows stay in the database
        assertEquals(3, countRows());
    }

    @Test
    public void longPressCopiesTimeTitleAndMessage() {
        childRow(mainWithHistory(), 0, 1).performLongClick();
        // Item 0 of the long-press menu copies; item 1 deletes, as the next test uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is time, title and message, one per line.
        assertEquals(now + "\nBob\nLunch?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copyed_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesOneNotificationAfterYesAndDropsEmptiedGroup() {
        MainActivity activity = mainWithHistory();
        childRow(activity, 1, 0).performLongClick();
        // Group 1 child 0 is this app's only row, so deleting it removes the whole group.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // Answering No closes the dialog and leaves all three rows in place.
        assertEquals(3, countRows());

        childRow(activity, 1, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes removes the row, closes the dialog and drops to one group without the looper being
        // idled.
        assertFalse(confirm.isShowing());
        assertEquals(2, countRows());
        assertEquals(1, adapterOf(activity).getGroupCount());
        assertEquals(app.getString(R.string.removed_since_the_list), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllEmptiesDatabaseAndList() {
        MainActivity activity = mainWithHistory();
        activity.findViewById(R.id.btn_delete_all).performClick();
        assertEquals(0, countRows());
        assertEquals(0, adapterOf(activity).getGroupCount());
    }

    @Test
    public void mainScreenShowsNativeAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout container = activity.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertFalse(((TextView) adView.getHeadlineView()).getText().toString().isEmpty());
        assertFalse(((TextView) adView.getCallToActionView()).getText().toString().isEmpty());
    }

    @Test
    public void backOpensExitScreenAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logsBetweenKeepsRangeEndsAndDropsEmptyWhatsappAndRepeatedRows() {
        // Stored times are dd/MM/yyyy hh:mm a, while the range takes yyyy-MM-dd. The expected
        // result keeps the rows dated 01/03 and 31/03 and drops those dated 29/02 and 01/04. For
        // the whatsapp package, the rows with a null tag and with an empty tag are dropped and the
        // tagged one is kept. The repeated end row shows once, and the row with empty title and
        // message is dropped.
        database.insertLog(record("com.whatsapp", null, "Ann", "no tag", "10/03/2024 10:00 AM"));
        database.insertLog(record(OTHER_APP, null, null, "untitled", "10/03/2024 10:00 AM"));
        database.insertLog(record(OTHER_APP, "", "start", "in", "01/03/2024 09:00 AM"));
        database.insertLog(record(OTHER_APP, "", "end", "in", "31/03/2024 11:59 PM"));
        database.insertLog(record(OTHER_APP, "", "end", "in", "31/03/2024 11:59 PM"));
        database.insertLog(record(OTHER_APP, "", "before", "out", "29/02/2024 10:00 AM"));
        database.insertLog(record(OTHER_APP, "", "after", "out", "01/04/2024 10:00 AM"));
        database.insertLog(record("com.whatsapp", "", "Ann", "untagged", "10/03/2024 10:00 AM"));
        database.insertLog(record("com.whatsapp", "chat", "Ann", "tagged", "10/03/2024 10:00 AM"));
        database.insertLog(record(OTHER_APP, "", "", "", "10/03/2024 10:00 AM"));

        List<String> messages = new ArrayList<>();
        for (NotificationRecord record : database.getLogsBetween("2024-03-01", "2024-03-31")) {
            messages.add(record.getTitle() + " " + record.getMessage());
        }
        messages.sort(null);
        // Sorted first because the query's order is not what is checked; a null title prints as
        // null.
        assertEquals(List.of("Ann tagged", "end in", "null untitled", "start in"), messages);
    }

    @Test
    public void deleteLogRemovesIdenticalRowsTogether() {
        database.insertLog(record(OTHER_APP, "", "Ann", "Hello", now));
        database.insertLog(record(OTHER_APP, "", "Ann", "Hello", now));
        database.insertLog(record(OTHER_APP, "", "Ann", "Bye", now));
        // deleteLog returns how many rows it removed: both identical Hello rows go, and the Bye
        // row stays.
        assertEquals(2, database.deleteLog(record(OTHER_APP, "", "Ann", "Hello", now)));
        assertEquals(1, countRows());
        database.insertLog(record(OTHER_APP, null, "Ann", "Hello", now));
        // A null tag still matches a row stored with a null tag.
        assertEquals(1, database.deleteLog(record(OTHER_APP, null, "Ann", "Hello", now)));
    }

    @Test
    public void updateVersionStoresNextVersion() {
        // updateVersion(4) changes one row, storing 5 in the database table's row with idbase 1.
        assertEquals(1, database.updateVersion(4));
        NotificationDatabase db = NotificationDatabase.getInstance(app);
        db.openDatabase();
        try (Cursor cursor = db.getDatabase().rawQuery("SELECT version FROM database WHERE idbase = 1", null)) {
            cursor.moveToFirst();
            assertEquals(5, cursor.getInt(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void addNotificationKeepsGroupsAndListsAligned() {
        NotificationsAdapter adapter = new NotificationsAdapter(app, new ArrayList<String>(), new ArrayList<ArrayList<NotificationRecord>>());
        adapter.addNotification(record("a", "", "1", "", now));
        adapter.addNotification(record("b", "", "2", "", now));
        // A repeated package joins its existing group instead of making a new one, and groups keep
        // first-seen order.
        adapter.addNotification(record("a", "", "3", "", now));
        assertEquals(List.of("a", "b"), adapter.getGroupNames());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("2", ((NotificationRecord) adapter.getChild(1, 0)).getTitle());
    }

    @Test
    public void listenerEnabledOnlyWithThisAppsListener() {
        setListeners("com.example.other/com.example.other.Listener");
        assertFalse(NotificationRecord.isListenerEnabled(app));
        // Entries are colon-separated; the short .NotificationsListener form after this package
        // also counts.
        setListeners("com.example.other/com.example.other.Listener:photo.corner.notificationsaver.com/.NotificationsListener");
        assertTrue(NotificationRecord.isListenerEnabled(app));
        setListeners(null);
        assertFalse(NotificationRecord.isListenerEnabled(app));
    }
}
