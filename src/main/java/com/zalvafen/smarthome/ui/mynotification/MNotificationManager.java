/*
 * Turns a push payload into the screen to open. dispitchMsgByType picks a branch from the push
 * type string: type 1 hands the JSON to dispitchMsgBySupplyCode, type 2 builds a system-message
 * item, and type 3 opens the device-share screen. dispitchMsgBySupplyCode reads supplyCode, mac
 * and name, then opens the page for that vendor. Every launch sets FLAG_ACTIVITY_NEW_TASK, so the
 * caller's Context need not be an Activity. Only the SDN branch leaves state behind, in SpUtils
 * and on the RxBus.
 */
package com.zalvafen.smarthome.ui.mynotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvafen.smarthome.ui.deviceshare.activity.DeviceShareActivity;
import com.zalvafen.smarthome.ui.sdkHaier.CleanRobotActivity;
import com.zalvafen.smarthome.ui.sdkHaier.MessageActivity2;
import com.zalvafen.smarthome.ui.sdkHaier.SystemMessageInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.SystemMsgBean;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirCheckActivity;
import com.zalvafen.smarthome.ui.sdn.device.DeviceManagementActivity;
import com.zalvafen.smarthome.ui.smokeSensor.activity.SmokeSensorActivity;
import com.zalvafen.smarthome.ui.tracker.activity.TrackerActivity;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.utils.TrackerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：消息分发
 */
public class MNotificationManager {
    /**
     * 1-按供应商分发，2-系统消息，3-共享消息
     */
    public static final String jpushType1 = "1";
    public static final String jpushType2 = "2";
    public static final String jpushType3 = "3";

    /**
     * Builds a fresh instance on each call. The class has no fields, so instances share nothing
     * and there is no singleton.
     */
    public static MNotificationManager getInstance() {
        return new MNotificationManager();
    }

    /**
     * Switching on a String throws NullPointerException when jpushtype is null. Any value other
     * than "1", "2" or "3" falls through without opening anything. The bundle is used only by the
     * default branch of the type 1 path.
     */
    public void dispitchMsgByType(String jpushtype, JSONObject data, Context context, Bundle bundle) throws Exception {
        switch (jpushtype) {
            case jpushType1:
                dispitchMsgBySupplyCode(data, context, bundle);
                break;
            case jpushType2:
                SystemMsgBean item = new SystemMsgBean();
                // opt returns null for a missing key, and concatenating that with "" gives the
                // text "null", so these fields are never null. optInt gives 0 when msgType is
                // absent.
                item.setDeviceMac(data.opt("mac") + "");
                item.setMsgTypeName(data.opt("msgTypeName") + "");
                item.setMsgType(data.optInt("msgType"));
                SystemMessageInfoActivity.toPage(context, item);
                break;
            case jpushType3:
                Intent intent = new Intent(context, DeviceShareActivity.class);
                intent.putExtra("page", 2);
                // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP finishes the
                // activities above an existing instance of the target in its task, instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 解析极光推送的内容
     */
    public void dispitchMsgBySupplyCode(JSONObject data, Context context, Bundle bundle) throws JSONException {
        // getString throws JSONException when any of these three keys is missing. All three are
        // therefore required before any branch runs, including SDN and the default branch, which
        // never use mac or name.
        String supplyCode = data.getString("supplyCode");
        String mac = data.getString("mac");
        String name = data.getString("name");
        switch (supplyCode) {
            case "TCP":
                Intent intent = new Intent(context, TrackerActivity.class);
                intent.putExtra("shareType", "0");
                // The mac is handed to TrackerUtil.setSn before startActivity is called.
                TrackerUtil.setSn(mac);
                Bundle itemBundle = new Bundle();
                // TCP and NB build the bean with the two-argument constructor and leave supplyCode
                // unset. HAIER, HEALTH and YAJIN set it explicitly.
                DeviceNewBean.DataBean dataBean = new DeviceNewBean.DataBean(mac, name);
                itemBundle.putSerializable("deviceItem", dataBean);
                intent.putExtras(itemBundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case "HAIER":
                Intent intent2 = new Intent(context, CleanRobotActivity.class);
                DeviceNewBean.DataBean dataBean2 = new DeviceNewBean.DataBean();
                dataBean2.setMac(mac);
                dataBean2.setName(name);
                dataBean2.setSupplyCode(supplyCode);
                Bundle itemBundle2 = new Bundle();
                itemBundle2.putSerializable("deviceItem", dataBean2);
                intent2.putExtras(itemBundle2);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent2);
                break;
            case "HEALTH":
                // HEALTH and YAJIN open the same AirCheckActivity. The only difference in what
                // they pass is the supplyCode copied into the bean.
                Intent intent3 = new Intent(context, AirCheckActivity.class);
                DeviceNewBean.DataBean dataBean3 = new DeviceNewBean.DataBean();
                dataBean3.setMac(mac);
                dataBean3.setName(name);
                dataBean3.setSupplyCode(supplyCode);
                Bundle itemBundle3 = new Bundle();
                itemBundle3.putSerializable("deviceItem", dataBean3);
                intent3.putExtras(itemBundle3);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent3);
                break;
            case "YAJIN":
                Intent intent4 = new Intent(context, AirCheckActivity.class);
                DeviceNewBean.DataBean dataBean4 = new DeviceNewBean.DataBean();
                dataBean4.setMac(mac);
                dataBean4.setName(name);
                dataBean4.setSupplyCode(supplyCode);
                Bundle itemBundle4 = new Bundle();
                itemBundle4.putSerializable("deviceItem", dataBean4);
                intent4.putExtras(itemBundle4);
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent4);
                break;
            // 网关升级推送：保存消息（loid、jobId）和收到的时间，网络总管页据此倒计时并弹框
            case "SDN":
                // The raw payload, the receive time in epoch milliseconds and the "1" dialog flag
                // are written before the RxBus post and the launch. A subscriber or the opened
                // page that reads SpUtils therefore already sees them.
                SpUtils.getInstance(context).putString("jpush_update_message", data.toString());
                SpUtils.getInstance(context).putLong("jpush_update_time", System.currentTimeMillis());
                SpUtils.getInstance(context).putString("jpush_update_dialog", "1");
                // Subscribers on the "deviceUpdate" tag receive the same JSON text that was
                // stored.
                RxBus.get().post("deviceUpdate", data.toString());
                Intent sdnIntent = new Intent(context, DeviceManagementActivity.class);
                sdnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(sdnIntent);
                break;
            case "NB":
                Intent smokeSensorIntent = new Intent(context, SmokeSensorActivity.class);
                smokeSensorIntent.putExtra("shareType", "0");
                Bundle smokeSensorBundle = new Bundle();
                smokeSensorBundle.putSerializable("deviceItem", new DeviceNewBean.DataBean(mac, name));
                smokeSensorIntent.putExtras(smokeSensorBundle);
                smokeSensorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(smokeSensorIntent);
                break;
            default:
                Intent intent6 = new Intent(context, MessageActivity2.class);
                // Any supplyCode not listed above forwards the caller's bundle unchanged as the
                // extras of MessageActivity2.
                intent6.putExtras(bundle);
                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent6);
                break;
        }
    }
}
