/*
 * Drives login and logout against the backend. threePart opens the telecom account authorization
 * screen and hands the returned token to the LoginView. login sends that token to the server and,
 * on success, stores the user in CommandConstant, saves credentials when asked, and then calls a
 * second supplier login. logout clears the saved password and calls the logout endpoint, returning
 * to the login screen whatever the outcome. Requests run on the io scheduler, report back on the
 * main thread, and are registered with the activity's subscriptions.
 */
package com.zalvafen.smarthome.ui.main.login;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.jpush.android.api.JPushInterface;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.ApiContact;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.beans.LoginBean1;
import com.zalvafen.smarthome.ui.main.beans.LoginBeanHaier;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkjd.test.JdSdkDeviceUtils;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginManager {
    private BaseActivity mContext;
    private LoginView iiew;
    private CustomDialog dlg;
    /**
     * Telecom auth client, fetched and initialised once per manager in the constructor.
     */
    private final CtAuth ctAuth;


    /**
     * Private, so instances come only from getInstance.
     */
    private LoginManager(BaseActivity context, LoginView iiew) {
        this.mContext = context;
        this.iiew = iiew;
        ctAuth = CtAuth.getInstance();
        ctAuth.init(context, "YOUR_CT_APP_ID", "YOUR_CT_APP_SECRET");
        // 初始化京东SDK
        try {
            // Any exception from the JD SDK init is caught and dropped, so construction still
            // succeeds.
            JDSmartSDK.getInstance().init(context, "YOUR_JD_APP_KEY");
        } catch (Exception e) {
        }
    }
    /**
     * Builds a new manager on every call; synchronized only serialises the calls and nothing is
     * cached. A null view is swapped for one whose callbacks do nothing, so later calls on iiew
     * need no null checks.
     */
    public static synchronized LoginManager getInstance(BaseActivity context, LoginView iiew) {
        if (iiew == null) {
            return new LoginManager(context, new LoginView() {
                @Override
                public void onThreePartSuccess(String at, String expires) {

                }

                @Override
                public void onThreePartFailed() {
                }

                @Override
                public void onFaild(String msg) {

                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(Object o) {

                }
            });
        }
        return new LoginManager(context, iiew);
    }


    /**
     * 打开电信账号授权页
     */
    public void threePart() {
        // Options for the authorization screen: account switching is allowed, and the other keys
        // are present but null.
        HashMap<String, String> viewParams = new HashMap<>();
        viewParams.put("loginMode", null);
        viewParams.put("modifyAccount", Boolean.toString(true));
        viewParams.put("tokenAccount", null); // 默认账号
        viewParams.put("tokenOpenid", null);
        ctAuth.openAuthActivity(mContext, "", new ArrayList<String>(), viewParams, new AuthResultListener() {
            @Override
            public void onSuccess(AuthResultModel authResultModel) {
                // The expiry is turned into a String for the view, so an expiry of 3600 becomes
                // the text 3600.
                iiew.onThreePartSuccess(authResultModel.accessToken, "" + authResultModel.atExpiresIn);
            }

            @Override
            public void onFail(AuthResultModel authResultModel) {
                iiew.onThreePartFailed();
            }

            @Override
            public void onCustomDeal(int i, String s) {
            }
        });
    }

    /**
     * esga登录
     */

    public void login(final String accessToken, final String aTExpiresIn, final boolean isFlag) {
        // Without a network the view gets the error string and no request is made, so onLoading is
        // never called.
        if (!NetWorkUtil.isNetworkConnected()) {
            iiew.onFaild(mContext.getString(R.string.empty_net_error));
            return;
        }
       iiew.onLoading();
        // The push registration id is sent with the login and again in loginSupplier.
        String JPushId = JPushInterface.getRegistrationID(mContext);
        Map<String, Object> maps = new HashMap<>();
        maps.put("platform", "Android");
        maps.put("accessToken", accessToken);
        maps.put("appVersion", AppInfo.getAppInfo(mContext).versionCode);
        maps.put("registrationids", JPushId);
        maps.put("atExpiresIn", aTExpiresIn);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(maps);
        Subscription subscription = RetrofitManager.getInstance().createService()
                .loginEsgaV2(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<LoginBean1>(mContext) {
                    @Override
                    public void onSuccess(LoginBean1 loginBean) {
                        // Success needs retCode 000000 plus non-null data and user. Any other
                        // response, including one with no user, is reported through onFaild with
                        // the server message.
                        if (loginBean.getRetCode().equals("000000") && null != loginBean.getData()
                                && null != loginBean.getData().getUser()) {
                            if (null != loginBean.getData()){
                            // The logged-in user becomes global state in CommandConstant;
                            // loginSupplier, logout and Tab4Presnter all read it from there.
                            CommandConstant.user =loginBean.getData().getUser();
                                SpUtils.getInstance(mContext).putString("loid", CommandConstant.user.getLoid());
                                CommandConstant.task = loginBean.getData().getActivity();
                            }
                            // Credentials, user id and token are saved only when isFlag is true.
                            if (isFlag)
                                SPUtil.getInstance().saveLoginInfo(CommandConstant.user.getLoginName(),
                                        CommandConstant.user.getLoginPwd(), String.valueOf(CommandConstant.user.getUserId()), accessToken, aTExpiresIn);
                            // The mall address from the user record becomes the global
                            // ApiContact.MartUrl.
                            ApiContact.MartUrl = CommandConstant.user.getMallUrl();
                            // Runs after CommandConstant.user is set, because loginSupplier reads
                            // the login name and password from it.
                            loginSupplier();
                            iiew.onSuccess(loginBean.getRetMsg());
                            DeviceManager.initQGlib(loginBean.getData().getQingGuo(),mContext);
                        }else {
                            // Concatenating with an empty string means a null message reaches the
                            // view as the text null.
                            iiew.onFaild(loginBean.getRetMsg()+"");
                        }

                    }
                    @Override
                    public void onFailure(String msg) {
                        iiew.onFaild(msg);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }


    /**
     * Second login to the supplier service with the same account. Its result and errors are
     * ignored, so the main login has already succeeded regardless of it.
     */
    private void loginSupplier() {
        String JPushId = JPushInterface.getRegistrationID(mContext);



        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", "YOUR_SUPPLIER_APP_ID");
        maps.put("loginPwd", CommandConstant.user.getLoginPwd());
        maps.put("appKey", "YOUR_SUPPLIER_APP_KEY");
        maps.put("operCode", "OP000036");
        maps.put("loginName", CommandConstant.user.getLoginName());
        maps.put("registrationids", JPushId);

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(maps);
        Subscription subscription = RetrofitManager.getInstance().createService()
                .loginSupplierV2
                        (baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<LoginBeanHaier>>(mContext) {
                    @Override
                    public void onSuccess(BaseBean<LoginBeanHaier> loginBean) {
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }


    /**
     * 注销
     */
    public void logout() {
        // Clears the JD SDK login flag before the server logout.
        JdSdkDeviceUtils.loginSuccess = false;
        logoutYJ();
    }

    /**
     * 退出登录接口
     */
    private void logoutYJ() {
        // The saved password is cleared first, even when no user is logged in.
        SPUtil.getInstance().clearPwd();
        mContext.shapeLoadingDialog.show();

        // With no user there is nothing to send, so the dialog is closed and the app goes straight
        // back to the login screen.
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            ActivityCollector.BackToLoginActivity(mContext);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", CommandConstant.user.getUserId());
        params.put("platform", "Android");

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);

        Subscription subscription = RetrofitManager.getInstance().createService()
                .logoutEsga(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    // Success and failure both close the dialog and return to the login screen, so
                    // a failed server logout still leaves the user at login.
                    @Override
                    public void onSuccess(BaseBean loginBean) {
                        mContext.shapeLoadingDialog.dismiss();
                        ActivityCollector.BackToLoginActivity(mContext);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        ActivityCollector.BackToLoginActivity(mContext);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }

    /**
     * Lifecycle hooks with no body; calling them has no effect.
     */
    public void onCreate() {

    }

    public void onDestroy() {

    }
}
