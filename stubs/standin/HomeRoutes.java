/*
 * Part of the backend stand-in (BackendStandIn): the home tab's paths (home data, gateways, scenes, device status), answered from the stand-in's
 * in-memory state.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class HomeRoutes {
    private static final Map<BackendStandIn, HomeRoutes> STATE = new WeakHashMap<>();

    /** The user's scenes by scId, in the order they were made. */
    public final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    /**
     * The home tab's air strip: its slots (name, value, isClick, deviceMac, deviceName, supplyCode). The user
     * starts with the three slots the strip reads, water quality, temperature and PM2.5, with no reading yet.
     */
    public final JsonArray homeData = new JsonArray();
    /** 0: the first slot shows its name and value; else its value picks the weather picture. */
    public int weatherShow;

    /** The home tab's state of this backend stand-in. */
    public static synchronized HomeRoutes of(BackendStandIn backend) {
        return STATE.get(backend);
    }

    static synchronized void register(BackendStandIn backend) {
        HomeRoutes home = new HomeRoutes();
        STATE.put(backend, home);
        for (String name : new String[]{"水质", "温度", "PM2.5"}) {
            JsonObject slot = new JsonObject();
            slot.addProperty("name", name);
            slot.addProperty("value", "--");
            slot.addProperty("isClick", 0);
            home.homeData.add(slot);
        }
        backend.route("homePage/getHomeData", p -> {
            JsonObject out = reply(OK, "成功");
            out.addProperty("weatherShow", home.weatherShow);
            out.add("resultList", home.homeData.deepCopy());
            return out;
        });
        // the kind of scene asked for (isType: 0 a scene, 1 an appliance's appointment; a scene or a request without it is 0)
        backend.route("esgaBaseScene/list", p -> {
            JsonArray list = new JsonArray();
            home.scenes.values().stream().filter(s -> kind(p).equals(kind(s))).forEach(list::add);
            return data(list);
        });
        backend.route("esgaBaseScene/oneKeyStart", p -> home.scenes.containsKey(str(p, "scId"))
                ? reply(OK, "启动成功") : reply("000001", "场景不存在"));
        backend.route("esgaDevice/getDevicesDetail", p -> {
            JsonObject device = backend.devices.get(str(p, "mac"));
            return device == null ? reply("000001", "设备不存在") : data(device.deepCopy());
        });
    }

    private static String kind(JsonObject o) {
        return str(o, "isType").isEmpty() ? "0" : str(o, "isType");
    }
}
