/*
 * Formats epoch milliseconds as yyyyMMddHHmmssSSS in the device's default time zone.
 */
package telvefen.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeFormat {
    static SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMddHHmmss");

    public static String formatTime(long time){
        // Builds a new formatter on each call, so no SimpleDateFormat state is shared between
        // callers.
        String formatTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(time));
        return  formatTime;
    }

}
