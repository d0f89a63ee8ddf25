/*
 * Runs one HTTP GET per loadApps call on a new thread, then posts the body to the main looper.
 * There readResponse parses it and hands the list to the calling activity. Because parsing happens
 * on the main thread, AppConfig's static links are written only from that thread. readResponse
 * also overwrites AppConfig.acLink and privacyLink when the response carries non-empty values.
 * parseApps turns the "data" array into AppItem values in array order.
 */
package api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.AppItem;
import utils.AppConfig;

/**
 * Fetches an app list from the app-link server off the main thread and answers on the main
 * thread. The exit list's response is kept under "exit_json" for offline use.
 */
public class ExitDataLoader {

    public interface DataListener {
        void onAppsLoaded(ArrayList<AppItem> appItems, boolean isFromExit);
    }

    /**
     * The activity must be the DataListener. Any failure, including a false "status", answers
     * null.
     */
    public void loadApps(final Activity activity, final String path, final boolean isFromExit) {
        // Created on the caller's thread but bound to the main looper, so the posted callback runs
        // on the UI thread whichever thread calls loadApps.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = fetch(AppConfig.baseUrl + path);
                // The response may be null here; readResponse turns that into a null list, so the
                // listener is still called exactly once per load.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DataListener) activity).onAppsLoaded(readResponse(activity, response, isFromExit), isFromExit);
                    }
                });
            }
        }).start();
    }

    private ArrayList<AppItem> readResponse(Activity activity, String response, boolean isFromExit) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws JSONException when "status" is missing or not a boolean, and the
            // catch below turns that into null. The response is saved only after this check
            // passes.
            if (!jsonObject.getBoolean("status")) {
                return null;
            }
            if (isFromExit) {
                AppConfig.setStringPref(activity, "exit_json", response);
            }
            // optString gives an empty value for a missing key, so an absent or empty link leaves
            // the previous static value in place.
            if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                AppConfig.acLink = jsonObject.optString("ac_link");
            }
            if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                AppConfig.privacyLink = jsonObject.optString("privacy_link");
            }
            // Runs after the save and the link updates. A response with a true status but no
            // "data" array still updates them, while the listener gets null.
            return parseApps(jsonObject.getJSONArray("data"));
        } catch (JSONException e) {
            Log.e("ExitDataLoader", "response", e);
            return null;
        }
    }

    /**
     * Returns null on any connection failure or a status other than 200.
     */
    private static String fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                // Only 200 counts; any other code returns null without reading a body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream; the > 0 test stops on that and also on a
                // zero-length read.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                in.close();
                // Decoded as UTF-8 whatever the response headers declare.
                return out.toString("UTF-8");
            } finally {
                // Runs on every path, including the early non-200 return.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ExitDataLoader", address, e);
            return null;
        }
    }

    public ArrayList<AppItem> parseApps(JSONArray jArray) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        // An element missing app_name or package_name throws, and the whole list is lost rather
        // than that entry skipped.
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject app = jArray.getJSONObject(i);
            apps.add(new AppItem(app.getString("app_name"), app.getString("package_name")));
        }
        return apps;
    }
}
