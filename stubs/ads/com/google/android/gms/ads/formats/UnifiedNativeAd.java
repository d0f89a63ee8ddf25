/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** The native ad under its other name. */
public class UnifiedNativeAd extends j_2 {
    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable image) {
        super(headline, body, callToAction, image);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
