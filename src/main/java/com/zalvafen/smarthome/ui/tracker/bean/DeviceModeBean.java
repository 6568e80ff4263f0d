/*
 * Holds a device's current tracking mode, its frequencies and power readings, and the list of
 * modes it can switch to. TpTcpModesBean adds an isChoose flag for the UI and a display label.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import java.util.List;

public class DeviceModeBean {

    public String headPort;
    public String defaultPowerStr;
    public int modeType;
    public String modeTypeName;
    public int gatherFrequency;
    public int reportFrequency;
    public int ugentReportFrequency;
    public String nowPower;
    public String trackAcc;
    public String defaultPower;
    public List<TpTcpModesBean> tpTcpModes;


    public static class TpTcpModesBean {

        public String modeTypeName;
        public int modeType;
        public String emitRate;
        public String emitRateStr;
        public int gatherFrequency;
        public int reportFrequency;
        public String str;
        public int ugentReportFrequency;

        public boolean isChoose;

        // Frequencies are in seconds, shown in minutes
        public String getFrequencyStr(){
            // Integer division drops the remainder: 90 seconds shows as 1 minute, and anything
            // under 60 shows as 0.
            return "位置采样周期:"+gatherFrequency/60+"分钟 数据上报周期:"+reportFrequency/60+"分钟";
        }
    }
}
