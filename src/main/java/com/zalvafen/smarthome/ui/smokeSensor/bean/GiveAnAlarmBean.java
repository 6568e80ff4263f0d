/*
 * Describes one alarm rule: switch state, start and end time, alarm type code and an editing flag.
 * getBtnName turns the switch state into a label. getName and getTrackerName each turn warnType
 * into a label from their own code table. Any code missing from a table gives an empty string.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

/**
 * 发出警报的bean
 */
public class GiveAnAlarmBean {

    /**
     * 警报按钮状态  0：关   1：开   2：免打扰
     */
    public int btnFlag;
    /**
     * 警报出现的时间（结束时间）
     */
    public String endTime;
    /**
     * 警报出现的时间（开始时间）
     */
    public String startTime;

    /**
     * Named values for btnFlag that match the cases in getBtnName.
     */
    public static final int TYPE_CLOSE = 0;
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_DONT_DISTURB = 2;

    /**
     * 是否是编辑状态
     */
    public int isSetting;

    /**
     * Leaves every field at its default: btnFlag 0, null times and warnType 0, for which getName
     * and getTrackerName both return an empty string.
     */
    public GiveAnAlarmBean(){
    }

    /**
     * The end time comes before the start time in the parameter list; isSetting is not set here
     * and stays 0.
     */
    public GiveAnAlarmBean(int btnFlag,String endTime, String startTime, int warnType) {
        this.btnFlag = btnFlag;
        this.endTime = endTime;
        this.startTime = startTime;
        this.warnType = warnType;
    }

    /**
     * 获取警报类型名字（规则）
     */
    public String getName(){
        String name = "";
        // Only codes 2, 3, 6 and 7 have labels here; warnType 1, for example, returns an empty
        // string, while getTrackerName gives a label for it.
        switch (warnType){
            case 2:
                name = "疑似火警";
                break;
            case 3:
                name = "高温告警";
                break;
            case 6:
                name = "低电告警";
                break;
            case 7:
                name = "失联告警";
                break;
        }
        return name;
    }
    /**
     * 获取警报类型名字
     */
    public String getTrackerName(){
        String name = "";
        // Covers codes 1 to 7; codes 2 and 3 map to different labels here than in getName.
        switch (warnType){
            case 1:
                name = "出现于危险区域提醒";
                break;
            case 2:
                name = "不在安全区域提醒";
                break;
            case 3:
                name = "离开安全区域提醒";
                break;
            case 4:
                name = "离开危险区域提醒";
                break;
            case 5:
                name = "出现于安全区域提醒";
                break;
            case 6:
                name = "低电量预警";
                break;
            case 7:
                name = "失联预警";
                break;
        }
        return name;
    }

    /**
     * 获取按钮状态名称
     */
    public String getBtnName(){
        String name = "";
        // Uses the same values as TYPE_CLOSE, TYPE_OPEN and TYPE_DONT_DISTURB; any other value
        // yields an empty string.
        switch (btnFlag){
            case 0:
                name = "关";
                break;
            case 1:
                name = "开";
                break;
            case 2:
                name = "免打扰";
                break;
        }
        return name;
    }

    /**
     * 警报类型：1(出现于危险区域提醒)；2(不在安全区域提醒)；3(离开安全区域提醒)；4(离开危险区域提醒)；5(出现于安全区域提醒)；6(低电量预警)；7(失联预警)
     */
    public int warnType;
}
