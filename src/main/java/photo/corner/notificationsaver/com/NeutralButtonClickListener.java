package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
        // The owner's listener sees a standard dialog click of the neutral button.
        this.owner.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
