/*
 * Sends camera settings requests to the server: delete a device, rename it, read its configuration
 * and write configuration switches. Each public method builds a FastJsonRequest POST with the
 * shared nonce headers and a fastjson body keyed by deviceId plus any extra fields. The request is
 * tagged with CamSettingAction_TAG and queued on the shared RequestQueue. Both outcomes reach the
 * caller's QGResponse as a string from HttpResultProcessor, either success info or error info, and
 * a null callback is skipped. clear cancels every request still queued under the tag, so their
 * responses reach no callback.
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
import java.util.Map;

public class CamSettingAction {

    /**
     * Shared by all four requests, so one cancelAll in clear stops any that are still queued.
     */
    public static final String CamSettingAction_TAG = "CamSettingActionTag";
    /**
     * The application context from QGCameraManager, used only to fetch the shared request queue.
     */
    private Context mContext;

    /**
     * QGCameraManager must already hold the application context, or every later getRequestQueue
     * call receives null.
     */
    public CamSettingAction() {
        mContext = QGCameraManager.getApplicationContext();
    }

    /**
     * The body is {"deviceId": id}. The success listener ignores the parsed code and message, so
     * any reply that parses is reported as success with null data.
     */
    public void removeDevice(String deviceId, final QGResponse callBack) {
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        FastJsonRequest<CommonData> request = new FastJsonRequest<>(Request.Method.POST, "/qyapi/device/deleteDevice",
                CommonData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<CommonData>() {
            @Override
            public void onResponse(CommonData camListData) {
                    String info = HttpResultProcessor.getSuccessInfo(null);
                    if (callBack!=null){
                        callBack.onResponse(info);
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network, HTTP and parse failures all arrive here and are turned into one error
                // string by HttpResultProcessor.
                String info = HttpResultProcessor.getErrorInfo(volleyError);
                if (callBack != null) {
                    callBack.onResponse(info);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        // The JSON text is turned into bytes with the platform default charset before it becomes
        // the request body.
        request.setBody(jsonObject.toJSONString().getBytes());
        request.setTag(CamSettingAction_TAG);
        rq.add(request);
    }

    /**
     * The body carries deviceId and cameraName, for example {"deviceId":"d1","cameraName":"Door"}.
     * As in removeDevice, the reply's code is not checked.
     */
    public void setCamName(String deviceId,String newName, final QGResponse callBack) {
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        FastJsonRequest<CommonData> request = new FastJsonRequest<>(Request.Method.POST, "/qyapi/device/setDeviceName",
                CommonData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<CommonData>() {
            @Override
            public void onResponse(CommonData commonData) {
                String info = HttpResultProcessor.getSuccessInfo(null);
                if (callBack!=null){
                    callBack.onResponse(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String info = HttpResultProcessor.getErrorInfo(volleyError);
                if (callBack != null) {
                    callBack.onResponse(info);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("cameraName", newName);
        request.setBody(jsonObject.toJSONString().getBytes());
        request.setTag(CamSettingAction_TAG);
        rq.add(request);
    }


    /**
     * Reads the device configuration and flattens it into a string map for the caller, instead of
     * handing back the parsed object.
     */
    public void getDeviceConfig(String deviceId, final QGResponse callBack) {
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        FastJsonRequest<DeviceConfigData> request = new FastJsonRequest<>(Request.Method.POST, "/qyapi/device/getDeviceConfig",
                DeviceConfigData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<DeviceConfigData>() {
            @Override
            public void onResponse(DeviceConfigData deviceConfigData) {
                // Holds fourteen entries: every int field of DeviceConfigData except code, each as
                // a decimal string under its field name, so volume 5 becomes "volume" -> "5". A
                // key missing from the reply stays 0 and is sent as "0". deviceId is left out.
                HashMap<String,String> switchData = new HashMap<String,String>();
                switchData.put("onlineStatus",String.valueOf(deviceConfigData.getOnlineStatus()));
                switchData.put("deviceSwitch",String.valueOf(deviceConfigData.getDeviceSwitch()));
                switchData.put("uploadSwitch",String.valueOf(deviceConfigData.getUploadSwitch()));
                switchData.put("lightSwitch",String.valueOf(deviceConfigData.getLightSwitch()));
                switchData.put("rotateSwitch",String.valueOf(deviceConfigData.getRotateSwitch()));
                switchData.put("alertSensitivity",String.valueOf(deviceConfigData.getAlertSensitivity()));
                switchData.put("alarmSwitch",String.valueOf(deviceConfigData.getAlarmSwitch()));
                switchData.put("nightVisionSwitch",String.valueOf(deviceConfigData.getNightVisionSwitch()));
                switchData.put("audioSwitch",String.valueOf(deviceConfigData.getAudioSwitch()));
                switchData.put("clarity",String.valueOf(deviceConfigData.getClarity()));
                switchData.put("exposure",String.valueOf(deviceConfigData.getExposure()));
                switchData.put("volume",String.valueOf(deviceConfigData.getVolume()));
                switchData.put("openStatus",String.valueOf(deviceConfigData.getOpenStatus()));
                switchData.put("recordPkg",String.valueOf(deviceConfigData.getRecordPkg()));
                // Unlike the other three methods, this passes a non-null payload to
                // getSuccessInfo, so the caller receives the map inside the success string.
                String info = HttpResultProcessor.getSuccessInfo(switchData);
                if (callBack!=null){
                    callBack.onResponse(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String info = HttpResultProcessor.getErrorInfo(volleyError);
                if (callBack != null) {
                    callBack.onResponse(info);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        request.setBody(jsonObject.toJSONString().getBytes());
        request.setTag(CamSettingAction_TAG);
        rq.add(request);
    }


    /**
     * Writes configuration switches: fastjson writes the Map array as a JSON array of objects
     * under "switches", in array order. For example, an array holding one map {a=1} gives
     * "switches":[{"a":1}].
     */
    public void setDeviceConfig(String deviceId,Map[] swicth, final QGResponse callBack) {
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        FastJsonRequest<CommonData> request = new FastJsonRequest<>(Request.Method.POST, "/qyapi/device/setDeviceConfig",
                CommonData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<CommonData>() {
            @Override
            public void onResponse(CommonData commonData) {
                String info = HttpResultProcessor.getSuccessInfo(null);
                if (callBack!=null){
                    callBack.onResponse(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String info = HttpResultProcessor.getErrorInfo(volleyError);
                if (callBack != null) {
                    callBack.onResponse(info);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        // fastjson serializes the array as it stands when toJSONString runs on the next lines, so
        // later changes to the maps do not reach this request.
        jsonObject.put("switches", swicth);
        request.setBody(jsonObject.toJSONString().getBytes());
        request.setTag(CamSettingAction_TAG);
        rq.add(request);
    }


    /**
     * Cancels only requests carrying this class's tag; the shared queue stays usable for AddAction
     * and other callers.
     */
    public void clear(){
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        rq.cancelAll(CamSettingAction_TAG);
    }

    /**
     * Reply body of the delete, rename and set-config calls. fastjson fills it through the
     * setters, and no caller here reads its fields.
     */
    public static class CommonData {
        private int code;

        private String message;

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
     * Reply body of getDeviceConfig. fastjson fills each field through the setter named after its
     * JSON key, so absent keys leave ints at 0 and deviceId at null.
     */
    public static class DeviceConfigData {
        /**
         * Parsed but never read by getDeviceConfig, so a nonzero code still passes through the
         * success path.
         */
        private int code;
        /**
         * Parsed from the reply but not copied into the map given to the caller.
         */
        private String deviceId;
        private int onlineStatus;
        private int deviceSwitch;
        private int uploadSwitch;
        private int lightSwitch;
        private int rotateSwitch;
        private int alertSensitivity;
        private int alarmSwitch;
        private int nightVisionSwitch;
        private int audioSwitch;
        private int clarity;
        private int openStatus;
        private int exposure;
        private int volume;
        /**
         * Last of the fourteen values copied into the caller's map; adding a field here also needs
         * a matching switchData.put in getDeviceConfig to reach the caller.
         */
        private int recordPkg;

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getDeviceSwitch() {
            return deviceSwitch;
        }

        public void setDeviceSwitch(int deviceSwitch) {
            this.deviceSwitch = deviceSwitch;
        }

        public int getUploadSwitch() {
            return uploadSwitch;
        }

        public void setUploadSwitch(int uploadSwitch) {
            this.uploadSwitch = uploadSwitch;
        }

        public int getLightSwitch() {
            return lightSwitch;
        }

        public void setLightSwitch(int lightSwitch) {
            this.lightSwitch = lightSwitch;
        }

        public int getRotateSwitch() {
            return rotateSwitch;
        }

        public void setRotateSwitch(int rotateSwitch) {
            this.rotateSwitch = rotateSwitch;
        }

        public int getAlertSensitivity() {
            return alertSensitivity;
        }

        public void setAlertSensitivity(int alertSensitivity) {
            this.alertSensitivity = alertSensitivity;
        }

        public int getAlarmSwitch() {
            return alarmSwitch;
        }

        public void setAlarmSwitch(int alarmSwitch) {
            this.alarmSwitch = alarmSwitch;
        }

        public int getNightVisionSwitch() {
            return nightVisionSwitch;
        }

        public void setNightVisionSwitch(int nightVisionSwitch) {
            this.nightVisionSwitch = nightVisionSwitch;
        }

        public int getAudioSwitch() {
            return audioSwitch;
        }

        public void setAudioSwitch(int audioSwitch) {
            this.audioSwitch = audioSwitch;
        }

        public int getClarity() {
            return clarity;
        }

        public void setClarity(int clarity) {
            this.clarity = clarity;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public int getExposure() {
            return exposure;
        }

        public void setExposure(int exposure) {
            this.exposure = exposure;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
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


}
