/*
 * Exercises UpdateChecker and DownloadCompleteReceiver against BackendServer. release sets version
 * code 2 and an update log. The part of the log before "###" selects optional or required, and the
 * part after it is shown as the message. Dialogs are found through ShadowDialog, and the download
 * id is read from the "downloadcomplete" preferences. Installation then depends on whether the
 * APK's signatures match the installed package's. setUp gives each test a fresh state and a
 * MoreActivity.
 */
package com.galrono.firstp2p.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.activity.MoreActivity;
import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** The update check asks the back-end replacement, offers or forces the new version, downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private State state;
    private MoreActivity more;

    @Before
    public void setUp() {
        state = BackendServer.reset();
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    private void release(String log) {
        // Version code 2 is what the check compares. The name "1.1" appears in the dialog title.
        state.release.versionCode = 2;
        state.release.version = "1.1";
        state.release.updateLog = log;
    }

    private Dialog awaitDialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void awaitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private PackageInfo signedBy(String certificate) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[]{new Signature(certificate)};
        return info;
    }

    @Test
    public void optionalUpdateFromMoreDownloadsAndInstalls() {
        release("optional###修复若干问题");
        more.findViewById(R.id.about_getnewversion).performClick();
        Dialog dialog = awaitDialog();
        assertEquals("发现新版本1.1", text(dialog, R.id.dv_tv_title));
        assertEquals("修复若干问题", text(dialog, R.id.dv_tv_message));
        // without Wi-Fi the download waits for the user's yes, then goes over mobile data too
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi off, the first OK opens a second dialog rather than downloading, so the
        // latest dialog is the warning.
        dialog.findViewById(R.id.dv_btn_ok).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("您当前处在非WIFI环境下,是确定下载?", text(warning, R.id.dv_tv_message));
        warning.findViewById(R.id.dv_btn_ok).performClick();

        // The id is stored under the key "refernece", spelled as stored. -1 means nothing was
        // enqueued.
        long id = app.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals(BackendServer.baseUrl() + "update/apk", shadowOf(request).getUri().toString());
        // After the user confirms, the request also allows mobile networks.
        assertTrue((shadowOf(request).getAllowedNetworkTypes() & DownloadManager.Request.NETWORK_MOBILE) != 0);
        assertFalse("an optional update keeps the screen", more.isFinishing());

        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "exampleapp.apk");
        // The installed package gets one certificate. The downloaded archive first gets a
        // different one, and the receiver must start nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signedBy("0a0b").signatures;
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), signedBy("0c0d"));
        // The receiver is called directly with the download id extra, with no broadcast routing.
        new DownloadCompleteReceiver().onReceive(app, complete);
        assertNull("an APK signed by someone else is not installed", shadowOf(app).getNextStartedActivity());

        // With matching signatures, the receiver starts an ACTION_VIEW intent for the downloaded
        // APK path.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), signedBy("0a0b"));
        new DownloadCompleteReceiver().onReceive(app, complete);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void forcedUpdateAtStartCannotBeDismissedAndClosesTheScreen() {
        release("required###安全更新");
        // Building TabMainActivity starts the check with no user action.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // the start's own loading dialogs may come after it: look among all shown dialogs
        Dialog[] found = new Dialog[1];
        // Scans every shown dialog for one whose title starts with the new-version text, since
        // loading dialogs may be shown later.
        TestSupport.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.dv_tv_title) != null && text(shown, R.id.dv_tv_title).startsWith("发现新版本")) {
                    found[0] = shown;
                }
            }
            return found[0] != null;
        });
        Dialog dialog = found[0];
        // A required update cannot be cancelled, and "required" is kept in the "config"
        // preferences under isRequiredUpdate.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("required", AppUtils.getStringPref(app, "config", "isRequiredUpdate"));
        dialog.findViewById(R.id.dv_btn_ok).performClick();
        // OK enqueues exactly one download and finishes the main screen.
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNewerVersionToastsAndNoAnswerStaysSilent() {
        AtomicInteger asked = new AtomicInteger();
        // Overrides update/check with an empty 500 and counts the calls. Setting null in finally
        // lets the next check get a normal answer.
        BackendServer.start().raw("update/check", request -> {
            asked.incrementAndGet();
            return new BackendServer.Reply(500, "text/plain", new byte[0]);
        });
        try {
            // a forced update offered before is not asked for again when the check gets no answer
            AppUtils.putStringPref(app, "config", "isRequiredUpdate", "required");
            // The cast selects the RootActivity overload. Both calls reach the server (asked
            // reaches 2), yet neither shows a dialog or a toast.
            new UpdateChecker().checkUpdate((RootActivity) more);
            new UpdateChecker().checkUpdate(more);
            TestSupport.waitFor(() -> asked.get() == 2);
        } finally {
            BackendServer.start().raw("update/check", null);
        }
        // A normal answer with no newer version gives exactly one toast. No dialog has appeared at
        // any point in the test.
        new UpdateChecker().checkUpdate(more);
        awaitToast("当前已经是最新版本");
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
