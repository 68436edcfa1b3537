/*
 * Receives the account summary requested by LeftMenuView.requestAccountSummary. Only when the
 * summary differs from the account the menu already holds does it store it on the menu, redraw the
 * amounts, save login info and cache it in preferences for the next startup.
 */
package com.galrono.firstp2p.view;

import android.content.Context;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.AccountVo;

import java.io.IOException;

class AccountCallback extends RequestCallback<AccountVo> {
    final LeftMenuView menu;

    AccountCallback(LeftMenuView leftmenuview, Context context) {
        super(context);
        menu = leftmenuview;
    }

    public void onSuccess(AccountVo account) {
        // 请求成功
        if (account != null) {
            // A null menu account, as after the logout broadcast, counts as a first fetch.
            // Otherwise six fields are compared, and an identical summary returns before any
            // redraw or save.
            if (menu.account == null) {
                // 首次获取账户信息
                menu.account = account;
            } else if (!menu.account.getRemain().equals(account.getRemain()) || !menu.account.getFrozen().equals(account.getFrozen()) || !menu.account.getCorpus().equals(account.getCorpus()) || !menu.account.getIncome().equals(account.getIncome()) || !menu.account.getTotal().equals(account.getTotal()) || !menu.account.getBonus().equals(account.getBonus())) {
                // 账户不同
                menu.account = account;
            } else {
                // 账户信息未变化
                return;
            }
            // 显示个人信息
            menu.showAccount(account);
            com.galrono.firstp2p.appsupport.LoginInfoStore.saveLoginInfo(menu.activity, account);
            try {
                // Cached under the same keys that LeftMenuView.bindViews reads back at startup. A
                // write failure is only printed, because the menu has already been updated by
                // then.
                AppUtils.putObjectPref(menu.activity, "account", "account", account);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onFailure(String errorCode, String msg) {
        super.onFailure(errorCode, msg);
    }
}
