/*
 * Event that DownloadService posts on EventBus: status is one of the two constants and progress is
 * a percent.
 */
package com.talbetec.pluginlibrary.bean;

public class EventBusDownload {
    public int status;
    public int progress;
    /**
     * Filled only by the completed event, with the Aria task key; progress events leave it null.
     */
    public String downloadUrl;
    public static final int STATUS_DOWNLOADING = 0x0000;
    public static final int STATUS_DOWNLOAD_COMPLETED = 0x0001;


    public EventBusDownload() {
    }

    public EventBusDownload(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public EventBusDownload(int status, int progress, String downloadUrl) {
        this.status = status;
        this.progress = progress;
        this.downloadUrl = downloadUrl;
    }
}
