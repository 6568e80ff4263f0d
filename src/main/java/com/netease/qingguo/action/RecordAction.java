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

/**
 * Cloud recording requests for one camera: a page of the recordings in a time range, and deleting
 * the recordings of a time range. Outcomes reach the QGResponse as the JSON strings built by
 * HttpResultProcessor, successes and failures alike. Every request carries RecordAction_TAG, so
 * clear() cancels whichever are pending.
 */
public class RecordAction {
    public static final String RecordAction_TAG = "recordActionTag";

    private Context mContext;

    public RecordAction() {
        super();
        mContext = QGCameraManager.getApplicationContext();
    }

    /**
     * Lists the recordings of deviceId between beginTime and endTime (epoch ms; 0 leaves that end
     * open). offset and limit select the page. On success the result holds "total" and "list",
     * each list entry with startTime, endTime and origUrl (the address to play).
     */
    public void devRecordRequest(String deviceId, long beginTime, long endTime, int offset, int limit,
                                 final QGResponse callBack) {
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/qyapi/device/recordList";
        FastJsonRequest<RecordListData> fastJsonRequest = new FastJsonRequest<RecordListData>(
                Request.Method.POST,
                url, RecordListData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<RecordListData>() {

            @Override
            public void onResponse(RecordListData response) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("total", response.getTotal());
                result.put("list", response.getResult());
                String res = HttpResultProcessor.getSuccessInfo(result);
                if (callBack != null) {
                    callBack.onResponse(res);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsgJsonString = HttpResultProcessor.getErrorInfo(error);
                if (callBack != null) {
                    callBack.onResponse(errMsgJsonString);
                }
            }

        });

        JSONObject jObject = new JSONObject();
        jObject.put("deviceId", deviceId);
        jObject.put("beginTime", beginTime);
        jObject.put("endTime", endTime);
        jObject.put("offset", offset);
        jObject.put("limit", limit);
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        fastJsonRequest.setTag(RecordAction_TAG);

        queue.add(fastJsonRequest);
    }

    /**
     * Deletes the recordings of deviceId between beginTime and endTime (epoch ms). Success carries
     * no result.
     */
    public void deleteRecordRequest(String deviceId, long beginTime, long endTime, final QGResponse callBack) {
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        String url = "/qyapi/device/deleteRecord";
        FastJsonRequest<CommonData> fastJsonRequest = new FastJsonRequest<CommonData>(
                Request.Method.POST,
                url, CommonData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<CommonData>() {

            @Override
            public void onResponse(CommonData response) {
                String res = HttpResultProcessor.getSuccessInfo(null);
                if (callBack != null) {
                    callBack.onResponse(res);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsgJsonString = HttpResultProcessor.getErrorInfo(error);
                if (callBack != null) {
                    callBack.onResponse(errMsgJsonString);
                }
            }

        });

        JSONObject jObject = new JSONObject();
        jObject.put("deviceId", deviceId);
        jObject.put("beginTime", beginTime);
        jObject.put("endTime", endTime);
        fastJsonRequest.setBody(jObject.toJSONString().getBytes());

        fastJsonRequest.setTag(RecordAction_TAG);

        queue.add(fastJsonRequest);
    }

    /**
     * Cancels every pending request tagged RecordAction_TAG; their callbacks get nothing.
     */
    public void clear() {
        RequestQueue queue = RequestQueueManager.getRequestQueue(mContext);
        queue.cancelAll(RecordAction_TAG);
    }

    /**
     * Reply with only a code and a message (FastJson fills it through the setters; nothing reads it).
     */
    public static class CommonData {
        private int code;
        private String message;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * One page of recordings. FastJson fills it through the setters, so names follow the JSON keys.
     */
    public static class RecordListData {
        private int code;
        private int total;
        private List<RecordEntity> result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordEntity> getResult() {
            return result;
        }

        public void setResult(List<RecordEntity> result) {
            this.result = result;
        }

        /**
         * Times are kept as the strings of epoch milliseconds; callers parse them.
         */
        public static class RecordEntity {
            private String startTime;
            private String endTime;
            private String origUrl;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getOrigUrl() {
                return origUrl;
            }

            public void setOrigUrl(String origUrl) {
                this.origUrl = origUrl;
            }
        }
    }
}
