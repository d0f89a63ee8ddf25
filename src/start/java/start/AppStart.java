/*
 * A single test walks the app's screens. It sends the connectivity broadcast the splashes wait for
 * and builds each activity from the intent that leads to it. It advances the main looper while
 * real time passes, so the loader's thread can answer, then draws the window into a bitmap. It
 * then moves to the next activity the app started, and the loop ends when none was started.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import applink.AppLinkServer;
import utils.AppConfig;

/**
 * Starts the app as a launcher would, with Robolectric as the Android host: the app-link server
 * stand-in runs on a free loopback port with AppConfig.baseUrl pointed at it. It launches the
 * MAIN/LAUNCHER activity, lets the main looper run, follows each activity the app starts by
 * itself and writes a PNG of each screen to target/screens/.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppLinkServer server = new AppLinkServer(new File("stubs/server/data"));
        // Set before any activity is built, so every ExitDataLoader request reaches the local
        // server.
        AppConfig.baseUrl = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // The system's sticky connectivity broadcast, which the screens' receivers answer.
        app.sendStickyBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible, so the screens'
            // receivers are registered by the time it returns.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Twenty rounds of 100 ms of looper time plus 50 ms of real sleep. The sleep lets the
            // loader's thread finish its HTTP call, and the idle runs the callback it posts.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View view = activity.getWindow().getDecorView();
            // Uses the decor view's laid-out size; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Names carry the screen's order and class, for example 1-FirstSplashActivity.png.
            File file = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + file);
            // Takes and removes the next intent the app asked to start, or null, which ends the
            // loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        // Reached only if every screen was captured without an exception.
        server.stop();
    }
}
