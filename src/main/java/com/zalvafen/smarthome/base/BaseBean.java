/*
 * Generic response body that adds page-level fields to MBaseResponse: a payload data of type T, a
 * second payload resultList of the same type, a weather flag, a code string and a list of offline
 * push messages.
 */
package com.zalvafen.smarthome.base;

import com.zalvafen.smarthome.bean.MessageInfoBean;

import java.util.List;

public class BaseBean<T> extends MBaseResponse {

    public int weatherShow;
    public T data;
    public String identifyingCode;
    //离线消息的队列
    public List<MessageInfoBean> pushList;
    /**
     * Typed T like data, so one bean type fits responses that carry either field.
     */
    public T resultList;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }



    public T getResultList() {
        return resultList;
    }

    public void setResultList(T resultList) {
        this.resultList = resultList;
    }

    public int getWeatherShow() {
        return weatherShow;
    }

    public void setWeatherShow(int weatherShow) {
        this.weatherShow = weatherShow;
    }

    public String getIdentifyingCode() {
        return identifyingCode;
    }

    public void setIdentifyingCode(String identifyingCode) {
        this.identifyingCode = identifyingCode;
    }

    public List<MessageInfoBean> getPushList() {
        return pushList;
    }

    public void setPushList(List<MessageInfoBean> pushList) {
        this.pushList = pushList;
    }
}
