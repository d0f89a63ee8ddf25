/*
 * Feeds an expandable list with one group per package name and one child per notification record.
 * groupNames and notifications are parallel lists: index i of each belongs to the same package.
 * Each listener this adapter creates (delete, long press, open app) reads and edits these lists
 * through its fields, so any removal must hit both lists at the same index. Group views show the
 * app's icon, label, count and the time of the group's first child; child views show title,
 * message and time, hiding the empty ones.
 */
package photo.corner.notificationsaver.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationsAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<String> groupNames;
    ArrayList<ArrayList<NotificationRecord>> notifications;
    /**
     * Helper from getInstance at construction; the long-press delete removes rows through it.
     */
    NotificationDatabase database;

    public NotificationsAdapter(Context context, ArrayList<String> groupNames, ArrayList<ArrayList<NotificationRecord>> notifications) {
        this.context = context;
        this.groupNames = groupNames;
        this.notifications = notifications;
        this.database = NotificationDatabase.getInstance(context);
    }

    public int getChildCountOfGroup(int groupPosition) {
        return this.notifications.get(groupPosition).size();
    }

    public ArrayList<ArrayList<NotificationRecord>> getNotifications() {
        return notifications;
    }

    /**
     * Appends the record to its package's group, creating the group at the end of both lists when
     * the package is new; e.g. with groups [a, b], a record for c puts c at index 2 and
     * notifications grows from 2 to 3 lists. It does not call notifyDataSetChanged.
     */
    public void addNotification(NotificationRecord notification) {
        if (!this.groupNames.contains(notification.getPackageName())) {
            this.groupNames.add(notification.getPackageName());
        }
        int position = this.groupNames.indexOf(notification.getPackageName());
        if (this.notifications.size() < position + 1) {
            this.notifications.add(new ArrayList<>());
        }
        this.notifications.get(position).add(notification);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public ArrayList<String> getGroupNames() {
        return groupNames;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.notifications.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is reused when one is given, so every text, listener and visibility is set
        // again below, with both branches of each visibility test, because a recycled view may
        // carry another row's state.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_item, null);
        }
        TextView title = convertView.findViewById(R.id.content);
        TextView message = convertView.findViewById(R.id.mensaje);
        TextView time = convertView.findViewById(R.id.time);
        NotificationRecord notification = (NotificationRecord) getChild(groupPosition, childPosition);
        // A new listener on each bind captures this record and group position, so a long press
        // acts on the row as it was bound.
        convertView.findViewById(R.id.child_item_layout).setOnLongClickListener(new ItemLongClickListener(this, notification, groupPosition));
        convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.card_analize_shape));
        title.setText(notification.getTitle());
        message.setText(notification.getMessage());
        if (notification.getMessage() != null && !notification.getMessage().isEmpty()) {
            message.setVisibility(View.VISIBLE);
        }
        else {
            message.setVisibility(View.GONE);
        }
        time.setText(notification.getTime());
        if (notification.getTitle() != null && !notification.getTitle().isEmpty()) {
            title.setVisibility(View.VISIBLE);
        }
        else {
            title.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.notifications.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Stable across removals, as hasStableIds says: the list finds expanded groups by this id.
        return String.valueOf(this.groupNames.get(groupPosition)).hashCode();
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_item, null);
        }
        ImageView groupIcon = convertView.findViewById(R.id.iconApp);
        TextView appName = convertView.findViewById(R.id.app);
        TextView count = convertView.findViewById(R.id.count);
        TextView lastTime = convertView.findViewById(R.id.time);
        ImageView delete = convertView.findViewById(R.id.delete);
        // Child 0 stands for the whole group, so a group must never be empty when drawn; the
        // long-press delete removes a group as soon as its last child goes.
        NotificationRecord groupNotification = (NotificationRecord) getChild(groupPosition, 0);
        convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.card_shape));
        delete.setOnClickListener(new DeleteClickListener(this, groupPosition));
        int countNotifications = getChildCountOfGroup(groupPosition);
        String groupName = (String) getGroup(groupPosition);
        // The group name is the package name, so the icon and label are looked up from it.
        Drawable icon = NotificationRecord.getAppIcon(this.context, groupName);
        if (icon != null) {
            groupIcon.setImageDrawable(icon);
        } else {
            groupIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.mipmap.icon));
        }

        String label = NotificationRecord.getAppLabel(this.context, groupName);
        // The label is chosen by whether the icon was found rather than by the label itself; for a
        // package that cannot be found, both lookups return null.
        if (icon != null) {
            appName.setText(label);
        } else {
            appName.setText(this.context.getString(R.string.unknown_app));
        }
        groupIcon.setOnClickListener(new OpenAppClickListener(this, groupNotification, label));
        lastTime.setText(this.context.getString(R.string.last_notification) + "\n" + groupNotification.getTime());
        // A count of 1 uses the singular string and any other count uses the plural string; e.g. 3
        // gives "3 " followed by the plural text.
        if (countNotifications == 1) {
            count.setText(countNotifications + " " + this.context.getString(R.string.notification_item));
        } else {
            count.setText(countNotifications + " " + this.context.getString(R.string.notifications_item));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
