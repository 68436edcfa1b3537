/*
 * Process-wide state for the app: screen metrics read once in onCreate, a pool of one event
 * callback per class, the session token cached from the "config" prefs, and the login bookkeeping
 * built on those prefs. getToken loads the token lazily and keeps it until onTokenChanged drops
 * it; clearUserData calls that after clearing the stored token, so the next read goes back to the
 * prefs. Logging out through setLoginState clears the user's prefs and broadcasts the logout
 * action only if a session was open, while clearLoginState clears without broadcasting. Most
 * on*Changed hooks are empty.
 */
package com.galrono.firstp2p;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.util.StringUtil;

import java.util.HashMap;

public class MobileApplication extends Application {

    /** Set first in onCreate: appsupport.AppConfig reads its strings through it at class init. */
    public static MobileApplication instance;

    /** The logged-in user's names, as the side menu's header shows them. */
    public static final UserInfo userInfo = new UserInfo();

    /**
     * Keyed by class, so each class has at most one callback: registering again replaces the
     * earlier one. It is a plain HashMap with no locking.
     */
    private static final HashMap<Class<?>, EventCallback> callbackPool = new HashMap<Class<?>, EventCallback>();
    private static TabMainActivity mainActivity;
    private static int statusBarHeight;
    private static int screenWidth;
    private static int screenHeight;
    private static int densityDpi;

    private String token;
    private boolean activityCreated;
    private boolean lockEnabled = true;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // the prefs wrapper keeps the first context it is given: give it this one, not a screen
        AppConfig.instance = null;
        // Builds the prefs wrapper again with the application context, since the instance was
        // cleared just above.
        AppConfig.getInstance(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        // The platform's status-bar dimen is looked up by name; when it is missing, getIdentifier
        // returns 0 and the height is stored as 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public static class UserInfo {
        public String getDisplayTitle() {
            return AppUtils.getStringPref(instance, "config", "key_previousname");
        }

        public String getDisplayName() {
            return AppUtils.getStringPref(instance, "config", "key_usertruename");
        }
    }

    public static void registerCallback(Class<?> cls, EventCallback callback) {
        callbackPool.put(cls, callback);
    }

    public static EventCallback getCallback(Class<?> cls) {
        return callbackPool.get(cls);
    }

    public static void unregisterCallback(Class<?> cls) {
        callbackPool.remove(cls);
    }

    public static void setMainActivity(TabMainActivity activity) {
        mainActivity = activity;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }



    public static String getAppPackageName() {
        return instance.getPackageName();
    }

    /** The session token, kept DES-encrypted in the "config" prefs. */
    public String getToken() {
        // A null cache means not loaded yet or dropped by onTokenChanged. If loadToken itself
        // returns null, every call reads the prefs again.
        if (token == null) {
            token = AppUtils.loadToken(this);
        }
        return token;
    }

    public boolean isLoggedIn() {
        // Logged in means only that a non-empty token is stored; the server is not asked.
        return !StringUtil.isEmpty(getToken());
    }

    public boolean getLoginState() {
        return isLoggedIn();
    }

    /** 1 once the user's ID is verified. */
    public int getAuthState() {
        return AppConfig.getInstance(this).getIdCardPassed();
    }

    public String getAccountState() {
        return AppUtils.getStringPref(this, "config", "bank_no");
    }

    /**
     * The same value as getAuthState: 1 once the ID is verified, 0 after clearUserData.
     */
    public int getRealValidated() {
        return getAuthState();
    }

    /** Logging out clears the session; ending one that was open tells every screen (RootBroadcastReceiver). */
    public void setLoginState(Context context, boolean login) {
        if (!login) {
            // Read before clearUserData empties the token, so that logging out twice sends the
            // logout broadcast only once. Passing true does nothing.
            boolean wasLoggedIn = isLoggedIn();
            clearUserData(context);
            if (wasLoggedIn) {
                context.sendBroadcast(new Intent(com.galrono.firstp2p.appsupport.AppConfig.logoutAction));
            }
        }
    }

    /** The server no longer knows the token: the session ends, the user logs in again. */
    public void clearLoginState(android.app.Activity activity) {
        // Unlike setLoginState(false), this sends no logout broadcast, so open screens are not
        // told.
        clearUserData(activity);
    }

    public void clearUserData(Context context) {
        AppUtils.clearToken(context);
        // Drops the cached token, so getToken rereads the now-cleared value instead of returning
        // the old one.
        onTokenChanged();
        // String fields are overwritten with "" rather than removed, so later reads get an empty
        // string, not a missing value.
        String[] keys = {"userID", "key_usertruename", "money", "mobile", "email", "idno", "bank_no", "bank", "bank_icon", "gesture_password"};
        for (String key : keys) {
            AppUtils.putStringPref(context, "config", key, "");
        }
        // Resetting idcard_passed to 0 makes getAuthState and getRealValidated report unverified
        // after logout.
        AppUtils.putIntPref(context, "config", "idcard_passed", 0);
        AppUtils.putIntPref(context, "config", "photo_passed", 0);
        // Resetting the gesture status to 0 together with the blank gesture_password above turns
        // off the lock pattern of the user who logged out.
        AppUtils.putIntPref(context, "config", "gesturepassword_statue", 0);
    }

    public void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    public boolean isPushEnabled() {
        // Always true; no setting is consulted.
        return true;
    }

    public void setActivityCreated(boolean created) {
        activityCreated = created;
    }

    public void onRechargeStart() {
        // Only turns the flag off; setLockEnabled is the only way to turn it back on.
        lockEnabled = false;
    }

    public void onTokenChanged() {
        token = null;
    }

    public void onUserIdChanged() {
    }

    public void onUsernameChanged() {
    }

    public void onRealNameChanged() {
    }

    public void onMoneyChanged() {
    }

    public void onMobileChanged() {
    }

    public void onEmailChanged() {
    }

    public void onIdNoChanged() {
    }

    public void onIdcardPassedChanged() {
    }

    public void onPhotoPassedChanged() {
    }

    public void onBankNoChanged() {
    }

    public void onBankChanged() {
    }

    public void onBankIconChanged() {
    }
}
