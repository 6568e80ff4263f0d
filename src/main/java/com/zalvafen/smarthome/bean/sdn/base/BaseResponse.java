/*
 * Common base for SDN responses. status starts false and stays false unless set, while errorCode
 * and message default to null and all three are printed by toString.
 */
package com.zalvafen.smarthome.bean.sdn.base;

/**
 * <pre>
 *     desc   : 基础返回实体类
 * </pre>
 */

public class BaseResponse {

    public boolean status = false;
    public String errorCode;
    public String message;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
