// Stand-in for Aria's com.arialyy.aria.core.download.DownloadTarget: one URL's download, kept as an
// in-memory record (by URL) from start() until removeRecord().
package com.arialyy.aria.core.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadTarget {
    private static final Map<String, DownloadTask> RECORDS = new HashMap<>();

    private final String url;
    private String path;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setDownloadPath(String path) {
        this.path = path;
        return this;
    }

    /** Starts the download unless this URL's download is already running. */
    public void start() {
        DownloadTask task;
        synchronized (RECORDS) {
            DownloadTask old = RECORDS.get(url);
            if (old != null && old.isRunning()) return;
            task = new DownloadTask(url, path);
            RECORDS.put(url, task);
        }
        task.start();
    }

    /** Forgets this URL's download record, stopping the download if it is running. */
    public void removeRecord() {
        DownloadTask task;
        synchronized (RECORDS) {
            task = RECORDS.remove(url);
        }
        if (task != null) task.cancel();
    }
}
