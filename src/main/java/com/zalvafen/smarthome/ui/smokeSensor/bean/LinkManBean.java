/*
 * Holds one alarm contact: id, name, phone and type, plus the rules for how and when that contact
 * is alerted. The rules are split into a text-message list and a voice list, and each entry holds
 * a switch state, a time window and an alarm type. The class and both nested rule types are
 * Serializable, so a whole contact with its rule lists can go through Java serialization, as long
 * as the list objects themselves are serializable.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人bean
 */
public class LinkManBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 4481472480653720919L;

    public String linkManId;
    /**
     * 联系人姓名
     */
    public String linkManName;
    /**
     * 联系人电话
     */
    public String linkManPhone;

    public int linkManType;
    public String msgWarnRule;
    public int ruleBtn;
    public String voiceWarnRule;
    /**
     * May be null; toString then prints null, and each element type carries its own
     * serialVersionUID.
     */
    public List<MsgRuleListBean> msgRuleList;
    public List<VoiceRuleListBean> voiceRuleList;

    /**
     * 是否是添加view
     */
    public int isAddContact = 0;

    public LinkManBean() {
    }

    /**
     * Sets only isAddContact; every other field stays at its default, with name and phone null.
     */
    public LinkManBean(int isAddContact) {
        this.isAddContact = isAddContact;
    }

    /**
     * Sets only name and phone; isAddContact stays 0 and both rule lists stay null.
     */
    public LinkManBean(String linkManName, String linkManPhone) {
        this.linkManName = linkManName;
        this.linkManPhone = linkManPhone;
    }

    @Override
    public String toString() {
        // Leaves out isAddContact, so two beans that differ only in that flag print the same text.
        return "LinkManBean{" +
                "linkManId='" + linkManId + '\'' +
                ", linkManName='" + linkManName + '\'' +
                ", linkManPhone='" + linkManPhone + '\'' +
                ", linkManType=" + linkManType +
                ", msgWarnRule='" + msgWarnRule + '\'' +
                ", ruleBtn=" + ruleBtn +
                ", voiceWarnRule='" + voiceWarnRule + '\'' +
                ", msgRuleList=" + msgRuleList +
                ", voiceRuleList=" + voiceRuleList +
                '}';
    }

    /**
     * One voice alert rule; it has the same fields as MsgRuleListBean but is a separate type, so
     * the two lists cannot be mixed.
     */
    public static class VoiceRuleListBean implements Serializable{

        private static final long serialVersionUID = 3829835608175614471L;

        /**
         * 开关状态
         * 0：关
         * 1：开
         * 2：免打扰
         */
        public int btnFlag;
        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 警报类型
         * 1(出现于危险区域提醒)；2(不在安全区域提醒)；3(离开安全区域提醒)；4(离开危险区域提醒)；5(出现于安全区域提醒)；6(低电量预警)；7(失联预警)
         */
        public int warnType;

        public VoiceRuleListBean() {
        }

        /**
         * The parameter order is btnFlag, endTime, startTime, warnType, the same as
         * GiveAnAlarmBean's four-argument constructor.
         */
        public VoiceRuleListBean(int btnFlag, String endTime, String startTime, int warnType) {
            this.btnFlag = btnFlag;
            this.endTime = endTime;
            this.startTime = startTime;
            this.warnType = warnType;
        }
    }

    /**
     * One text-message alert rule with the same field layout as VoiceRuleListBean.
     */
    public static class MsgRuleListBean implements Serializable{

        private static final long serialVersionUID = 6828375409387463653L;

        /**
         * 开关状态
         * 0：关
         * 1：开
         * 2：免打扰
         */
        public int btnFlag;
        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 警报类型
         * 1(出现于危险区域提醒)；2(不在安全区域提醒)；3(离开安全区域提醒)；4(离开危险区域提醒)；5(出现于安全区域提醒)；6(低电量预警)；7(失联预警)
         */
        public int warnType;

        public MsgRuleListBean() {
        }

        public MsgRuleListBean(int btnFlag, String endTime, String startTime, int warnType) {
            this.btnFlag = btnFlag;
            this.endTime = endTime;
            this.startTime = startTime;
            this.warnType = warnType;
        }
    }
}
