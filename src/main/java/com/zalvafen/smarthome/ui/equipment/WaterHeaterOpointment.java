/*
 * Holds one scheduled appointment for a device: schedule timing, state flags, a name and id, and a
 * list of sub-devices, each with its own list of operation codes and values. Every class here
 * implements Serializable, so a whole appointment can be passed in an Intent or Bundle, as long as
 * the List implementations set into it are serializable too.
 */
package com.zalvafen.smarthome.ui.equipment;

import java.io.Serializable;
import java.util.List;

public class WaterHeaterOpointment implements Serializable {

    //mac : 设备MAC地址
    private String mac;
    //crtTime : 指令创建时间 数据库中代表scd表，当前时间是精确到秒，即当前时间的秒数
    private long crtTime;
    //delayTime : 设备执行指令延迟时长 毫秒
    private String delayTime;
    //deviceDetails : 定时设置时间格式 保存格式设定，与公式指令转换一致MM-DD-HH-mm-ss-ww（月-日-时-分-秒-星期）
    private String deviceDetails;
    //isConfig : 是否有效  0-删除， 1-有效
    private int isConfig;
    //isDefault : 默认  0-默认， 1-修改（用于区分是户增加还是修改）
    private int isDefault;

    /**
     * Has no note and is not used anywhere in this class.
     */
    private String isType;
    //isValid : 是否执行  0-由于断电等原因没有执行，1-已执行，2-未执行
    private int isValid;
    //onOff : 是否进行开关控制 0-关闭此时间段，1-打开此时间段
    private int onOff;
    //scId : 预约id
    private int scId;
    //scName : 预约名称
    private String scName;
    //typeId : 设备类型id
    private String typeId;
    //userId : 用户id
    private int userId;
    //devices : 子设备列表
    private List<DevicesBean> devices;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(long crtTime) {
        this.crtTime = crtTime;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public int getIsConfig() {
        return isConfig;
    }

    public void setIsConfig(int isConfig) {
        this.isConfig = isConfig;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsType() {
        return isType;
    }

    public void setIsType(String isType) {
        this.isType = isType;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getScId() {
        return scId;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * Static nested class, so it holds no hidden reference to the enclosing appointment and can be
     * created or serialized on its own.
     */
    public static class DevicesBean implements Serializable {
        //delayTime : 子设备设置执行延迟 毫秒
        private String delayTime;
        //mac : 子设备MAC
        private String mac;
        //deviceDetails : 指令信息
        private String deviceDetails;
        //scDevId : 子设备scId
        private int scDevId;
        //operCodes : 子设备指令列表
        private List<OperCodesBean> operCodes;

        public String getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(String delayTime) {
            this.delayTime = delayTime;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getDeviceDetails() {
            return deviceDetails;
        }

        public void setDeviceDetails(String deviceDetails) {
            this.deviceDetails = deviceDetails;
        }

        public int getScDevId() {
            return scDevId;
        }

        public void setScDevId(int scDevId) {
            this.scDevId = scDevId;
        }

        public List<OperCodesBean> getOperCodes() {
            return operCodes;
        }

        public void setOperCodes(List<OperCodesBean> operCodes) {
            this.operCodes = operCodes;
        }

        /**
         * One command as an operation-code/value pair, such as the "OP000103" temperature code
         * with a value string; scDevId ties it back to its sub-device.
         */
        public static class OperCodesBean implements Serializable {
            //devOperId : 设备指令id
            private int devOperId;
            //operCode : 指令id
            private String operCode;
            //operValue : 设置参数值
            private String operValue;
            //scDevId : 设备id
            private int scDevId;

            public int getDevOperId() {
                return devOperId;
            }

            public void setDevOperId(int devOperId) {
                this.devOperId = devOperId;
            }

            public String getOperCode() {
                return operCode;
            }

            public void setOperCode(String operCode) {
                this.operCode = operCode;
            }

            public String getOperValue() {
                return operValue;
            }

            public void setOperValue(String operValue) {
                this.operValue = operValue;
            }

            public int getScDevId() {
                return scDevId;
            }

            public void setScDevId(int scDevId) {
                this.scDevId = scDevId;
            }
        }
    }
}
