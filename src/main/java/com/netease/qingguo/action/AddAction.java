/*
 * Binds a new camera to the account by sending Wi-Fi credentials to the device and then polling
 * the server until it reports the device bound. presendRequest posts the device details. On
 * response code 0 it stores the returned user id, starts SmartConfig and an acoustic broadcast of
 * the credentials, and begins checkCamera. checkCamera posts checkBind and reschedules itself
 * every two seconds until success, a time budget runs out, or clear sets checkStatus false.
 * presendRequest must run first, because the fields it sets feed every later step.
 */
package com.netease.qingguo.action;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.acoustic.jni.AcousticEncoder;
import com.netease.qingguo.http.volley.FastJsonRequest;
import com.netease.qingguo.http.volley.HttpDataError;
import com.netease.qingguo.http.volley.HttpResultProcessor;
import com.netease.qingguo.http.volley.QGResponse;
import com.netease.qingguo.http.volley.RequestQueueManager;
import com.netease.qingguo.manager.GlobalSessionManager;
import com.netease.qingguo.manager.QGCameraManager;
import com.netease.qingguo.util.ClientNonceUtil;
import com.netease.qingguo.util.SmartConfigService;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class AddAction {
    /**
     * Every request this class queues carries this tag, so clear can cancel them all with one
     * cancelAll call.
     */
    public static final String AddAction_TAG = "addActionTag";
    private Context mContext;
    private SmartConfigService smartConfigService;
    /**
     * The audio thread writes this field and stopAudioConfig nulls it from the calling thread, so
     * readers copy it to a local before use.
     */
    private AudioTrack audioTrack;
    private AcousticEncoder acousticEncoder;

    /**
     * Set by presendRequest and read later by startSmartConfig, startAudioConfig and
     * checkCameraStatusRequest.
     */
    private String wifiname;
    private String password;
    private String deviceId;
    /**
     * Type of the most recent checkCamera call; the checkBind error listener reads it to pick
     * which pending status to report.
     */
    private int checkType;

    public static int TYPE_ADD = 0;
    public static int TYPE_UPDATE = 1;

    /**
     * initSmartConfig's two reflective exceptions are printed and swallowed, so construction goes
     * on even if that setup fails. QGCameraManager must already hold the application context.
     */
    public AddAction() {
        smartConfigService = new SmartConfigService();
        try {
            smartConfigService.initSmartConfig(null, 0,1);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        acousticEncoder = new AcousticEncoder();
        mContext = QGCameraManager.getApplicationContext();
    }

    /**
     * location must hold at least two values, which are sent as "first,second". A network or parse
     * failure reaches callBack as error info. A parsed reply with a nonzero code starts nothing
     * and calls nothing.
     */
    public void presendRequest(String wifiname, String password, String deviceId, String deviceName, double[] location, final QGResponse callBack) {
        this.wifiname = wifiname;
        this.password = password;
        this.deviceId = deviceId;
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        FastJsonRequest<CheckCameraData> request = new FastJsonRequest<>(Request.Method.POST, "/qyapi/device/preSendInfo",
                CheckCameraData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<CheckCameraData>() {
            @Override
            public void onResponse(CheckCameraData checkCameraData) {
                if (checkCameraData.getCode() == 0) {
                    GlobalSessionManager.getInstance().setUserId(checkCameraData.getResult());
                    startSmartConfig();
                    startAudioConfig();
                    // clear leaves checkStatus false, so it is set back to true here; without this
                    // reset, a run after clear would stop after its first poll.
                    checkStatus = true;
                    // The add poll gets a 90000 ms budget counted from now, so it gives up after
                    // about 90 seconds of status 0.
                    checkCamera(System.currentTimeMillis(),90000, TYPE_ADD, callBack);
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
        Map<String, String> params = new HashMap<>();
        // The key is the six-character genKey prefix built from the current second and the SSID.
        String key = genKey(wifiname);
        params.put("key", key);
        params.put("deviceId", deviceId);
        params.put("name", deviceName);
        params.put("location", location[0] + "," + location[1]);
        params.put("timeZone", "");
        request.setBody(params);
        request.setTag(AddAction_TAG);
        rq.add(request);
    }

    /**
     * endtime is a duration in milliseconds, not a clock time: a poll times out once now minus
     * starttime exceeds it. type is stored in checkType so a failed request can report a matching
     * pending status.
     */
    private void checkCamera(final long starttime,final long endtime , final int type, final QGResponse callBack) {
        checkType = type;
        checkCameraStatusRequest(new QGAddResponse() {
            @Override
            public void onResponse(Object object) {
                // flag marks a status that should keep polling. Status 1 returns early with
                // success. Any status other than 0, 1 or 2 leaves flag false, so polling stops
                // without a callback.
                boolean flag = false;
                CheckStatusData checkStatusData = (CheckStatusData) object;
                if (checkStatusData.getDevStatus() == 1) {
                    String info = HttpResultProcessor.getSuccessInfo(null);
                    if (callBack != null) {
                        callBack.onResponse(info);
                    }
                    stopSmartConfig();
                    //配置成功
                    return;
                } else if (checkStatusData.getDevStatus() == 2) {
                    // During an add, status 2 starts a fresh update-type chain with a 180000 ms
                    // budget from now. flag stays false here, so this chain ends and only the new
                    // chain reschedules.
                    if (type == TYPE_ADD) {
                        // restart polling as an update check with a longer timeout
                        checkCamera(System.currentTimeMillis(),180000,TYPE_UPDATE,callBack);
                        stopSmartConfig();
                    } else {
                        flag = true;
                    }
                } else if (checkStatusData.getDevStatus() == 0) {
                    flag = true;
                }
                // clear sets checkStatus false, so a response that still arrives afterwards
                // neither reschedules nor reports a timeout. The success and restart branches
                // above run before this check.
                if (checkStatus == false) {
                    return;
                }
                if (flag) {
                    // Example with starttime T and endtime 90000: a status 0 reply at T+60000
                    // schedules another poll in 2 s. A status 0 reply at T+91000 stops SmartConfig
                    // and reports error 6000. In an update chain, status 2 past its budget reports
                    // error 6001.
                    if (System.currentTimeMillis() - starttime > endtime) {
                        if (checkStatusData.getDevStatus() == 0) {
                            stopSmartConfig();
                            if (callBack != null) {
                                callBack.onResponse(HttpResultProcessor.getErrorInfo(new HttpDataError(6000)));
                            }
                        } else if (checkStatusData.getDevStatus() == 2) {
                            stopSmartConfig();
                            if (callBack != null) {
                                callBack.onResponse(HttpResultProcessor.getErrorInfo(new HttpDataError(6001)));
                            }
                        }
                    } else {
                        //两秒检查一次
                        checkHandler = new Handler();
                        checkHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkCamera(starttime,endtime, type, callBack);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    /**
     * Handler of the latest scheduled poll; clear removes its callbacks and sets it to null.
     */
    Handler checkHandler;
    /**
     * Gate read by checkCamera after each response; only presendRequest sets it true and only
     * clear sets it false.
     */
    boolean checkStatus = true;

    /**
     * Posts one checkBind request for deviceId. A failed request is passed on as a not yet bound
     * status, so polling goes on until the time budget is used up.
     */
    private void checkCameraStatusRequest(final QGAddResponse callBack) {
        System.out.println("checkCamera------->");
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        FastJsonRequest<CheckStatusData> request = new FastJsonRequest<>(Request.Method.POST, "/qyapi/device/checkBind",
                CheckStatusData.class, ClientNonceUtil.getHeadrs(), null, new Response.Listener<CheckStatusData>() {
            @Override
            public void onResponse(CheckStatusData checkStatusData) {
                if (callBack != null) {
                    callBack.onResponse(checkStatusData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callBack != null) {
                    CheckStatusData pending = new CheckStatusData();
                    // An update chain gets status 2 and an add chain gets status 0. A failed
                    // request therefore looks like "not yet bound" for that chain type, and when
                    // the budget runs out it ends with that chain's timeout error.
                    pending.setDevStatus(checkType == TYPE_UPDATE ? 2 : 0);
                    callBack.onResponse(pending);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        request.setBody(params);
        request.setTag(AddAction_TAG);
        rq.add(request);
    }

    private void startSmartConfig() {
        // The custom string is built by genCustom as deviceId:key:userId:0, using the user id
        // stored from the preSendInfo result.
        smartConfigService.startSmartConfig(mContext, wifiname, password, genCustom(wifiname, deviceId));
    }

    /**
     * The reflective exceptions are printed and swallowed, because this runs on the success,
     * restart, timeout and clear paths alike.
     */
    private void stopSmartConfig() {
        try {
            smartConfigService.stopSmartConfig();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs on its own thread because writing the whole encoded buffer to a stream-mode
     * AudioTrack blocks until the data is queued. The buffer is twice the platform minimum for the
     * encoder's sample rate.
     */
    private void startAudioConfig() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int minBufferSize = AudioTrack.getMinBufferSize(acousticEncoder.getSampleRate(),
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, acousticEncoder.getSampleRate(),
                        acousticEncoder.getNChannels(), AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize * 2, AudioTrack.MODE_STREAM);
                audioTrack.setPlaybackRate(acousticEncoder.getSampleRate());

                // The payload is the genVoiceCustom string followed by ", S=" with the SSID and ",
                // P=" with the password. getBytes uses the platform default charset.
                String origin = genVoiceCustom(wifiname, deviceId) + ", S=" + wifiname + ", P=" + password;
                byte[] tmpByte = origin.getBytes();
                // data is one byte longer than the payload. Example: a 3-byte payload gives a
                // 4-byte array, with data[0] holding the XOR of the three bytes and data[1..3]
                // holding the bytes themselves.
                int len = tmpByte.length + 1;
                byte[] data = new byte[len];
                data[0] = genAudioKey(origin.getBytes());
                for (int i = 0; i < tmpByte.length; i++) {
                    data[i + 1] = tmpByte[i];
                }
                byte[] encoded_data_1_0 = acousticEncoder.encode(data);
                // A local copy is taken because stopAudioConfig may null the field between the
                // check and the use. A track stopped or released by then throws
                // IllegalStateException, which is caught below.
                AudioTrack track = audioTrack;
                if (track == null) {
                    return;
                }
                try {
                    // The encoded buffer is written once with no loop, so the sound plays a single
                    // time per call.
                    track.play();
                    track.write(encoded_data_1_0, 0, encoded_data_1_0.length);
                } catch (IllegalStateException e) {
                    // The track was stopped and released by clear().
                }
            }
        }).start();
    }

    /**
     * The track is stopped, released and nulled in that order; the null check makes a second call,
     * or a call before the thread has built the track, do nothing.
     */
    private void stopAudioConfig() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Stops both broadcasts, cancels every tagged request, drops any pending poll and closes the
     * checkStatus gate. Calling presendRequest again afterwards reopens the gate once its reply
     * returns code 0.
     */
    public void clear() {
        stopSmartConfig();
        stopAudioConfig();
        RequestQueue rq = RequestQueueManager.getRequestQueue(mContext);
        rq.cancelAll(AddAction_TAG);
        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
        }
        checkHandler = null;
        checkStatus = false;
    }

    /**
     * Parsed preSendInfo reply: code 0 lets the add go ahead, and result holds the user id that is
     * stored in GlobalSessionManager.
     */
    public static class CheckCameraData {
        private int code;
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Parsed checkBind reply, also built locally by the error listener. checkCamera reads only
     * devStatus, where 1 ends with success and 0 or 2 may keep polling.
     */
    public static class CheckStatusData {
        private int code;
        private int devStatus;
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

        public int getDevStatus() {
            return devStatus;
        }

        public void setDevStatus(int devStatus) {
            this.devStatus = devStatus;
        }
    }

    /**
     * Appends the name to the current Unix time in seconds, Base64-encodes the result and keeps at
     * most six characters. Example: seconds 1000 with name "ab" gives "1000ab", which encodes to
     * "MTAwMGFi", so the key is "MTAwMG". Six characters cover only the first 36 bits of the
     * input.
     */
    private static String genKey(String name) {
        long currentTime = System.currentTimeMillis();
        currentTime = currentTime / 1000;
        String timeStr = currentTime + name;
        String keyStr = new String(Base64.encode(timeStr.getBytes(), Base64.DEFAULT));
        // Base64.DEFAULT also appends a line break; shorter results, including that break, are
        // returned whole.
        if (keyStr.length() > 6) {
            return keyStr.substring(0, 6);
        } else {
            return keyStr;
        }
    }

    /**
     * XORs every byte into one checksum byte. Example: {0x01, 0x03} gives 0x02, and an empty array
     * gives 0x00.
     */
    public static byte genAudioKey(byte[] origin) {
        byte key = 0x00;
        for (int i = 0; i < origin.length; i++) {
            key ^= origin[i];
        }

        return key;
    }

    /**
     * Example: deviceId "abc", key "MTAwMG" and user id "u1" give "abc:MTAwMG:u1:0".
     */
    public static String genCustom(String ssidName, String deviceId) {
        String key = genKey(ssidName);
        String custom = deviceId + ":" + key + ":" + GlobalSessionManager.getInstance().getUserId() + ":" + 0;
        return custom;
    }

    /**
     * Same format as genCustom, but it uses only the last four characters of deviceId. "CAM12345"
     * gives "2345", and an id shorter than four characters throws StringIndexOutOfBoundsException.
     */
    public static String genVoiceCustom(String ssidName, String deviceId) {
        String deviceType = deviceId.substring(deviceId.length() - 4, deviceId.length());
        String key = genKey(ssidName);
        String custom = deviceType + ":" + key + ":" + GlobalSessionManager.getInstance().getUserId() + ":" + 0;
        return custom;
    }

    /**
     * checkCamera casts the argument to CheckStatusData, so implementations passing anything else
     * fail with a ClassCastException.
     */
    public interface QGAddResponse {
        void onResponse(Object object);
    }


}
