// Stand-in for the telecom account sign-in SDK's callback (cn.com.chinatelecom.account.lib.auth.AuthResultListener).
package cn.com.chinatelecom.account.lib.auth;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public interface AuthResultListener {
    void onSuccess(AuthResultModel authResultModel);

    void onFail(AuthResultModel authResultModel);

    void onCustomDeal(int code, String msg);
}
