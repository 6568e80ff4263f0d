/*
 * Drives one camera device through three POST endpoints: detail refresh, start of playback and
 * stop of playback. Each request method follows the same steps. It builds a FastJsonRequest with
 * headers from ClientNonceUtil.getHeadrs() and a reply class, writes a small JSON body keyed by
 * deviceId, tags the request with PersonalCamAction_TAG and adds it to the queue from
 * RequestQueueManager. Success listeners turn the reply into a map for
 * HttpResultProcessor.getSuccessInfo, while errors go through getErrorInfo, and both reach the
 * caller's single onResponse(String). Because the three requests share one tag, clear() cancels
 * every pending one at once.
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

public class PersonalCamAction {
    /**
     * Refresh, play and stop all share this tag, so clear() cannot cancel one kind without the
     * others.
     */
    public static final String PersonalCamAction_TAG = "personalCamActionTag";

    private Context mContext;
    public PersonalCamAction(){
        super();
        mContext = QGCameraManager.getApplicationContext();
    }

    /**
     * forceRefresh is sent as a JSON boolean next to deviceId. deviceId is not checked before it
     * is written into the body.
     */
    public void refreshRequest(final String deviceId, boolean forceRefresh, final QGResponse callBack){
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/qyapi/device/deviceDetail";
        FastJsonRequest<RefreshData> fastJsonRequest = new FastJsonRequest<RefreshData>(
                Request.Method.POST,
                url, RefreshData.class, ClientNonceUtil.getHeadrs(),null, new Response.Listener<RefreshData>() {

            @Override
            public void onResponse(RefreshData response) {
                // The reply's ints become strings through String.valueOf, so status 1 becomes "1",
                // while text fields go in unchanged and may be null. cameraName is published under
                // the key name, and deviceId and code are left out.
                HashMap<String,Object> result = new HashMap<>();
                result.put("name", response.getCameraName());
                result.put("status", String.valueOf(response.getStatus()));
                result.put("snapshot", response.getSnapshot());
                result.put("blurSnapshot", response.getBlurSnapshot());
                result.put("ownerId", response.getOwnerId());
                result.put("uploadSwitch", String.valueOf(response.getUploadSwitch()));
                // The key keeps the deviceSwith spelling, so callers reading the map must use that
                // spelling too.
                result.put("deviceSwith", String.valueOf(response.getDeviceSwith()));
                result.put("nightSwitch", String.valueOf(response.getNightSwitch()));
                result.put("flipSwitch", String.valueOf(response.getFlipSwitch()));
                result.put("bitRate", String.valueOf(response.getBitRate()));
                result.put("recordPkg", String.valueOf(response.getRecordPkg()));
                String res = HttpResultProcessor.getSuccessInfo(result);

                if(callBack!=null){
                    callBack.onResponse(res);
                }
            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // This listener makes no further request; it passes the error string on once, and
                // the caller decides what to do next.
                String errMsgJsonString = HttpResultProcessor.getErrorInfo(error);
                if(callBack!=null){
                    callBack.onResponse(errMsgJsonString);
                }
            }

        });

        JSONObject jObject = new JSONObject();
        jObject.put("deviceId", deviceId);
        jObject.put("forceRefresh", forceRefresh);
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        fastJsonRequest.setTag(PersonalCamAction_TAG);

        queue.add(fastJsonRequest);
    }

    /**
     * Starts playback for deviceId. The reply's stream addresses come back in the map under
     * hlsUrl, rtmpUrl and flvUrl, and any of them is null if the reply lacks it.
     */
    public void playRequest(final String deviceId, final QGResponse callBack){
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/qyapi/device/playDevice";
        FastJsonRequest<PlayData> fastJsonRequest = new FastJsonRequest<PlayData>(
                Request.Method.POST,
                url, PlayData.class, ClientNonceUtil.getHeadrs(),null, new Response.Listener<PlayData>() {

            @Override
            public void onResponse(PlayData response) {
                // Only the three addresses are copied, and code is not read.
                HashMap<String,Object> result = new HashMap<>();
                result.put("hlsUrl", response.getHlsUrl());
                result.put("rtmpUrl", response.getRtmpUrl());
                result.put("flvUrl", response.getFlvUrl());
                String res = HttpResultProcessor.getSuccessInfo(result);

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
        jObject.put("deviceId", deviceId);
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        fastJsonRequest.setTag(PersonalCamAction_TAG);

        queue.add(fastJsonRequest);
    }

    /**
     * Stops playback for deviceId. The reply is parsed into CommonData but nothing in it is read,
     * so success only means the request finished without a VolleyError.
     */
    public void stopRequest(String deviceId, final QGResponse callBack){
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/qyapi/device/stopPlay";
        FastJsonRequest<CommonData> fastJsonRequest = new FastJsonRequest<CommonData>(
                Request.Method.POST,
                url, CommonData.class, ClientNonceUtil.getHeadrs(),null, new Response.Listener<CommonData>() {

            @Override
            public void onResponse(CommonData response) {
                // getSuccessInfo(null) gives a success string with no data, as in LoginAction.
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
        jObject.put("deviceId", deviceId);
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        // Because stop shares the tag, a clear() called after this method and before the reply
        // arrives cancels the stop request too.
        fastJsonRequest.setTag(PersonalCamAction_TAG);

        queue.add(fastJsonRequest);
    }

    /**
     * CommonData is a minimal reply holding only message and code, and stopRequest uses it.
     */
    public static class CommonData {

        private String message;
        private int code;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * RefreshData is the detail reply; unlike DevListData.ResultEntity it also carries code, and
     * its setters decide which JSON keys fastjson fills.
     */
    public static class RefreshData {

        private int code;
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

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * PlayData is the playback reply, holding three stream addresses and code.
     */
    public static class PlayData {

        private int code;
        private String hlsUrl;
        private String rtmpUrl;
        private String flvUrl;

        public String getFlvUrl() {
            return flvUrl;
        }

        public void setFlvUrl(String flvUrl) {
            this.flvUrl = flvUrl;
        }

        public String getHlsUrl() {
            return hlsUrl;
        }

        public void setHlsUrl(String hlsUrl) {
            this.hlsUrl = hlsUrl;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public void setRtmpUrl(String rtmpUrl) {
            this.rtmpUrl = rtmpUrl;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Cancels every request tagged PersonalCamAction_TAG in the queue that RequestQueueManager
     * returns. Volley does not deliver replies for cancelled requests, so their callbacks are not
     * invoked.
     */
    public void clear() {
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        queue.cancelAll(PersonalCamAction_TAG);

    }
}
