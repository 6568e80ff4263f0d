package com.talvefen.sdk_ext.smartlink;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvefen.sdk_ext.udp.UdpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Puts a water purifier on the phone's Wi-Fi. Used like an AsyncTask: create it, call
 * {@link #execute}(ssid, password) once, and {@link #finish()} to cancel; results come to the
 * {@link ConfigDeviceCallback} on the main thread, then the task is FINISHED.
 *
 * <p>The exchange, over UDP:
 * <ol>
 * <li>The phone broadcasts datagrams to {@value #DEFAULT_BROADCAST_HOST}:{@value
 * #DEFAULT_BROADCAST_PORT} whose lengths carry the password, a random character R and the SSID
 * ({@link AirKissEncoder}), round after round.</li>
 * <li>The purifier joins the network and sends the single character R to the phone's UDP port
 * {@value #DEFAULT_LISTEN_PORT}; the phone stops step 1.</li>
 * <li>The phone broadcasts "SMNT_" + R to the same address once a second, asking the purifier
 * to identify itself.</li>
 * <li>The purifier answers on the phone's port with "&lt;tag&gt;/&lt;deviceId&gt;/&lt;type&gt;"
 * (for example "SMNT_OK/1055ACCF23A1B2C3/1"); the task reports
 * onConfigSuccess("&lt;deviceId&gt;,&lt;type&gt;") ("1" when the type is empty). Such an answer
 * is accepted at any step.</li>
 * </ol>
 * With no answer within {@value #DEFAULT_TIMEOUT_MS} ms, or when the port cannot be opened, it
 * reports onConfigFail.
 *
 * <p>Settings (system properties): {@value #BROADCAST_HOST_PROPERTY}, {@value
 * #BROADCAST_PORT_PROPERTY} and {@value #LISTEN_PORT_PROPERTY}.
 */
public class YajingConfigTask {
    private static final String TAG = "YajingConfigTask";

    public static final String BROADCAST_HOST_PROPERTY = "smarthome.yajinBroadcastHost";
    public static final String BROADCAST_PORT_PROPERTY = "smarthome.yajinBroadcastPort";
    public static final String LISTEN_PORT_PROPERTY = "smarthome.yajinListenPort";
    static final String DEFAULT_BROADCAST_HOST = "255.255.255.255";
    static final int DEFAULT_BROADCAST_PORT = 8300;
    static final int DEFAULT_LISTEN_PORT = 10000;
    static final long DEFAULT_TIMEOUT_MS = 100000;

    private static final String RANDOM_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final long PACKET_INTERVAL_MS = 5;
    private static final long QUERY_INTERVAL_MS = 1000;
    static final String QUERY_PREFIX = "SMNT_";

    /** Like AsyncTask.Status. */
    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private final Context context;
    private final ConfigDeviceCallback callback;
    private final boolean loggable;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new SecureRandom();
    private final char randomChar;
    private final Object lock = new Object();

    private volatile Status status = Status.PENDING;
    private volatile boolean acknowledged;
    private String ssid;
    private String password;
    private Thread worker;
    private UdpServer server;
    private DatagramSocket socket;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            log("no answer from the device, giving up");
            complete(null);
        }
    };

    /**
     * @param loggable whether progress lines go to {@link ConfigDeviceCallback#onConfigLog}
     */
    public YajingConfigTask(Activity activity, ConfigDeviceCallback callback, boolean loggable) {
        this.context = activity.getApplicationContext();
        this.callback = callback;
        this.loggable = loggable;
        this.randomChar = RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length()));
    }

    public final Status getStatus() {
        return status;
    }

    /** Starts pairing with params[0] = SSID and params[1] = password. Call once, on the main thread. */
    public final YajingConfigTask execute(String... params) {
        status = Status.RUNNING;
        ssid = params[0] == null ? "" : params[0];
        password = params[1] == null ? "" : params[1];
        WakeLockHelper.acquire(context);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, "yajing-config");
        worker.start();
        mainHandler.postDelayed(timeout, DEFAULT_TIMEOUT_MS);
        return this;
    }

    /** Stops a running pairing; no callback follows. Safe to call more than once. */
    public void finish() {
        UdpServer oldServer;
        DatagramSocket oldSocket;
        synchronized (lock) {
            if (status != Status.RUNNING) {
                return;
            }
            status = Status.FINISHED;
            oldServer = server;
            oldSocket = socket;
            server = null;
            socket = null;
        }
        log("finish");
        mainHandler.removeCallbacks(timeout);
        worker.interrupt();
        if (oldServer != null) {
            oldServer.stop();
        }
        if (oldSocket != null) {
            oldSocket.close();
        }
        WakeLockHelper.release();
    }

    private void work() {
        log("begin pairing, ssid=" + ssid);
        int listenPort = Integer.getInteger(LISTEN_PORT_PROPERTY, DEFAULT_LISTEN_PORT);
        int port = Integer.getInteger(BROADCAST_PORT_PROPERTY, DEFAULT_BROADCAST_PORT);
        DatagramSocket out;
        InetAddress target;
        try {
            target = InetAddress.getByName(System.getProperty(BROADCAST_HOST_PROPERTY, DEFAULT_BROADCAST_HOST).trim());
            synchronized (lock) {
                if (status != Status.RUNNING) {
                    return;
                }
                server = new UdpServer(listenPort);
                server.setListener(new UdpServer.UdpServerCallback() {
                    @Override
                    public void onError(String msg) {
                        log("udp error: " + msg);
                        complete(null);
                    }

                    @Override
                    public void onData(String msg) {
                        onDatagram(msg);
                    }

                    @Override
                    public void onLog(String msg) {
                        log(msg);
                    }
                });
                server.start();
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                out = socket;
            }
        } catch (IOException e) {
            log("cannot open the udp socket: " + e.getMessage());
            complete(null);
            return;
        }

        byte[] filler = new byte[0x200];
        for (int i = 0; i < filler.length; i++) {
            filler[i] = (byte) RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length()));
        }
        int[] lengths = new AirKissEncoder(ssid, password, (byte) randomChar).lengths();
        boolean warned = false;
        try {
            log("sending the Wi-Fi settings");
            while (status == Status.RUNNING && !acknowledged) {
                for (int length : lengths) {
                    if (status != Status.RUNNING || acknowledged) {
                        break;
                    }
                    warned = send(out, new DatagramPacket(filler, length, target, port), warned);
                    Thread.sleep(PACKET_INTERVAL_MS);
                }
            }
            byte[] query = (QUERY_PREFIX + randomChar).getBytes(StandardCharsets.US_ASCII);
            while (status == Status.RUNNING) {
                warned = send(out, new DatagramPacket(query, query.length, target, port), warned);
                Thread.sleep(QUERY_INTERVAL_MS);
            }
        } catch (InterruptedException ignored) {
            // finished
        }
    }

    /** Sends one datagram; a failure is logged once and otherwise ignored (the timeout decides). */
    private boolean send(DatagramSocket out, DatagramPacket packet, boolean warned) {
        try {
            out.send(packet);
            return warned;
        } catch (IOException e) {
            if (status == Status.RUNNING && !warned) {
                log("send failed: " + e.getMessage());
            }
            return true;
        }
    }

    private void onDatagram(String msg) {
        if (msg == null || status != Status.RUNNING) {
            return;
        }
        String text = msg.trim();
        if (text.isEmpty()) {
            return;
        }
        if (text.equals(String.valueOf(randomChar))) {
            if (!acknowledged) {
                acknowledged = true;
                log("the device is on the network, asking for its id");
            }
            return;
        }
        String[] parts = text.split("/");
        if (parts.length >= 2 && !parts[1].trim().isEmpty()) {
            String deviceId = parts[1].trim();
            String type = parts.length >= 3 ? parts[parts.length - 1].trim() : "";
            log("device answered: " + text);
            complete(deviceId + "," + (type.isEmpty() ? "1" : type));
            return;
        }
        log("ignored datagram: " + text);
    }

    /** Delivers the one final result (null = failure) on the main thread, after finishing. */
    private void complete(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != Status.RUNNING) {
                    return;
                }
                finish();
                if (result == null) {
                    callback.onConfigFail();
                } else {
                    callback.onConfigSuccess(result);
                }
            }
        });
    }

    private void log(final String line) {
        if (!loggable) {
            return;
        }
        Log.d(TAG, line);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == Status.RUNNING) {
                    callback.onConfigLog(line);
                }
            }
        });
    }
}
