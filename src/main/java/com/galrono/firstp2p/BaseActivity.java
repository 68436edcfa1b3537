/*
 * Base for the app's activities. onCreate runs four subclass hooks in a fixed order, and clicks
 * pass a throttle before reaching onViewClicked. Event callbacks are registered in
 * MobileApplication keyed by class, and the entry for this activity's class is removed in
 * onDestroy. It also provides a reusable toast, a lazily built handler and title setting, and
 * forwards activity results to the social SSO handler. On pause it notifies the TabMainActivity
 * callback when AppConfig's global background flag is set.
 */
package com.galrono.firstp2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.util.ClickThrottle;
import com.galrono.firstp2p.util.DialogUtil;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Vector;

public abstract class BaseActivity extends RootActivity implements View.OnClickListener {

    ClickThrottle clickThrottle = new ClickThrottle();
    public Handler handler;
    private Vector<Integer> excludedViewIds;
    protected TextView titleView;
    private Toast toast;
    private Context context;
    BaseActivity activity;

    /**
     * Runs at construction, before onCreate, so the application flag is set as soon as any
     * subclass is instantiated.
     */
    public BaseActivity() {
        MobileApplication.instance.setActivityCreated(true);
    }

    public Handler getHandler() {
        // Built on first call, so activities that never post messages create no handler.
        if (handler == null) {
            handler = new BaseActivityHandler(this);
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        return (T) this.findViewById(id);
    }

    // 初始化View
    protected abstract void initViews();

    // 初始化事件
    protected abstract void initListeners();

    // 初始化数据
    protected abstract void initData();

    // 抽象函数
    protected abstract void initTitleBar();

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Created before initBaseComponents, so the hooks can call showToast during
        // initialization.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Runs inside super.onCreate called from a subclass, so the hooks execute before any code
        // the subclass places after its super.onCreate call.
        initBaseComponents();
    }

    public Context getActivityContext() {
        if (null == context) {
            context = this;
        }
        return context;
    }

    public void registerCallback(EventCallback callback) {
        // Keys the callback by the runtime subclass, which is the same key onDestroy removes.
        this.registerCallback(this.getClass(), callback);
    }

    public void registerCallback(Class<?> cls, EventCallback callback) {
        MobileApplication.registerCallback(cls, callback);
    }

    public EventCallback getCallback(Class<?> cls) {
        return MobileApplication.getCallback(cls);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the entry for this class; callbacks registered under other classes through
        // the two-argument overload stay registered.
        MobileApplication.unregisterCallback(this.getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppConfig.getInstance(this).isInGlobalBackground()) {
            // Sends command 0 with true as the only argument to the callback registered for
            // TabMainActivity, if there is one.
            EventCallback cb = getCallback(TabMainActivity.class);
            if (cb != null)
                cb.onEvent(0, true);
        }
    }

    private void initBaseComponents() {
        // Views are set up first so listeners and data loading can refer to them, and the title
        // bar comes last.
        initViews();
        initListeners();
        initData();
        initTitleBar();
    }

    public void showToast(String msg) {
        // Rebuilt if it was never created. A single toast is reused, so each call replaces its
        // text instead of creating a new toast.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    public int getColorValue(int resId) {
        return getResources().getColor(resId);
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = findView(R.id.titleText);
        }
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Excluded views skip the throttle; any other view reaches onViewClicked only when
        // isFastClick returns false.
        if (isExcludedView(v) || !clickThrottle.isFastClick()) {
            onViewClicked(v);
        }
    }

    // 点击处理事件
    protected abstract void onViewClicked(View v);

    public boolean isExcludedView(View v) {
        return getExcludedViewIds().contains(v.getId());
    }

    public Vector<Integer> getExcludedViewIds() {
        if (excludedViewIds == null) {
            // Built once with the back image id; subclasses can add ids to the returned vector to
            // exempt more views from throttling.
            excludedViewIds = new Vector<Integer>();
            excludedViewIds.addElement(R.id.backImg);
        }
        return excludedViewIds;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Gets the shared social service and hands the result to the SSO handler registered for
        // this request code; results with no such handler are ignored here.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    public BaseActivity getSelfActivity() {
        return activity;
    }

    @Override
    public void finish() {
        // Hides the loading dialog before finishing, so a dialog shown for this screen closes
        // along with it.
        DialogUtil.hideLoading();
        super.finish();
    }

}
