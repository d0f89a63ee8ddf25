/*
 * Binds a list of AppItem values to RecyclerView rows. onCreateViewHolder inflates item_app and
 * keeps its name TextView in an AppViewHolder. onBindViewHolder sets the name and a click listener
 * that starts a VIEW intent on a market URI built from the package name.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import models.AppItem;
import photo.corner.notificationsaver.com.R;

/**
 * A grid cell per app with its name; a tap opens the app's store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private final Context context;
    /**
     * Held by reference and never copied, so the adapter shows whatever this list holds at bind
     * time, and getItemCount is its size.
     */
    private final ArrayList<AppItem> apps;

    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Final so the anonymous listener can capture it. Each bind replaces the row's previous
        // listener, so a recycled row opens the app now bound to it, not an earlier one.
        final AppItem app = this.apps.get(position);
        holder.name.setText(app.appName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + app.packageName)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binds do not search the view tree again.
            this.name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
