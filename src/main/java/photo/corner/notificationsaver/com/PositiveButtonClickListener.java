package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.view.View;

class PositiveButtonClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final DialogBuilder owner;

    PositiveButtonClickListener(DialogBuilder owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Passes -1, the DialogInterface value for the positive button, so the owner's listener
        // sees a standard dialog click.
        this.owner.positiveListener.onClick(this.dialog, -1);
    }
}
