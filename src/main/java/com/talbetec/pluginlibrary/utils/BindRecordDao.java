/*
 * Stores one bind record per MAC and user id in the xUtils database opened by DBUtil.
 * updateBindRecordBean looks the pair up with getDevice, then either updates the mac, userId and
 * firstBinded columns of that row or saves a new row. Database errors are printed and swallowed,
 * and getDevice returns null on error, which sends updateBindRecordBean to save.
 */
package com.talbetec.pluginlibrary.utils;

import com.talbetec.pluginlibrary.bean.BindRecordBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class BindRecordDao {

    private static void saveBindRecordBind(BindRecordBean bindRecordBean){
        try {
            DBUtil.getDbUtils().save(bindRecordBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateBindRecordBean(BindRecordBean bindRecordBean){
        if(getDevice(bindRecordBean.getMac(), bindRecordBean.getUserId()) != null){
            update(bindRecordBean);
        }else{
            saveBindRecordBind(bindRecordBean);
        }
    }

    public static BindRecordBean getDevice (String mac, int userId){

        try {
            // Before DBUtil.initDatabse has run, getDbUtils returns null; the resulting exception
            // is caught and null is returned.
            return DBUtil.getDbUtils().findFirst(Selector.from(BindRecordBean.class).where("userId","=",userId).and(WhereBuilder.b("mac", "=", mac)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private static void update(BindRecordBean bindRecordBean){
        try {
            // Only the row of this mac and user is written, the one getDevice found.
            DBUtil.getDbUtils().update(bindRecordBean, WhereBuilder.b("userId", "=", bindRecordBean.getUserId()).and("mac", "=", bindRecordBean.getMac()),
                    "mac", "userId", "firstBinded");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
