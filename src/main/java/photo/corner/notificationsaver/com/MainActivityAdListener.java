package photo.corner.notificationsaver.com;

import com.google.android.gms.ads.VideoController;

/**
 * Holds the MainActivity it was created for, though nothing here reads it; onVideoEnd() only
 * defers to super.
 */
class MainActivityAdListener extends VideoController.VideoLifecycleCallbacks {
    final MainActivity activity;

    MainActivityAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
