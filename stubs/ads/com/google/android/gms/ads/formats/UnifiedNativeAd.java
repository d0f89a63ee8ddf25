/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * A native ad. The stand-in's ad has a headline, a body, a call to action and one image; the rest
 * is absent.
 */
public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<NativeAd.Image> images;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable image) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = Collections.singletonList(new NativeAd.Image(image));
    }

    /**
     * Advertiser, icon, price, rating and store are always null here, which is what the SDK gives
     * for an ad that lacks those assets.
     */
    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
