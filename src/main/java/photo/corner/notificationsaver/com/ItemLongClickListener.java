/*
 * Shows a two-option menu when a notification row is long-pressed: copy the row's text to the
 * clipboard, or remove the row after a confirmation dialog. The nested menu listener reads the
 * enclosing listener's adapter, record and group position. Its inner confirm listener deletes the
 * record from the database and from the adapter's lists, and drops the whole group once that group
 * is empty.
 */
package photo.corner.notificationsaver.com;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

class ItemLongClickListener implements View.OnLongClickListener {
    final NotificationsAdapter adapter;
    final NotificationRecord notification;
    final int groupPosition;

    ItemLongClickListener(NotificationsAdapter adapter, NotificationRecord notification, int groupPosition) {
        this.adapter = adapter;
        this.notification = notification;
        this.groupPosition = groupPosition;
    }

    @Override
    public boolean onLongClick(View view) {
        // The order of the options fixes the indexes that the menu listener tests: 0 copies and 1
        // removes.
        String[] options = {this.adapter.context.getString(R.string.copy_to_clipboard), this.adapter.context.getString(R.string.remove_now)};
        DialogBuilder builder = new DialogBuilder(this.adapter.context);
        builder.setItems(options, new ItemMenuListener());
        builder.setCanceledOnTouchOutside(true);
        builder.show();
        // Returning false reports the long click as not consumed.
        return false;
    }

    class ItemMenuListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip text is the time and a newline, then the title (nothing when it is null
                // or empty), then a newline and the message only when the message is non-empty;
                // e.g. a null title with message Hi gives time, newline, newline, Hi.
                clipboard.setPrimaryClip(ClipData.newPlainText("myLabel", notification.getTime() + "\n" + (notification.getTitle() == null || notification.getTitle().isEmpty() ? "" : notification.getTitle()) + (notification.getMessage() == null || notification.getMessage().isEmpty() ? "" : "\n" + notification.getMessage())));
                Toast.makeText(adapter.context, adapter.context.getString(R.string.copyed_clipboard), Toast.LENGTH_SHORT).show();
            } else if (which == 1) {
                DialogBuilder deleteDialog = new DialogBuilder(adapter.context);
                deleteDialog.setTitle(adapter.context.getString(R.string.warning));
                deleteDialog.setMessage(adapter.context.getString(R.string.sure_you_delete_this));
                deleteDialog.setIcon(R.mipmap.icon);
                deleteDialog.setPositiveAction(adapter.context.getString(R.string.yes), new DeleteConfirmListener());
                deleteDialog.setNegativeAction(adapter.context.getString(R.string.no), null);
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.setCancelable(false);
                deleteDialog.show();
            }
        }

        class DeleteConfirmListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The stored row goes first; deleteLog matches it on all six fields.
                adapter.database.deleteLog(notification);
                // remove(Object) matches by identity here because NotificationRecord does not
                // override equals, so this exact bound object leaves the group.
                adapter.notifications.get(groupPosition).remove(notification);
                // An emptied group is removed from both lists at the same index; otherwise
                // getGroupView would ask for child 0 of an empty list.
                if (adapter.notifications.get(groupPosition).isEmpty()) {
                    adapter.groupNames.remove(groupPosition);
                    adapter.notifications.remove(groupPosition);
                }
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, adapter.context.getString(R.string.removed_since_the_list), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
