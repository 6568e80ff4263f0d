/*
 * Helpers for rounding numbers for display, detecting Chinese characters and stripping spaces
 * typed into an EditText.
 */
package com.zalvafen.smarthome.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Util {
    /**
     * Covers the ideographs from U+4E00 to U+9FA5 only, so Chinese punctuation and full-width
     * forms do not count.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * Rounds half up to one decimal place; a whole number keeps no fraction (37 gives 37, 37.46 gives 37.5).
     */
    public static BigDecimal getRounding(double value) {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP);
        // ROUND_UNNECESSARY cannot throw because the fraction is already zero: 36.96 rounds to
        // 37.0, drops to scale 0 and prints as 37.
        return rounded.remainder(BigDecimal.ONE).signum() == 0 ? rounded.setScale(0, BigDecimal.ROUND_UNNECESSARY) : rounded;
    }

    /**
     * The text must be a number.
     */
    public static BigDecimal getRounding(String value) {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException.
        return getRounding(Double.parseDouble(value));
    }

    /**
     * 是否含中文字符
     */
    public static boolean hasChinese(String str) {
        return CHINESE.matcher(str).find();
    }

    /**
     * 禁止输入空格（加在已有的过滤器之后）
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the input as typed; otherwise the spaceless text replaces
                // it, so a pasted "a b" enters as "ab".
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
