/*
 * String and JSON helpers: random sequence numbers, Base64-decoding a named JSON field and
 * trimming it to its last closing brace, building plugin query URLs, stripping newline bytes,
 * blank checks and lenient double parsing.
 */
package telvefen.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
    /**
     * nextInt(90000) gives 0 to 89999, so adding 10000 yields 10000 to 99999, which always has
     * five digits.
     */
    public static String randomSequence(){
        Random r = new Random();
        int sequence = r.nextInt(90000)+10000;
        return sequence+"";
    }

    public static String getReturnParameter(String jsonString) throws JSONException{
        return getParameterValue("return_Parameter",jsonString);
    }

    /**
     * Decodes the named field's value from Base64 and cuts off anything after its last '}'. It
     * returns "" when the field is absent, and throws JSONException when jsonString is not a JSON
     * object.
     */
    public static String getParameterValue(String parameter,String jsonString) throws JSONException{
        String para = "";
        JSONObject jsonObject = new JSONObject(jsonString);
        if (jsonObject.has(parameter)){
            String return_parameter = jsonObject.getString(parameter);
            // The decoded bytes are turned into text with the platform default charset.
            return_parameter = new String(Base64.decode(return_parameter.getBytes(),Base64.DEFAULT));
            para =  trimToJsonEnd(return_parameter);
        }
        Logger.log("para=="+para);
        return para;
    }

    public static String buildQueryUrl(String gwBaseUrl, String token, String mac, String pluginId, String pluginVersion, String activity){
        StringBuilder builder = new StringBuilder(gwBaseUrl);
        // Concatenates the values as given, with NEWID last; for example,
        // base?token=t&MAC=m&PluginName=p&Version=v&NEWID=a.
        builder.append("?token="+token+"&MAC="+mac+"&PluginName="+pluginId+"&Version="+pluginVersion+"&NEWID="+activity);
        return  builder.toString();
    }

    public static String buildQueryUrlWithFlag(String gwBaseUrl, String token, String mac, String pluginId, String pluginVersion,String flag,String ischeck, String activity){
        StringBuilder builder = new StringBuilder(gwBaseUrl);
        builder.append("?token="+token+"&MAC="+mac+"&PluginName="+pluginId+"&Version="+pluginVersion+"&Flag="+flag+"&ischeck="+ischeck+"&NEWID="+activity);
        return  builder.toString();
    }

    /**
     * Drops every byte equal to 10 (line feed) and copies the rest into an array sized to the kept
     * count; null input returns null. For example, {'{',10,'}'} becomes {'{','}'}.
     */
    public static byte[] removeNewlines(byte[] josnByte) {

        byte[] result = null;


        if (josnByte == null) {
            return result;
        }

        int length = josnByte.length;

        byte[] tempData = new byte[josnByte.length];

        int index = 0;

        for (int i = 0; i < length; i++) {
            if (josnByte[i] != 10) {

                tempData[index] = josnByte[i];
                index++;
            } else {
                continue;
            }
        }

        result = new byte[index];
        System.arraycopy(tempData, 0, result, 0, result.length);

        return result;
    }

    /**
     * Keeps the text up to and including the last '}'. With no '}' at all, lastIndexOf gives -1
     * and the result is empty; for example, "{a}xx" becomes "{a}".
     */
    public static String trimToJsonEnd(String string) {
        if (!string.endsWith("}")) {
            int index = string.lastIndexOf("}");
            string = string.substring(0, index + 1);
        }
        return string;
    }

    /**
     * 是否为空白
     * @param string 判断的字符串
     */
    public static boolean isBlank(String string) {
        return (string == null) || (string.trim().length() == 0);
    }

    /**
     * 是否为空
     * @param string 判断的字符串
     */
    public static boolean isNullOrEmpty(String string) {
        // Unlike isBlank, this also treats the literal texts "null" and "(null)" as empty.
        return ((string == null) || (string.trim().length() == 0)
                || string.equals("null") || string.equals("(null)"));
    }

    /**
     * Null or empty input gives 0, and unparsable text is printed and also gives 0, so a result of
     * 0 cannot tell a failure from a real zero.
     */
    public static double parseDoubleSafe(String valueStr) {
        if (TextUtils.isEmpty(valueStr)){
            return 0d;
        }
        double value = 0d;
        try {
            value = Double.parseDouble(valueStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }
}
