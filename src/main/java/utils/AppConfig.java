/*
 * Static fields live as long as the process and are shared by every screen. ExitDataLoader writes
 * acLink and privacyLink and reads baseUrl, which AppStart reassigns before any load.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import models.AppItem;

/**
 * Shared state of the splash and exit screens: the last app list and links from the app-link
 * server, and that server's base address.
 */
public class AppConfig {
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static String acLink;
    public static String privacyLink;
    public static String baseUrl = "http://localhost:8080";

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null with no network, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns "" when the key is not stored.
     */
    public static String getStringPref(Context context, String key) {
        // Both pref methods use the default SharedPreferences file. apply in setStringPref writes
        // to disk asynchronously, but a following getStringPref already sees the new value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static Typeface getTypeface(Context context) {
        // Ignores the context and always returns the bold system default.
        return Typeface.DEFAULT_BOLD;
    }
}
