/*
 * Handles the NO button of the group delete dialog by cancelling the dialog, so the adapter's
 * lists stay as they are.
 */
package photo.corner.notificationsaver.com;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDeleteListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
