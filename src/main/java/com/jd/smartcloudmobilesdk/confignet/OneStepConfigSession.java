/*
 * Runs one configuration attempt. start opens two UDP sockets and launches a sender thread, which
 * replays the parsed script, and a scanner thread, which probes the LAN and reads device answers;
 * both loop while the volatile active flag holds. The first new device sets found, which ends the
 * sender, while the scanner keeps running so later devices are still reported. stop clears active,
 * cancels the timeout, interrupts both threads and closes the sockets, which also ends a pending
 * receive. Every callback is posted to the main thread.
 */
package com.jd.smartcloudmobilesdk.confignet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * One run of a one-step configuration: two threads, a sender and a scanner.
 *
 * <p>The sender plays the packet script. Its first line is the header
 * "T1=a,T2=b,T3=c,LocalPort=p,Count=n"; each later line is one UDP datagram to port p: a number N
 * is a datagram of N bytes sent to the broadcast address (the length carries the data), a group
 * address a.b.c.d is a short datagram (its text) sent to that group (the address carries the
 * data). T1 ms pass between datagrams, T2 ms after each pass through the lines, T3 ms after every
 * n passes. It plays until a device is found, the configuration is stopped or it times out.
 *
 * <p>The scanner broadcasts {"cmd":1,"productuuid":"&lt;uuid&gt;"} to UDP port
 * {@value #DEFAULT_LAN_PORT} once a second and reads the answers sent back to its socket: a device
 * answers with a JSON object {"mac":..,"productuuid":..,"feedid":..,"d_idt":{..}}. Answers for
 * another product are ignored; each new MAC is reported with onScanResult.
 *
 * <p>Setting (system property): {@value #LAN_HOST_PROPERTY} sends every datagram (script and
 * scan) to that host instead of the broadcast and group addresses. The run ends after
 * {@value #DEFAULT_TIMEOUT_MS} ms, with onConfigFailed when no device was found.
 */
final class OneStepConfigSession {
    private static final String TAG = "JDOneStepConfig";

    /**
     * Read once per start; a blank value is ignored and the host name is trimmed.
     */
    static final String LAN_HOST_PROPERTY = "smarthome.jdLanHost";
    static final int DEFAULT_LAN_PORT = 4320;
    static final long DEFAULT_TIMEOUT_MS = 100000;
    private static final String BROADCAST = "255.255.255.255";
    private static final long SCAN_INTERVAL_MS = 1000;
    /**
     * Script lengths above this are clamped; for example, a line "2000" sends 1472 bytes.
     */
    private static final int MAX_DATAGRAM = 1472;
    /**
     * Checks only the shape, four groups of one to three digits, not the range. Address lines are
     * tested before number lines.
     */
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
    /**
     * At most five digits, so parseInt cannot overflow; the largest value, 99999, is then clamped
     * to MAX_DATAGRAM.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d{1,5}");

    private final String script;
    private final String productUuid;
    private final WiFiConfigCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the scanner thread. MACs are stored upper-cased, so "aa:bb.." and "AA:BB.." count
     * as one device.
     */
    private final Set<String> foundMacs = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Volatile because the sender, the scanner and the main thread all read these flags.
     */
    private volatile boolean active;
    private volatile boolean found;
    private Thread sender;
    private Thread scanner;
    private volatile DatagramSocket senderSocket;
    private volatile DatagramSocket scanSocket;

    /**
     * Runs on the main thread and does nothing once stopped. When a device was found, the run ends
     * without any callback.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!active) {
                return;
            }
            boolean none = !found;
            stop();
            if (none && callback != null) {
                callback.onConfigFailed("配网超时，未发现设备");
            }
        }
    };

    OneStepConfigSession(String script, String productUuid, WiFiConfigCallback callback) {
        this.script = script;
        // A null uuid becomes "", which turns off the product filter in onAnswer and is sent as an
        // empty productuuid in the probe.
        this.productUuid = productUuid == null ? "" : productUuid;
        this.callback = callback;
    }

    /** Starts both threads, or reports error (when not null) and starts nothing. */
    void start(final String error) {
        // The error is posted rather than called directly, so the callback still runs on the main
        // thread. In this case active stays false and no timeout is scheduled.
        if (error != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConfigFailed(error);
                    }
                }
            });
            return;
        }
        final InetAddress override;
        try {
            // A host that cannot be resolved throws UnknownHostException, an IOException, so it
            // ends in the catch below like a socket failure.
            String host = System.getProperty(LAN_HOST_PROPERTY);
            override = host == null || host.trim().isEmpty() ? null : InetAddress.getByName(host.trim());
            senderSocket = new DatagramSocket();
            senderSocket.setBroadcast(true);
            scanSocket = new DatagramSocket();
            scanSocket.setBroadcast(true);
            // The 200 ms receive timeout lets the scanner loop wake up to send its once-a-second
            // probe and re-check active even when no answers arrive.
            scanSocket.setSoTimeout(200);
        } catch (IOException e) {
            // Calling start again with a non-null error only posts onConfigFailed, so this
            // recursion stops after one step.
            closeSockets();
            start("配网启动失败: " + e.getMessage());
            return;
        }
        // Set before the threads start, so their loops do not exit on their first check.
        active = true;
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                playScript(override);
            }
        }, "jd-onestep-send");
        scanner = new Thread(new Runnable() {
            @Override
            public void run() {
                scan(override);
            }
        }, "jd-onestep-scan");
        sender.start();
        scanner.start();
        mainHandler.postDelayed(timeout, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Can be called more than once. After the sockets close, a blocked receive throws and the
     * scanner exits without logging, because active is already false.
     */
    void stop() {
        active = false;
        mainHandler.removeCallbacks(timeout);
        if (sender != null) {
            sender.interrupt();
        }
        if (scanner != null) {
            scanner.interrupt();
        }
        closeSockets();
    }

    private void closeSockets() {
        if (senderSocket != null) {
            senderSocket.close();
        }
        if (scanSocket != null) {
            scanSocket.close();
        }
    }

    private static final class Datagram {
        final InetAddress address;
        final byte[] payload;

        Datagram(InetAddress address, byte[] payload) {
            this.address = address;
            this.payload = payload;
        }
    }

    /**
     * Header fields are key=value pairs. Pairs without "=", with a non-integer value or with an
     * unknown key are skipped, which leaves the defaults: 5 ms for T1, T2 and T3, port 0 and Count
     * 1. Example: "T1=10,T2=50,T3=500,LocalPort=8000,Count=3".
     */
    private void playScript(InetAddress override) {
        String[] lines = script.split("\r?\n");
        int t1 = 5;
        int t2 = 5;
        int t3 = 5;
        int port = 0;
        int count = 1;
        for (String field : lines[0].split(",")) {
            String[] kv = field.split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            int value;
            try {
                value = Integer.parseInt(kv[1].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            switch (kv[0].trim()) {
                case "T1": t1 = value; break;
                case "T2": t2 = value; break;
                case "T3": t3 = value; break;
                case "LocalPort": port = value; break;
                // A Count below 1 is raised to 1, so each cycle makes at least one pass.
                case "Count": count = Math.max(1, value); break;
                default: break;
            }
        }
        List<Datagram> datagrams = new ArrayList<>();
        try {
            InetAddress broadcast = InetAddress.getByName(BROADCAST);
            // Body lines that match neither pattern, such as blank lines or text, are skipped.
            for (int i = 1; i < lines.length; i++) {
                String line = lines[i].trim();
                if (IPV4.matcher(line).matches()) {
                    // With an override host, the group address text is still the payload, but it
                    // goes to that host.
                    datagrams.add(new Datagram(override != null ? override : InetAddress.getByName(line),
                            line.getBytes(StandardCharsets.US_ASCII)));
                } else if (NUMBER.matcher(line).matches()) {
                    int length = Math.min(Integer.parseInt(line), MAX_DATAGRAM);
                    datagrams.add(new Datagram(override != null ? override : broadcast, new byte[length]));
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "script unreadable", e);
            return;
        }
        // Without datagrams or a LocalPort, only the sender ends; the scanner and the timeout keep
        // running.
        if (datagrams.isEmpty() || port <= 0) {
            Log.w(TAG, "empty script");
            return;
        }
        // Only the first send error of a run is logged.
        boolean warned = false;
        try {
            while (active && !found) {
                // Timing example for the header above with four datagrams: one pass takes about
                // 4×10+50 = 90 ms, and one cycle takes about 3×90+500 = 770 ms, plus send time.
                for (int round = 0; round < count && active && !found; round++) {
                    for (Datagram d : datagrams) {
                        if (!active || found) {
                            break;
                        }
                        try {
                            senderSocket.send(new DatagramPacket(d.payload, d.payload.length, d.address, port));
                        } catch (IOException e) {
                            // A send that fails after stop, on a closed socket, ends the sender
                            // quietly.
                            if (!active) {
                                return;
                            }
                            if (!warned) {
                                Log.w(TAG, "send failed: " + e.getMessage());
                                warned = true;
                            }
                        }
                        // T1 is at least 1 ms, so the loop always sleeps between datagrams; a
                        // negative T2 or T3 counts as 0.
                        Thread.sleep(Math.max(t1, 1));
                    }
                    Thread.sleep(Math.max(t2, 0));
                }
                Thread.sleep(Math.max(t3, 0));
            }
        } catch (InterruptedException ignored) {
            // stopped
        }
    }

    private void scan(InetAddress override) {
        byte[] probe;
        try {
            probe = new JSONObject().put("cmd", 1).put("productuuid", productUuid).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return;
        }
        // A datagram longer than 4096 bytes is cut to the buffer size, so such an answer would not
        // read as JSON.
        byte[] buffer = new byte[4096];
        try {
            InetAddress target = override != null ? override : InetAddress.getByName(BROADCAST);
            // Starting at 0 sends the first probe at once. Because receive waits up to 200 ms,
            // probes end up 1000–1200 ms apart.
            long nextProbe = 0;
            while (active) {
                long now = System.currentTimeMillis();
                if (now >= nextProbe) {
                    try {
                        scanSocket.send(new DatagramPacket(probe, probe.length, target, DEFAULT_LAN_PORT));
                    } catch (IOException e) {
                        if (!active) {
                            return;
                        }
                        Log.w(TAG, "scan send failed: " + e.getMessage());
                    }
                    nextProbe = now + SCAN_INTERVAL_MS;
                }
                // A fresh packet each round makes the full buffer available again; receive shrinks
                // a packet's length to the size of the last datagram.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    scanSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // On a receive timeout, the loop returns to its active check and probe timing.
                    continue;
                }
                String answer = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                onAnswer(answer);
            }
        } catch (IOException e) {
            // Any other IOException, including the one caused by stop closing the socket, ends the
            // scanner; it is logged only while still active.
            if (active) {
                Log.w(TAG, "scan stopped: " + e.getMessage());
            }
        }
    }

    /**
     * Runs on the scanner thread.
     */
    private void onAnswer(String answer) {
        final WiFiScanDevice device = WiFiScanDevice.fromScanAnswer(answer, productUuid);
        if (device == null) {
            return;
        }
        // fromScanAnswer fills in a missing productuuid with this uuid, so an answer without one
        // passes this filter.
        if (!productUuid.isEmpty() && !productUuid.equalsIgnoreCase(device.getProductuuid())) {
            return;
        }
        // A MAC seen before is ignored, so each device is reported once per run.
        if (!foundMacs.add(device.getMac().toUpperCase())) {
            return;
        }
        // Setting found here stops the sender and makes the timeout end the run without a failure.
        found = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // active is checked again on the main thread, so a device found just before stop
                // is not reported after it.
                if (active && callback != null) {
                    List<WiFiScanDevice> list = new ArrayList<>();
                    list.add(device);
                    callback.onScanResult(list);
                }
            }
        });
    }
}
