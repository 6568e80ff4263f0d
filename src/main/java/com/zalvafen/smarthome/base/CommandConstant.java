/*
 * Shared string constants for talking to the device backend: platform name, supplier codes, device
 * type values, operation codes for login, binding and device commands, and request key names. It
 * also holds two mutable static fields, the logged-in user and an activity task, which any class
 * can read or overwrite; both stay null until assigned.
 */
package com.zalvafen.smarthome.base;

import com.zalvafen.smarthome.ui.main.beans.LoginBean1;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;

public class CommandConstant {
    /**
     * Plain static state, so it is lost whenever the process is killed.
     */
    public static LoginBean1.DataBean.UserBean user;
    public static ActivityBean task;
    /*android操作系统*/
    public static final String platform = "Android";
    /*客户编码*/
    public static final String supplyCode_JD = "JD";
    public static final String supplyCode_SDN = "SDN";
    public static final String supplyCode_haier = "HAIER";
    /**
     * Constant names and values differ in places: the tracker uses "TCP" and the 720 entry uses
     * "HEALTH", so compare by the constant, not by its name.
     */
    public static final String supplyCode_NB = "NB";// NB定位
    public static final String supplyCode_TY = "TIANYI";
    public static final String supplyCode_TRACKER = "TCP";// 追踪器
    public static final String supplyCode_720 = "HEALTH";
    public static final String supplyCode_yajin = "YAJIN";
    public static final String supplyCode_DY = "DIYUAN";
    public static final String supplyCode_QinGuo = "QINGGUO";



    /*设备类型值*/
    public static final String deviceType_JD0 = "1010";
    public static final String deviceType_JD2 = "1012";
    public static final String deviceType_JD3 = "1013";
    /**
     * These two hold key names rather than OP-prefixed codes.
     */
    public static final String OPERCODE = "operCode";
    public static final String OPERVALUE = "operValue";

    /**
     * These type values are short numeric strings, unlike the four-digit JD type values above.
     */
    public static final String DeviceTypeAirCondition = "2";
    public static final String DeviceTypeHeatWater = "6";
    public static final String DeviceTypeCleanRobot = "20";

    /*操作码*/
    public static final String interface_login = "OP000036";//登录
    public static final String interface_bind = "OP000038";//绑定
    public static final String interface_unbind = "OP000039";//解绑

    /*设备操作指令*/
    public static final String water_onOffStatus_on = "OP000102";
    /**
     * Water heater on is OP000102 and off is OP000101, the reverse of the air conditioner pair
     * below, so codes cannot be derived from a numbering pattern.
     */
    public static final String water_onOffStatus_off = "OP000101";
    public static final String air_power_on = "OP000001";
    public static final String air_power_off = "OP000002";
    /*空调===控制模式*/
    /*自动*/
    public static final String air_auto = "OP000021";
    /*制热*/
    public static final String air_power_heat = "OP000024";
    /*制冷*/
    public static final String air_cool = "OP000022";
    /*送风*/
    public static final String air_power_wind = "OP000025";
    /*除湿*/
    public static final String air_humidification = "OP000023";

    /**
     * Temperature setting sits with the power pair in the lowest codes, apart from the mode codes
     * that start at OP000021.
     */
    public static final String air_power_set_temperature = "OP000003";

    /*清洁机器人==设置风量*/
    //离开家
    public static final String cleaner_modle_wind_strong = "OP000210";
    //随机清洁
    public static final String cleaner_modle_wind_random = "OP000209";
    //静音
    public static final String cleaner_modle_wind_stop = "OP000211";

    /*清洁机器人==方向控制指令*/
    public static final String cleaner_up = "OP000212";
    /**
     * Down, left and right follow up (OP000212) in consecutive order, OP000213 to OP000215.
     */
    public static final String cleaner_down = "OP000213";
    public static final String cleaner_left = "OP000214";
    public static final String cleaner_right = "OP000215";
    //开机
    public static final String cleaner_modle_start = "OP000295";
    //关机
    public static final String cleaner_modle_stop = "OP000296";
    //充电
    public static final String cleaner_modle_charge = "OP000297";
    //自动模式
    public static final String cleaner_modle_auto = "OP000298";
    //沿边
    public static final String cleaner_modle_side = "OP000299";
    //极速
    public static final String cleaner_modle_round = "OP000300";
    //预约
    public static final String cleaner_modle_plan = "OP000301";


    /*通用*/
    public static final String ISONLINE = "OP000044";
    public static final String DEVICERENAME = "OP000045";
    public static final String WATERTEMPERATURE = "OP000103";
    public static final String interface_getDeviceInfo = "OP000043";

    // 电源开关都为：dy_onOff
    public static final String dy_onOff = "OP000302";
    //档位控制：dy_setGear
    public static final String dy_setGear = "OP000303";
    //运行模式
    public static final String dy_modle = "OP000304";
    //设置时间
    public static final String dy_setTime = "OP000305";

}
