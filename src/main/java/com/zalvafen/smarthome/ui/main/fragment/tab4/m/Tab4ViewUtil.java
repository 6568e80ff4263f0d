/*
 * Builds the fixed list of five menu items for the tab and keeps a reference to each, so callers
 * can later reach a single item, such as the share entry, through its getter.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4.m;

import com.zalvafen.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关于tab4View的工具类
 */
public class Tab4ViewUtil {

    private ItemBean shareItem;
    private ItemBean orderItem;
    private ItemBean couponItem;
    private ItemBean msgItem;
    private ItemBean helpCenterItem;

    /**
     * Creates fresh items on each call and replaces the held references. The trailing numbers 0 to
     * 4 match each item's index in the returned list, and every item starts with its boolean set
     * to false.
     */
    public  List<ItemBean> crateItemList() {
        shareItem = new ItemBean("设备共享", R.drawable.icon_share,false,0);
        orderItem = new ItemBean("我的订单", R.drawable.maintab4_new_order_icon,false,1);
        couponItem = new ItemBean("我的优惠券", R.drawable.tab4_yhq,false,2);
        msgItem = new ItemBean("消息中心", R.drawable.maintab4_new_message_icon,false,3);
        helpCenterItem = new ItemBean("帮助中心", R.drawable.maintab4_new_help_icon,false,4);

        List<ItemBean> list = new ArrayList<>();
        list.add(shareItem);
        list.add(orderItem);
        list.add(couponItem);
        list.add(msgItem);
        list.add(helpCenterItem);
        return list;
    }


    /**
     * Returns null until crateItemList has run.
     */
    public ItemBean getShareItem() {
        return shareItem;
    }

    public ItemBean getOrderItem() {
        return orderItem;
    }

    public ItemBean getCouponItem() {
        return couponItem;
    }

    public ItemBean getMsgItem() {
        return msgItem;
    }

    public ItemBean getHelpCenterItem() {
        return helpCenterItem;
    }
}
