/*
 * A connectivity receiver registered while the screen is in front calls onNetworkConnected. When
 * online, that asks ExitDataLoader for the splash list, which comes back on the main thread
 * through onAppsLoaded and fills the grid. Each connectivity event starts a new request, and each
 * non-null answer replaces the adapter. Start moves on whether or not the list arrived.
 */
package photo.corner.notificationsaver.com.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import adapters.AppListAdapter;
import api.ExitDataLoader;
import models.AppItem;
import photo.corner.notificationsaver.com.MainActivity;
import photo.corner.notificationsaver.com.R;
import photo.corner.notificationsaver.com.SplashExit.Receiver.NetworkChangeReceiver;
import utils.AppConfig;

/**
 * Shows the splash list of other apps in a three-column grid while online; Start opens the
 * notifications.
 */
public class SecondSplashActivity extends AppCompatActivity implements ExitDataLoader.DataListener {
    private RecyclerView appRecyclerView;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);
        this.appRecyclerView = findViewById(R.id.splash_recycler);
        this.appRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, MainActivity.class));
                finish();
            }
        });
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
        // Events that arrive while paused are missed; the sticky broadcast delivered on the next
        // registration starts a fresh load.
        unregisterReceiver(this.networkReceiver);
    }

    public void onNetworkConnected() {
        if (AppConfig.isNetworkAvailable(this)) {
            // false marks this as the splash list, so readResponse does not store it under
            // exit_json. The flag comes back unchanged in onAppsLoaded.
            new ExitDataLoader().loadApps(this, "/app_link/photo_corner_splash/", false);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> appItems, boolean isFromExit) {
        // null means the fetch or parse failed; the grid then keeps its previous adapter, or stays
        // empty.
        if (appItems != null) {
            this.appRecyclerView.setAdapter(new AppListAdapter(this, appItems));
        }
    }
}
