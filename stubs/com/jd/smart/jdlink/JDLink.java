// Stand-in for the JD JoyLink native library (com.jd.smart.jdlink.JDLink, libjdlink.so), which
// carries JoyLink commands to devices on the LAN. Nothing is sent or kept: a well-formed command 3
// (write the activation data {"cmd":3,"device":{..,"mac":..},"data":{..,"feedid":..,"accesskey":..}})
// is answered {"code":0,"msg":"success"}; anything else is answered with a non-zero code.
package com.jd.smart.jdlink;

import org.json.JSONObject;

public class JDLink {
    private static final JDLink INSTANCE = new JDLink();

    private JDLink() {
    }

    public static JDLink getInstance() {
        return INSTANCE;
    }

    /** Runs one JoyLink command (JSON) and answers {"code":..,"msg":..}. */
    public String joylink2_cmd_exec(String command) {
        JSONObject cmd;
        try {
            cmd = new JSONObject(command);
        } catch (Exception e) {
            return answer(-2, "invalid json");
        }
        if (cmd.optInt("cmd", -1) != 3) {
            return answer(-3, "unsupported cmd");
        }
        JSONObject device = cmd.optJSONObject("device");
        JSONObject data = cmd.optJSONObject("data");
        if (device == null || device.optString("mac").isEmpty() || data == null
                || data.optString("feedid").isEmpty() || data.optString("accesskey").isEmpty()) {
            return answer(-4, "invalid activation data");
        }
        return answer(0, "success");
    }

    private static String answer(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"msg\":\"\"}";
        }
    }
}
