/*
 * Adds the telecom authorization result callbacks and a loading signal to IView.
 */
package com.zalvafen.smarthome.ui.main.login;

import com.zalvafen.smarthome.base.v.IView;

public interface LoginView extends IView {
    void onThreePartSuccess(String accessToken, String aTExpiresIn);

    void onThreePartFailed();

    void onLoading();
}
