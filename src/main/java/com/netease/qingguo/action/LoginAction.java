/*
 * Sends the login call to /sdk/login and, on success, hands the openId and userId from the reply
 * onward. loginRequest posts source and platformToken as a JSON body and passes the token to
 * HttpHeaders.putPlatformToken before queuing. On success it passes openId to
 * HttpHeaders.putOpenId and userId to GlobalSessionManager, then reports a success string with no
 * data. Errors go through HttpResultProcessor.getErrorInfo to the same callback.
 */
package com.netease.qingguo.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.qingguo.http.volley.FastJsonRequest;
import com.netease.qingguo.http.volley.HttpHeaders;
import com.netease.qingguo.http.volley.HttpResultProcessor;
import com.netease.qingguo.http.volley.QGResponse;
import com.netease.qingguo.http.volley.RequestQueueManager;
import com.netease.qingguo.manager.GlobalSessionManager;
import com.netease.qingguo.manager.QGCameraManager;

public class LoginAction {
    public static final String LoginAction_TAG = "loginActionTag";

    private Context mContext;
    public LoginAction(){
        super();
        mContext = QGCameraManager.getApplicationContext();
    }

    /**
     * Unlike the device calls in this package, this request is built without
     * ClientNonceUtil.getHeadrs(). If callBack is null, the ids from the reply are still passed
     * on, but no caller is told the outcome.
     */
    public void loginRequest(String source,String platformToken, final QGResponse callBack){
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/sdk/login";
        FastJsonRequest<LoginData> fastJsonRequest = new FastJsonRequest<LoginData>(Request.Method.POST,
                url, LoginData.class, null, new Response.Listener<LoginData>() {

            @Override
            public void onResponse(LoginData response) {
                // The openId and userId are handed on before the callback runs, so a caller
                // reacting to success can count on these calls having been made. The reply's code
                // and message are not read.
                String openId = response.getOpenId();
                HttpHeaders.putOpenId(openId);
                GlobalSessionManager.getInstance().setUserId(response.getUserId());

                // Passing null gives a success string with no payload, so the caller does not
                // receive the ids.
                String res = HttpResultProcessor.getSuccessInfo(null);
                if(callBack!=null){
                    callBack.onResponse(res);
                }
            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsgJsonString = HttpResultProcessor.getErrorInfo(error);

                if(callBack!=null){
                    callBack.onResponse(errMsgJsonString);
                }
            }

        });

        JSONObject jObject = new JSONObject();
        jObject.put("source",source);
        jObject.put("platformToken",platformToken);
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        fastJsonRequest.setTag(LoginAction_TAG);
        //initial the first platformToken
        HttpHeaders.putPlatformToken(platformToken);

        queue.add(fastJsonRequest);
    }



    /**
     * LoginData is package-private, so only code in this package can name it.
     */
    static class LoginData {

        private int code;
        private String message;
        private String openId;
        private String userId;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


}
