/*
 * Copies the fields of a LoginVo into the "config" preferences and calls the matching
 * MobileApplication change hook before each write. Null strings and -1 ints are skipped, so a
 * partial LoginVo leaves earlier stored values in place, while empty strings are still written.
 * The context is cast to BaseActivity and its application to MobileApplication, so any other
 * context throws ClassCastException. saveLoginInfoWithRefresh also stores the username and ends by
 * resetting the invite-activity state.
 */
package com.galrono.firstp2p.appsupport;

import android.content.Context;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.vo.LoginVo;

public class LoginInfoStore {
    /**
     * Each hook runs before its write, so a hook that read the preference back would still see the
     * old value.
     */
    public static void saveLoginInfo(final Context context, LoginVo loginVo) {
        // The token goes through AppUtils.saveToken rather than a "config" key.
        if (loginVo.getToken()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onTokenChanged();
            AppUtils.saveToken(loginVo.getToken(), context);
        }
        if(loginVo.getUid()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onUserIdChanged();
            // The uid is stored under "userID". Other code reading the user id must use the same
            // file and key.
            AppUtils.putStringPref(context, "config", "userID", loginVo.getUid());
        }

        if(loginVo.getName()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onRealNameChanged();
            // The real name is kept under "key_usertruename".
            AppUtils.putStringPref(context, "config", "key_usertruename", loginVo.getName());
        }
        if(loginVo.getMoney()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onMoneyChanged();
            AppUtils.putStringPref(context, "config", "money", loginVo.getMoney());
        }
        if(loginVo.getMobile()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onMobileChanged();
            AppUtils.putStringPref(context, "config", "mobile", loginVo.getMobile());
        }
        if(loginVo.getEmail()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onEmailChanged();
            AppUtils.putStringPref(context, "config", "email", loginVo.getEmail());
        }
        if(loginVo.getIdno()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onIdNoChanged();
            AppUtils.putStringPref(context, "config", "idno", loginVo.getIdno());
        }
        // -1 marks "not provided". For example, 0 is written, while -1 leaves the stored status
        // unchanged.
        if(-1 != loginVo.getIdcard_passed()){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onIdcardPassedChanged();
            AppUtils.putIntPref(context, "config", "idcard_passed", loginVo.getIdcard_passed());
        }
        if(-1 != loginVo.getPhoto_passed()){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onPhotoPassedChanged();
            AppUtils.putIntPref(context, "config", "photo_passed", loginVo.getPhoto_passed());
        }
        // The three bank fields are checked independently. A LoginVo with a bank but a null
        // bank_no updates only "bank".
        if(loginVo.getBank_no()!=null) {
            ((MobileApplication)(((BaseActivity)context).getApplication())).onBankNoChanged();
            AppUtils.putStringPref(context, "config", "bank_no", loginVo.getBank_no());
        }
        if(loginVo.getBank()!=null) {
            ((MobileApplication)(((BaseActivity)context).getApplication())).onBankChanged();
            AppUtils.putStringPref(context, "config", "bank", loginVo.getBank());
        }
        if(loginVo.getBank_icon()!=null) {
            ((MobileApplication)(((BaseActivity)context).getApplication())).onBankIconChanged();
            AppUtils.putStringPref(context, "config", "bank_icon", loginVo.getBank_icon());
        }
    }



    /**
     * Same writes as saveLoginInfo plus two extras: the username under "key_previousname", and the
     * invite reset at the end.
     */
    public static void saveLoginInfoWithRefresh(final Context context, LoginVo loginVo) {
        if (loginVo.getToken()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onTokenChanged();
            AppUtils.saveToken(loginVo.getToken(), context);
        }
        if(loginVo.getUid()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onUserIdChanged();
            AppUtils.putStringPref(context, "config", "userID", loginVo.getUid());
        }
        if(loginVo.getUsername()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onUsernameChanged();
            // The username is stored under "key_previousname", a key saveLoginInfo never writes.
            AppUtils.putStringPref(context, "config", "key_previousname", loginVo.getUsername());
        }
        if(loginVo.getName()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onRealNameChanged();
            AppUtils.putStringPref(context, "config", "key_usertruename", loginVo.getName());
        }
        if(loginVo.getMoney()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onMoneyChanged();
            AppUtils.putStringPref(context, "config", "money", loginVo.getMoney());
        }
        if(loginVo.getMobile()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onMobileChanged();
            AppUtils.putStringPref(context, "config", "mobile", loginVo.getMobile());
        }
        if(loginVo.getEmail()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onEmailChanged();
            AppUtils.putStringPref(context, "config", "email", loginVo.getEmail());
        }
        if(loginVo.getIdno()!=null){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onIdNoChanged();
            AppUtils.putStringPref(context, "config", "idno", loginVo.getIdno());
        }
        if(-1 != loginVo.getIdcard_passed()){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onIdcardPassedChanged();
            AppUtils.putIntPref(context, "config", "idcard_passed", loginVo.getIdcard_passed());
        }
        if(-1 != loginVo.getPhoto_passed()){
            ((MobileApplication)(((BaseActivity)context).getApplication())).onPhotoPassedChanged();
            AppUtils.putIntPref(context, "config", "photo_passed", loginVo.getPhoto_passed());
        }
        if(loginVo.getBank_no()!=null) {
            ((MobileApplication)(((BaseActivity)context).getApplication())).onBankNoChanged();
            AppUtils.putStringPref(context, "config", "bank_no", loginVo.getBank_no());
        }
        if(loginVo.getBank()!=null) {
            ((MobileApplication)(((BaseActivity)context).getApplication())).onBankChanged();
            AppUtils.putStringPref(context, "config", "bank", loginVo.getBank());
        }
        if(loginVo.getBank_icon()!=null) {
            ((MobileApplication)(((BaseActivity)context).getApplication())).onBankIconChanged();
            AppUtils.putStringPref(context, "config", "bank_icon", loginVo.getBank_icon());
        }

        // This runs unconditionally after all the writes, even when every field was skipped.
        AppConfig.getInstance(context).resetInviteActivityLoaded();

    }
}
