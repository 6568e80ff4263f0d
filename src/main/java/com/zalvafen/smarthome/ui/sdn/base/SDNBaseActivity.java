/*
 * Base for the SDN screens: hands out a service from the SDNRetrofitManager singleton and wraps
 * the inherited shapeLoadingDialog so that show and dismiss act only when the dialog exists and is
 * not already in the requested state.
 */
package com.zalvafen.smarthome.ui.sdn.base;

import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.net.sdn.SDNHttpService;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;

public abstract class SDNBaseActivity extends BaseActivity {

    protected SDNHttpService getSDNHttpService() {
        return SDNRetrofitManager.getInstance().createService();
    }

    protected void showLoadingDialog() {
        if (shapeLoadingDialog != null && !shapeLoadingDialog.isShowing()) {
            shapeLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
            shapeLoadingDialog.dismiss();
        }
    }
}
