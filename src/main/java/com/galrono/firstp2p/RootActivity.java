/*
 * Base screen that keeps a list of broadcast actions, starting with logout and foreground push,
 * and registers a single RootBroadcastReceiver for all of them. The receiver hands each broadcast
 * to the listeners exposed by getListBroadcastCallBack. Each addBroadcastAction call registers a
 * new receiver for the whole list, so subclasses may add actions at any point after
 * super.onCreate. The lifecycle callbacks track whether state has been saved or the screen
 * destroyed, and report foreground and background changes to BackgroundLockManager.
 */
package com.galrono.firstp2p;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.BackgroundLockManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen, the app's and the plug-ins': the broadcast hub (RootBroadcastReceiver gets the actions the
 * screen adds, plus logout) and the gesture lock's foreground / background checks.
 */
public class RootActivity extends FragmentActivity {

    public interface ActivityActionListener {
        void onReceive(String action, Context context, Intent intent);
    }

    RootActivity mAc = this;
    /**
     * Every action here goes into each new filter; an action added twice is added to the filter
     * twice.
     */
    private final List<String> broadcastActions = new ArrayList<String>();
    /**
     * Listeners are only appended, never removed, and all of them see every action this screen
     * registered for.
     */
    private final List<ActivityActionListener> broadcastCallBacks = new ArrayList<ActivityActionListener>();
    private RootBroadcastReceiver receiver;
    private boolean destroyed;
    private boolean saveInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastActions.add(AppConfig.logoutAction);
        broadcastActions.add(AppConfig.foregroundPushAction);
        registerActions();
    }

    public RootActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public boolean isLogin() {
        return MobileApplication.instance.isLoggedIn();
    }

    public boolean isDestory() {
        return destroyed;
    }

    public boolean isSaveInstanceState() {
        return saveInstanceState;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void addBroadcastAction(String action) {
        broadcastActions.add(action);
        registerActions();
    }

    public void addReceiveBroadcastCallBack(ActivityActionListener callBack) {
        broadcastCallBacks.add(callBack);
    }

    public List<ActivityActionListener> getListBroadcastCallBack() {
        return broadcastCallBacks;
    }

    /**
     * Unregisters the old receiver before registering the new one, so only one receiver is live
     * and no broadcast is delivered twice.
     */
    private void registerActions() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new RootBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : broadcastActions) {
            filter.addAction(action);
        }
        // The flags overload exists from API 33; RECEIVER_NOT_EXPORTED stops the receiver from
        // getting broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSaveInstanceState is true only from onSaveInstanceState until the next resume.
        saveInstanceState = false;
        BackgroundLockManager.onEnterForeground(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when moving to another screen of this app, so
        // BackgroundLockManager has to tell that apart from the app leaving the foreground.
        BackgroundLockManager.checkAppInForeground(this, new RootActivityCallback(this));
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // The receiver is never null here, because onCreate always registers one.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
