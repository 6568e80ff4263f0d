/*
 * Turns Volley errors into JSON strings of the form {"code":…,"message":…}, using a
 * code-to-message table parsed once at class load. Server-side codes come from HttpDataError;
 * other Volley error types are folded into codes 100, 400, 101 or -1. getSuccessInfo builds the
 * same shape with code 0 and an optional result map.
 */
package com.netease.qingguo.http.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RedirectError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class HttpResultProcessor {
    /**
     * Message table keyed by code as a string, matching the lookup in getErrorInfo.
     */
    private static final String ERROR_CODE_JSON = "{\"0\":\"成功\",\"1\":\"Bad param\",\"2\":\"Other Error\",\"3\":\"Empty Body\",\"4\":\"Bad Json Syntax\",\"5\":\"Request Field Empty\",\"6\":\"Funtion Not Open\",\"7\":\"Unauthorized Operation\",\"8\":\"图片验证码错误\",\"9\":\"短信验证码错误\",\"10\":\"验证码尝试频率过高\",\"11\":\"不能重复获取验证码\",\"12\":\"登录失败\",\"13\":\"用户不存在\",\"14\":\"设备不存在或无权操作！\",\"15\":\"邮件验证码错误！\",\"16\":\"帐号已被冻结！\",\"17\":\"页面不存在！\",\"18\":\"手机号已绑定！\",\"19\":\"用户已注册！\",\"20\":\"文件不存在！\",\"21\":\"设备不在线！\",\"22\":\"设备已关闭！\",\"400\":\"对不起服务器连接失败，请稍后再试\",\"401\":\"操作被禁\",\"402\":\"私有切换公有\",\"403\":\"您已无权使用该功能\",\"404\":\"摄像机已删除，无法继续观看\",\"405\":\"您已无权查看该摄像机\",\"1000\":\"输入参数错误\",\"1001\":\"用户认证失败\",\"3000\":\"摄像机已离线，暂不能观看，请稍后再试\",\"3001\":\"摄像机已关闭，如需观看请到设置中开启摄像机\",\"3002\":\"您的摄像机已失效\",\"3003\":\"您没有权限查看摄像机内容\",\"100\":\"网络错误\",\"101\":\"解析错误\",\"6000\":\"添加失败\",\"6001\":\"升级失败\",}";

    /**
     * Static table from result codes to seven-digit codes, filled once at class load.
     */
    private static Map<Integer, Integer> sCodeMap = new HashMap<>();

    static {
        /**
         * HttpResult
         * */
        sCodeMap.put(200, 1320000);
        sCodeMap.put(400, 1350000);
        sCodeMap.put(401, 1350001);
        sCodeMap.put(402, 1350002);
        sCodeMap.put(403, 1350003);
        sCodeMap.put(404, 1350004);
        sCodeMap.put(405, 1350005);
        sCodeMap.put(1000, 1310000);
        sCodeMap.put(1001, 1310001);
        sCodeMap.put(3000, 1330000);
        sCodeMap.put(3001, 1330001);
        sCodeMap.put(3002, 1330002);
        sCodeMap.put(3003, 1330003);
        sCodeMap.put(6000, 1360000);
        sCodeMap.put(6001, 1360001);

    }

    /**
     * Parsed after ERROR_CODE_JSON, which is a compile-time constant, so the text is available at
     * class initialization.
     */
    private static JSONObject mErrorCodeJsonObject = JSON.parseObject(ERROR_CODE_JSON);

    /**
     * 将VolleyError转换成可读性较强的json
     */
    public static String getErrorInfo(VolleyError error) {
        //错误码
        int errorCode = 0;
        if (error instanceof HttpDataError) {// 服务器响应报错
            errorCode = ((HttpDataError) error).getErrorCode();
        } else { // volley 错误
            // Connectivity, auth and redirect failures all share code 100.
            if (error instanceof TimeoutError ||
                    error instanceof AuthFailureError ||
                    error instanceof NoConnectionError ||
                    error instanceof NetworkError ||
                    error instanceof RedirectError) {
                errorCode = 100;
            } else if (error instanceof ServerError) {
                errorCode = 400;
            } else if (error instanceof ParseError) {
                errorCode = 101;
            } else {
                // -1 has no table entry, so unrecognized error types end in the "unknown error"
                // form.
                errorCode = -1;
            }
        }
        String errorInfoTemplate = "{\"code\":%s,\"message\":\"%s\"}";
        // Lookup by string key, e.g. a TimeoutError gives 100, found as "100" → 网络错误, so the
        // result is {"code":100,"message":"网络错误"}.
        String errorMessage = mErrorCodeJsonObject.getString("" + errorCode);
        // Code 0 takes the unknown-error branch even though the table maps it.
        if (errorCode != 0 && errorMessage != null) {
            return String.format(errorInfoTemplate, errorCode, errorMessage);
        } else {
            return String.format("{\"code\":%s,\"message\":\"unknown error\"}", errorCode);
        }
    }

    /**
     * A null map gives only code 0 and message 成功; otherwise the map is added under "result".
     */
    public static String getSuccessInfo(Map<?, ?> resultList) {
        JSONObject successJson = new JSONObject();
        successJson.put("code", 0);
        successJson.put("message", "成功");
        if (resultList != null) {
            successJson.put("result", resultList);
        }
        return successJson.toJSONString();
    }

}
