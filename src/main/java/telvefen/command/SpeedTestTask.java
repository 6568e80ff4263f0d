/*
 * Asks the gateway for its WAN real-time rate samples with a QUERY_WAN_REALRATE command posted as
 * JSON, then reduces the comma-separated samples to a peak and a blended average speed. run builds
 * the command through SdkHelper and posts it to the URL ApiConfig derives from the MAC. The
 * listener maps the transport code, the Result field and the gateway Status, in that order, before
 * doing the arithmetic. Fewer than ten samples, or an average outside the accepted range, is
 * reported as 666008. On success the caller gets a small JSON string holding maxValue and
 * aveValue.
 */
package telvefen.command;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.model.QueryWanRealrateDT;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;
import telvefen.util.GsonHolder;
import telvefen.util.Logger;

public class SpeedTestTask implements Runnable {

    private Context context;

    private String mac;

    private TywgCallback callback;

    public SpeedTestTask(Context context, String mac, TywgCallback callback) {
        this.context = context;
        this.callback=callback;
        this.mac=mac;
    }

    @Override
    public void run() {
        String params=SdkHelper.buildCmdJson("QUERY_WAN_REALRATE",callback);
        Logger.log("params = " + params);
        final String url= ApiConfig.sendPost(context,mac);
        HttpClient.getInstance().postJsonDefault(context, url, params, new TyHttpListener() {
            @Override
            public void httpResult(int responseCode, String result) {
                Logger.log("result = " + responseCode + " data = " + result);
                if (responseCode == 0) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.has("Result")) {
                            int resultNum = jobj.getInt("Result");
                            if (resultNum == 0) {
                                String returnParam=StringUtils.getReturnParameter(result);
                                QueryWanRealrateDT queryWanRealrateDT = GsonHolder.getGson().fromJson(returnParam, QueryWanRealrateDT.class);
                                // Status "0" inside the return parameters is the gateway's own
                                // success flag, checked separately from the outer Result; any
                                // other value, or none, gives 666003.
                                if (queryWanRealrateDT.Status != null && queryWanRealrateDT.Status.equals("0")) {
                                    String resultRate=queryWanRealrateDT.RealTimeRate;
                                    // Speeds below come from differences between neighbouring
                                    // values, not from the values themselves.
                                    String rate[] = resultRate.split(",");
                                    List<Double> valueList = new ArrayList<>();
                                    double maxValue = 0;
                                    double averageValue = 0;
                                    for (int i = 0; i < rate.length; i++) {
                                        valueList.add(Double.valueOf(StringUtils.parseDoubleSafe(rate[i])));
                                    }
                                    int length = valueList.size();
                                    // At least ten values are required: this keeps i + 1 in range
                                    // for the i == 1 fallback and keeps the divisor length - 5
                                    // positive.
                                    if (length < 10) {
                                        callback.tywgError(666008, "测速结果异常");
                                        return;
                                    }
                                    double totalValue = 0;
                                    for (int i = 1; i < length; i++) {
                                        double speedValue = valueList.get(i) - valueList.get(i - 1);
                                        // A negative difference is replaced: at i == 1 by the next
                                        // difference, otherwise by the difference one step
                                        // earlier, recomputed from the raw list rather than taken
                                        // from its already corrected value.
                                        if (speedValue < 0) {
                                            if (i == 1) {
                                                speedValue = valueList.get(i + 1) - valueList.get(i);
                                            } else {
                                                speedValue = valueList.get(i - 1) - valueList.get(i - 2);
                                            }
                                        }
                                        // Only differences for i from 4 to length - 2 are counted,
                                        // skipping the first three and the last. With length 10
                                        // that is i = 4..8, five terms, which matches the length -
                                        // 5 divisor.
                                        if (i > 3 && i < length - 1) {
                                            maxValue = Math.max(maxValue, speedValue);
                                            totalValue += speedValue;
                                        }

                                    }
                                    // The result blends mean and peak 40/60. Example with ten
                                    // values each 1280 higher than the last: five counted
                                    // differences of 1280 give a total of 6400 and a mean of 1280,
                                    // the blend is 1280*0.4 + 1280*0.6 = 1280, and then
                                    // 1280*8/1024 = 10.
                                    averageValue = (totalValue / (length - 5)) * 0.4 + maxValue * 0.6;
                                    averageValue = averageValue * 8 / 1024;
                                    // After scaling by 8/1024 the blended value must lie between 4
                                    // and 1000 inclusive; otherwise the whole test is rejected as
                                    // 666008 and no numbers are returned.
                                    if (averageValue > 1000 || averageValue < 4) {
                                        callback.tywgError(666008, "测速结果异常");
                                        return;
                                    }
                                    // The peak is scaled only after the range check, so that check
                                    // applies to the average alone; in the example maxValue also
                                    // becomes 10.
                                    maxValue = maxValue * 8 / 1024;
                                    StringBuilder data = new StringBuilder();
                                    // The reply is assembled by hand, and appending a double
                                    // prints it in Java's form, so the example yields
                                    // {"maxValue":10.0,"aveValue":10.0}.
                                    data.append("{");
                                    data.append("\"maxValue\":");
                                    data.append(maxValue);
                                    data.append(",");
                                    data.append("\"aveValue\":");
                                    data.append(averageValue);
                                    data.append("}");

                                    Logger.log("str--"+data.toString());
                                    try{

                                        callback.tywgSuccess(data.toString());

                                    }catch(Exception e){
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }

                                } else {
                                    callback.tywgError(666003, "网关返回数据失败");
                                }
                            }else{
                                // Any nonzero Result is handed to SdkHelper.reportErrorCode
                                // together with the callback instead of being mapped here.
                                SdkHelper.reportErrorCode(resultNum,callback);
                            }
                        } else {
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions from the sample handling, such as a RealTimeRate that is
                        // missing and so null at split, also end here and are reported as 666022.
                        callback.tywgError(666022, "数据解析异常");
                    }
                }else if(responseCode == 10001){
                    callback.tywgError(666024, result);
                }else if(responseCode == 10000){
                    callback.tywgError(666020, "网络异常");
                }else{
                    callback.tywgError(666021, "请求超时");
                }
            }
        });
    }

}
