/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The ad loader. Loading posts to the main thread one plain ad to the loaded listener while the
 * device is online, and error 2 (no network) to the ad listener while it is offline.
 */
public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored and no network is ever asked for an ad, unlike the SDK, which fetches
     * one from its servers.
     */
    public void loadAd(AdRequest request) {
        NetworkInfo info = ((ConnectivityManager) builder.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    builder.loadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad stand-in", "A plain ad shown in place of a served one.", "Open", new ColorDrawable(Color.rgb(255, 193, 7))));
                } else {
                    builder.adListener.onAdFailedToLoad(2);
                }
            }
        });
    }

    /** Builder of the ad loader. */
    public static class Builder {
        final Context context;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        AdListener adListener;

        /**
         * The ad unit id is ignored, unlike the SDK, which loads from that unit.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
