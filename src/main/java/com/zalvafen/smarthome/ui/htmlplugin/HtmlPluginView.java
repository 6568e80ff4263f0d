/*
 * Callbacks through which HtmlPagePresenter reports loading, operation and opMore results to the
 * plugin web screen.
 */
package com.zalvafen.smarthome.ui.htmlplugin;

import com.zalvafen.smarthome.base.v.IView;

public interface HtmlPluginView extends IView {

    void onLoading();

    void onOpSuccess(Object data);

    void onOpMoreSuccess(String data);

    void onOpMoreFailed(String msg);

    void onOpFailed(String message);
}
