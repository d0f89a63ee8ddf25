/*
 * Handles the YES button of the group delete dialog: it drops the group at the stored position
 * from both adapter lists and redraws the list.
 */
package photo.corner.notificationsaver.com;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    ConfirmDeleteListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both lists lose the same index so that group names and child lists stay aligned.
        this.parent.adapter.groupNames.remove(this.parent.groupPosition);
        this.parent.adapter.notifications.remove(this.parent.groupPosition);
        this.parent.adapter.notifyDataSetChanged();
    }
}
