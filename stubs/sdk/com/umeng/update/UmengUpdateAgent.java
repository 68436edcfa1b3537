/*
 * Stand-in for the closed Umeng update SDK (com.umeng.update.UmengUpdateAgent): only the members the app calls.
 * update(Context) asks the back-end replacement for the newest version (GET <SERVERURL>update/check, SERVERURL being
 * the app's string resource), compares its version code with the app's and reports to the listener on the main
 * thread: 0 newer version, 1 none, 2 not on Wi-Fi while Wi-Fi only, 3 no usable answer. The listener always gets
 * an UpdateResponse (empty when there was no answer). The stand-in never shows a dialog or downloads by itself.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** The stand-in reads no SDK settings from the manifest, so there is nothing to check. */
    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    /** The stand-in has no dialog of its own: results only reach the listener. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** The stand-in never downloads by itself (the app's ApkDownloader does), so it has no download to report. */
    public static void setDownloadListener(Object listener) {
    }

    public static void update(Context context) {
        final Context app = context.getApplicationContext();
        final UmengUpdateListener listener = updateListener;
        final Handler main = new Handler(Looper.getMainLooper());
        if (updateOnlyWifi && !onWifi(app)) {
            report(main, listener, 2, new UpdateResponse());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = new UpdateResponse();
                int status;
                try {
                    int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    JSONObject newest = fetch(app, current);
                    response.path = newest.optString("path", null);
                    response.updateLog = newest.optString("update_log", null);
                    response.version = newest.optString("version", null);
                    status = newest.getInt("version_code") > current ? 0 : 1;
                } catch (Exception e) {
                    // Every failure ends here with status 3, the value the Umeng SDK reports for a
                    // timed-out check. That includes a missing SERVERURL resource, a reply other
                    // than 200, an errno other than "0", a body that is not JSON and a missing
                    // version_code.
                    status = 3;
                }
                report(main, listener, status, response);
            }
        }, "umeng-update").start();
    }

    private static JSONObject fetch(Context app, int versionCode) throws Exception {
        int id = app.getResources().getIdentifier("SERVERURL", "string", app.getPackageName());
        String url = app.getString(id) + "update/check?package=" + URLEncoder.encode(app.getPackageName(), "UTF-8")
                + "&version_code=" + versionCode;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject body = new JSONObject(out.toString("UTF-8"));
            if (!"0".equals(body.optString("errno"))) {
                throw new IllegalStateException(body.optString("error"));
            }
            return body.getJSONObject("data");
        } finally {
            connection.disconnect();
        }
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void report(Handler main, final UmengUpdateListener listener, final int status,
                               final UpdateResponse response) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(status, response);
            }
        });
    }
}
