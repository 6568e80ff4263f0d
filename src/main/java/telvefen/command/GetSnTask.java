/*
 * Asks the gateway for its device info over a raw socket and hands the returned MAC on to device
 * binding. run builds a GET_SN_INFO request with a random sequence id and turns it into JSON with
 * Gson. It Base64-encodes that JSON and places it as the last field of a TCPHeaderDT, whose JSON
 * is sent to port 17998 of gatewayIp. The reply's return_Parameter value is parsed back into a
 * GetSnDT. When the request fails and mode is 2, the lookup is started again through TyAuth with
 * mode 1.
 */
package telvefen.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import telvefen.auth.TyAuth;
import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.model.GetSnDT;
import telvefen.model.TCPHeaderDT;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.StringUtils;

/**
 * 获取网关sn
 */
public class GetSnTask implements Runnable {

    private Context context;
    private TywgCallback callback;
    private String gatewayIp;
    /**
     * 请求失败时，若为 2 则以 1 重新获取一次
     */
    private int mode;
    /**
     * Set only from a reply whose Status is "0", just before it is passed to bindDeviceTywg;
     * nothing else in this class reads it.
     */
    private String mac;

    public GetSnTask(Context context, TywgCallback callback, String gatewayIp,int mode) {
        this.context = context;
        this.callback = callback;
        this.gatewayIp = gatewayIp;
        this.mode = mode;
    }

    @Override
    public void run() {
        GetSnDT getSnDT = new GetSnDT("GET_SN_INFO", StringUtils.randomSequence());
        Gson gson = new GsonBuilder().create();
        String encodedString = Base64.encodeToString(gson.toJson(getSnDT).getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT breaks its output into lines, so the newlines are stripped to keep the
        // encoded request as one unbroken string inside the TCPHeaderDT JSON.
        byte[] inBytes = StringUtils.removeNewlines((encodedString).getBytes());
        String params = gson.toJson(new TCPHeaderDT("Post1", 0, "DeviceInfo", "", new String(inBytes)));
        Logger.log("params = " + params);

        HttpClient client = HttpClient.getInstance();
        client.socketRequest(context, gatewayIp, 17998, params.getBytes(), new TyHttpListener() {
            @Override
            public void httpResult(int result, String data) {
                Logger.log("result = " + result + " data = " + data);
                // An empty reply counts as a failed request.
                if (result == 0 && !TextUtils.isEmpty(data)) {
                    try {
                        String deResult = StringUtils.getParameterValue("return_Parameter", data);
                        Logger.log("deResult --" + deResult);
                        Gson gson = new Gson();
                        GetSnDT getSnDT = gson.fromJson(deResult, GetSnDT.class);

                        // mac is set and bindDeviceTywg runs only when Status is "0"; any other
                        // Status is reported as 666005. A null Status throws and is reported as
                        // 666022.
                        if (getSnDT.Status.equals("0")) {
                            mac = getSnDT.MAC;
                            TyAuth.getInstance().bindDeviceTywg(context, callback, mac);
                        } else {
                            callback.tywgError(666005, "不识别该设备");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666022, "数据解析异常");
                    }
                } else {
                    // The retry goes through TyAuth.getSNInfoTywg with TyAuth.gateway_ip, not this
                    // task's gatewayIp, and with mode 1; with mode 1 a failed request is reported
                    // as 666005 instead.
                    if(mode == 2){
                        TyAuth.getInstance().getSNInfoTywg(context,callback,TyAuth.gateway_ip,1);
                    }else {
                        callback.tywgError(666005, "不识别该设备");
                    }
                }
            }
        });
    }
}
