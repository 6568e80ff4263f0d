package com.zalvafen.smarthome.ui.userCenter.v;

import com.zalvafen.smarthome.base.v.IView;

/**
 * View of the avatar page: told when an upload starts, and of its result (the reply's JSON text).
 */
public interface UserView extends IView {

    void onLoading();
}
