// Stand-in for the chat app's share SDK video-link content (com.tencent.mm.sdk.modelmsg.WXVideoObject).
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
