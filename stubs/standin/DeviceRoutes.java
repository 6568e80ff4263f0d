/*
 * Part of the backend stand-in (BackendStandIn): device management's paths (shares, follows, unbind), answered from the stand-in's
 * in-memory state. A device shared with the user is in backend.devices with shareType "1", a followed one with "3";
 * the accounts the user shares a device with are in backend.shares; a device a scene uses is in backend.sceneDevices.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DeviceRoutes {
    static void register(BackendStandIn backend) {
        backend.route("shareDevice/checkShareDevices", p -> {
            JsonArray shared = backend.shares.get(str(p, "mac"));
            JsonObject out = reply(OK, "成功");
            out.addProperty("isShare", shared != null && shared.size() > 0 ? "1" : "0");
            return out;
        });
        backend.route("esgaDevice/unbindDevices", p -> backend.sceneDevices.contains(str(p, "mac"))
                ? reply("000063", "该设备已被智能场景使用，是否删除设备及其场景？") : unbind(backend, p));
        backend.route("esgaDevice/unbindDevicesAndSences", p -> {
            backend.sceneDevices.remove(str(p, "mac"));
            return unbind(backend, p);
        });
        backend.route("followDevice/operFollow", p -> end(backend, p, "3", "已取消关注"));
    }

    private static JsonObject unbind(BackendStandIn backend, JsonObject p) {
        if (backend.devices.remove(str(p, "mac")) == null) {
            return reply("000001", "设备不存在");
        }
        backend.shares.remove(str(p, "mac"));
        JsonObject data = new JsonObject();
        data.addProperty("isClean", 0);
        return data(data);
    }

    /** Status "3" ends the user's follow of a device: it leaves the user's list. */
    private static JsonObject end(BackendStandIn backend, JsonObject p, String shareType, String msg) {
        JsonObject device = backend.devices.get(str(p, "mac"));
        if (device == null || !shareType.equals(str(device, "shareType")) || !"3".equals(str(p, "status"))) {
            return reply("000001", "设备不存在");
        }
        backend.devices.remove(str(p, "mac"));
        return reply(OK, msg);
    }
}
