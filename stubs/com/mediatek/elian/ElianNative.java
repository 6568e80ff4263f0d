/*
 * Stand-in for com.mediatek.elian.ElianNative, MediaTek's native Elian smart-config library (JNI),
 * which no registry serves. The camera SDK's SmartConfigService finds the three connection methods
 * by reflection and casts their results to Integer. Nothing is broadcast: each call returns 0
 * (success).
 */
package com.mediatek.elian;

public class ElianNative {
    public ElianNative() {
    }

    /** The real class loads its native library here; the stand-in has none to load. */
    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String appKey, int appKeyLen, int timeoutInSec) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
