/*
 * Puts a freshly loaded native ad into a container layout: it inflates the ad view layout, lets
 * the activity fill that view from the ad, then replaces the container's contents with the view.
 */
package photo.corner.notificationsaver.com;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final MainActivity activity;
    final LinearLayout container;

    NativeAdLoadedListener(MainActivity mainActivity, LinearLayout layout) {
        this.activity = mainActivity;
        this.container = layout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflated without a parent, so the layout_ attributes of the layout's root are not
        // applied.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        this.activity.populateUnifiedNativeAdView(unifiedNativeAd, adView);
        // Clearing first keeps a single ad in the container when the loader delivers again.
        this.container.removeAllViews();
        this.container.addView(adView);
    }
}
