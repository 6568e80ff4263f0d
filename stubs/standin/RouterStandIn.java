/*
 * Stand-in for the router backend (the @POST paths of net/sdn/SDNHttpService), a server that commands
 * one home router; it is not the real service. It runs on 127.0.0.1 only, keeps the router's state in
 * memory (Wi-Fi bands and timer, mounted and blacklisted devices with their timers, carrier services,
 * speed-up and e-Link platforms) and answers from what the app sent, in the shapes the app's beans parse:
 * {"status":true,...} or {"status":false,"errorCode":...,"message":...}. A request for another loid is
 * refused; paths it doesn't serve answer 404. The app reaches it through the setting smarthome.sdnUrl
 * (http://127.0.0.1:PORT/data/api/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouterStandIn {
    /** Answers one path: the request's JSON body (never null) gives the reply. */
    public interface Route {
        JsonObject answer(JsonObject body);
    }

    private final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    /** The line the router serves; requests for another loid are refused. */
    public final String loid;
    /** "0" offline, "1" normal, "2" faulty; startTime is the online-since text. */
    public String status = "1";
    public String startTime = "2026-12-17 08:00:00";
    /** The two bands' settings, keys as WifiSettingResponse parses them. */
    public final JsonObject wifi2g = new JsonObject();
    public final JsonObject wifi5g = new JsonObject();
    /** Timed Wi-Fi on/off: on_time and off_time, "" when unset. */
    public final Map<String, String> wifiTimer = timer();
    /** Devices on the router and blacklisted ones, by MAC (wifi_flag "1" wireless, else wired). */
    public final Map<String, JsonObject> mounted = new LinkedHashMap<>();
    public final Map<String, JsonObject> blacklist = new LinkedHashMap<>();
    /** Timed access per device MAC. */
    public final Map<String, Map<String, String>> mountTimers = new HashMap<>();
    /** Carrier services (name, key, status, useStatus), speed-up platforms and e-Link platforms. */
    public final List<JsonObject> services = new ArrayList<>();
    public final List<JsonObject> speedUps = new ArrayList<>();
    public final List<JsonObject> eLinks = new ArrayList<>();
    /** The mesh node an e-Link service in use reports (model, vendor, mac). */
    public final JsonObject meshNode = new JsonObject();
    /** Upgrade answers by jobId: "0" upgrade, "1" remind tomorrow. */
    public final Map<String, String> upgrades = new HashMap<>();
    /** The paths the app called, in order (reboot and reset leave only this trace). */
    public final List<String> calls = new ArrayList<>();

    public RouterStandIn(int port, String loid) {
        this.port = port;
        this.loid = loid;
        band(wifi2g, "ChinaNet-home", "1", "6");
        band(wifi5g, "ChinaNet-home(5G)", "2", "149");
        meshNode.addProperty("model", "E-Link 100");
        meshNode.addProperty("vendor", "mesh");
        meshNode.addProperty("mac", "AA:BB:CC:00:00:09");

        route("device/getDeviceInfo.do", b -> {
            JsonObject info = new JsonObject();
            info.addProperty("status", status);
            info.addProperty("startTime", "1".equals(status) ? startTime : "");
            return ok("info", info);
        });
        route("device/deivceStatus.do", b -> {
            JsonObject out = ok();
            out.addProperty("deviceStaus", "1".equals(status) ? 1 : 0);
            return out;
        });
        route("device/deviceManageReboot.do", b -> ok());
        route("device/deviceManageReset.do", b -> ok());
        route("device/deivceUpgradeStatus.do", b -> {
            upgrades.put(str(b, "jobId"), str(b, "status"));
            return ok();
        });
        route("join/getSDNInfo.do", b -> {
            JsonObject info = new JsonObject();
            info.addProperty("wifi24Gname", str(wifi2g, "name"));
            info.addProperty("wifi5Gname", str(wifi5g, "name"));
            info.addProperty("wifi24GStatus", str(wifi2g, "enable"));
            info.addProperty("wifi5GStatus", str(wifi5g, "enable"));
            info.addProperty("mountDeivceCount", String.valueOf(mounted.size()));
            info.add("accelerations", array(speedUps));
            info.add("eLink", array(eLinks));
            return ok("SDNInfo", info);
        });
        route("join/setWlanOnAndOff.do", b -> {
            wifi2g.addProperty("enable", str(b, "status"));
            wifi5g.addProperty("enable", str(b, "status"));
            return ok();
        });
        route("device/getDeviceWlanList.do", b -> ok("wlans", wlans()));
        route("device/updateWlan.do", b -> {
            copy(b, "wifi2GParams", wifi2g);
            copy(b, "wifi5GParams", wifi5g);
            return ok("wlans", wlans());
        });
        route("device/getWifiParam.do", b -> ok("wifiParams", params(wifiTimer)));
        route("device/setWifiParam.do", b -> set(wifiTimer, b));
        route("device/closeWifiParam.do", b -> {
            wifiTimer.putAll(timer());
            return ok();
        });
        route("device/getMountTimeParam.do", b -> ok("wifiParams", params(mountTimer(b))));
        route("device/setOnMountTimeParam.do", b -> set(mountTimer(b), b));
        route("device/closeMountTimeParam.do", b -> {
            mountTimer(b).putAll(timer());
            return ok();
        });
        route("device/queryMountDeviceList.do", b -> {
            JsonObject lists = new JsonObject();
            JsonArray wireless = new JsonArray();
            JsonArray wired = new JsonArray();
            for (JsonObject d : mounted.values()) {
                ("1".equals(str(d, "wifi_flag")) ? wireless : wired).add(d);
            }
            lists.add("mountWirelessDeviceList", wireless);
            lists.add("mountWiredDeviceList", wired);
            lists.add("mountUnlineDeviceList", new JsonArray());
            return ok("mountDeviceList", lists);
        });
        route("device/getDefriendMountDeviceList.do", b -> {
            JsonObject lists = new JsonObject();
            lists.add("mountDefriendDeviceList", array(blacklist.values()));
            return ok("defriendDeviceList", lists);
        });
        route("device/defriendDeviceStatus.do", b -> {
            String mac = str(b.getAsJsonObject("info"), "mount_device_mac");
            boolean defriend = "0".equals(str(b, "mountStatus"));
            JsonObject d = (defriend ? mounted : blacklist).remove(mac);
            if (d == null) {
                return refuse("1003", "设备不存在");
            }
            (defriend ? blacklist : mounted).put(mac, d);
            return ok();
        });
        route("bus/busList.do", b -> ok("busList", array(services)));
        route("bus/busOpenStop.do", b -> {
            JsonObject service = find(services, "key", str(b, "busKey"));
            if (service == null) {
                return refuse("1004", "业务不存在");
            }
            service.addProperty("useStatus", Integer.parseInt(str(b, "oper")));
            JsonObject out = ok();
            out.addProperty("deviceStaus", 1);
            return out;
        });
        route("acc/accPlatfortList.do", b -> ok("platformList", array(speedUps)));
        route("acc/addAccBus.do", b -> speedUp(b, "1", "1"));
        route("acc/delAccBus.do", b -> speedUp(b, "0", "0"));
        route("acc/stopAccBus.do", b -> speedUp(b, null, "0"));
        route("acc/openAccBus.do", b -> speedUp(b, null, "1"));
        route("elink/elinkPlatfortList.do", b -> ok("platformList", array(eLinks)));
        route("elink/addELinkBus.do", b -> eLink("0", "1", "1"));
        route("elink/delElinkBus.do", b -> eLink("1", "0", "0"));
        route("elink/stopElinkBus.do", b -> eLink("1", null, "0"));
        route("elink/openELinkBus.do", b -> eLink("1", null, "1"));
        route("elink/elinkPlatInfo.do", b -> {
            JsonObject info = new JsonObject();
            JsonObject used = find(eLinks, "status", "1");
            boolean meshed = used != null && "1".equals(str(used, "useStatus"));
            info.addProperty("loid", loid);
            info.addProperty("status", meshed ? "1" : "-1");
            if (meshed) {
                info.add("elink_info", meshNode);
                JsonArray radios = new JsonArray();
                for (JsonObject band : new JsonObject[]{wifi2g, wifi5g}) {
                    JsonObject radio = new JsonObject();
                    radio.addProperty("radio_band", str(band, "band"));
                    radio.addProperty("ssid_name", str(band, "name"));
                    radio.addProperty("channel", str(band, "channel"));
                    radios.add(radio);
                }
                info.add("wifi_info", radios);
            }
            return ok("eLinkInfo", info);
        });
    }

    /** Adds or replaces the answer of one path. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    public RouterStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/data/api/", "");
        JsonObject out;
        synchronized (this) {
            Route route = routes.get(path);
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject request = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            String from = request.has("info") ? str(request.getAsJsonObject("info"), "loid") : str(request, "loid");
            calls.add(path);
            out = loid.equals(from) ? route.answer(request) : refuse("1001", "LOID不存在");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** A device on the router, as queryMountDeviceList lists it. */
    public JsonObject mount(String mac, String name, String type, String ip, boolean wireless) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("loid", loid);
        d.addProperty("mount_device_name", name);
        d.addProperty("mount_device_type", type);
        d.addProperty("mount_device_mac", mac);
        d.addProperty("mount_device_ip", ip);
        d.addProperty("mount_device_port", wireless ? "SSID1" : "LAN1");
        d.addProperty("wifi_flag", wireless ? "1" : "0");
        d.addProperty("upTime", "2小时");
        mounted.put(mac, d);
        return d;
    }

    /** A platform or service entry: key (may be null for e-Link), name, status and useStatus. */
    public static JsonObject entry(List<JsonObject> list, String key, String name, String status, String useStatus) {
        JsonObject e = new JsonObject();
        e.addProperty("key", key);
        e.addProperty("name", name);
        e.addProperty("desc", name + "服务");
        e.addProperty("status", status);
        e.addProperty("useStatus", useStatus);
        list.add(e);
        return e;
    }

    public static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        return out;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject out = ok();
        out.add(key, value);
        return out;
    }

    public static JsonObject refuse(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", false);
        out.addProperty("errorCode", code);
        out.addProperty("message", message);
        return out;
    }

    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void band(JsonObject band, String name, String number, String channel) {
        band.addProperty("name", name);
        band.addProperty("mode", number);
        band.addProperty("enable", "1");
        band.addProperty("password", "secret123");
        band.addProperty("encrytType", "2");
        band.addProperty("band", number);
        band.addProperty("bandwidth", "0");
        band.addProperty("channel", channel);
        band.addProperty("broadcast", "1");
    }

    private JsonObject wlans() {
        JsonObject wlans = new JsonObject();
        wlans.add("wifi2GParam", wifi2g);
        wlans.add("wifi5GParam", wifi5g);
        return wlans;
    }

    private static void copy(JsonObject body, String key, JsonObject band) {
        if (body.has(key) && body.get(key).isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject(key).entrySet()) {
                band.add(e.getKey(), e.getValue());
            }
        }
    }

    private static Map<String, String> timer() {
        Map<String, String> timer = new LinkedHashMap<>();
        timer.put("on_time", "");
        timer.put("off_time", "");
        return timer;
    }

    private Map<String, String> mountTimer(JsonObject body) {
        return mountTimers.computeIfAbsent(str(body, "mac"), mac -> timer());
    }

    /** Both entries, as a router answers; an empty value is unset. */
    private static JsonArray params(Map<String, String> timer) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : timer.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("key", e.getKey());
            p.addProperty("value", e.getValue());
            list.add(p);
        }
        return list;
    }

    /** The app sends both keys; each is stored as sent, an empty one unset. */
    private static JsonObject set(Map<String, String> timer, JsonObject body) {
        for (JsonElement p : body.getAsJsonArray("wifiParams")) {
            timer.put(str(p.getAsJsonObject(), "key"), str(p.getAsJsonObject(), "value"));
        }
        return ok();
    }

    private JsonObject speedUp(JsonObject body, String status, String useStatus) {
        JsonObject platform = find(speedUps, "key", str(body, "platformKey"));
        if (platform == null) {
            return refuse("1005", "加速平台不存在");
        }
        if (status != null) {
            platform.addProperty("status", status);
        }
        platform.addProperty("useStatus", useStatus);
        return ok();
    }

    /** The line has one e-Link service: the request names no platform, so the first one in the given status is meant. */
    private JsonObject eLink(String from, String status, String useStatus) {
        JsonObject platform = find(eLinks, "status", from);
        if (platform == null) {
            return refuse("1006", "智能组网业务不存在");
        }
        if (status != null) {
            platform.addProperty("status", status);
        }
        platform.addProperty("useStatus", useStatus);
        return ok();
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject e : list) {
            if (value.equals(str(e, key))) {
                return e;
            }
        }
        return null;
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }
}
