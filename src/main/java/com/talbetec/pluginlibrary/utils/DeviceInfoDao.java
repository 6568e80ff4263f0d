/*
 * Keeps plugin descriptions (zip URL, bind and detail pages, file name, version, folder) keyed by
 * supply code plus device type in the xUtils database from DBUtil. updateDeviceBean looks up the
 * key with getDevice and either updates the existing row's columns or saves a new row. getDevice
 * returns the first match, or null on a miss or any database error. Errors are printed and
 * swallowed, so callers get no failure signal.
 */
package com.talbetec.pluginlibrary.utils;

import com.talbetec.pluginlibrary.bean.BaseHtmlDeviceInfobean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class DeviceInfoDao {
    /**
     * Inserts without checking for an existing row with the same key; updateDeviceBean checks
     * first.
     */
    public static void saveBaseHtmlDeviceInfoBean(BaseHtmlDeviceInfobean baseHtmlDeviceInfobean){
        try {
            DBUtil.getDbUtils().save(baseHtmlDeviceInfobean);
        } catch (DbException e) {
           e.printStackTrace();
        }
    }

    public static void updateDeviceBean(BaseHtmlDeviceInfobean baseHtmlDeviceInfobean){
        // A lookup that fails with an error returns null, so it leads to a save rather than an
        // update.
        if(getDevice(baseHtmlDeviceInfobean.getSupplyCode(), baseHtmlDeviceInfobean.getDeviceType()) != null){
            update(baseHtmlDeviceInfobean);
        }else{
            saveBaseHtmlDeviceInfoBean(baseHtmlDeviceInfobean);
        }
    }

    public static BaseHtmlDeviceInfobean getDevice (String supplyCode, String deviceType){
        BaseHtmlDeviceInfobean baseHtmlDeviceInfobean = null;
       try{
           baseHtmlDeviceInfobean = DBUtil.getDbUtils().findFirst(Selector.from(BaseHtmlDeviceInfobean.class).where("supplyCode", "=", supplyCode).and(WhereBuilder.b("deviceType", "=", deviceType)));
       }catch (Exception e){
           e.printStackTrace();
       }
       return  baseHtmlDeviceInfobean;
    }

    public static void update(BaseHtmlDeviceInfobean baseHtmlDeviceInfobean){

        try {
            // The where clause matches on supplyCode plus deviceType, so only that device's rows get
            // these eight columns.
            DBUtil.getDbUtils().update(baseHtmlDeviceInfobean, WhereBuilder.b("supplyCode", "=", baseHtmlDeviceInfobean.getSupplyCode()).and("deviceType", "=", baseHtmlDeviceInfobean.getDeviceType()), "deviceType", "supplyCode", "pluginZipUrl", "pluginBindHtml", "pluginDetailHtml", "pluginFileName", "pluginVersion", "pluginFolder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
