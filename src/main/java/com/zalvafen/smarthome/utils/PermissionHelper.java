/*
 * Decides whether the camera is usable by opening the default camera and writing back its own
 * parameters; any exception, including the one that follows when open yields null, gives false,
 * and an opened camera is released.
 */
package com.zalvafen.smarthome.utils;

import android.hardware.Camera;

/**
 * 权限检查
 */
public class PermissionHelper {

    /**
     * 相机能否打开（有些系统授权后仍打不开）
     */
    public static boolean isCameraEnable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
