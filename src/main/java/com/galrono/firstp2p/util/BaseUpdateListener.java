/*
 * Handles the Umeng update-check result for a BaseActivity screen. A status of 3 or a null
 * response ends the call at once. Status 0 parses the update log to choose between a blocking
 * dialog and an optional confirm dialog. It records the choice in the "isRequiredUpdate"
 * preference and writes forceUpdate into the shared UpdateChecker, where the button callbacks read
 * it. Statuses 1 and 4 only show a toast.
 */
package com.galrono.firstp2p.util;

import android.app.Dialog;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.view.DialogView;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class BaseUpdateListener implements UmengUpdateListener {
    final UpdateChecker checker;
    final BaseActivity activity;

    BaseUpdateListener(UpdateChecker checker, BaseActivity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus == 3) { // 服务器连接超时
            return;
        }
        // A null response also suppresses the up-to-date toast, because it returns before the
        // switch.
        if (updateInfo == null) {
            return;
        }
        String path = updateInfo.path;
        switch (updateStatus) {
            case 0: { // has update

                // "optional" is written first and overwritten with "required" only in the forced
                // branch, so each update found leaves one of the two values behind.
                AppUtils.putStringPref(activity, "config", "isRequiredUpdate", "optional");
                String updateLog = updateInfo.updateLog;
                String content = "";
                if (updateLog != null && updateLog.length() > 0) {
                    // The log is read as "flag###text": "required###Bug fixes" sets forceUpdate
                    // true and shows "Bug fixes", while "optional###Bug fixes" clears it. A log
                    // without "###" sets the flag from the whole log and leaves the message empty.
                    // An empty or null log leaves forceUpdate at its previous value on the
                    // checker.
                    String[] logs = updateLog.split("###");
                    if (logs != null && logs.length > 0) {
                        checker.forceUpdate = "required".equals(logs[0]);
                    }
                    if (logs != null && logs.length > 1) {
                        content = logs[1];
                    }
                }

                if (checker.forceUpdate) {
                    AppUtils.putStringPref(activity, "config", "isRequiredUpdate", "required");
                    // The forced dialog has only an OK button wired to UpdateInstallClickListener,
                    // and it cannot be cancelled, so back presses and outside touches do not close
                    // it.
                    Dialog updateDialog = new Dialog(activity, R.style.noTitleDialog);
                    final DialogView updatePrompt = new DialogView(activity);
                    updatePrompt.setTitle("发现新版本" + updateInfo.version);
                    updatePrompt.setMessage(content);
                    updatePrompt.setOkButton(new UpdateInstallClickListener(this, path, updateDialog),
                            "更新");
                    updateDialog.setContentView(updatePrompt.getRootView());
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                } else {
                    // The dialog is stored on the checker so BaseUpdateDialogCallback can dismiss
                    // it; cancelling is turned off so only its buttons close it.
                    checker.dialog = DialogUtil.showConfirmDialog(activity, 0,
                            "发现新版本" + updateInfo.version, content,
                            new BaseUpdateDialogCallback(this, path));
                    checker.dialog.setCancelable(false);
                    checker.dialog.show();
                }
                break;
            }
            case 1: { // has no update
                activity.showToast("当前已经是最新版本");
                break;
            }
            case 3: { // time out
                activity.showToast("网络连接超时");
                break;
            }
            case 4: {
                activity.showToast("更新包正在下载");
                break;
            }
        }
    }
}
