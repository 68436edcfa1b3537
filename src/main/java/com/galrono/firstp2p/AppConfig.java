/*
 * Keeps app-wide settings and cached screen measurements in shared preference files through
 * AppUtils, behind a lazily created singleton bound to a context. Nearly every accessor is a
 * one-line read or write of a named key, mostly in the "config" file. Guide status lives in a
 * separate "path_guide" file, and putValue/getValue take the file name from the caller and store
 * whole objects. A setter and its getter must use the same key string, or the getter no longer
 * sees the stored value.
 */
package com.galrono.firstp2p;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galrono.firstp2p.appsupport.AppUtils;

import java.io.IOException;

public class AppConfig {

    private Context context;
    /**
     * Package-visible and shared by every caller; getInstance replaces it only when it is null or
     * its context is null.
     */
    static AppConfig instance;

    public static AppConfig getInstance(Context context) {
        // The first context passed is kept, and later calls with a different context reuse the
        // stored one.
        if (instance == null || instance.context == null) {
            instance = new AppConfig();
            instance.context = context;
        }
        return instance;
    }

    /**
     * 获取身份证认证状态
     */
    public int getIdCardPassed() {
        return AppUtils.getIntPref(context, "config", "idcard_passed");
    }

    /**
     * 获取照片认证状态
     */
    public int getPhotoPassed() {
        return AppUtils.getIntPref(context, "config", "photo_passed");
    }

    /**
     * 设置是否进入后台
     */
    public void setInBackground(boolean inBackGround) {
        // Local background flag, kept apart from the global one below; BaseActivity.onPause
        // consults only the global flag.
        AppUtils.putBooleanPref(context, "config", "inbackground", inBackGround);
    }

    public boolean isInBackground() {
        return AppUtils.getBooleanPref(context, "config", "inbackground");
    }

    /**
     * 设置是否处于全局后台
     */
    public void setInGlobalBackground(boolean inGlobalBackground) {
        // BaseActivity.onPause reads this to decide whether to notify the TabMainActivity
        // callback, and RootActivityCallback writes true here when its event says the app is not
        // in the background.
        AppUtils.putBooleanPref(context, "config", "inglobalbackground", inGlobalBackground);
    }

    public boolean isInGlobalBackground() {
        return AppUtils.getBooleanPref(context, "config", "inglobalbackground");
    }

    /**
     * 设置手势密码开关状态
     */
    public void setGesturePasswordStatus(int gesturepassword_statue) {
        // Key strings such as "gesturepassword_statue" and "perviousversion" must stay exactly as
        // written, since stored values are found only by that text.
        AppUtils.putIntPref(context, "config", "gesturepassword_statue", gesturepassword_statue);
    }

    /**
     * 取得手势密码开关状态
     */
    public int getGesturePasswordStatus() {
        return AppUtils.getIntPref(context, "config", "gesturepassword_statue");
    }

    /**
     * 设置手势密码
     */
    public void setGesturePassword(String gesturepassword_password) {
        AppUtils.putStringPref(context, "config", "gesture_password", gesturepassword_password);
    }

    /**
     * 取得手势密码
     */
    public String getGesturePassword() {
        // Passes an explicit empty default instead of relying on what getStringPref yields for a
        // missing key, so callers get "" when nothing is stored.
        return AppUtils.getStringPrefOrDefault(context, "config", "gesture_password", "");
    }

    /**
     * 设置上次登录的用户名
     */
    public void setPreviousName(String previousname) {
        AppUtils.putStringPref(context, "config", "key_previousname", previousname);
    }

    /**
     * 取得上次登录的用户名
     */
    public String getPreviousName() {
        return AppUtils.getStringPref(context, "config", "key_previousname");
    }

    public void setUserTrueName(String truename) {
        AppUtils.putStringPref(context, "config", "key_usertruename", truename);
    }

    public String getUserId() {
        return AppUtils.getStringPref(context, "config", "userID");
    }

    /**
     * 设置手势密码错误次数
     */
    public void setGestureWrongTimes(int gesturepassword_times) {
        // Stores the count exactly as given; any increment or reset is done by the caller before
        // calling this.
        AppUtils.putIntPref(context, "config", "gesturepassword_wrongtimes", gesturepassword_times);
    }

    /**
     * 取得手势密码错误次数
     */
    public int getGestureWrongTimes() {
        return AppUtils.getIntPref(context, "config", "gesturepassword_wrongtimes");
    }

    /**
     * 设置标题栏高度
     */
    public void setTitleBarHeight(int titleBarHeight) {
        // The layout measurements below are cached values only; nothing here recomputes them, so
        // each keeps its last written value until its setter runs again.
        AppUtils.putIntPref(context, "config", "key_TitleBarHeight", titleBarHeight);
    }

    /**
     * 获取标题栏高度
     */
    public int getTitleBarHeight() {
        return AppUtils.getIntPref(context, "config", "key_TitleBarHeight");
    }

    /**
     * 设置内容区高度
     */
    public void setContainerHeight(int containerHeight) {
        AppUtils.putIntPref(context, "config", "key_ContainerHeight", containerHeight);
    }

    /**
     * 设置根视图高度
     */
    public void setRootViewHeight(int rootViewHeight) {
        AppUtils.putIntPref(context, "config", "key_RootViewHeight", rootViewHeight);
    }

    /**
     * 获取根视图高度
     */
    public int getRootViewHeight() {
        return AppUtils.getIntPref(context, "config", "key_RootViewHeight");
    }

    /**
     * 设置不含标题栏的根视图高度
     */
    public void setRootWithoutTitleHeight(int rootWithoutTitleHeight) {
        AppUtils.putIntPref(context, "config", "key_RootWithoutTitleHeight", rootWithoutTitleHeight);
    }

    /**
     * 获取不含标题栏的根视图高度
     */
    public int getRootWithoutTitleHeight() {
        return AppUtils.getIntPref(context, "config", "key_RootWithoutTitleHeight");
    }

    /**
     * 设置宽度
     */
    public void setWidth(int width) {
        AppUtils.putIntPref(context, "config", "key_Width", width);
    }

    /**
     * 获取宽度
     */
    public int getWidth() {
        return AppUtils.getIntPref(context, "config", "key_Width");
    }

    /**
     * 设置宽度,单位为px
     */
    public void setPxWidth(int width) {
        // Uses its own key, separate from key_Width, so the two widths can hold different units
        // side by side.
        AppUtils.putIntPref(context, "config", "key_PxWidth", width);
    }

    /**
     * 获取宽度,单位为px
     */
    public int getPxWidth() {
        return AppUtils.getIntPref(context, "config", "key_PxWidth");
    }

    /**
     * 设置高度，单位为px
     */
    public void setPxHeight(int height) {
        AppUtils.putIntPref(context, "config", "key_PxHeight", height);
    }

    /**
     * 取得高度，单位为px
     */
    public int getPxHeight() {
        return AppUtils.getIntPref(context, "config", "key_PxHeight");
    }

    /**
     * 设置设备的密度
     */
    public void setDensity(float density) {
        // Density is saved as text, e.g. 1.5f is stored as "1.5", so a reader has to parse it back
        // into a float.
        AppUtils.putStringPref(context, "config", "key_Density", String.valueOf(density));
    }

    /**
     * 保存上一个版本号
     */
    public void setPreviousVersion(int perviousversion) {
        AppUtils.putIntPref(context, "config", "perviousversion", perviousversion);
    }

    /**
     * 取得上一个版本号
     */
    public int getPreviousVersion() {
        return AppUtils.getIntPref(context, "config", "perviousversion");
    }

    /**
     * Clears the flag so isInviteActivityLoaded reports false until setInviteActivityLoaded(true)
     * is called again.
     */
    public void resetInviteActivityLoaded() {
        setInviteActivityLoaded(false);
    }

    /**
     * 邀请活动中页面加载完成
     */
    public void setInviteActivityLoaded(boolean isloaded) {
        AppUtils.putBooleanPref(context, "config", "key_isloadedinviteactivity", isloaded);
    }

    /**
     * 取得邀请活动中页面加载完成
     */
    public boolean isInviteActivityLoaded() {
        return AppUtils.getBooleanPref(context, "config", "key_isloadedinviteactivity");
    }

    /**
     * 保存下载优惠券
     */
    public void setDownloadCoupon(String downloadtime) {
        // The argument is stored verbatim and returned by getDownloadCoupon, which yields "" when
        // nothing has been stored.
        AppUtils.putStringPref(context, "config", "key_downloadcoupon", downloadtime);
    }

    /**
     * 获取下载优惠券
     */
    public String getDownloadCoupon() {
        return AppUtils.getStringPrefOrDefault(context, "config", "key_downloadcoupon", "");
    }

    public void setGuideStatus(int status) {
        // Written to the "path_guide" file rather than "config", so the guide status is kept apart
        // from the other settings.
        AppUtils.putIntPref(context, "path_guide", "key_guide", status);
    }

    public int getGuideStatus() {
        return AppUtils.getIntPref(context, "path_guide", "key_guide");
    }

    /**
     * 取得versionCode
     */
    public int getVersionCode() {
        // Starts at 0, which is what the method returns when getPackageInfo throws
        // NameNotFoundException after the stack trace is printed.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 保存一个对象至某一区列表
     *
     * @param flag: 区块标志
     * @param key:  对象key
     * @param value：需要保存的对象
     * @return 操作是否成功
     */
    public boolean putValue(String flag, String key, Object value) {
        // Returns true only when putObjectPref finishes without an IOException; other exceptions
        // are not caught and reach the caller. flag names the preference file, so values can be
        // stored outside "config".
        try {
            AppUtils.putObjectPref(context, flag, key, value);
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取得对象
     *
     * @param flag: 区块标志
     * @param key:  对象key
     * @return 返回值
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String flag, String key) {
        // A missing value and any exception thrown while reading yield null. Because T is erased,
        // the cast below checks nothing, and a wrong type surfaces as ClassCastException where the
        // caller assigns the result.
        T object = null;
        try {
            T t = (T) AppUtils.getObjectPref(context, flag, key);
            if (t != null) {
                object = t;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

}
