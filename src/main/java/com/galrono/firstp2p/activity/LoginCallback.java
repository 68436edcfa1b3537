/*
 * Completes a login from LoginActivity. A non-null reply sets the auth state from the id card and
 * bank fields, clears stored user data when another user signs in, saves the login info, stores
 * the user name and resets the gesture error count. The activity then either returns a result to
 * its caller, or broadcasts the login action and routes to the next screen by fromPage and
 * investType. On failure the captcha is refreshed according to the error code and whether the
 * captcha is showing.
 */
package com.galrono.firstp2p.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.content.Intent;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.appsupport.StateMapper;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.LoginVo;
import com.umeng.analytics.MobclickAgent;

class LoginCallback extends RequestCallback<LoginVo> {
    final LoginActivity activity;

    LoginCallback(LoginActivity loginActivity, Context context) {
        super(context);
        this.activity = loginActivity;
    }

    @Override
    public void onSuccess(LoginVo loginVo) {
        DialogUtil.hideLoading();
        if (loginVo != null) {
            this.activity.idcardPassed = loginVo.getIdcard_passed();
            this.activity.bankNo = loginVo.getBank_no();
            // The state is resolved as logged in from the two reply fields; a state of 1 later
            // sends invest-type logins to AuthenticationActivity.
            this.activity.authState = StateMapper.resolveState(true, this.activity.idcardPassed, this.activity.bankNo);
            String preUid = com.galrono.firstp2p.AppConfig.getInstance(this.activity.getContext()).getUserId();
            // A different user logged in: drop the previous user's data
            if (!this.activity.isRelogin && !StringUtil.isEmpty(preUid) && !preUid.equals(loginVo.getUid())) {
                MobileApplication.instance.clearUserData(this.activity.getContext());
            }
            LoginInfoStore.saveLoginInfoWithRefresh(this.activity, loginVo);
            String userName = loginVo.getUsername();
            com.galrono.firstp2p.AppConfig.getInstance(this.activity.getContext()).setPreviousName(userName);
            // The gesture error count starts again at 0 on every successful login.
            com.galrono.firstp2p.AppConfig.getInstance(this.activity.getContext()).setGestureWrongTimes(0);
            // A caller that asked for a result gets isLoginSuccess true and the screen closes at
            // once, with no toast, analytics or broadcast.
            if (this.activity.returnResult) {
                Intent resultData = new Intent();
                resultData.putExtra("isLoginSuccess", true);
                this.activity.setResult(Activity.RESULT_OK, resultData);
                this.activity.finish();
                return;
            }
            this.activity.showToast("登录成功");
            MobclickAgent.onEvent(this.activity, "loginsuccess");
            // The broadcast reaches listeners such as MoreEventListener, which switch to the
            // logged-in state.
            Intent intent = new Intent(AppConfig.loginAction);
            // Set without data first; on relogin it is replaced below by a result that carries
            // isLoginSuccess.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.sendBroadcast(intent);
            if (this.activity.isRelogin) {
                Intent resultData = new Intent();
                resultData.putExtra("isLoginSuccess", true);
                this.activity.setResult(Activity.RESULT_OK, resultData);
            } else if (("FastInvest".equals(this.activity.fromPage) || "Invest".equals(this.activity.fromPage) || "FirstFastInvest".equals(this.activity.fromPage) || "FundFastInvest".equals(this.activity.fromPage)) && this.activity.authState == 1) {
                this.activity.jumpTo(AuthenticationActivity.class, this.activity.extras);
            } else if ("FastInvest".equals(this.activity.fromPage)) {
                this.activity.jumpTo(TabMainActivity.class, this.activity.extras);
            } else if ("FirstFastInvest".equals(this.activity.fromPage)) {
                this.activity.jumpTo(TabMainActivity.class, this.activity.extras);
            } else if ("Invest".equals(this.activity.fromPage) && "commonInvest".equals(this.activity.investType)) {
                this.activity.jumpTo(InvestDetailWebviewActivity.class, this.activity.extras);
            } else if ("Invest".equals(this.activity.fromPage) && "specialInvest".equals(this.activity.investType)) {
                this.activity.jumpTo(InvestDetailWebviewActivity.class, this.activity.extras);
            } else if ("FundFastInvest".equals(this.activity.fromPage)) {
                this.activity.jumpTo(TabMainActivity.class, this.activity.extras);
            } else if ("FundInvest".equals(this.activity.fromPage)) {
                this.activity.jumpTo(TabMainActivity.class, this.activity.extras);
            } else if ("Invest".equals(this.activity.fromPage)) {
                this.activity.jumpTo(InvestDetailWebviewActivity.class, this.activity.extras);
            } else {
                this.activity.openMain(false);
            }
            // Every path below the result return, relogin included, closes the login screen here.
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        DialogUtil.hideLoading();
        // Error 30005 with the captcha hidden only refreshes the captcha, with no toast.
        if (this.activity.captchaLayout.getVisibility() == View.GONE && "30005".equals(code)) {
            this.activity.refreshCaptcha();
        } else {
            // In any other case, error 30004 and a visible captcha each refresh the captcha, and
            // the message is always shown as a toast.
            if ("30004".equals(code)) {
                this.activity.refreshCaptcha();
            }
            if (this.activity.captchaLayout.getVisibility() == View.VISIBLE) {
                this.activity.refreshCaptcha();
            }
            this.activity.showToast(msg);
        }
    }
}
