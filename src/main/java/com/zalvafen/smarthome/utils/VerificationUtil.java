/*
 * Checks user-entered strings such as SSIDs, passwords, names, accounts, paths, addresses and
 * numbers against regular expressions, and returns a boolean from static methods that share no
 * state. Two techniques are used. Some methods delete every disallowed character with replaceAll,
 * trim, and accept only when the result equals the input. Others run find() with a character class
 * and report whether any character in it occurs. The polarity differs: checkRemark, checkName and
 * checkAccount return true when a listed character is present, while the others return true when
 * the input is acceptable.
 */
package com.zalvafen.smarthome.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public final class VerificationUtil {

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private VerificationUtil() {
    }

    public final static class Matches {

        /**
         * 只能输入数字和半角英文字符的正则
         */
        public static final String REGSTR_EN_DIGIT_HALF_ANGLE = "a-zA-Z\\d";

        /**
         * 只能输入英文字母的正则
         */
        public static final String REGSTR_LETTER = "[a-zA-Z]";

        /**
         * 用户名正则表达式
         * 只能输入英文字母（可以包含数字），英文字母开头，长度最少两位
         */
        public static final String REGSTR_USER_NAME = "[a-zA-Z][a-zA-Z0-9]+";

        /**
         * 密码正则表达式
         * 输入单字节字符，不包括空格
         */
        public static final String REGSTR_PASSWORD = "[\\x21-\\x7e]+";

        /**
         * Letters and digits only, 8 to 16 of them: "abc12345" passes, and "abc1234" fails with 7
         * characters.
         */
        public static final String CHECK_REGISTER_USERNAME = "^[a-zA-Z0-9]{8,16}$";

        /**
         * Two lookaheads require at least one digit and at least one ASCII letter somewhere, and
         * the body then allows any 6 to 16 characters other than line terminators, so "abc123"
         * passes and "abcdef" fails.
         */
        public static final String CHECK_INPUT_PASSWORD = "^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{6,16}$";

        /**
         * 邮箱正则表达式
         * 输入邮箱的正则
         */
        public static final String CHECK_EMAIL = "(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+";

        /**
         * 手机号正则
         * 输入11位手机号码
         */
        public static final String CHECK_PHONENUMBER = "^[1][358][0-9]{9}$";

        /**
         * Universal phone number
         */
        public final static String CHECK_WORLD_PHONENUMBER = "(^(\\+|00)[1-9]\\d{7,13})" + "|(^0[1-9]\\d{5,9})" + "|(^[1-9]\\d{6,10})";

        /**
         * 联通手机号正则，包含中国联通号码正则
         */
        public final static String CHECK_LIANTONG_PHONRNUM = "^1(3[0-2]|5[56]|8[56])\\d{8}$";

        /**
         * 特殊符号
         */
        public static final String SPECIAL_CHAR = "[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~\uff01@#\ufffd?%\u2026\ufffd??&*\uff08\uff09\u2014\ufffd??+|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f-]";
    }

    /**
     * 验证SSID
     *
     * @param editSSID SSID
     * @return true 正常，false 存在特殊意
     */
    public static boolean checkSSID(String editSSID) {
        // Deletes each character outside the allowed set, then compares with the original, so
        // equality means nothing was removed; "home wifi" returns false because the space is
        // stripped. A null argument throws from matcher.
        Pattern p = Pattern.compile("[^a-zA-Z0-9-_]");
        Matcher m = p.matcher(editSSID);
        String comstr = m.replaceAll("").trim();
        return comstr.equals(editSSID);
    }

    /**
     * 验证密码
     *
     * @param editPWD 密码
     * @return true 正常，false 存在特殊意字符
     */
    public static boolean checkPWD(String editPWD) {
        // Same strip-and-compare test with only letters, digits and underscore allowed, so
        // "pass_1" returns true and "pass-1" returns false.
        Pattern p = Pattern.compile("[^a-zA-Z0-9_]");
        Matcher m = p.matcher(editPWD);
        String comstr = m.replaceAll("").trim();
        return comstr.equals(editPWD);
    }

    /**
     * 验证路径中特殊字符
     *
     * @param path 文件路径
     * @return true 不存在特殊字符，false 存在特殊字符或路径为空
     */
    public static boolean isFilePath(String path) {
        // Null or empty input returns false before matching, so unlike the other methods this one
        // does not throw on null.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        final String regEx = "[`~!@#$%^&*()=|{}';',\\[\\]<>/?~\uff01@#\ufffd?%\u2026\ufffd??&*\uff08\uff09\u2014\ufffd?\ufffd|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\u201d\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(path);
        // find() succeeds on the first listed character anywhere in the path, so a single one
        // makes the result false.
        return !m.find(); // 验证路径中是否含有特殊意字符
    }

    /**
     * 验证安全词密码
     *
     * @param securtyPwd 安全词密码
     * @return true 正常，false存在特殊字符
     */
    public static boolean checkSecurtyPwd(String securtyPwd) {
        // This class lists forbidden characters rather than allowed ones, so anything unlisted
        // passes; a leading or trailing space still fails because trim changes the string, e.g. "
        // abc" returns false.
        Pattern p = Pattern.compile("[`$&=|;,\\\u300a\ufffd??<>?\uff01\uffe5\u2026\ufffd??&\uff08\uff09\u2014\ufffd?\ufffd|\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\"\u201d\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f]");
        Matcher m = p.matcher(securtyPwd);
        String comstr = m.replaceAll("").trim();
        return comstr.equals(securtyPwd);
    }

    /**
     * 验证 Wi-Fi名密码
     * 只能输入单字节字符
     *
     * @param wifiPwd Wi-Fi密码
     * @return true：符合要求；false：不符合要求
     */
    public static boolean checkWiFiPwd(String wifiPwd) {
        //输入单字节字符
        if (wifiPwd.matches(Matches.REGSTR_PASSWORD)) {
            // Reached only when every character is printable ASCII from 0x21 to 0x7e, which
            // excludes spaces and the empty string. This pass then rejects $ , " & | ; ` or
            // backslash, so "abc$12" returns false.
            Pattern p = Pattern.compile("[$,\"&|;`\\\\]");
            Matcher m = p.matcher(wifiPwd);
            String comstr = m.replaceAll("").trim();
            return comstr.equals(wifiPwd);
        }
        // Empty strings, spaces and non-ASCII characters fail the first match and end here.
        return false;
    }

    /**
     * 验证备注和地址 特殊字符
     *
     * @param str 地址
     * @return true：存在；false：不存在
     */
    public static boolean checkRemark(String str) {
        // Returns true when a listed character exists; '.' is in the class, so "No. 5" returns
        // true.
        String regEx = "[`~!@#$%^&*()=|{}';',\\[\\].<>/?~\uff01@#\ufffd?%\u2026\ufffd??&*\uff08\uff09\u2014\ufffd?\ufffd|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find(); // 验证是否含有特殊意字符
    }

    /**
     * 验证名称中特殊字符
     *
     * @return true 存在，false 不存在
     */
    public static boolean checkName(String name) {
        // Besides the listed punctuation, the class holds one BMP range and two surrogate-pair
        // ranges, and Java regex reads each pair as one supplementary code point, so those ranges
        // span code points rather than single chars.
        String regEx = "[`:~!@#$%^&*()=|{};,\\[\\].<>/?~\uff01\uffe5\u2026\uff08\uff09|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f+\u2600-\u27ff\ud83d\udc00-\ud83d\udfff\ud83c\udc00-\ud83c\udfff]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.find(); // 验证是否含有特殊意字符
    }

    /**
     * 验证用户名手机号中特殊字符
     *
     * @return true 存在，false 不存在
     */
    public static boolean checkAccount(String account) {
        String regEx = "[`:~!@#$%^&*()=|{};,\\[\\].<>/?~\uff01\uffe5\u2026\uff08\uff09|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f+\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(account);
        return m.find(); // 验证是否含有特殊意字符
    }

    /**
     * 验证IPV4的格式正确
     *
     * @param ipv4 IPv4地址
     * @return true:符合；false：不符合
     */
    public static boolean checkIpv4Address(String ipv4) {
        return ipv4.matches("(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})"
                + "\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})");
    }

    /**
     * 验证域名格式的DNS
     *
     * @param dnsString 域名
     * @return 符合则true，否则false
     */
    public static boolean checkDnsAddress(String dnsString) {
        // One or more alphanumeric labels each followed by a dot, then a final alphanumeric label,
        // so "a.b.c" passes while "a-b.c" or "a.b." fails.
        return dnsString.matches("([0-9a-zA-Z]+\\.){1,}+([a-zA-Z0-9]){1,}");
    }

    /**
     * 验证白俄罗斯地区号
     *
     * @param adminNumber adminNumber Admin提供的手机号
     * @return 符合要求则true，否则false
     */
    public static boolean checkBelarusPhoneNum(String adminNumber) {
        // A leading '+' is dropped before requiring digits, so a lone "+" leaves an empty string,
        // which fails the digit pattern.
        if (adminNumber.startsWith("+")) {
            if (adminNumber.length() > 0) {
                return adminNumber.substring(1).matches("[\\d]+");
            } else {
                return false;
            }
        } else {
            // Without '+', the whole string must be digits, and an empty string fails because +
            // needs at least one.
            return adminNumber.matches("[\\d]+");
        }
    }

    /**
     * ISP 前向验证
     *
     * @param url 域名
     * @return true：符合要求，false：不符合要求
     */
    public static boolean isUrlPrefixCorrect(String url) {
        // Rejects only strings starting with either of two app-scheme prefixes; everything else,
        // including empty or non-URL text, returns true.
        return !(url.startsWith("taobao://") || url.startsWith("tmall://"));
    }

    /**
     * 验证正整数
     *
     * @param numStr 数字
     * @return true：满足；false：不满足
     */
    public static boolean checkPositiveInteger(String numStr) {
        // First digit 1 to 9 plus up to six more digits accepts 1 to 9999999, so the value fits in
        // an int; "0", "012" and "10000000" fail.
        return numStr.matches("[1-9]{1}[0-9]{0,6}");
    }


}
