/*
 * Part of the backend stand-in (BackendStandIn): the vendor appliances' paths (catalog guides, air monitor, purifiers, water purifier, robot vacuum), answered from the stand-in's
 * in-memory state. A test puts in what the devices report (air readings, purifier and vacuum states, water data);
 * the commands the app sends (esgaDevice/opDevice) are kept in order and change the purifier's and the vacuum's state,
 * which esgaDevice/polling answers too; the appliances'
 * appointments are switched and saved as the app asks.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class VendorRoutes {
    private static final Map<BackendStandIn, VendorRoutes> STATE = new WeakHashMap<>();

    /** The air monitor's readings by mac, as the JSON text esgaHealth/getHealthResult hands on in data. */
    public final Map<String, String> health = new HashMap<>();
    /** The state by mac that diYuan/queryStatus and esgaDevice/deviceStatus answer (the purifier's, the vacuum's). */
    public final Map<String, JsonObject> status = new HashMap<>();
    /** The water purifier's latest data by mac (getMDataByTelecom's result_msg, comma-separated). */
    public final Map<String, String> water = new HashMap<>();
    /** The water purifier's usage by mac and period, keyed "mac/gm" (getYaJinDataList's result_msg). */
    public final Map<String, String> usage = new HashMap<>();
    /** The commands received, in order: mac, operCode, operValue. */
    public final List<JsonObject> ops = new ArrayList<>();

    /** The vendor devices' state of this backend stand-in. */
    public static synchronized VendorRoutes of(BackendStandIn backend) {
        return STATE.get(backend);
    }

    static synchronized void register(BackendStandIn backend) {
        VendorRoutes vendor = new VendorRoutes();
        STATE.put(backend, vendor);
        backend.route("esgaHealth/getHealthResult", p -> {
            String readings = vendor.health.get(str(p, "mac"));
            return readings == null ? reply("000001", "设备不存在") : data(new JsonPrimitive(readings));
        });
        backend.route("diYuan/queryStatus", p -> vendor.state(str(p, "mac")));
        BackendStandIn.Route otherStatus = backend.routeOf("esgaDevice/deviceStatus");
        backend.route("esgaDevice/deviceStatus", p -> vendor.device(backend, str(p, "mac")) != null
                ? vendor.state(str(p, "mac")) : otherStatus.answer(p));
        // polled as the page polls it: the same state, under "status"
        BackendStandIn.Route otherPolling = backend.routeOf("esgaDevice/polling");
        backend.route("esgaDevice/polling", p -> {
            JsonObject device = vendor.device(backend, str(p, "mac"));
            if (device == null) {
                return otherPolling.answer(p);
            }
            JsonObject out = new JsonObject();
            out.add("status", device.deepCopy());
            return data(out);
        });
        BackendStandIn.Route otherOp = backend.routeOf("esgaDevice/opDevice");
        backend.route("esgaDevice/opDevice", p -> {
            JsonObject device = vendor.device(backend, str(p, "mac"));
            if (device == null) {
                return otherOp.answer(p);
            }
            for (JsonElement e : p.getAsJsonArray("operCodes")) {
                JsonObject op = e.getAsJsonObject().deepCopy();
                op.addProperty("mac", str(p, "mac"));
                vendor.ops.add(op);
                vendor.apply(device, str(op, "operCode"), str(op, "operValue"));
            }
            return reply(OK, "操作成功");
        });
        // the vacuum's appointments switched on or off: the user's scenes of isType 1 on its MAC (kept with the home tab's scenes)
        HomeRoutes home = HomeRoutes.of(backend);
        backend.route("esgaBaseScene/onOffBaseEntity", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            if (scene == null || !str(p, "baseMac").equals(str(scene, "baseMac"))) {
                return reply("000001", "预约不存在");
            }
            scene.addProperty("onOff", Integer.parseInt(str(p, "onOff")));
            return reply(OK, "成功");
        });
        // an appointment saved from its editor: on or off, its repeat (typeId) and its device's command, time and details
        backend.route("esgaBaseScene/updateBaseEntity", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            JsonArray devices = p.has("devices") && p.get("devices").isJsonArray() ? p.getAsJsonArray("devices") : new JsonArray();
            if (scene == null || !"1".equals(str(scene, "isType")) || !str(p, "baseMac").equals(str(scene, "baseMac"))) {
                return reply("000001", "预约不存在");
            }
            if (devices.size() == 0) {
                return reply("000001", "预约设备不能为空");
            }
            JsonObject device = devices.get(0).getAsJsonObject();
            scene.addProperty("onOff", Integer.parseInt(str(p, "onOff")));
            scene.addProperty("typeId", str(p, "typeId"));
            scene.addProperty("delayTime", str(device, "delayTime"));
            scene.addProperty("deviceDetails", str(device, "deviceDetails"));
            scene.add("devices", devices.deepCopy());
            return reply(OK, "更新成功");
        });
        backend.route("YaJinController/getMDataByTelecom", p -> {
            String msg = vendor.water.get(str(p, "mac"));
            JsonObject out = reply(OK, "成功");
            out.addProperty("result_code", msg == null ? "0" : "1");
            out.addProperty("result_msg", msg == null ? "设备不存在" : msg);
            return out;
        });
        backend.route("YaJinController/getYaJinDataList", p -> {
            String msg = vendor.usage.get(str(p, "mac") + "/" + str(p, "gm"));
            if (msg == null) {
                return reply("000001", "无数据");
            }
            JsonObject used = new JsonObject();
            used.addProperty("result_code", "1");
            used.addProperty("result_msg", msg);
            return data(used);
        });
    }

    /**
     * The state a test put in for the mac; a vacuum bound through the app (type "14") starts from the state it reports
     * when new: standby, random mode, normal fan, full battery.
     */
    private synchronized JsonObject device(BackendStandIn backend, String mac) {
        JsonObject bound = backend.devices.get(mac);
        if (!status.containsKey(mac) && bound != null && bound.has("type") && "14".equals(str(bound.getAsJsonObject("type"), "type"))) {
            status.put(mac, JsonParser.parseString("{state: '2', mode: '1', fanState: '1', battery: '100', online: '1'}").getAsJsonObject());
        }
        return status.get(mac);
    }

    private JsonObject state(String mac) {
        JsonObject device = status.get(mac);
        if (device == null) {
            return reply("000001", "设备不存在");
        }
        return data(device.deepCopy());
    }

    /**
     * The purifier's commands: on/off (value 1 switches off), gear, auto mode and timer hours; the vacuum's:
     * start (state 3, working), pause (2, standby) and recharge (5, returning to charge).
     */
    private void apply(JsonObject device, String code, String value) {
        switch (code) {
            case "OP000302":
                device.addProperty("switch_status", "1".equals(value) ? 0 : 1);
                break;
            case "OP000303":
                device.addProperty("gear", Integer.parseInt(value));
                break;
            case "OP000304":
                device.addProperty("mode", Integer.parseInt(value));
                break;
            case "OP000305":
                device.addProperty("timing", Integer.parseInt(value));
                break;
            case "OP000295":
                device.addProperty("state", "3");
                break;
            case "OP000296":
                device.addProperty("state", "2");
                break;
            case "OP000297":
                device.addProperty("state", "5");
                break;
            default:
                break;
        }
    }
}
