/*
 * Handles the Umeng update-check result for RootActivity and keeps whether the newest update is
 * mandatory in the "isRequiredUpdate" preference, so later checks can act on it. A status of 3 or
 * a null response ends the call at once. Status 0 parses the log and shows either a blocking
 * download dialog or an optional confirm dialog. Status 1 resets the preference to "optional", and
 * status 4 reads it back. The forceUpdate flag and the optional dialog are written into the shared
 * UpdateChecker for the button listeners.
 */
package com.galrono.firstp2p.util;

import android.app.Dialog;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.view.DialogView;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class RootUpdateListener implements UmengUpdateListener {
    final UpdateChecker checker;
    final RootActivity activity;

    RootUpdateListener(UpdateChecker checker, RootActivity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus == 3) { // 服务器连接超时
            return;
        }
        if (updateInfo == null) {
            return;
        }
        String path = updateInfo.path;
        switch (updateStatus) {
            case 0: { // has update
                AppUtils.putStringPref(activity, "config", "isRequiredUpdate", "optional");
                String log = updateInfo == null ? null : updateInfo.updateLog;
                String content = "";
                if (log != null && log.length() > 0) {
                    // The log format matches the base listener: "required###text" forces the
                    // update and shows text, any other value before "###" makes it optional, and
                    // an empty log leaves forceUpdate unchanged.
                    String[] logs = log.split("###");
                    if (logs != null && logs.length > 0) {
                        checker.forceUpdate = "required".equals(logs[0]);
                    }
                    if (logs != null && logs.length > 1) {
                        content = logs[1];
                    }
                }
                if (checker.forceUpdate) {
                    // Storing "required" is what lets a later status 4 block the app, even after a
                    // restart, since the preference persists.
                    AppUtils.putStringPref(activity, "config", "isRequiredUpdate", "required");
                    // The forced dialog cannot be cancelled, and its single button starts the
                    // download through UpdateDownloadClickListener.
                    Dialog updateDialog = new Dialog(activity, R.style.noTitleDialog);
                    final DialogView updatePrompt = new DialogView(activity);
                    updatePrompt.setTitle("发现新版本" + updateInfo.version);
                    updatePrompt.setMessage(content);
                    updatePrompt.setOkButton(new UpdateDownloadClickListener(this, path, updateDialog),
                            "更新");
                    updateDialog.setContentView(updatePrompt.getRootView());
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                } else {
                    // The optional dialog goes on the checker so UpdateDialogCallback can dismiss
                    // it after either button.
                    checker.dialog = DialogUtil.showConfirmDialog(activity, 0,
                            "发现新版本" + updateInfo.version, content,
                            new UpdateDialogCallback(this, path));
                    checker.dialog.setCancelable(false);
                    checker.dialog.show();
                }
                break;
            }
            case 1: { // has no update
                // Resetting to "optional" means a status 4 arriving after this no longer blocks
                // the app.
                AppUtils.putStringPref(activity, "config", "isRequiredUpdate", "optional");
                break;
            }
            case 3: { // time out
                checker.forceUpdate = "required".equals(AppUtils.getStringPref(activity,
                        "config", "isRequiredUpdate"));
                if (checker.forceUpdate) {
                    Dialog updateDialog = new Dialog(activity, R.style.noTitleDialog);
                    final DialogView updatePrompt = new DialogView(activity);
                    updatePrompt.setTitle("提示");
                    updatePrompt.setMessage("下载更新包失败，请重试");
                    updatePrompt.setOkButton(new UpdateRetryClickListener(this), "确定");
                    updateDialog.setContentView(updatePrompt.getRootView());
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                }
                break;
            }
            case 4: {
                // The flag comes from the stored preference rather than the response. For example,
                // an earlier check that stored "required" makes this status show the close-app
                // dialog, while "optional" or no value shows nothing.
                checker.forceUpdate = "required".equals(AppUtils.getStringPref(activity, "config", "isRequiredUpdate"));
                if (checker.forceUpdate) {
                    Dialog updateDialog = new Dialog(activity, R.style.noTitleDialog);
                    final DialogView updatePrompt = new DialogView(activity);
                    updatePrompt.setTitle("提示");
                    updatePrompt.setMessage("请更新版本后使用");
                    // The only button finishes RootActivity through UpdateExitClickListener.
                    updatePrompt.setOkButton(new UpdateExitClickListener(this), "关闭程序");
                    updateDialog.setContentView(updatePrompt.getRootView());
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                }
                break;
            }
        }
    }
}
