/*
 * Downloads an APK through the system DownloadManager and asks the user first when Wi-Fi is
 * switched off. downloadOrWarn either enqueues the download at once through downloadApk or shows a
 * non-cancelable dialog. That dialog's confirm listener calls downloadApk and its cancel listener
 * skips it. On every path the activity is finished only when finishAfter is set. Each enqueue
 * saves its download id in the "downloadcomplete" preferences.
 */
package com.galrono.firstp2p.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.view.DialogView;

import java.io.File;

public class ApkDownloader {
    /**
     * This only checks whether Wi-Fi is switched on, not whether it is connected. The activity
     * finishes after the download is enqueued (or after the warning) only when finishAfter is set.
     */
    public static void downloadOrWarn(Activity activity, String url, boolean finishAfter) {

        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() == false) {
            showWifiWarning(activity, url, finishAfter);
            // The warning path returns at once, so finishing the activity, if asked for, is left
            // to the dialog's two buttons.
            return;
        }

        downloadApk(activity, url);
        if (finishAfter) {
            activity.finish();
        }
    }

    /**
     * Package-private so that ConfirmDownloadClickListener can start the download once the user
     * accepts the warning.
     */
    static void downloadApk(Activity activity, String url) {

        String dir = Environment.DIRECTORY_DOWNLOADS;
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Delete if old download file is existed
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), "exampleapp.apk");
        if (file.exists()) {
            file.delete();
        }

        // The file name is fixed, so every download lands on the same path in the public Downloads
        // directory. This is why an older copy is removed first.
        request.setDestinationInExternalPublicDir(dir, "exampleapp.apk");
        request.setShowRunningNotification(true);
        request.setDescription("正在下载示例应用客户端");
        request.setMimeType("application/vnd.android.package-archive");
        // Mobile data is allowed too: without Wi-Fi the user has confirmed the warning first.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        long id = dm.enqueue(request);

        // Mode 0 is Context.MODE_PRIVATE. The enqueue id overwrites any earlier id under this key,
        // so only the latest download is recorded.
        SharedPreferences pref = activity.getSharedPreferences("downloadcomplete", 0);
        pref.edit().putLong("refernece", id).commit();
    }

    private static void showWifiWarning(final Activity activity, final String url, final boolean finishAfter) {
        final Dialog dialog = new Dialog(activity, R.style.noTitleDialog);
        DialogView dialogView = new DialogView(activity);
        dialogView.setTitle("提示");
        dialogView.setMessage("您当前处在非WIFI环境下,是确定下载?");
        dialogView.setOkButton(new ConfirmDownloadClickListener(activity, url, dialog, finishAfter), "确定");
        dialogView.setCancelButton(new CancelDownloadClickListener(dialog, finishAfter, activity), "取消");
        dialog.setContentView(dialogView.getRootView());
        // The dialog is not cancelable, so Back or an outside tap cannot close it. Only the two
        // buttons dismiss it, and each of them handles finishAfter itself.
        dialog.setCancelable(false);
        dialog.show();
    }
}
