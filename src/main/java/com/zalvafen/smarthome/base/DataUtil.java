/*
 * Saves Java objects to the app's private "smartHome" SharedPreferences by serialising them and
 * storing the bytes as a Base64 string under a key, and reads them back the same way. It also
 * formats millisecond timestamps and computes the difference between two date strings. Storage
 * errors are printed and swallowed, so callers only ever see a missing value or null.
 */
package com.zalvafen.smarthome.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.cgs.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：java 对象序列化化到 shared_prefrence中
 */
public class DataUtil {
    private static final String APPSPNAME = "smartHome";



    /**
     * 存储java对象
     *
     * @param object
     * @param key
     * @param ac
     */
    public static void saveJavaBean(Object object, String key, Context ac) {
        SharedPreferences.Editor sp = ac.getSharedPreferences(APPSPNAME, Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // The object must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, and nothing is stored.
            oos.writeObject(object);
            String objectStr = new String(Base64Coder.encode(baos.toByteArray()));
            sp.putString(key, objectStr);
            // commit writes synchronously, so the value is persisted when this method returns.
            sp.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取java对象
     *
     * @param key
     * @param ac
     * @return
     */
    public static Object getJavaBean(String key, Context ac) {

        try {
            SharedPreferences sp = ac.getSharedPreferences(APPSPNAME, Context.MODE_PRIVATE);
            // Returns null when the key is absent and also when decoding or deserialising fails;
            // the caller must cast the result.
            if (sp.getString(key, null) != null) {
                String basestr = sp.getString(key, null);
                byte[] base64bytes = Base64Coder.decode(basestr);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64bytes);
                ObjectInputStream ois;
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 将时间戳转换为时间
     */
    public static String timeFormat(Long nowlongTime) {
        // HH is the 24-hour hour field, so morning and afternoon times stay distinct.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date(nowlongTime));
    }

    public static Long dateDiff(String startTime, String endTime, String format, String unit) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // 获得两个时间的毫秒时间差异
        try {
            long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 不足一天的小时数
            // min is the total difference in minutes: minutes within the last partial day plus
            // whole days times 1440. With format HH:mm:ss, 10:00:00 to 11:30:15 gives diff
            // 5,415,000 ms and so 90 minutes.
            min = diff % nd / nm + day * 24 * 60;// 计算差多少分钟
            // Milliseconds left after whole minutes, 15,000 in that example; if the end precedes
            // the start, both values come out negative.
            sec = diff % nd % nh % nm;
            // 不足一分钟的毫秒数
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only unit "sss", in any case, selects the millisecond remainder; any other unit returns
        // minutes, and on a parse error both are 0.
        if (unit.equalsIgnoreCase("sss")) return sec;
        else return min;
    }
}
