// Stand-in for the chat app's share SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory): no traffic. Where the chat app
// (package com.tencent.mm) is installed, a request reaches it as it would the app: it is kept in sent and accepted; else
// nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** The requests the chat app has received, oldest first. */
    public static final List<SendMessageToWX.Req> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                sent.add(req);
                return true;
            }
        };
    }
}
