/*
 * Integer request codes for permission requests: PHONE is 0 and the rest are distinct powers of
 * two from 1 to 16.
 */
package com.talbetec.pluginlibrary.utils;

public interface RequestCode {
    int PHONE = 0, LOCATION = 1, CAMERA = 1 << 1, AUDIO = 1 << 2,
            EXTERNAL = 1 << 3, MORE = 1<<4;
}
