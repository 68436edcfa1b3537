/*
 * Base for fragments. It caches the host context and, when the host is a BaseActivity, a typed
 * reference to it, and keeps a toast and a lazily built handler. It reports page start and end to
 * the analytics agent in onResume and onPause. Callbacks registered under the fragment's class in
 * MobileApplication are removed in onDestroy.
 */
package com.galrono.firstp2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ShowToast")
public abstract class BaseFragment extends Fragment {
    /**
     * Taken from the runtime class, so each subclass reports its own name, e.g. a subclass
     * HomeFragment is tracked as "tab_HomeFragment".
     */
    private String pageName = getClass().getSimpleName();
    private Context context;
    private BaseActivity activity;
    private Toast toast;
    protected Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        if (getActivity() instanceof BaseActivity) {
            // Stays null when the host is not a BaseActivity, in which case getBaseActivity
            // returns null.
            activity = (BaseActivity) getActivity();
        }
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LogUtil.logError("@@@@@@@@@@@" + getClassTag() + "@@@@@@@@@@");
        return view;
    }

    public Context getAppContext() {
        if (null == context) {
            context = getActivity();
        }
        return context;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new BaseFragmentHandler(this);
        }
        return handler;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("tab_" + pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("tab_" + pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MobileApplication.unregisterCallback(this.getClass());
    }

    public String getClassTag() {
        return AppUtils.getBaseClassName(getClass());
    }
}
