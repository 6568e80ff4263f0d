package com.zalvafen.smarthome.ui.userCenter.v;

import com.zalvafen.smarthome.base.v.IView;

/**
 * View of the purifier page: told when its status query starts, and of its result.
 */
public interface DyView extends IView {

    void onLoading();
}
