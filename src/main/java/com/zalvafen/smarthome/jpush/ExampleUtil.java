package com.zalvafen.smarthome.jpush;

import java.util.regex.Pattern;

/**
 * Checks for names that are also used as push tags and aliases.
 */
public class ExampleUtil {

    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z]+$");

    /**
     * True when s holds only Chinese characters, letters and digits.
     */
    public static boolean isValidTagAndAlias(String s) {
        return TAG_ALIAS.matcher(s).matches();
    }
}
