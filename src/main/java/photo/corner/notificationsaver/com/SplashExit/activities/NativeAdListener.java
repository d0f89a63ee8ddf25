/*
 * AdMob callback for the exit screen's ad. The other AdListener callbacks keep the library's empty
 * defaults, so a failure changes no views.
 */
package photo.corner.notificationsaver.com.SplashExit.activities;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * A failed load of the exit dialog's ad is only logged with its error code.
 */
class NativeAdListener extends AdListener {
    final ExitActivity activity;

    NativeAdListener(ExitActivity exitActivity) {
        this.activity = exitActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }
}
