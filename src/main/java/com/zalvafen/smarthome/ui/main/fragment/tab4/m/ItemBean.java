package com.zalvafen.smarthome.ui.main.fragment.tab4.m;

/**
 * One row of the tab's menu: its text, its icon, whether its red dot shows, and its place in the
 * list.
 */
public class ItemBean {

    private String text;
    private int rid;
    private boolean show;
    private int index;

    public ItemBean(String text, int rid, boolean show, int index) {
        this.text = text;
        this.rid = rid;
        this.show = show;
        this.index = index;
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
