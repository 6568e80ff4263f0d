/*
 * Login screen that hands the work to LoginManager and reacts through the LoginView callbacks. On
 * creation it sets the "firstload" flag, clears cached user info and starts the manager's
 * third-party step. A successful third-party step logs in with the returned phone and password,
 * and a successful login opens MainActivity and closes this page. A failed login shows the message
 * and runs the third-party step again. A failed third-party step or the back key calls
 * ActivityCollector.finishAll.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.view.KeyEvent;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.main.login.LoginManager;
import com.zalvafen.smarthome.ui.main.login.LoginView;
import com.zalvafen.smarthome.utils.LocationUtils;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.SpUtils;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements LoginView {
    private LoginActivity mContext;
    private LoginManager loginManager;

    @Override
    public int getLayoutId() {

        return R.layout.activity_login;
    }

    @Override
    public boolean ifNeedCheckOnOff() {
        // Returns false so that the base activity's check governed by this flag does not apply to
        // this page.
        return false;
    }

    @Override
    protected void initViews() {
        mContext = this;
        SpUtils.getInstance(mContext).setIsFirstLoad("firstload", true);
        //清除缓存的用户信息
        SPUtil.getInstance().clearUserInfo();
        // The manager is bound to this activity as its LoginView; onCreate is called before the
        // first threePart.
        loginManager = LoginManager.getInstance(mContext, this);
        loginManager.onCreate();
        loginManager.threePart();
    }

    @Override
    protected void clickEvents() {

    }

    /**
     * 加载中
     */
    @Override
    public void onLoading() {

    }

    /**
     * 登录失败
     */
    @Override
    public void onFaild(String msg) {
        ToastUtil.ShowToast_long(mContext, msg);
        // After a failure the third-party step runs again, so repeated failures keep cycling
        // through it.
        shapeLoadingDialog.dismiss();
        loginManager.threePart();
    }

    /**
     * 登录成功
     */
    @Override
    public void onSuccess(Object object) {
        mContext.toPage(mContext, MainActivity.class);
        mContext.finish();
    }

    /**
     * 第三方登录失败
     */
    @Override
    public void onThreePartFailed() {
        ActivityCollector.finishAll();
    }

    /**
     * 第三方登录成功
     */
    @Override
    public void onThreePartSuccess(String phone, String psw) {
        loginManager.login(phone, psw, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placed in onStart, so location starts each time the page becomes visible, not only on
        // creation.
        LocationUtils.startLocation(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press; repeated events from a held key go
        // to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
                ) {
            finish();
            ActivityCollector.finishAll();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
