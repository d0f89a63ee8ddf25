/*
 * Robolectric tests drive the splash screens and the exit screen against a local HTTP server that
 * serves app lists from the stubs/server/data folder. Each test starts a fresh server, points
 * AppConfig.baseUrl at it and empties AppConfig.appList, because these static fields outlive a
 * single test. Helpers start a screen and idle the main looper, poll until the loader's background
 * thread has answered, and read the next started intent as a class name or a store URI. Going
 * offline means clearing the active network. The cached "exit_json" response and the "isRated"
 * flag live in default shared preferences, so later screens in the same test see them.
 */
package photo.corner.notificationsaver.com.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import applink.AppLinkServer;
import models.AppItem;
import photo.corner.notificationsaver.com.MainActivity;
import photo.corner.notificationsaver.com.R;
import photo.corner.notificationsaver.com.SplashExit.Receiver.NetworkChangeReceiver;
import utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLinkServer server;

    @Before
    public void setUp() throws Exception {
        // The relative folder path resolves against the working directory, and the server binds a
        // free loopback port.
        server = new AppLinkServer(new File("stubs/server/data"));
        AppConfig.baseUrl = server.baseUrl();
        // The screens share this static list, so resetting it keeps one test's apps from showing
        // up in the next.
        AppConfig.appList = new ArrayList<>();
        // the system's sticky connectivity broadcast, which each screen's receiver gets on registering
        app.sendStickyBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void goOffline() {
        // A null active network makes getActiveNetworkInfo() return null, which the ad loader stub
        // reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, while the loader's thread answers. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop polls at most 250 times, 20 ms apart, so it waits about 5 seconds. The sleep
        // lets the loader thread finish, and the idle then runs the callback it posted to the main
        // looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold once the attempts run out.
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity to resumed and visible. The extra idle runs whatever those
        // callbacks posted to the main looper.
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.Adapter<?> gridOf(Activity activity, int id) {
        // The adapter stays null until the screen sets one, and the tests use that to tell that a
        // list was never shown.
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static boolean noDataShown(Activity activity) {
        return activity.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Explicit intents give the started class, and store links give their market URI. This
        // expects something to have been started: if nothing was, the intent is null and this
        // throws, so the last test reads the queue directly.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /**
     * The store page for the app's own package, which every rate button opens.
     */
    private static final String STORE_PAGE = "market://details?id=photo.corner.notificationsaver.com";

    @Test
    public void firstSplashMovesOnToSecondSplashOnlineAndToNotificationsOffline() {
        // Robolectric starts with a connected network, so this first launch takes the online path.
        FirstSplashActivity online = start(FirstSplashActivity.class);
        assertEquals(SecondSplashActivity.class.getName(), nextStarted());
        assertTrue(online.isFinishing());

        // The offline state lasts for the rest of this test.
        goOffline();
        FirstSplashActivity offline = start(FirstSplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void secondSplashShowsSplashListAndStartOpensNotifications() throws Exception {
        final SecondSplashActivity activity = start(SecondSplashActivity.class);
        // The adapter appears once the served splash list arrives, and 3 is the item count
        // expected from the server's data.
        runUntil(() -> gridOf(activity, R.id.splash_recycler) != null);
        assertEquals(3, gridOf(activity, R.id.splash_recycler).getItemCount());

        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void exitShowsKnownListAtOnceThenRefreshesItAndCachesTheResponse() throws Exception {
        final ExitActivity activity = start(ExitActivity.class);
        // The first refresh from the server fills the grid with 4 apps.
        runUntil(() -> gridOf(activity, R.id.app_recycler).getItemCount() == 4);
        // the next connectivity change shows the known list before the refresh answers
        AppConfig.appList = new ArrayList<>();
        AppConfig.appList.add(new AppItem("Known", "com.example.known"));
        new NetworkChangeReceiver(activity).onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The receiver call runs synchronously with no looper idle, so only the one known item can
        // be showing yet.
        assertEquals(1, gridOf(activity, R.id.app_recycler).getItemCount());
        runUntil(() -> gridOf(activity, R.id.app_recycler).getItemCount() == 4);
        // The refreshed response also sets AppConfig.acLink.
        assertEquals("https://example.org/apps", AppConfig.acLink);
        // The raw response is cached under "exit_json", and the offline start in the next test
        // reads from there.
        assertTrue(AppConfig.getStringPref(app, "exit_json").contains("com.example.frames"));
        assertFalse(noDataShown(activity));

        RecyclerView grid = activity.findViewById(R.id.app_recycler);
        // Advancing the looper clock lets the grid lay out its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(0).performClick();
        // Tapping an app opens the store page of its package.
        assertEquals("market://details?id=com.example.frames", nextStarted());
    }

    @Test
    public void exitOfflineReadsCachedResponseAndShowsNoDataWithoutUsableOne() {
        goOffline();
        // A cached document holding two apps. The offline start reads it synchronously, so no
        // polling is needed.
        AppConfig.setStringPref(app, "exit_json", "{\"status\": true, \"data\": [{\"app_name\": \"A\", \"package_name\": \"com.example.a\"}, {\"app_name\": \"B\", \"package_name\": \"com.example.b\"}]}");
        assertEquals(2, gridOf(start(ExitActivity.class), R.id.app_recycler).getItemCount());

        ArrayList<AppItem> before = AppConfig.appList;
        AppConfig.setStringPref(app, "exit_json", "{\"status\": false, \"data\": []}");
        ExitActivity refused = start(ExitActivity.class);
        // With status false, the list stays the very same object and no adapter is set.
        assertSame(before, AppConfig.appList);
        assertNull(gridOf(refused, R.id.app_recycler));

        // With status true but empty data, the screen shows the no-data layout instead of a list.
        AppConfig.setStringPref(app, "exit_json", "{\"status\": true, \"data\": []}");
        assertTrue(noDataShown(start(ExitActivity.class)));

        // With no cached response at all, the offline screen also shows no data.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().apply();
        assertTrue(noDataShown(start(ExitActivity.class)));
    }

    @Test
    public void exitWithServerDownShowsNoData() throws Exception {
        // Stopping the server before the screen starts makes its request fail, which leaves an
        // empty adapter and the no-data layout.
        server.stop();
        final ExitActivity activity = start(ExitActivity.class);
        runUntil(() -> noDataShown(activity));
        assertEquals(0, gridOf(activity, R.id.app_recycler).getItemCount());
    }

    @Test
    public void splashListArrivingOnExitScreenChangesNothing() {
        goOffline();
        ExitActivity activity = start(ExitActivity.class);
        ArrayList<AppItem> before = AppConfig.appList;
        ArrayList<AppItem> splashList = new ArrayList<>();
        splashList.add(new AppItem("Other", "com.example.other"));
        // A list delivered with false leaves AppConfig.appList the same object and sets no
        // adapter.
        activity.onAppsLoaded(splashList, false);
        assertSame(before, AppConfig.appList);
        assertNull(gridOf(activity, R.id.app_recycler));
    }

    @Test
    public void exitButtonsRateShowExitDialogAndFinish() {
        ExitActivity activity = start(ExitActivity.class);
        activity.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE_PAGE, nextStarted());
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btn_rate).performClick();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        // Back does not finish the exit screen.
        activity.onBackPressed();
        assertTrue(noDataShown(activity));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_more_apps).performClick();
        assertTrue(activity.exitDialog.isShowing());
        // The dialog's container holds one ad view, filled from the ad loader stub while online.
        assertEquals(1, ((LinearLayout) activity.exitDialog.findViewById(R.id.layout_ad_container)).getChildCount());
        activity.exitDialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());

        ExitActivity backFromDialog = start(ExitActivity.class);
        backFromDialog.findViewById(R.id.btn_more_apps).performClick();
        // Back pressed on the exit dialog both dismisses it and finishes the screen.
        backFromDialog.exitDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(backFromDialog.exitDialog.isShowing());
        assertTrue(backFromDialog.isFinishing());

        ExitActivity exit = start(ExitActivity.class);
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
        // A second passes after the screen finished, and the rate prompt is never created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(exit.rateDialog);
    }

    @Test
    public void ratePromptShowsAfterASecondUntilRated() {
        ExitActivity closed = start(ExitActivity.class);
        // The rate prompt appears one second after the screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(closed.rateDialog.isShowing());
        closed.rateDialog.findViewById(R.id.iv_close).performClick();
        assertFalse(closed.rateDialog.isShowing());

        ExitActivity rated = start(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rate now dismisses the prompt, stores "isRated" as true and opens the store page.
        rated.rateDialog.findViewById(R.id.btn_rate_now).performClick();
        assertFalse(rated.rateDialog.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRated", false));
        assertEquals(STORE_PAGE, nextStarted());

        ExitActivity later = start(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once "isRated" is stored, later screens never create the prompt.
        assertNull(later.rateDialog);

        // commit() clears synchronously, so the next screen prompts again. The checks then make
        // the store launch fail, and the toast shows instead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ExitActivity noStore = start(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app).checkActivities(true);
        noStore.rateDialog.findViewById(R.id.btn_rate_now).performClick();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverWithoutScreenIgnoresBroadcast() {
        // A receiver built without a screen starts nothing.
        new NetworkChangeReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
