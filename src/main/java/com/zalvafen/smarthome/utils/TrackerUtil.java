/*
 * Keeps the current tracker's serial number and its binding details in static fields, shared by
 * every screen and gone when the process ends. It also stores a per-device red-dot flag through
 * SPUtil, turns a fence radius into a map zoom level, and converts between a comma-separated
 * string of weekday codes and the isChoose flags on a list of LocationBean.
 */
package com.zalvafen.smarthome.utils;

import android.text.TextUtils;

import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;

import java.util.Arrays;
import java.util.List;

/**
 * 定位器：当前设备的串号及绑定流程中填写的资料，围栏的缩放级别和星期。
 */
public class TrackerUtil {
    private static String sn;
    private static String headPort;
    private static String petName;
    private static String scene;
    private static String mainLinkName;
    private static String mainLinkPhone;

    public static String getSn() {
        return sn;
    }

    public static void setSn(String sn) {
        TrackerUtil.sn = sn;
    }

    public static String getHeadPort() {
        return headPort;
    }

    public static void setHeadPort(String headPort) {
        TrackerUtil.headPort = headPort;
    }

    public static String getPetName() {
        return petName;
    }

    public static void setPetName(String petName) {
        TrackerUtil.petName = petName;
    }

    public static String getScene() {
        return scene;
    }

    public static void setScene(String scene) {
        TrackerUtil.scene = scene;
    }

    public static String getMainLinkName() {
        return mainLinkName;
    }

    public static void setMainLinkName(String mainLinkName) {
        TrackerUtil.mainLinkName = mainLinkName;
    }

    public static String getMainLinkPhone() {
        return mainLinkPhone;
    }

    public static void setMainLinkPhone(String mainLinkPhone) {
        TrackerUtil.mainLinkPhone = mainLinkPhone;
    }

    /**
     * 设备消息红点，按串号存
     */
    public static void setSnRedPoint(String sn, boolean redPoint) {
        // A null sn makes the key end in the text null.
        SPUtil.getInstance().putBoolean("tracker_red_point_" + sn, redPoint);
    }

    /**
     * Zoom at which a circle of radius metres spans about a third of a phone screen's width
     * (100 m gives about 17.3, 1000 m about 14), kept within 3..19.
     */
    public static float getMapZoom(int radius) {
        // Each halving of 16200000 / radius adds one level: radius 500 gives log2(32400), about
        // 15.0; a radius of zero or less counts as 1.
        double zoom = Math.log(16200000d / Math.max(radius, 1)) / Math.log(2);
        // A radius of 30 m or less is capped at 19, and one above 2,025 km is raised to 3.
        return (float) Math.max(3, Math.min(19, zoom));
    }

    /**
     * Marks chosen the days whose code is in workHoursDay ("1,3,5"; 1 is Monday).
     */
    public static void setWeekDataChoose(List<LocationBean> weekData, String workHoursDay) {
        // Null or empty means no day chosen; codes match as exact strings, so "1, 3" with a space
        // does not select code 3.
        List<String> days = TextUtils.isEmpty(workHoursDay) ? Arrays.<String>asList() : Arrays.asList(workHoursDay.split(","));
        for (LocationBean bean : weekData) {
            bean.isChoose = days.contains(bean.code);
        }
    }

    /**
     * @return the codes of the chosen days joined with "," (e.g. "1,3,5")
     */
    public static String getWeekString(List<LocationBean> weekData) {
        StringBuilder builder = new StringBuilder();
        for (LocationBean bean : weekData) {
            if (bean.isChoose) {
                // Commas go only between codes, so no chosen day yields an empty string, which
                // setWeekDataChoose reads as none.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(bean.code);
            }
        }
        return builder.toString();
    }
}
