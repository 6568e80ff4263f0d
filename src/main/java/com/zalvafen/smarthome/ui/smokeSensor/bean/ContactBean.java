/*
 * Holds a single contact phone number as a public field.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

public class ContactBean {

    /**
     * 电话号码
     */
    public String phone;
}
