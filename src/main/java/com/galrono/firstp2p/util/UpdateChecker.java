/*
 * Starts an Umeng update check and holds the state its result handlers share. Each overload
 * configures the static UmengUpdateAgent to check on any network and without its own popup. It
 * then registers a listener bound to this checker and the activity and calls update. The declared
 * type of the argument picks RootUpdateListener or BaseUpdateListener, whose button callbacks read
 * and write forceUpdate and dialog directly.
 */
package com.galrono.firstp2p.util;

import android.app.Dialog;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.RootActivity;
import com.umeng.update.UmengUpdateAgent;

public class UpdateChecker {

    /**
     * Holds the optional-update confirm dialog so the dialog callbacks can dismiss it; it stays
     * null until a listener shows one.
     */
    Dialog dialog;
    // 是否强制更新
    boolean forceUpdate = false;

    /**
     * 检查版本
     */
    public void checkUpdate(final RootActivity activity) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new RootUpdateListener(this, activity));
        UmengUpdateAgent.update(activity);

    }

    /**
     * 检查版本
     */
    public void checkUpdate(final BaseActivity activity) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new BaseUpdateListener(this, activity));
        UmengUpdateAgent.update(activity);
    }

}
