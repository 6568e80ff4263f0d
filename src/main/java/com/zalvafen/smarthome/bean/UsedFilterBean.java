/*
 * Pairs a filter name with its service-life figure, both held as strings.
 */
package com.zalvafen.smarthome.bean;

public class UsedFilterBean {
    private String filterName;    //滤芯名称
    /**
     * A String, not a number, so callers parse it before any arithmetic.
     */
    private String progress;      //使用寿命百分比

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
