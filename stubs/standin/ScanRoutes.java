/*
 * Part of the backend stand-in (BackendStandIn): the scan-to-add and follow paths, answered from the stand-in's
 * in-memory state. A test puts in the add-device catalog, the serials the backend knows (made, not yet bound)
 * and the devices other users share by link; the paths read them and the user's devices.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ScanRoutes {
    private static final Map<BackendStandIn, ScanRoutes> ALL = new WeakHashMap<>();

    /** The add-device catalog (esgaDevice/findDevices): one entry a kind, with the fields of AddDeviceBean. */
    public final JsonArray catalog = new JsonArray();
    /** The serials of the smoke sensors and trackers the backend knows; nb/tcp checkDevice accept these. */
    public final Set<String> serials = new HashSet<>();
    /** Devices other users share by link, by the serial the link ends in; following one adds it to the user's. */
    public final Map<String, JsonObject> shared = new HashMap<>();

    /** The scan state of one backend stand-in. */
    public static synchronized ScanRoutes of(BackendStandIn backend) {
        return ALL.get(backend);
    }

    static synchronized void register(BackendStandIn backend) {
        ScanRoutes scan = new ScanRoutes();
        ALL.put(backend, scan);
        backend.route("esgaDevice/findDevices", p -> {
            JsonObject out = reply(OK, "成功");
            out.add("resultList", scan.catalog.deepCopy());
            return out;
        });
        backend.route("nb/checkDevice", p -> scan.check(backend, str(p, "mac")));
        backend.route("tcp/checkDevice", p -> scan.check(backend, str(p, "mac")));
        backend.route("shareDevice/followShare", p -> {
            JsonObject device = scan.shared.get(str(p, "mac"));
            if (device == null || !str(device, "supplyCode").equals(str(p, "supplyCode"))) {
                return reply("000001", "分享不存在");
            }
            if (backend.devices.containsKey(str(device, "mac"))) {
                return reply("000005", "已关注该设备");
            }
            JsonObject followed = device.deepCopy();
            followed.addProperty("shareType", "3");
            backend.devices.put(str(device, "mac"), followed);
            return reply(OK, "关注成功");
        });
    }

    private JsonObject check(BackendStandIn backend, String sn) {
        if (!serials.contains(sn)) {
            return reply("000001", "设备串号不存在，请核对后重新输入");
        }
        return backend.devices.containsKey(sn) ? reply("000005", "设备已被绑定") : reply(OK, "成功");
    }
}
