package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
        // The owner's listener sees a standard dialog click of the negative button.
        this.owner.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
