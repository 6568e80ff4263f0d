/*
 * Bundles what one radio-style item needs: label text, image resource id, the RadioButton it
 * drives, an image placement code, text size, text colour resource id and an optional
 * OperCodesBean. Four constructors fill different subsets of these fields, and any field a
 * constructor skips keeps its Java default (null or 0), so readers should expect those values;
 * every field also has a setter.
 */
package com.zalvafen.smarthome.bean;

import android.widget.RadioButton;

import com.zalvafen.smarthome.ui.scene.bean.OperCodesBean;

public class RadioItemBean {
    /*文字*/
    private String text;
    /*图片资源id*/
    private int imRid;
    /*点击状态view*/
    private RadioButton rb;
    /*图片在文字的方位*/
    private int bound;

    /**
     * Only the six-argument constructor or setTextsize sets this; the other constructors leave it
     * at 0.
     */
    private int textsize;
    /**
     * Filled from the six-argument constructor's cilr argument, otherwise 0.
     */
    private int textcolorRid;
    public int getTextcolorRid() {
        return textcolorRid;
    }

    public void setTextcolorRid(int textcolorRid) {
        this.textcolorRid = textcolorRid;
    }

    /**
     * Set only by the constructor that takes it or by setOperCodesBean; null otherwise.
     */
    private OperCodesBean operCodesBean;

    public RadioItemBean(String text, int imRid, RadioButton rb, int bound, int textsize, int cilr) {
        this.text = text;
        this.imRid = imRid;
        this.rb = rb;
        this.bound = bound;
        this.textsize=textsize;
        this.textcolorRid=cilr;
    }

    public RadioItemBean(String text, int imRid, RadioButton rb, int bound) {
        this.text = text;
        this.imRid = imRid;
        this.rb = rb;
        this.bound = bound;
    }

    /**
     * This constructor has no text argument, and neither has the next one, so getText returns null
     * for items built by either.
     */
    public RadioItemBean(int imRid, RadioButton rb, int bound) {
        this.imRid = imRid;
        this.rb = rb;
        this.bound = bound;
    }

    public RadioItemBean(int imRid, RadioButton rb, int bound, OperCodesBean operCodesBean) {
        this.imRid = imRid;
        this.rb = rb;
        this.bound = bound;
        this.operCodesBean = operCodesBean;
    }

    public OperCodesBean getOperCodesBean() {
        return operCodesBean;
    }

    public void setOperCodesBean(OperCodesBean operCodesBean) {
        this.operCodesBean = operCodesBean;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImRid() {
        return imRid;
    }

    public void setImRid(int imRid) {
        this.imRid = imRid;
    }

    public RadioButton getRb() {
        return rb;
    }

    public void setRb(RadioButton rb) {
        this.rb = rb;
    }

    public int getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }
}
