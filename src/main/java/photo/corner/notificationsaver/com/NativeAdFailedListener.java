/*
 * Logs the error code when a native ad fails to load; nothing else here reacts to the failure.
 */
package photo.corner.notificationsaver.com;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class NativeAdFailedListener extends AdListener {
    final MainActivity activity;

    NativeAdFailedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }
}
