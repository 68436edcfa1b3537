/*
 * Handles taps on an investment list row. Each click must first pass the adapter's clickGuard. An
 * accepted click copies the item and its money, minimum, product id and status into
 * InvestListAdapter's static fields, then reads the row's tag_invest_nextjump tag to choose a
 * target. A value of 1 opens the detail web view. A value of 0 is a quick invest, routed by the
 * combined login, authentication and account state to login, to authentication, or to a
 * confirmation intent handed to the adapter's sendLatestFixRequest.
 */
package com.galrono.firstp2p.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.AuthenticationActivity;
import com.galrono.firstp2p.activity.InvestConfirmActivity;
import com.galrono.firstp2p.activity.InvestDetailWebviewActivity;
import com.galrono.firstp2p.activity.LoginActivity;
import com.galrono.firstp2p.appsupport.StateMapper;
import com.galrono.firstp2p.vo.InvestListItem;
import com.umeng.analytics.MobclickAgent;

/**
 * 投资列表项点击事件
 */
class InvestItemClickListener implements View.OnClickListener {

    private final InvestListAdapter parent;
    private final InvestListItem item;

    InvestItemClickListener(InvestListAdapter parent, InvestListItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // defaultVisible is set on every click, even when the click is then dropped as too fast.
        InvestListAdapter.defaultVisible = true;

        // The tag must be present on the clicked view and parse as an integer. It is read before
        // the fast-click check, so a missing or non-numeric tag throws even on a click that would
        // be dropped.
        int isNextTarget = Integer.parseInt(v.getTag(R.id.tag_invest_nextjump).toString());
        // A click too soon after the last one is ignored: no static is written and nothing is
        // opened.
        if (!parent.clickGuard.isFastClick()) {
            // 设置全局
            InvestListAdapter.selectedMoneyLoan = this.item.getMoney_loan();
            InvestListAdapter.selectedMinMoney = this.item.getMini();
            InvestListAdapter.selectedProductId = this.item.getProductID();
            InvestListAdapter.investItem = this.item;
            InvestListAdapter.defaultFlagValue = this.item.getStats();
            // 判断跳转至列表还是详情
            if (isNextTarget == 1) { // 跳转详情
                Intent intent = new Intent(parent.context, InvestDetailWebviewActivity.class);
                intent.putExtra("position", this.item.getProductID());
                intent.putExtra("status", this.item.getStats());
                intent.putExtra("investitem", this.item);
                parent.context.startActivity(intent);
            } else if (isNextTarget == 0) {

                // 加入友盟统计
                MobclickAgent.onEvent(parent.context, "fastinvest");
                // resolveState folds the three application states into one code. Only 0 and 1 are
                // tested here; any other value is treated as ready to invest.
                int status = StateMapper.resolveState(
                        MobileApplication.instance.getLoginState(),
                        MobileApplication.instance.getAuthState(),
                        MobileApplication.instance.getAccountState());
                // 未登录
                if (status == 0) {
                    Intent intent = new Intent(parent.context, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "Investment_Marks",
                            "FastInvest");
                    // Login is started for a result with request code 112, which requires the
                    // context to be a FragmentActivity. The Investment_Marks extra marks the flow
                    // as FastInvest.
                    intent.putExtras(bundle);
                    ((FragmentActivity) parent.context).startActivityForResult(intent, 112);
                    // 已登录 && 未认证
                } else if (status == 1) {
                    Intent intent = new Intent(parent.context, AuthenticationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "Investment_Marks",
                            "FastInvest");
                    intent.putExtras(bundle);
                    // Authentication is started without expecting a result, unlike the login
                    // branch.
                    parent.context.startActivity(intent);
                    // 已登录 && 已认证
                } else {
                    Intent intent = new Intent(parent.context, InvestConfirmActivity.class);
                    intent.putExtra("investitem", this.item);
                    // position and status are read back from the statics set just above, so they
                    // equal this item's product id and status.
                    intent.putExtra("position", InvestListAdapter.selectedProductId);
                    intent.putExtra("status", InvestListAdapter.defaultFlagValue);
                    // The intent is not started here; sendLatestFixRequest receives it together
                    // with the item.
                    parent.sendLatestFixRequest(this.item, intent);
                }
            }
        }
    }
}
