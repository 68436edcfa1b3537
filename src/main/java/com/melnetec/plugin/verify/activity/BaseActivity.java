/*
 * Sends the two post helpers of the plug-in's base screen through the verification HttpUtil,
 * keeping the shared progress dialog and next-button handling.
 */
package com.melnetec.plugin.verify.activity;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.verify.request.HttpUtil;

/**
 * Base of the verification screens: the plug-in's own base (loading dialog, next-button flag, EXIT receiver,
 * portrait), whose two post helpers here go to the verification gateway through the verify HttpUtil.
 */
public class BaseActivity extends com.melnetec.plugin.activity.BaseActivity {

    @Override
    protected <T> void post(String url, boolean signed, ModelCallback callback, Class<T> modelClass) {
        showProgressDialog();
        // A false return means no request is under way, so no callback will undo the UI state; the
        // button and dialog are reset here instead.
        if (!HttpUtil.getInstance().postEncrypted(this, url, signed, callback, modelClass, false, false)) {
            setNextBtnClickable(true);
            closeProgressDialog();
        }
    }

    @Override
    protected <T> void postIgnorStatus(String url, boolean signed, ModelCallback callback, Class<T> modelClass,
                                       boolean isModel) {
        showProgressDialog();
        // Same as post, except that the caller's isModel flag is passed through instead of false.
        if (!HttpUtil.getInstance().postEncrypted(this, url, signed, callback, modelClass, false, isModel)) {
            setNextBtnClickable(true);
            closeProgressDialog();
        }
    }
}
