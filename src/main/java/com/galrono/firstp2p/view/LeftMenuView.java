/*
 * Builds the content of the left drawer and keeps it in line with the login state and the account
 * figures. bindViews wires the views of the layout inflated in the constructor, registers
 * LeftMenuReceiver for three broadcasts and shows any cached account at once.
 * requestAccountSummary and startWithdrawals send requests whose results arrive in AccountCallback
 * and BankCardCallback, which write back into this object's account, dialog and activity. Clicks
 * are throttled and routed to other screens, and recharge and withdrawal are first gated on the
 * real-name flag.
 */
package com.galrono.firstp2p.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.activity.AuthenticationActivity;
import com.galrono.firstp2p.activity.InviteActivity;
import com.galrono.firstp2p.activity.LoadListActivity;
import com.galrono.firstp2p.activity.LoanPlanActivity;
import com.galrono.firstp2p.activity.LoginActivity;
import com.galrono.firstp2p.activity.MoneyLogActivity;
import com.galrono.firstp2p.activity.RechargeActivity;
import com.galrono.firstp2p.activity.RegistActivity;
import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.activity.WebViewRedGiftActivity;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AccountVo;
import com.galrono.firstp2p.vo.QueryBank;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 左侧抽屉view
 */
public class LeftMenuView implements View.OnClickListener, DialogUtil.DialogActionListener {

    // UI组件
    LinearLayout loginLayout; // 登录状态下内容布局
    LinearLayout notLoginLayout; // 未登录状态下内容布局
    LinearLayout rechargeLayout; // 充值按钮布局
    LinearLayout withdrawalsLayout; // 提现按钮布局
    RelativeLayout financialRecordLayout; // 资金记录
    RelativeLayout paymentPlanLayout; // 还款计划
    RelativeLayout investmentLayout; // 投资项目
    TextView balanceText; // 账户余额
    TextView frozenText; // 冻结金额
    TextView redGiftText; // 红包
    TextView collectingText; // 待收收益
    TextView totalAssetsText; // 累计资产

    Button loginButton; // 点击登录
    Button registerButton; // 点击注册

    RelativeLayout redGiftLayout; // 红包
    TextView inviteText; // 邀请奖励
    // 其他组件
    AccountVo account;
    View rootView;
    PopupPanel panel;
    /**
     * onClick checks isFastClick first, so rapid repeat taps are dropped.
     */
    public com.galrono.firstp2p.util.ClickThrottle clickThrottle = new com.galrono.firstp2p.util.ClickThrottle();
    TabMainActivity activity;
    /**
     * Created as a field so that it exists before bindViews registers it with the activity.
     */
    RootActivity.ActivityActionListener actionListener = new LeftMenuReceiver(this);
	/**
	 * Holds the no-card prompt built by BankCardCallback, so that onPositive can dismiss it.
	 */
	public Dialog dialog;

    public LeftMenuView(TabMainActivity activity, PopupPanel panel) {
        this.panel = panel;
        this.activity = activity;
        // Inflated without a parent. bindViews must run after this line because it looks up every
        // view in rootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.residemenu_left_content, null);
        bindViews();
    }

    /** 绑定view */
    public void bindViews() {
        loginLayout = (LinearLayout) rootView.findViewById(R.id.rlc_lin_login);
        notLoginLayout = (LinearLayout) rootView.findViewById(R.id.rlc_lin_notlogin);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.rlc_lin_recharge);
        withdrawalsLayout = (LinearLayout) rootView.findViewById(R.id.rlc_lin_withdrawals);

        loginButton = (Button) rootView.findViewById(R.id.rlc_btn_login);
        registerButton = (Button) rootView.findViewById(R.id.rlc_btn_register);

        balanceText = (TextView) rootView.findViewById(R.id.rlc_tv_account_balance);
        frozenText = (TextView) rootView.findViewById(R.id.rlc_tv_account_frozenamount);
        redGiftText = (TextView) rootView.findViewById(R.id.rlc_tv_account_redgift);
        collectingText = (TextView) rootView.findViewById(R.id.rlc_tv_account_collectingrevenue);
        totalAssetsText = (TextView) rootView.findViewById(R.id.rlc_tv_account_totalassets);
        financialRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rlc_rela_financialrecord);
        paymentPlanLayout = (RelativeLayout) rootView.findViewById(R.id.rlc_rela_paymentplan);
        investmentLayout = (RelativeLayout) rootView.findViewById(R.id.rlc_rela_investmentprojects);

        redGiftLayout = (RelativeLayout)rootView.findViewById(R.id.rlc_rela_redgift);
        inviteText = (TextView)rootView.findViewById(R.id.rlc_tv_invite);

        // 设置字体
        Typeface tf = AppUtils.loadTypeface(activity, 10000);
        balanceText.setTypeface(tf);
        frozenText.setTypeface(tf);
        redGiftText.setTypeface(tf);
        collectingText.setTypeface(tf);
        totalAssetsText.setTypeface(tf);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawalsLayout.setOnClickListener(this);
        financialRecordLayout.setOnClickListener(this);
        investmentLayout.setOnClickListener(this);
        paymentPlanLayout.setOnClickListener(this);

        inviteText.setOnClickListener(this);//邀请奖励
        redGiftLayout.setOnClickListener(this);//查看红包

        // These three actions match the three branches of LeftMenuReceiver.onReceive.
        activity.addBroadcastAction(AppConfig.logoutAction);
        activity.addBroadcastAction(AppConfig.rechargeAction);
        activity.addBroadcastAction(AppConfig.withdrawalsAction);
        activity.addReceiveBroadcastCallBack(actionListener);
        try {
            // The cached summary written by AccountCallback is shown before any network request,
            // and a missing or unreadable entry is printed and ignored. The local variable shadows
            // the field, so this.account stays null and the first fetched summary always redraws.
            AccountVo account = (AccountVo) AppUtils.getObjectPref(activity, "account", "account");
            if (account != null) {
                showAccount(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示个人信息
     */
    void showAccount(AccountVo account) {
        // The empty-string prefix turns each value into text, so a null value shows as the word
        // null.
        balanceText.setText("" + account.getRemain());
        frozenText.setText("" + account.getFrozen());
        redGiftText.setText("" + account.getBonus());
        collectingText.setText("" + account.getTotalIncom());
        totalAssetsText.setText("" + account.getTotalAddRedgift());
    }

    /**
     * 刷新登陆状态
     */
    public void refreshLoginState() {
        // Only switches between the two layouts; the amounts are left as they are.
        if (activity.isLogin()) {
            // 登录状态
            setLoggedInVisible(true);
        } else {
            setLoggedInVisible(false);
        }
    }

    /**
     * 设置菜单显示状态(登录/未登录)
     */
    private void setLoggedInVisible(boolean ifLoggedIn) {
        // The two layouts are set to opposite states, so exactly one of them is visible.
        loginLayout.setVisibility(ifLoggedIn ? View.VISIBLE : View.GONE);
        notLoginLayout.setVisibility(ifLoggedIn ? View.GONE : View.VISIBLE);
    }

    /**
     * POSTs to account/summary with no request data. The reply is parsed as AccountVo and
     * delivered to AccountCallback through the activity's handler.
     */
    public void requestAccountSummary() {
        RequestVo vo = new RequestVo();
        vo.setRequestUrl("account/summary");
        vo.type = "post";
        vo.context = activity;
        vo.obj = AccountVo.class;
        RequestSender.send(vo, new AccountCallback(this, activity), activity.getHandler());
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Throttled taps return before the validation flag is read or any screen opens.
        if (clickThrottle.isFastClick())
            return;
        //判断是否认证
        int isrealValidated = ((MobileApplication)activity.getApplication()).getRealValidated();

        switch (v.getId()) {
            case R.id.rlc_lin_recharge:
                if (isrealValidated == 1) {
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, AuthenticationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Recharge_or_Withdrawals", "Recharge");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.rlc_lin_withdrawals:
                if (isrealValidated == 1) {
                    startWithdrawals();
                } else {
                    Intent intent = new Intent(activity, AuthenticationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Recharge_or_Withdrawals", "Withdrawals");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.rlc_rela_financialrecord:
                Intent intent = new Intent(activity, MoneyLogActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rlc_rela_investmentprojects:
                Intent investmentIntent = new Intent(activity, LoadListActivity.class);
                activity.startActivity(investmentIntent);
                break;
            case R.id.rlc_rela_paymentplan:
                Intent paymentIntent = new Intent(activity, LoanPlanActivity.class);
                activity.startActivity(paymentIntent);
                break;
            case R.id.rlc_rela_redgift://查看红包
                Intent redGiftIntent = new Intent(activity, WebViewRedGiftActivity.class);
                activity.startActivity(redGiftIntent);

                break;
            case R.id.rlc_tv_invite://一键邀请

                Intent inviteIntent = new Intent(activity, InviteActivity.class);
                activity.startActivity(inviteIntent);

                break;
            case R.id.rlc_btn_register://点击注册
                Intent intentRegister = new Intent(activity, RegistActivity.class);
                // Register and login start for a result with request codes 991 and 1, so the
                // activity's onActivityResult can react on return. Login also replaces the enter
                // animation.
                activity.startActivityForResult(intentRegister, 991);
                break;
            case R.id.rlc_btn_login://点击登录
                Intent intentLogin = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intentLogin, 1);
                activity.overridePendingTransition(R.anim.login_in_anim, 0);
                break;
        }
    }

    /*提现*/
	final void startWithdrawals() {
        // Shows a loading indicator that BankCardCallback hides on both success and failure. It
        // then POSTs the session token to payment/queryUserBankcard and parses the reply as
        // QueryBank.
        DialogUtil.showLoading((RootActivity) activity, null);
        String token = MobileApplication.instance.getToken();
        RequestVo vo = new RequestVo();
        vo.setRequestUrl("payment/queryUserBankcard");
        vo.requestDataMap = new HashMap<>();
        vo.requestDataMap.put("token", token);
        vo.type = "post";
        vo.context = activity;
        vo.obj = QueryBank.class;
        RequestSender.send(vo, new BankCardCallback(this, activity), activity.getHandler());
    }

	@Override
    public void onPositive(int actionId) {
        // Only action 1001, the no-card prompt, is handled. The dialog dismissed here is the one
        // BankCardCallback stored just before showing it.
        switch (actionId) {
            case 1001://未设置提现银行卡
                dialog.dismiss();
                break;
        }
    }

    /**
     * Nothing is done for any negative action.
     */
    @Override
    public void onNegative(int actionId) {
    }
}
