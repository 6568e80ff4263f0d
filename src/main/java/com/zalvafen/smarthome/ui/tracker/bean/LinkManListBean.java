/*
 * Wraps a linkmanList of LinkManBean contacts in one field.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;

import java.util.List;

public class LinkManListBean {

    public List<LinkManBean> linkmanList;
}
