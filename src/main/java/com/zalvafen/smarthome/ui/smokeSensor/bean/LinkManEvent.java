/*
 * Wraps a contact list reference in one object; the list is stored, not copied.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

import java.util.List;

public class LinkManEvent {

    public List<LinkManBean> mList;

    public LinkManEvent(List<LinkManBean> list){
        mList = list;
    }
}
