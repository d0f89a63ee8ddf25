/*
 * Launches the app that posted a group's notifications when its icon is tapped, using the
 * package's launch intent, and shows a toast with either the app label or a failure message.
 */
package photo.corner.notificationsaver.com;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class OpenAppClickListener implements View.OnClickListener {
    final NotificationsAdapter adapter;
    final NotificationRecord notification;
    final String appLabel;

    OpenAppClickListener(NotificationsAdapter adapter, NotificationRecord notification, String appLabel) {
        this.adapter = adapter;
        this.notification = notification;
        this.appLabel = appLabel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.notification.getPackageName());
        // getLaunchIntentForPackage returns null for a package with no launcher activity or one
        // that is no longer installed, and those cases get the failure toast.
        if (intent != null) {
            this.adapter.context.startActivity(intent);
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.open_application) + " " + appLabel, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.adapter.context, adapter.context.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
        }
    }
}
