/*
 * Part of the backend stand-in (BackendStandIn): the home gateway pages' paths (tianyi/*), answered
 * from the stand-in's in-memory state. A gateway is a device whose "gateway" object holds what the
 * backend knows of it: "deviceVersion"; "wifi" {SSID (with its topSSIDName prefix), PWD, topSSIDName,
 * wifiEnable, activeWifi, wifiStartTime, wifiEndTime}; "sys" (the GET_SYS_INFO values); "lan" [the
 * attached devices: deviceName, deviceMac, ip, brand, os, port, … , internetAccess ("0" blacklisted),
 * timeNetEnable, startTime, endTime]; "elink" {isElink, sameSwitch, devList [sub-routers: deviceMAC,
 * vendor, vendorDes, wifiName, pwd, wifiSwitch]}; and "reboots", counted.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GatewayRoutes {
    static void register(BackendStandIn backend) {
        backend.route("tianyi/getGateway", p -> {
            JsonObject gw = gateway(backend, p);
            return gw == null ? reply("000001", "设备不存在") : data(read(gw, p));
        });
        backend.route("tianyi/opGateway", p -> {
            JsonObject gw = gateway(backend, p);
            if (gw != null && "SET_WIFI_INFO".equals(str(p, "OperateID"))) {
                backend.devices.get(str(p, "mac")).addProperty("wifiName", str(p, "SSID"));
            }
            return gw == null ? reply("000001", "设备不存在") : operate(gw, p);
        });
    }

    /**
     * A gateway bound through the app starts from the plain state a new gateway reports: Wi-Fi on as "ChinaNet-" and
     * its MAC's last four, the MAC's last eight its password, no timer, nothing attached, its system running well.
     * Its version ("1.0", "2.0") and product class are what the gateway gives its cloud (GatewayStandIn); the device
     * list carries its Wi-Fi name and version.
     */
    static void start(JsonObject device) {
        String mac = str(device, "mac");
        GatewayStandIn cloud = GatewayStandIn.running;
        boolean known = cloud != null && mac.equals(cloud.mac);
        String ssid = "ChinaNet-" + mac.substring(Math.max(0, mac.length() - 4));
        JsonObject gw = new JsonObject();
        gw.addProperty("deviceVersion", known ? cloud.version + ".0" : "");
        JsonObject wifi = obj(gw, "wifi");
        wifi.addProperty("SSID", ssid);
        wifi.addProperty("PWD", mac.substring(Math.max(0, mac.length() - 8)).toLowerCase());
        wifi.addProperty("topSSIDName", "ChinaNet-");
        wifi.addProperty("wifiEnable", "1");
        wifi.addProperty("activeWifi", "0");
        JsonObject sys = obj(gw, "sys");
        sys.addProperty("productCLass", known ? cloud.name : "");
        sys.addProperty("pppoEduration", "0天");
        sys.addProperty("temperature", "40℃");
        sys.addProperty("cpuPercent", "5%");
        sys.addProperty("memeryPercent", "20%");
        sys.addProperty("stateDesc", "运行良好");
        device.add("gateway", gw);
        device.addProperty("wifiName", ssid);
        device.addProperty("deVersion", str(gw, "deviceVersion"));
    }

    private static JsonObject gateway(BackendStandIn backend, JsonObject p) {
        JsonObject device = backend.devices.get(str(p, "mac"));
        if (device == null) {
            return null;
        }
        if (!device.has("gateway")) {
            device.add("gateway", new JsonObject());
        }
        return device.getAsJsonObject("gateway");
    }

    private static JsonObject obj(JsonObject gw, String key) {
        if (!gw.has(key)) {
            gw.add(key, new JsonObject());
        }
        return gw.getAsJsonObject(key);
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The attached device or sub-router whose MAC field is mac, or null. */
    private static JsonObject find(JsonArray list, String field, String mac) {
        for (JsonElement e : list) {
            if (mac.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement read(JsonObject gw, JsonObject p) {
        JsonObject wifi = obj(gw, "wifi");
        JsonObject elink = obj(gw, "elink");
        JsonArray lan = list(gw, "lan");
        JsonObject out = new JsonObject();
        switch (str(p, "OperateID")) {
            case "GET_DEVICE_DETAIL": {
                int online = 0;
                for (JsonElement e : lan) {
                    online += "0".equals(str(e.getAsJsonObject(), "internetAccess")) ? 0 : 1;
                }
                JsonObject info = new JsonObject();
                info.addProperty("wifiName", str(wifi, "SSID"));
                info.addProperty("wifiEnable", str(wifi, "wifiEnable"));
                info.addProperty("activeWifi", str(wifi, "activeWifi"));
                JsonArray infos = new JsonArray();
                infos.add(info);
                out.addProperty("deviceNum", String.valueOf(online));
                out.addProperty("deviceVersion", str(gw, "deviceVersion"));
                out.add("wifiInfo", infos);
                return out;
            }
            case "LIST_PLUGIN":
                out.addProperty("isElink", str(elink, "isElink"));
                out.addProperty("sameSwitch", str(elink, "sameSwitch"));
                out.addProperty("devNum", String.valueOf(list(elink, "devList").size()));
                return out;
            case "GET_SYS_INFO":
                return obj(gw, "sys");
            case "GET_WIFI_INFO": {
                String top = str(wifi, "topSSIDName");
                String ssid = str(wifi, "SSID");
                out = wifi.deepCopy();
                out.addProperty("SSID", ssid.startsWith(top) ? ssid.substring(top.length()) : ssid);
                return out;
            }
            case "GET_LAN_NET_INFO": {
                JsonArray wired = new JsonArray();
                JsonArray black = new JsonArray();
                for (JsonElement e : lan) {
                    ("0".equals(str(e.getAsJsonObject(), "internetAccess")) ? black : wired).add(e);
                }
                out.add("wireDevices", wired);
                out.add("blacklist", black);
                return out;
            }
            case "GET_DEV_RIGHT":
            case "GET_DEV_NET_TIME": {
                JsonObject dev = find(lan, "deviceMac", str(p, "devMac"));
                if (dev != null) {
                    out.addProperty("black", "0".equals(str(dev, "internetAccess")) ? "0" : "1");
                    out.addProperty("timeNetEnable", str(dev, "timeNetEnable"));
                    out.addProperty("startTime", str(dev, "startTime"));
                    out.addProperty("endTime", str(dev, "endTime"));
                }
                return out;
            }
            case "GetDeviceList":
                out.addProperty("sameSwitch", str(elink, "sameSwitch"));
                out.add("devList", list(elink, "devList"));
                return out;
            case "GetWifi": {
                JsonObject sub = find(list(elink, "devList"), "deviceMAC", str(p, "devMac"));
                JsonArray ap = new JsonArray();
                if (sub != null) {
                    JsonObject one = new JsonObject();
                    one.addProperty("ssid", str(sub, "wifiName"));
                    one.addProperty("pwd", str(sub, "pwd"));
                    ap.add(one);
                    out.addProperty("wifiSwitch", str(sub, "wifiSwitch"));
                }
                out.add("apWifi", ap);
                return out;
            }
            default:
                return out;
        }
    }

    private static JsonObject operate(JsonObject gw, JsonObject p) {
        JsonObject wifi = obj(gw, "wifi");
        JsonObject elink = obj(gw, "elink");
        String id = str(p, "OperateID");
        switch (id) {
            case "HG_COMMAND_REBOOT":
                gw.addProperty("reboots", gw.has("reboots") ? gw.get("reboots").getAsInt() + 1 : 1);
                return reply(OK, "网关正在重启");
            case "FLUSH_DNS":
                return reply(OK, "清除成功");
            case "SET_WIFI_INFO":
                wifi.addProperty("SSID", str(p, "SSID"));
                wifi.addProperty("PWD", str(p, "PWD"));
                return reply(OK, "设置成功");
            case "SET_WLAN_SSID_ENABLE":
            case "SET_WLAN_SSID_DISABLE":
                wifi.addProperty("wifiEnable", id.endsWith("ENABLE") ? "1" : "0");
                return reply(OK, "设置成功");
            case "SET_HG_WIFI_TIMER":
                wifi.addProperty("activeWifi", str(p, "activeWifi"));
                wifi.addProperty("wifiStartTime", str(p, "wifiStartTime"));
                wifi.addProperty("wifiEndTime", str(p, "wifiEndTime"));
                return reply(OK, "设置成功");
            case "SetSameStatus":
                elink.addProperty("sameSwitch", str(p, "sameSwitch"));
                return reply(OK, "设置成功");
            case "SetWifiStatus":
            case "SetWifiConfig": {
                JsonObject sub = find(list(elink, "devList"), "deviceMAC", str(p, "devMac"));
                if (sub == null) {
                    return reply("000001", "设备不存在");
                }
                sub.addProperty("wifiSwitch", str(p, "wifiSwitch"));
                if (id.equals("SetWifiConfig")) {
                    sub.addProperty("wifiName", str(p, "SSID"));
                    sub.addProperty("pwd", str(p, "PWD"));
                }
                return reply(OK, "设置成功");
            }
            case "SET_ATTACH_DEVICE_RIGHT":
            case "SET_DEV_NET_TIME": {
                JsonObject dev = find(list(gw, "lan"), "deviceMac", str(p, "devMac"));
                if (dev == null) {
                    return reply("000001", "设备不存在");
                }
                if (id.equals("SET_ATTACH_DEVICE_RIGHT")) {
                    dev.addProperty("internetAccess", str(p, "internetAccess"));
                } else {
                    dev.addProperty("timeNetEnable", str(p, "timeNetEnable"));
                    dev.addProperty("startTime", str(p, "startTime"));
                    dev.addProperty("endTime", str(p, "endTime"));
                }
                return reply(OK, "设置成功");
            }
            default:
                return reply("000001", "不支持的操作");
        }
    }
}
