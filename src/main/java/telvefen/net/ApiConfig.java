/*
 * Holds the client credentials, the gateway base address and the endpoint URLs derived from it,
 * and builds query URLs for the gateway's plugin endpoint. sendPost and sendPluginPost take an
 * auth token from TyAuth and a request id from SdkHelper, and return the built URL string without
 * sending anything themselves.
 */
package telvefen.net;

import android.content.Context;
import android.util.Base64;

import telvefen.auth.TyAuth;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class ApiConfig {

    public static String appKey = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
    /**
     * The base comes from a system property, with a fallback. Every URL constant below appends a
     * path straight onto it, so the base must end with "/". Those constants are computed once at
     * class initialization, so reassigning baseUrl later does not change them.
     */
    public static String baseUrl = System.getProperty("smarthome.gatewayApiUrl", "https://api.gateway.example/");

    /**
     * Base64 of appKey with NO_WRAP, so the header has no line breaks. It is fixed at class
     * initialization, so later changes to appKey are not reflected.
     */
    public static final String authHeader = "Basic " + Base64.encodeToString(appKey.getBytes(), Base64.NO_WRAP);

    public static final String appKeyUrl = baseUrl + "Message/v1/getAppKey";

    public static final String authorizeUrl = baseUrl + "oauth2.0/authorize?response_type=thirdparty";

    public static final String getBindUrl = baseUrl + "device/getbind";

    public static final String bindUrl = baseUrl + "device/bind";

    public static final String unbindUrl = baseUrl + "device/unbind";

    public static final String setNameUrl = baseUrl + "device/setname";

    public static final String checkPermissionUrl = baseUrl + "menu/checkPermission";

    public static String sendPost(Context context, String jsonContent) {
        // Mode 0 with an empty flag selects the plain buildQueryUrl branch below.
        return ApiConfig.sendPluginPost(context, jsonContent, 0, "");
    }

    public static String sendPluginPost(Context context, String jsonContent, int mode, String flag) {

        TyAuth tyAuth = TyAuth.getInstance();
        String token = tyAuth.getToken(context);

        // This stays empty and is passed as the encoded-body argument in both branches.
        String encodeJsonBody = "";

        String requestUrl = "";
        // Mode 0 builds a query URL with version "1.0"; any other mode also passes the flag and a
        // constant "1". gatewayName is concatenated as is, so it must be set first, or the host
        // becomes the text "null".
        if (mode == 0) {
            requestUrl = StringUtils.buildQueryUrl("https://" + GatewayConfig.gatewayName + "/plugin/post",
                    token, jsonContent, encodeJsonBody, "1.0", SdkHelper.generateRequestId(context));
        } else {
            requestUrl = StringUtils.buildQueryUrlWithFlag("https://" + GatewayConfig.gatewayName + "/plugin/post",
                    token, jsonContent, encodeJsonBody, "1.0", flag, "1", SdkHelper.generateRequestId(context));
        }
        return requestUrl;
    }
}
