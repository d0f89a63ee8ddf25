/*
 * Runs on AdMob's load callback for the exit screen. ExitActivity.populateNativeAdView fills the
 * inflated view before it is attached to the container.
 */
package photo.corner.notificationsaver.com.SplashExit.activities;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import photo.corner.notificationsaver.com.R;

/**
 * When the exit dialog's ad loads, it inflates ad_unified, lets ExitActivity fill it, and
 * replaces the container's children so only this ad view is shown.
 */
class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ExitActivity activity;
    final LinearLayout container;

    NativeAdLoadedListener(ExitActivity exitActivity, LinearLayout layout) {
        this.activity = exitActivity;
        this.container = layout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflated with a null parent, so the root's layout params are dropped and addView later
        // gives it the container's defaults.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        this.activity.populateNativeAdView(unifiedNativeAd, adView);
        // Clearing first means a second loaded ad replaces the first rather than stacking below
        // it.
        this.container.removeAllViews();
        this.container.addView(adView);
    }
}
