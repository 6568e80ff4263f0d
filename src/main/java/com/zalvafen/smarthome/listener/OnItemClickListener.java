/*
 * Callback that receives the clicked item's view and its position index.
 */
package com.zalvafen.smarthome.listener;

import android.view.View;

/**
 * 条目视图的点击事件
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

}
