// Stand-in for the chat app's share SDK entry point (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** false: the request did not reach the chat app. */
    boolean sendReq(SendMessageToWX.Req req);
}
