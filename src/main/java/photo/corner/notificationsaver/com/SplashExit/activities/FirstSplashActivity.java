/*
 * Registers a connectivity receiver while the screen is in front and waits for it to call
 * onNetworkConnected, which picks the next screen and finishes this one. The connectivity
 * broadcast is sticky, so registering in onResume delivers the last one at once.
 */
package photo.corner.notificationsaver.com.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import photo.corner.notificationsaver.com.MainActivity;
import photo.corner.notificationsaver.com.R;
import photo.corner.notificationsaver.com.SplashExit.Receiver.NetworkChangeReceiver;
import utils.AppConfig;

/**
 * The launcher's splash. The first connectivity broadcast moves on: online to the second splash
 * with its app list, offline straight to the notifications.
 */
public class FirstSplashActivity extends AppCompatActivity {
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. A new receiver is made on each resume, so this
        // always unregisters the current one.
        unregisterReceiver(this.networkReceiver);
    }

    /**
     * Runs on any connectivity event, online or not; it checks availability itself to choose the
     * next screen.
     */
    public void onNetworkConnected() {
        if (AppConfig.isNetworkAvailable(this)) {
            startActivity(new Intent(this, SecondSplashActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
