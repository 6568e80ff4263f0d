package com.zalvafen.smarthome.widget.sdn.widget.views;

/**
 * 一个滚轮更改的监听器
 */
public interface OnWheelChangedListener {
    /**
     * 监听器调用之后的更改。
     * @param wheel 滚动的 wheel view.
     * @param oldValue item 原来的值
     * @param newValue item 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
