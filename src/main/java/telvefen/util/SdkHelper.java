/*
 * Supports SDK requests in four ways: it reads the app key from manifest meta-data, builds command
 * JSON with a random sequence id, maps platform error codes to callback errors, and builds a
 * request id from a timestamp plus a per-install UUID kept in preferences. The builders and error
 * reporters each come in two copies, one for HttpCallback and one for TywgCallback, with the same
 * logic.
 */
package telvefen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.HttpCallback;
import telvefen.auth.TywgCallback;

public class SdkHelper {
    /**
     * 获取AppKey
     * @param context
     * @return AppKey
     */
    public static String getAppKey(Context context){
        return readMetaData(context, "TYWG_APPKEY");
    }
    /**
     * Looks the key up in the application's meta-data bundle. Any exception, including a missing
     * bundle or a missing key that makes toString fail, is printed and the method returns an empty
     * string instead.
     */
    public static String readMetaData(Context context, String key) {
        String data;
        try{
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            data = bundle.get(key).toString();
            Logger.log("APPKEY = "+data);
            return data;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the JSON even when put fails; in that case the callback has already received 666004,
     * and the string may lack one or both keys.
     */
    public static String buildCmdJson(String cmdType,HttpCallback httpCllBack ){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CmdType",cmdType);
            // Sequence ids are five-digit strings produced by StringUtils.randomSequence.
            jsonObject.put("SequenceId", StringUtils.randomSequence());
        } catch (JSONException e) {
            e.printStackTrace();
            httpCllBack.tywgError(666004, "参数异常");
        }
        return  jsonObject.toString();
    }
    public static String buildCmdJson(String cmdType,TywgCallback callback){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CmdType",cmdType);
            jsonObject.put("SequenceId", StringUtils.randomSequence());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.tywgError(666004, "参数异常");
        }
        return  jsonObject.toString();
    }
    /**
     * Known codes are forwarded unchanged with a message, with -2 and -1000 sharing the same
     * message; any other code is replaced by 666023. For example, -100 calls tywgError(-100, ...)
     * while -3 calls tywgError(666023, ...).
     */
    public static void reportErrorCode(int iResCode ,HttpCallback httpCllBack){
        String resMsg = "";
        switch (iResCode) {
            case -2:
                resMsg = "token 失效";
                break;
            case -1000:
                resMsg = "token 失效";
                break;
            case -5:
                resMsg = "平台服务器忙";
                break;
            case -100:
                resMsg = "网关操作超时";
                break;
            case -1002:
                resMsg = "网关未连接到插件中心";
                break;
            default:
                httpCllBack.tywgError(666023, "未知错误");
                return;
        }
        httpCllBack.tywgError(iResCode, resMsg);
    }
    public static void reportErrorCode(int iResCode,TywgCallback callback){
        String resMsg = "";
        switch (iResCode) {
            case -2:
                resMsg = "token 失效";
                break;
            case -1000:
                resMsg = "token 失效";
                break;
            case -5:
                resMsg = "平台服务器忙";
                break;
            case -100:
                resMsg = "网关操作超时";
                break;
            case -1002:
                resMsg = "网关未连接到插件中心";
                break;
            default:
                callback.tywgError(666023, "未知错误");
                return;
        }
        callback.tywgError(iResCode, resMsg);

    }
    /**
     * Reads "uuid" from PrefStore; when it is empty, takes the InstallationId value and stores it,
     * so later calls find it in preferences first.
     */
    public static String getUuid(Context context){
        String uuid = PrefStore.getInstance(context).getString("uuid","");
        if (TextUtils.isEmpty(uuid)){
            uuid = InstallationId.getInstallationId(context);
            PrefStore.getInstance(context).putString("uuid",uuid);
        }
        return  uuid;
    }

    /**
     * The request id is the 17-digit yyyyMMddHHmmssSSS timestamp followed by the uuid, which makes
     * 53 characters when the uuid is a 36-character UUID from the installation file.
     */
    public static String generateRequestId(Context context){
        String requestId = "";
        String uuid = getUuid(context);
        requestId = TimeFormat.formatTime(System.currentTimeMillis())+uuid;
        return requestId;
    }
}
