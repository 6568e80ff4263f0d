package com.zalvafen.smarthome.ui.main.fragment.tab4.m;

/**
 * One row of the tab's menu: its text, its icon and whether its red dot shows. The place in the
 * list that callers pass is not kept (nothing reads it).
 */
public class ItemBean {

    private String text;
    private int rid;
    private boolean show;

    public ItemBean(String text, int rid, boolean show, int index) {
        this.text = text;
        this.rid = rid;
        this.show = show;
    }

    public String getText() {
        return text;
    }

    public int getRid() {
        return rid;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
