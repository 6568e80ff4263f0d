/*
 * Plain public string fields for a query that carries begin and end dates.
 */
package com.zalvafen.smarthome.ui.sdkyj;

/**
 * 查询参数，带起止日期
 */
public class YjParamsQueryDate {


    public String mID;
    public String eDate;
    public String bDate;
    public String gm;

    public String psTime;
    public String sign;
}
