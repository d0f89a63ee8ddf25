/*
 * Forwards every broadcast it receives to onNetworkConnected on the screen given to its
 * constructor, but only if that screen is a FirstSplashActivity, SecondSplashActivity or
 * ExitActivity.
 */
package photo.corner.notificationsaver.com.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import photo.corner.notificationsaver.com.SplashExit.activities.ExitActivity;
import photo.corner.notificationsaver.com.SplashExit.activities.FirstSplashActivity;
import photo.corner.notificationsaver.com.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    /**
     * With this constructor the stored screen stays null, so onReceive matches no branch and does
     * nothing.
     */
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Neither the intent nor the context passed in is read; only the screen stored at
        // construction decides the call.
        if (this.context instanceof FirstSplashActivity) {
            ((FirstSplashActivity) this.context).onNetworkConnected();
        } else  if(this.context instanceof  SecondSplashActivity){
            ((SecondSplashActivity) this.context).onNetworkConnected();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).onNetworkConnected();
        }
    }

}
