/*
 * Installs a downloaded update when DownloadManager reports a finished download. The download id
 * in the broadcast must equal the id stored under "refernece" in the "downloadcomplete"
 * preferences. The APK is then taken from a fixed file name in the public Downloads directory and
 * checked by hasSameSignature. If it passes, it goes to the system installer through an
 * ACTION_VIEW intent. Any mismatch ends the call without doing anything.
 */
package com.galrono.firstp2p.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/**
 * @ClassName: DownloadCompleteReceiver
 * @Description: 下载完成后安装
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //get the refid from the download manager
        long refid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

        // Mode 0 is MODE_PRIVATE. The two defaults differ, 0 for the stored id and -1 for the
        // broadcast, so a broadcast without an id never matches when nothing has been stored.
        SharedPreferences prefs = context.getSharedPreferences("downloadcomplete", 0);
        long refe = prefs.getLong("refernece", 0L);

        if (refe == refid) {

            //start the installation of the latest version
            DownloadManager ddm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The file is found by its fixed name, not from the DownloadManager record for refid.
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "exampleapp.apk");
            // Installation goes ahead only for an archive of this same package signed like the
            // installed app.
            if (!hasSameSignature(context, apk)) {
                return;
            }
            Uri uri = Uri.parse(apk.toURI().toString());

            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the receiver's Context is not an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }

    /**
     * Returns true only when the archive parses, reports signatures and names this app's package,
     * and its signature array equals the installed one element by element, with the same order and
     * count. An unreadable file, an empty installed signature list or a missing installed package
     * gives false.
     */
    private static boolean hasSameSignature(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
