// Stand-in for the cgs utility library's Base64 coder (com.cgs.utils.Base64Coder), over android.util.Base64
// (no line breaks in the output, as the callers store it as one SharedPreferences string).
package com.cgs.utils;

import android.util.Base64;

public class Base64Coder {

    public static char[] encode(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
