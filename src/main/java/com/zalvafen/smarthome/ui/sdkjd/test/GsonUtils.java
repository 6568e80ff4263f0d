/*
 * Static JSON helpers: fastjson converts text to a map and objects to JSON text, while Gson parses
 * text into a given class or into a typed list.
 */
package com.zalvafen.smarthome.ui.sdkjd.test;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class GsonUtils {
	
    /**
    * fastjson类型转换(String -> map)
    */
    public static Map<String, Object> json2Map(String jsonString){
        Map<String, Object> map = JSON.parseObject(jsonString, Map.class);
        return map;
    }
    /**
    * fastjson类型转换 (Object -> jsonString)
    */
    public static String obj2JsonString(Object obj) {
        String jsonString = JSON.toJSONString(obj);
        return jsonString;
    }
    
    /**
     * json格式转换指定类型
     */
    public static Object parseData(String data, Class cls){
       // The raw Class makes the result an Object, so callers cast it; Gson throws
       // JsonSyntaxException on malformed text.
       return new Gson().fromJson(data,cls) ;
    }


    //Json转为list集合对象
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Generic T is erased at runtime, so the array is first parsed into JsonObject elements
        // and each element is then converted with the concrete clazz.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

}
