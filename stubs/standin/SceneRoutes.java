/*
 * Part of the backend stand-in (BackendStandIn): the scene, air-conditioner, water-heater and device-binding paths, answered from the stand-in's
 * in-memory state.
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

final class SceneRoutes {
    private static int nextId = 100;

    static void register(BackendStandIn backend) {
        HomeRoutes home = HomeRoutes.of(backend);
        backend.route("esgaDevice/getSceneDevice", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : backend.devices.values()) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"mac", "name", "deviceType", "deviceIcon", "supplyCode"}) {
                    row.addProperty(key, str(d, key));
                }
                list.add(row);
            }
            return data(list);
        });
        backend.route("esgaBaseScene/add", p -> {
            String name = str(p, "scName");
            if (name.isEmpty()) {
                return reply("000001", "场景名称不能为空");
            }
            JsonObject scene = home.scenes.values().stream()
                    .filter(s -> name.equals(str(s, "scName")) && "0".equals(str(s, "isDefault"))).findFirst().orElse(null);
            if (scene == null) {
                scene = new JsonObject();
                scene.addProperty("scId", nextId++);
                scene.addProperty("scName", name);
                home.scenes.put(str(scene, "scId"), scene);
            }
            scene.addProperty("isDefault", 1);
            scene.add("devices", new JsonArray());
            addDevices(scene, p);
            return reply(OK, "添加成功");
        });
        backend.route("esgaBaseScene/getScene", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            if (scene == null) {
                return reply("000001", "场景不存在");
            }
            JsonObject info = new JsonObject();
            info.add("devices", scene.has("devices") ? scene.get("devices").deepCopy() : new JsonArray());
            return data(info);
        });
        // a scene with its devices, each marked bound (isBinding 1, with its supply code and type) when the user holds it
        backend.route("esgaBaseScene/getDefaultScene", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            if (scene == null) {
                return reply("000001", "场景不存在");
            }
            JsonObject info = scene.deepCopy();
            JsonArray devices = new JsonArray();
            for (JsonElement e : scene.has("devices") ? scene.getAsJsonArray("devices") : new JsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject bound = backend.devices.get(str(row, "mac"));
                row.add("scId", scene.get("scId"));
                row.addProperty("isBinding", bound == null ? 0 : 1);
                if (bound != null) {
                    row.addProperty("supplyCode", str(bound, "supplyCode"));
                    row.addProperty("deviceType", str(bound, "deviceType"));
                    row.addProperty("typeTypeidentifier", bound.has("type") && bound.get("type").isJsonObject()
                            ? str(bound.getAsJsonObject("type"), "typeIdentifier") : str(bound, "haierTypeIdentifier"));
                }
                devices.add(row);
            }
            info.add("devices", devices);
            return data(info);
        });
        backend.route("esgaBaseScene/updateSceneName", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            if (scene == null) {
                return reply("000001", "场景不存在");
            }
            scene.addProperty("scName", str(p, "scName"));
            return reply(OK, "修改成功");
        });
        backend.route("esgaBaseScene/deleteScene", p -> home.scenes.remove(str(p, "scId")) != null
                ? reply(OK, "删除成功") : reply("000001", "场景不存在"));
        backend.route("esgaBaseSceneDevice/add", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            if (scene == null) {
                return reply("000001", "场景不存在");
            }
            addDevices(scene, p);
            return reply(OK, "添加成功");
        });
        backend.route("esgaBaseSceneDevice/updateSceneDeviceOper", p -> {
            JsonObject device = sceneDevice(home, str(p, "scDevId"));
            if (device == null) {
                return reply("000001", "场景设备不存在");
            }
            device.addProperty("deviceDetails", str(p, "deviceDetails"));
            device.add("operCodes", operCodes(p));
            return reply(OK, "修改成功");
        });
        backend.route("esgaBaseSceneDevice/delete", p -> {
            JsonObject scene = home.scenes.get(str(p, "scId"));
            JsonObject device = sceneDevice(home, str(p, "scDevId"));
            return scene != null && device != null && scene.getAsJsonArray("devices").remove(device)
                    ? reply(OK, "删除成功") : reply("000001", "场景设备不存在");
        });
        registerAppliances(backend, home);
    }

    /**
     * The appliance's state, kept under "status" in its device (power, mode, temperature; onOffStatus, targetTemperature).
     * A device bound through the app starts from the state its kind reports when new: an air conditioner (type "02")
     * off in auto mode at 26, a water heater ("06") off, set to 50, with its water at 20.
     */
    private static JsonObject status(BackendStandIn backend, String mac) {
        JsonObject device = backend.devices.get(mac);
        if (device == null) {
            return null;
        }
        if (!device.has("status")) {
            String type = device.has("type") ? str(device.getAsJsonObject("type"), "type") : "";
            device.add("status", JsonParser.parseString("02".equals(type) ? "{power: 'OFF', mode: 'auto', temperature: '26'}"
                    : "06".equals(type) ? "{onOffStatus: 'False', targetTemperature: '50', currentTemperature: '20'}" : "{}"));
        }
        JsonObject status = device.getAsJsonObject("status");
        status.addProperty("online", "TRUE".equals(str(device, "isOnline")) ? "1" : "0");
        return status;
    }

    /** The appliance paths: its status, its commands and its appointments (scenes of isType 1 on its MAC). */
    private static void registerAppliances(BackendStandIn backend, HomeRoutes home) {
        backend.route("esgaDevice/deviceStatus", p -> {
            JsonObject status = status(backend, str(p, "mac"));
            return status == null ? reply("000001", "设备不存在") : data(status.deepCopy());
        });
        backend.route("esgaDevice/polling", p -> {
            JsonObject status = status(backend, str(p, "mac"));
            if (status == null) {
                return reply("000001", "设备不存在");
            }
            JsonObject out = new JsonObject();
            out.add("status", status.deepCopy());
            return data(out);
        });
        backend.route("esgaDevice/opDevice", p -> {
            JsonObject status = status(backend, str(p, "mac"));
            if (status == null || !"1".equals(str(status, "online"))) {
                return reply("C000069", "设备不在线");
            }
            String[] modes = {"auto", "cool", "dehumidify", "heat", "wind"};
            for (JsonElement e : p.has("operCodes") ? p.getAsJsonArray("operCodes") : new JsonArray()) {
                String code = str(e.getAsJsonObject(), "operCode");
                String value = str(e.getAsJsonObject(), "operValue");
                switch (code) {
                    case "OP000001": status.addProperty("power", "ON"); break;
                    case "OP000002": status.addProperty("power", "OFF"); break;
                    case "OP000003": status.addProperty("temperature", value); break;
                    case "OP000101": status.addProperty("onOffStatus", "False"); break;
                    case "OP000102": status.addProperty("onOffStatus", "True"); break;
                    case "OP000103": status.addProperty("targetTemperature", value); break;
                    default:
                        if (code.compareTo("OP000021") >= 0 && code.compareTo("OP000025") <= 0) {
                            status.addProperty("mode", modes[code.charAt(7) - '1']);
                        } else {
                            return reply("000001", "不支持的操作");
                        }
                }
            }
            return reply(OK, "操作成功");
        });
        backend.route("esgaBaseScene/getByMac", p -> {
            JsonArray list = new JsonArray();
            home.scenes.values().stream().filter(s -> "1".equals(str(s, "isType")) && str(p, "baseMac").equals(str(s, "baseMac")))
                    .forEach(list::add);
            return data(list);
        });
    }

    /** Keeps the devices the app sent in the scene, in the shape getScene answers. */
    private static void addDevices(JsonObject scene, JsonObject p) {
        if (!scene.has("devices")) {
            scene.add("devices", new JsonArray());
        }
        for (JsonElement e : p.has("devices") ? p.getAsJsonArray("devices") : new JsonArray()) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("scDevId", nextId++);
            row.addProperty("devName", str(d, "name"));
            for (String key : new String[]{"mac", "deviceType", "deviceIcon", "deviceDetails"}) {
                row.addProperty(key, str(d, key));
            }
            row.add("operCodes", operCodes(d));
            scene.getAsJsonArray("devices").add(row);
        }
    }

    /** The app's operCodes (operCode, operValue, keyName) as the server names them (operName). */
    private static JsonArray operCodes(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.has("operCodes") ? d.getAsJsonArray("operCodes") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject code = new JsonObject();
            code.addProperty("operCode", str(c, "operCode"));
            code.addProperty("operValue", str(c, "operValue"));
            code.addProperty("operName", str(c, "keyName"));
            out.add(code);
        }
        return out;
    }

    private static JsonObject sceneDevice(HomeRoutes home, String scDevId) {
        for (JsonObject scene : home.scenes.values()) {
            for (JsonElement e : scene.has("devices") ? scene.getAsJsonArray("devices") : new JsonArray()) {
                if (scDevId.equals(str(e.getAsJsonObject(), "scDevId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
