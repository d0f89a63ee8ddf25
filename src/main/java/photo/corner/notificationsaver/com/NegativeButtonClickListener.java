package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.view.View;

class NegativeButtonClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final DialogBuilder owner;

    NegativeButtonClickListener(DialogBuilder owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Passes -2, the DialogInterface value for the negative button, so the owner's listener
        // sees a standard dialog click.
        this.owner.negativeListener.onClick(this.dialog, -2);
    }
}
