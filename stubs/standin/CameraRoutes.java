/*
 * Part of the backend stand-in (BackendStandIn): the camera's and the JD devices' paths on the app's backend, answered from the stand-in's
 * in-memory state. A test puts in the cameras (their settings and stream addresses) and the user's JD token; the paths read and change
 * them, for the user's own devices only. Login also hands on the camera cloud's sign-in values (qingGuo), and jd/spCallBack trades a
 * JD sign-in code with the JD cloud stand-in for the user's JD token.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class CameraRoutes {
    private static final Map<BackendStandIn, CameraRoutes> ALL = new WeakHashMap<>();

    /**
     * The cameras by device id (the MAC): the fields of SettingBean.DataBean (code "0" online, deviceSwitch "1" on, clarity,
     * alarmSwitch, alertSensitivity, …) and the stream addresses playDevice hands out (rtmpUrl, hlsUrl).
     */
    public final Map<String, JsonObject> cameras = new HashMap<>();
    /** The camera cloud whose sign-in values login hands out (its answer's qingGuo), once a test starts one. */
    public volatile CameraCloudStandIn cloud;

    /** The JD access token the backend keeps for the user (esgaUser/getJDToken), or null before the user authorized JD. */
    public volatile String jdToken;
    /** The JD cloud the backend trades authorization codes with (jd/spCallBack), once a test starts one. */
    public volatile JdCloudStandIn jd;

    /** The camera state of one backend stand-in. */
    public static synchronized CameraRoutes of(BackendStandIn backend) {
        return ALL.get(backend);
    }

    static synchronized void register(BackendStandIn backend) {
        CameraRoutes cam = new CameraRoutes();
        ALL.put(backend, cam);
        backend.route("esgaUser/loginEsgaV2", p -> {
            JsonObject out = backend.login(p);
            if (cam.cloud != null && out.has("data")) {
                out.getAsJsonObject("data").add("qingGuo", cam.cloud.credentials());
            }
            return out;
        });
        backend.route("esgaUser/getJDToken", p -> {
            JsonObject token = new JsonObject();
            if (cam.jdToken != null) {
                token.addProperty("jdAeccessToken", cam.jdToken);
            }
            return data(token);
        });
        backend.page("jd/spCallBack", ex -> {
            String code = null;
            for (String pair : ex.getRequestURI().getQuery().split("&")) {
                if (pair.startsWith("code=")) {
                    code = pair.substring(5);
                }
            }
            String token = cam.jd == null || code == null ? null : cam.jd.token(code);
            JsonObject out;
            if (token == null) {
                out = reply("000001", "授权失败");
            } else {
                cam.jdToken = token;
                JsonObject d = new JsonObject();
                d.addProperty("accessToken", token);
                out = data(d);
            }
            byte[] bytes = out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        backend.route("esgaDevice/checkDevice", p -> {
            JsonObject bound = new JsonObject();
            bound.addProperty("isBind", backend.devices.containsKey(str(p, "mac")) ? 1 : 0);
            JsonObject out = data(bound);
            out.addProperty("retMsg", backend.devices.containsKey(str(p, "mac")) ? "设备已被绑定" : "设备未绑定");
            return out;
        });
        backend.route("qingGuoController/checkDevice", p -> {
            String mac = str(p, "mac");
            if (backend.devices.containsKey(mac)) {
                return reply("000009", "设备已绑定");
            }
            return cam.cloud != null && cam.cloud.cameras.contains(mac) ? reply(OK, "成功") : reply("000001", "设备不存在");
        });
        backend.route("qingGuoController/getDeviceDetail", p -> cam.answer(backend, str(p, "mac"), null));
        backend.route("qingGuoController/getDeviceConfig", p -> cam.answer(backend, str(p, "deviceId"), null));
        backend.route("qingGuoController/playDevice", p -> cam.answer(backend, str(p, "mac"), new String[]{"rtmpUrl", "hlsUrl"}));
        backend.route("qingGuoController/setDeviceConfig", p -> {
            JsonObject camera = cam.camera(backend, str(p, "deviceId"));
            if (camera == null) {
                return reply("000001", "设备不存在");
            }
            for (JsonElement set : p.getAsJsonArray("result")) {
                for (Map.Entry<String, JsonElement> e : set.getAsJsonObject().entrySet()) {
                    camera.add(e.getKey(), e.getValue());
                }
            }
            return reply(OK, "设置成功");
        });
    }

    private JsonObject camera(BackendStandIn backend, String mac) {
        return backend.devices.containsKey(mac) ? cameras.get(mac) : null;
    }

    /** The camera's fields, or only the named ones. */
    private JsonObject answer(BackendStandIn backend, String mac, String[] keys) {
        JsonObject camera = camera(backend, mac);
        if (camera == null) {
            return reply("000001", "设备不存在");
        }
        if (keys == null) {
            return data(camera.deepCopy());
        }
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, camera.get(key));
        }
        return data(out);
    }
}
