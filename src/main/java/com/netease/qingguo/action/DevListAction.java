/*
 * Requests a page of the device list from /qyapi/device/deviceList and hands the outcome to a
 * QGResponse as one string. devListRequest builds a POST FastJsonRequest that parses the reply
 * into DevListData. It writes offset and limit into a JSON body, tags the request and adds it to
 * the queue from RequestQueueManager. On success the listener puts total and the ResultEntity list
 * into a map for HttpResultProcessor.getSuccessInfo, and on failure it passes the VolleyError to
 * getErrorInfo. Both outcomes reach the same onResponse method, so callers must tell them apart by
 * the string's content.
 */
package com.netease.qingguo.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.qingguo.http.volley.FastJsonRequest;
import com.netease.qingguo.http.volley.HttpResultProcessor;
import com.netease.qingguo.http.volley.QGResponse;
import com.netease.qingguo.http.volley.RequestQueueManager;
import com.netease.qingguo.manager.QGCameraManager;
import com.netease.qingguo.util.ClientNonceUtil;

import java.util.HashMap;
import java.util.List;

public class DevListAction {
    /**
     * This tag is set on the requests this class sends. Its value differs from the tag in
     * PersonalCamAction, so that class's clear() does not cancel device-list requests.
     */
    public static final String PersonalCamAction_TAG = "devListActionTag";

    /**
     * The context is captured once at construction, and each request call uses it to look up the
     * queue.
     */
    private Context mContext;
    public DevListAction(){
        super();
        mContext = QGCameraManager.getApplicationContext();
    }

    /**
     * offset and limit go into the body unchanged, so offset 20 with limit 10 yields a body
     * holding limit 10 and offset 20. The method returns at once and the result arrives later
     * through callBack; if callBack is null, the outcome is dropped.
     */
    public void devListRequest(int offset, int limit, final QGResponse callBack){
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/qyapi/device/deviceList";
        FastJsonRequest<DevListData> fastJsonRequest = new FastJsonRequest<DevListData>(
                Request.Method.POST,
                url, DevListData.class, ClientNonceUtil.getHeadrs(),null, new Response.Listener<DevListData>() {

            @Override
            public void onResponse(DevListData response) {
                // Only total and the list are forwarded, and code is parsed but not read here. If
                // the reply has no result array, list is null in the map, which HashMap accepts.
                HashMap<String,Object> result = new HashMap<>();
                result.put("total", response.getTotal());
                result.put("list", response.getResult());
                String res = HttpResultProcessor.getSuccessInfo(result);

                if(callBack!=null){
                    callBack.onResponse(res);
                }
            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is turned into an error string and delivered through the same
                // onResponse method used for success.
                String errMsgJsonString = HttpResultProcessor.getErrorInfo(error);
                if(callBack!=null){
                    callBack.onResponse(errMsgJsonString);
                }
            }

        });

        JSONObject jObject = new JSONObject();
        jObject.put("limit", limit);
        jObject.put("offset", offset);
        // The body is set after the request is built but before queue.add, since the queue may
        // send the request as soon as it is added. getBytes() encodes with the platform default
        // charset.
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        fastJsonRequest.setTag(PersonalCamAction_TAG);

        queue.add(fastJsonRequest);
    }

    /**
     * This is the shape of the device-list reply; fastjson fills it through the setters by
     * matching JSON keys to property names.
     */
    public static class DevListData {

        private int code;
        private int total;
        private List<ResultEntity> result;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<ResultEntity> getResult() {
            return result;
        }

        public void setResult(List<ResultEntity> result) {
            this.result = result;
        }

        /**
         * Each ResultEntity is one device entry in the list. deviceSwith keeps that spelling, so
         * the JSON key it binds to must be spelled the same way.
         */
        public static class ResultEntity {

            private String deviceId;
            private String ownerId;
            private String cameraName;
            private String snapshot;
            private String blurSnapshot;
            private int uploadSwitch;
            private int deviceSwith;
            private int nightSwitch;
            private int flipSwitch;
            private int bitRate;
            private int status;
            private int recordPkg;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(String ownerId) {
                this.ownerId = ownerId;
            }

            public String getCameraName() {
                return cameraName;
            }

            public void setCameraName(String cameraName) {
                this.cameraName = cameraName;
            }

            public String getSnapshot() {
                return snapshot;
            }

            public void setSnapshot(String snapshot) {
                this.snapshot = snapshot;
            }

            public String getBlurSnapshot() {
                return blurSnapshot;
            }

            public void setBlurSnapshot(String blurSnapshot) {
                this.blurSnapshot = blurSnapshot;
            }

            public int getUploadSwitch() {
                return uploadSwitch;
            }

            public void setUploadSwitch(int uploadSwitch) {
                this.uploadSwitch = uploadSwitch;
            }

            public int getDeviceSwith() {
                return deviceSwith;
            }

            public void setDeviceSwith(int deviceSwith) {
                this.deviceSwith = deviceSwith;
            }

            public int getNightSwitch() {
                return nightSwitch;
            }

            public void setNightSwitch(int nightSwitch) {
                this.nightSwitch = nightSwitch;
            }

            public int getFlipSwitch() {
                return flipSwitch;
            }

            public void setFlipSwitch(int flipSwitch) {
                this.flipSwitch = flipSwitch;
            }

            public int getBitRate() {
                return bitRate;
            }

            public void setBitRate(int bitRate) {
                this.bitRate = bitRate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getRecordPkg() {
                return recordPkg;
            }

            public void setRecordPkg(int recordPkg) {
                this.recordPkg = recordPkg;
            }
        }
    }
}
