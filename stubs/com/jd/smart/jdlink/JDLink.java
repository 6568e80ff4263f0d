// Stand-in for the JD JoyLink native library (com.jd.smart.jdlink.JDLink, libjdlink.so), which
// carries JoyLink commands to devices on the LAN. Nothing is sent: a well-formed command 3 (write
// the activation data {"cmd":3,"device":{..,"mac":..},"data":{..,"feedid":..,"accesskey":..}})
// is kept in memory and answered {"code":0,"msg":"success"}; anything else is answered with a
// non-zero code. setWriteResult makes the writes answer another code.
package com.jd.smart.jdlink;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JDLink {
    private static final JDLink INSTANCE = new JDLink();
    private static final List<String> COMMANDS = new ArrayList<>();
    private static int writeCode = 0;
    private static String writeMsg = "success";

    private JDLink() {
    }

    public static JDLink getInstance() {
        return INSTANCE;
    }

    /** Runs one JoyLink command (JSON) and answers {"code":..,"msg":..}. */
    public String joylink2_cmd_exec(String command) {
        synchronized (COMMANDS) {
            COMMANDS.add(command);
        }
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
        synchronized (COMMANDS) {
            return answer(writeCode, writeMsg);
        }
    }

    /** The commands run so far, oldest first. */
    public static List<String> commands() {
        synchronized (COMMANDS) {
            return new ArrayList<>(COMMANDS);
        }
    }

    /** Makes later well-formed writes answer code and msg (0 / "success" restores the default). */
    public static void setWriteResult(int code, String msg) {
        synchronized (COMMANDS) {
            writeCode = code;
            writeMsg = msg;
        }
    }

    /** Forgets the commands and restores the default answer. */
    public static void reset() {
        synchronized (COMMANDS) {
            COMMANDS.clear();
            writeCode = 0;
            writeMsg = "success";
        }
    }

    private static String answer(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"msg\":\"\"}";
        }
    }
}
