// Stand-in for the Aria download library's entry point (com.arialyy.aria.core.Aria); the downloads
// themselves are done by okhttp3.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
