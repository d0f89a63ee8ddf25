/*
 * Opens a YES/NO confirmation dialog when a group's delete icon is tapped. It passes itself to
 * both button listeners so that the confirm listener can reach the adapter and the group position
 * captured when the view was bound.
 */
package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final NotificationsAdapter adapter;
    final int groupPosition;

    DeleteClickListener(NotificationsAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new ConfirmDeleteListener(this));
        builder.setNegativeButton("NO", new CancelDeleteListener(this));
        builder.show();
    }
}
