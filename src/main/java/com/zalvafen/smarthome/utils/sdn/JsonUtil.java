/*
 * Converts objects to JSON and back with one shared Gson instance, which can be used from any
 * thread.
 */
package com.zalvafen.smarthome.utils.sdn;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String dto2String(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T string2Obejct(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
