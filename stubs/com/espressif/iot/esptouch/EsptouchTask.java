// Stand-in for the ESP-Touch smart-config SDK (com.espressif.iot.esptouch.EsptouchTask): it broadcasts
// nothing. A device stand-in answers through answerFor(ssid, pwd, bssid); otherwise, or when
// interrupted, executeForResults gives one failed result after the timeout.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsptouchTask implements IEsptouchTask {
    private static final long TIMEOUT_MS = 60 * 1000;
    /** BSSID of the device that answers, by ssid + "\n" + pwd. */
    private static final Map<String, String> DEVICES = new HashMap<>();

    private final String key;
    private boolean interrupted;

    public EsptouchTask(String ssid, String bssid, String pwd, Context context) {
        this.key = ssid + "\n" + pwd;
    }

    /** Registers a device that takes these Wi-Fi settings and answers with its BSSID. */
    public static void answerFor(String ssid, String pwd, String deviceBssid) {
        synchronized (DEVICES) {
            DEVICES.put(ssid + "\n" + pwd, deviceBssid);
            DEVICES.notifyAll();
        }
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        String bssid;
        synchronized (DEVICES) {
            while ((bssid = DEVICES.get(key)) == null && !interrupted) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    DEVICES.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        final String found = interrupted ? null : bssid;
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(new IEsptouchResult() {
            @Override
            public String getBssid() {
                return found;
            }
        });
        return results;
    }

    @Override
    public void interrupt() {
        synchronized (DEVICES) {
            interrupted = true;
            DEVICES.notifyAll();
        }
    }
}
