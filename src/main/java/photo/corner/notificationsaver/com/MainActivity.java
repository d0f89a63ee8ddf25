/*
 * onCreate wires the delete-all button and opens the notification-access settings when
 * NotificationRecord reports the listener off. It also starts a native ad request whose listeners
 * call back into populateUnifiedNativeAdView. onResume rebuilds the list from NotificationDatabase
 * each time the screen returns, so entries saved while it was away appear. Back goes to
 * ExitActivity and finishes this screen.
 */
package photo.corner.notificationsaver.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.corner.notificationsaver.com.SplashExit.activities.ExitActivity;

/**
 * Lists the saved notifications grouped by app, sends the user to the notification-access
 * settings while the listener is off, and shows a native ad below the list.
 */
public class MainActivity extends AppCompatActivity {
    private ExpandableListView notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.notificationList = findViewById(R.id.notification_list);
        findViewById(R.id.btn_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationDatabase.getInstance(MainActivity.this).deleteAllLogs();
                // Reloads at once so the emptied list shows without waiting for onResume.
                loadNotifications();
            }
        });
        if (!NotificationRecord.isListenerEnabled(this)) {
            // Checked only in onCreate, so a user who comes back without granting access is not
            // sent again until the activity is recreated.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
        loadNativeAd(findViewById(R.id.native_ad_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNotifications();
    }

    /**
     * Reads the whole history through today (both ends inclusive) into a new adapter.
     */
    private void loadNotifications() {
        // Built in the same yyyy-MM-dd form as the fixed lower bound, using the default time zone,
        // so the range ends on the device's local date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A fresh adapter on every load, so groups from an earlier load never carry over.
        // addNotification builds the groups in the order the rows arrive.
        NotificationsAdapter adapter = new NotificationsAdapter(this, new ArrayList<String>(), new ArrayList<ArrayList<NotificationRecord>>());
        for (NotificationRecord record : NotificationDatabase.getInstance(this).getLogsBetween("1970-01-01", today)) {
            adapter.addNotification(record);
        }
        this.notificationList.setAdapter(adapter);
    }

    private void loadNativeAd(LinearLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_advance_ad_id));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, adContainer));
        builder.withAdListener(new NativeAdFailedListener(this));
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new MainActivityAdListener(this));
        // The views are registered with the ad view before setNativeAd at the end, so the SDK
        // tracks clicks and impressions on them.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void onBackPressed() {
        // The exit screen is started before finish, so back leaves through it instead of closing
        // the app directly.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
