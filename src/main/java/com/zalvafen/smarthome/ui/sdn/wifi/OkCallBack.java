/*
 * Callback interface that delivers a confirmed time string together with its type code.
 */
package com.zalvafen.smarthome.ui.sdn.wifi;

public interface  OkCallBack {
    /**
     * 确定按钮回调
     * @param deadline
     */
    void okListener(String deadline, int type);
}
