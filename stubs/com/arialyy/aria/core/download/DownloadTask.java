// Stand-in for Aria's com.arialyy.aria.core.download.DownloadTask: fetches a URL into a file with
// okhttp3 and reports running (at the start, then about once a second) and completion to the
// registered listener proxies.
package com.arialyy.aria.core.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long RUNNING_INTERVAL_NS = 1_000_000_000L;

    private final String url;
    private final File file;
    private volatile Call call;
    private volatile int percent;
    private volatile boolean running, cancelled;

    DownloadTask(String url, String path) {
        this.url = url;
        this.file = new File(path);
    }

    /** The task's URL. */
    public String getKey() {
        return url;
    }

    public int getPercent() {
        return percent;
    }

    boolean isRunning() {
        return running;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void start() {
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        running = true;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    save(body);
                    percent = 100;
                    running = false;
                    DownloadReceiver.dispatch(DownloadTask.this, true);
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    /** Writes the body to a file beside the target and moves it into place once complete. */
    private void save(ResponseBody body) throws IOException {
        long length = body.contentLength();
        File dir = file.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File part = File.createTempFile(file.getName(), ".part", dir);
        DownloadReceiver.dispatch(this, false);
        long lastReport = System.nanoTime();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) percent = (int) (done * 100 / length);
                if (System.nanoTime() - lastReport >= RUNNING_INTERVAL_NS) {
                    lastReport = System.nanoTime();
                    DownloadReceiver.dispatch(this, false);
                }
            }
        } catch (IOException e) {
            // A failed or cancelled download throws its partial file away, so the next start()
            // fetches the whole file again, whereas Aria keeps what it has fetched and resumes
            // from there.
            part.delete();
            throw e;
        }
        if (cancelled || !part.renameTo(file)) {
            part.delete();
            throw new IOException(cancelled ? "cancelled" : "cannot move the download to " + file);
        }
    }

    /**
     * A failure is only logged and no event reaches the registered objects, unlike Aria, which
     * reports it to the object's task-failure handler.
     */
    private void fail(IOException e) {
        running = false;
        if (!cancelled) Log.e("Aria", "download of " + url + " failed", e);
    }

    void cancel() {
        cancelled = true;
        running = false;
        if (call != null) call.cancel();
    }
}
