/*
 * Runs an exit screen: a three-column grid of apps, an exit dialog holding a native ad, and a rate
 * prompt shown a second after creation. A NetworkChangeReceiver registered in onResume and removed
 * in onPause calls onNetworkConnected. Online, that shows any list already in AppConfig.appList
 * and asks ExitDataLoader for a fresh one, which comes back through onAppsLoaded. Offline, it
 * parses the JSON cached under the "exit_json" preference. Both paths store the list in
 * AppConfig.appList and pass it to showAppList. The screen closes through the exit button, or
 * through the exit dialog's OK button or back key.
 */
package photo.corner.notificationsaver.com.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.AppListAdapter;
import api.ExitDataLoader;
import models.AppItem;
import photo.corner.notificationsaver.com.R;
import photo.corner.notificationsaver.com.SplashExit.Receiver.NetworkChangeReceiver;
import utils.AppConfig;

public class ExitActivity extends android.support.v7.app.AppCompatActivity implements ExitDataLoader.DataListener, View.OnClickListener {
    private RecyclerView appRecyclerView;
    SharedPreferences preferences;
    private TextView rateButton;
    private LinearLayout noDataLayout;
    /**
     * Built once in onCreate and shown again on each tap of the more-apps button.
     */
    Dialog exitDialog;
    private ExitDataLoader dataLoader;
    /**
     * A new instance is made on each resume, and onPause unregisters the one from the latest
     * resume.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Stays null unless showRateDialog finds the user has not rated yet.
     */
    Dialog rateDialog;

    /**
     * Requests one unified native ad with the admob_advance_ad_id unit and default video options.
     * The loaded-ad callback is given this activity and the dialog's container, and
     * NativeAdListener receives the ad events.
     */
    private void loadNativeAd(final LinearLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_advance_ad_id));

        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, adContainer));
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        builder.withAdListener(new NativeAdListener(this));
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds each asset of a loaded ad to its view inside unifiedNativeAdView. Exactly one of the
     * media view and the image view stays visible, chosen by whether the ad carries video.
     */
    void populateNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
            }
        });
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // The image branch reads entry 0 of getImages(), so it must hold at least one entry whenever
        // the ad has no video content.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
        }
        // All eight asset views are registered before any is filled, because the getters below
        // read them back.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // Headline, body and call to action are set without null checks, while the optional assets
        // are checked one by one. A missing icon becomes GONE and gives up its space. A missing
        // price, store, rating or advertiser becomes INVISIBLE and keeps its space.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called only after every view is filled, so the ad is attached to the finished layout.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * The list must not be null, because size() is read at once. The grid is made visible and gets
     * an adapter in every case. A list of zero items also reveals the no-data layout with a
     * zoom-in.
     */
    private void showAppList(ArrayList<AppItem> list) {
        appRecyclerView.setVisibility(View.VISIBLE);
        if (list.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.zoom_in));
        }
        appRecyclerView.setAdapter(new AppListAdapter(this, list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        // The loader exists before onNetworkConnected can run, since that only happens after
        // onResume registers the receiver.
        this.dataLoader = new ExitDataLoader();
        initViews();
        setupExitDialog();
        // Shows the rate prompt 1000 ms after creation, on the thread that ran onCreate, unless
        // the screen is finishing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the screen is already closing, for example after the exit button was
                // tapped within the first second.
                if (!isFinishing()) {
                    showRateDialog();
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must pair with the registration in onResume, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is given this activity, so its onReceive reaches onNetworkConnected below.
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Online with a cached list of, say, 12 apps, the grid shows those 12 at once and is redrawn
     * when the fresh request answers. With an empty cache the grid waits for the request. Offline,
     * the cached JSON is read instead.
     */
    public void onNetworkConnected() {
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.appList.size() > 0) {
                showAppList(AppConfig.appList);
            }
            fetchAppLinks(true);
        } else {
            loadExitJson();
        }
    }

    /**
     * The path and the boolean are chosen together, and the boolean comes back with the results in
     * onAppsLoaded.
     */
    private void fetchAppLinks(boolean isInternetAvailable) {
        if (isInternetAvailable) {
            this.dataLoader.loadApps(this, "/app_link/photo_corner_exit/", true);
        } else {
            this.dataLoader.loadApps(this, "/app_link/photo_corner_splash/", false);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> appItems, boolean isFromExit) {
        // Results flagged false are dropped here. A null list becomes empty, so showAppList shows
        // the no-data layout instead of failing on size().
        if (isFromExit) {
            if (appItems == null) {
                appItems = new ArrayList<>();
            }
            // Kept in AppConfig, so a later online call can show it before its own request
            // answers.
            AppConfig.appList = appItems;
            showAppList(AppConfig.appList);
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back does not close this screen. It only reveals the no-data
        // layout with a zoom-in when that layout is GONE, and otherwise the press does nothing.
        if (noDataLayout.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Network Not Available", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.btn_exit:
                finish();
                return;
            case R.id.btn_more_apps:
                // Shows the dialog built in onCreate, whose OK button and back key close the whole
                // screen.
                exitDialog.show();
                return;
            default:
                return;
        }
    }

    private void initViews() {
        this.appRecyclerView = findViewById(R.id.app_recycler);
        this.appRecyclerView.setHasFixedSize(true);
        // Three columns, vertical, not reversed.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        this.appRecyclerView.setLayoutManager(layoutManager);
        this.noDataLayout = findViewById(R.id.layout_no_data);
        this.noDataLayout.setSelected(true);
        this.rateButton = findViewById(R.id.btn_rate);
        this.rateButton.setTypeface(AppConfig.getTypeface(this));
        // The rate button is kept in a field because the rate dialog replays this click handler
        // with it.
        this.rateButton.setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_more_apps).setOnClickListener(this);
    }

    private void setupExitDialog() {
        this.exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Back can cancel the dialog, but touches outside it are ignored; the key listener below
        // also handles back.
        this.exitDialog.setCancelable(true);
        this.exitDialog.setCanceledOnTouchOutside(false);
        // The dialog window takes the full display size, e.g. 1080x1920 pixels.
        this.exitDialog.getWindow().setLayout(displaymetrics.widthPixels, displaymetrics.heightPixels);
        this.exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.exitDialog.setContentView(R.layout.dialog_exit);
        // The ad request starts at creation, before the dialog is first shown.
        loadNativeAd(this.exitDialog.findViewById(R.id.layout_ad_container));
        TextView ok = this.exitDialog.findViewById(R.id.btn_ok);
        ok.setTypeface(AppConfig.getTypeface(this));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        // On back, the dialog is dismissed before finish, so it does not outlive the activity.
        // Returning false leaves the event unconsumed. The listener sees each key action, so both
        // the down and the up of one press reach this branch.
        this.exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    finish();
                }
                return false;
            }
        });
    }

    private void loadExitJson() {
        // Reads the cached response under "exit_json". An empty or missing value shows the no-data
        // layout instead.
        String response = AppConfig.getStringPref(this, "exit_json");
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing status key or malformed text throws JSONException, which is printed
                // and leaves the screen unchanged. A false status also changes nothing.
                if (jsonObject.getBoolean("status")) {
                    // Each link replaces the AppConfig value only when it is non-empty, so a blank
                    // field keeps the earlier link.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppConfig.acLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray jArray = jsonObject.getJSONArray("data");
                    // A missing data key throws and is caught below. An empty array gives an empty
                    // list, which showAppList turns into the no-data message.
                    if (jArray.length() != 0) {
                        AppConfig.appList = this.dataLoader.parseApps(jArray);
                    } else {
                        AppConfig.appList = new ArrayList<>();
                    }
                    showAppList(AppConfig.appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.noDataLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        }
    }

    final void showRateDialog() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The prompt appears on each creation until rate now stores isRated as true. Closing it
        // with the cross stores nothing, so it returns the next time this screen is created.
        if (!this.preferences.getBoolean("isRated", false)) {
            this.rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
            this.rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            this.rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.rateDialog.setContentView(R.layout.dialog_rate);
            // Not cancelable, so back does not dismiss it; only the close icon or rate now does.
            this.rateDialog.setCancelable(false);
            ((TextView) this.rateDialog.findViewById(R.id.btn_rate_now)).setTypeface(AppConfig.getTypeface(ExitActivity.this));
            this.rateDialog.findViewById(R.id.iv_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rateDialog.dismiss();
                        }
                    });
            this.rateDialog.findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExitActivity.this.rateDialog.dismiss();
                    // The flag is saved with apply, which writes in the background, before the
                    // store page is opened.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isRated", true);
                    editor.apply();
                    // Does what the screen's rate button does: opens the store page, or says it can't.
                    ExitActivity.this.onClick(ExitActivity.this.rateButton);
                }
            });
            this.rateDialog.show();
        }
    }
}
