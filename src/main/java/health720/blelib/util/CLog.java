/*
 * Logs through android.util.Log only while TEST is true, prefixing each message with its tag; d
 * logs at info level.
 */
package health720.blelib.util;

import android.util.Log;

public class CLog {
    public static boolean TEST=true;
public static void i(String log , String  info){
    if(TEST)Log.i(log ,log+"-->"+info);
}
    public static void e(String log , String  info){
        if(TEST)Log.e(log, log+"-->"+info);
    }
    public static void d(String log , String  info){
        if(TEST)Log.i(log, log+"-->"+info);
    }

}
