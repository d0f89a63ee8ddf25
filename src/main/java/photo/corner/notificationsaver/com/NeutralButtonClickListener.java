package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.view.View;

class NeutralButtonClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final DialogBuilder owner;

    NeutralButtonClickListener(DialogBuilder owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Passes -3, the DialogInterface value for the neutral button, so the owner's listener
        // sees a standard dialog click.
        this.owner.neutralListener.onClick(this.dialog, -3);
    }
}
