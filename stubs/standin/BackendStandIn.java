/*
 * Stand-in for the app's main backend (the @POST paths of net/HttpService), a cloud that commands
 * devices; it is not the real service. It runs on 127.0.0.1 only, keeps one phone user's account,
 * devices and the like in memory, and answers from what the app sent, in the shapes the app's beans
 * parse: {"retCode":"000000","retMsg":...,"data":...}. Paths it doesn't serve answer 404.
 * The app reaches it through the setting smarthome.backendUrl (http://127.0.0.1:PORT/esga-web/).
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStandIn {
    public static final String OK = "000000";

    /** Answers one path: the request's param object (never null) gives the reply. */
    public interface Route {
        JsonObject answer(JsonObject param);
    }

    /** Answers one path from the whole request, with no session asked: pages, pictures, form uploads. */
    public interface Page {
        void serve(HttpExchange ex) throws IOException;
    }

    private final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer server;

    /** The phone user's account; its pollingTime is the seconds between the appliance pages' status polls. */
    public final JsonObject user = new JsonObject();
    /** The user's devices by MAC, in the order they were bound. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** The newest app version the update check reports (appver, minver, dispalyVersion, introduce, appurl), as a test puts it. */
    public final JsonObject version = new JsonObject();
    /** The message centre's messages, oldest first, each with the fields the app's message beans read (MessageRoutes). */
    public final List<JsonObject> messages = new ArrayList<>();
    /** The accounts each of the user's devices is shared with, by MAC (DeviceRoutes). */
    public final Map<String, JsonArray> shares = new HashMap<>();
    /** The MACs of the devices that the user's scenes use: unbindDevices refuses them (DeviceRoutes). */
    public final Set<String> sceneDevices = new HashSet<>();
    /** Other accounts by mobile (userId, mobile, nickName, headPicpath), as a test puts them: the user shares devices to them (ShareRoutes). */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** The mall's tasks by activityType (url, isPopup, picUrl, activityName, awarIdDesc), as a test puts them: esgaMall/activity answers them (ShareRoutes). */
    public final Map<String, JsonObject> tasks = new HashMap<>();
    /** The help centre's menus (menuId, menuName, menuType, muenLevel, helpUrl, and parentId under a menu), as a test puts them (ShareRoutes). */
    public final List<JsonObject> helpMenus = new ArrayList<>();
    /** The feedback types (menuId: the type's own id, parentId: the menu it belongs to, feedbackName), as a test puts them, and the feedback the user sent, oldest first (ShareRoutes). */
    public final List<JsonObject> feedbackTypes = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** The session token login hands out; every other call must carry it as esgaToken. */
    private String session;

    public BackendStandIn(int port) {
        this.port = port;
        user.addProperty("userId", 1);
        user.addProperty("loginName", "13800000000");
        user.addProperty("mobile", "13800000000");
        user.addProperty("nickName", "13800000000");
        user.addProperty("platform", "Android");
        user.addProperty("pollingTime", "5");
        route("esgaUser/loginEsgaV2", this::login);
        route("esgaUser/loginSupplierV2", p -> reply(OK, "成功"));
        route("esgaUser/logoutEsga", p -> {
            session = null;
            return reply(OK, "退出成功");
        });
        route("esgaVersionPush/upVersion", p -> {
            JsonObject out = reply(OK, "成功");
            out.add("version", version);
            return out;
        });
        route("esgaDevice/esgaDevicesList", p -> data(list(null)));
        route("homePage/getTianYiData", p -> data(list("TIANYI")));
        route("esgaDevice/bindDevices", this::bind);
        route("esgaDevice/deviceRename", this::rename);
        route("esgaDevice/isonline", p -> {
            JsonObject device = devices.get(str(p, "mac"));
            if (device == null) {
                return reply("000001", "设备不存在");
            }
            JsonObject online = new JsonObject();
            online.addProperty("isOnline", "TRUE".equals(str(device, "isOnline")));
            return data(online);
        });
        HomeRoutes.register(this);
        ScanRoutes.register(this);
        ProfileRoutes.register(this);
        MessageRoutes.register(this);
        DeviceRoutes.register(this);
        GatewayRoutes.register(this);
        TrackerRoutes.register(this);
        SceneRoutes.register(this);
        ShareRoutes.register(this);
        VendorRoutes.register(this);
        CameraRoutes.register(this);
    }

    /** Adds or replaces the answer of one path (later issues' endpoints come in this way). */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The answer registered for one path so far, or null (a route file can hand on what it does not answer). */
    synchronized Route routeOf(String path) {
        return routes.get(path);
    }

    /** Adds or replaces the page served at one path. */
    public synchronized void page(String path, Page page) {
        pages.put(path, page);
    }

    /** The address of one of the stand-in's paths. */
    public String url(String path) {
        return "http://127.0.0.1:" + port + "/esga-web/" + path;
    }

    public BackendStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/[^/]+/", "");
        Page page;
        synchronized (this) {
            page = pages.get(path);
        }
        if (page != null) {
            page.serve(ex);
            return;
        }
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
            JsonObject param = json.isJsonObject() && json.getAsJsonObject().has("param")
                    && json.getAsJsonObject().get("param").isJsonObject()
                    ? json.getAsJsonObject().getAsJsonObject("param") : new JsonObject();
            boolean open = path.equals("esgaUser/loginEsgaV2");
            out = open || (session != null && session.equals(ex.getRequestHeaders().getFirst("esgaToken")))
                    ? route.answer(param) : reply("000002", "登录已失效，请重新登录");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Whether a session is open (login opens it, logout ends it). */
    public synchronized boolean signedIn() {
        return session != null;
    }

    public static JsonObject reply(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("retCode", code);
        out.addProperty("retMsg", msg);
        return out;
    }

    public static JsonObject data(JsonElement data) {
        JsonObject out = reply(OK, "成功");
        out.add("data", data);
        return out;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A telecom sign-in token signs the phone user in; without one the login is refused. */
    public JsonObject login(JsonObject p) {
        String accessToken = str(p, "accessToken");
        String expires = str(p, "atExpiresIn");
        if (accessToken.isEmpty()) {
            return reply("000003", "授权已过期，请重新登录");
        }
        session = UUID.randomUUID().toString();
        user.addProperty("token", session);
        user.addProperty("accessToken", accessToken);
        user.addProperty("atExpiresIn", expires);
        user.addProperty("registrationids", str(p, "registrationids"));
        JsonObject data = new JsonObject();
        data.addProperty("esgaToken", session);
        data.add("user", user);
        return data(data);
    }

    private JsonArray list(String supplyCode) {
        JsonArray list = new JsonArray();
        for (JsonObject device : devices.values()) {
            if (supplyCode == null || supplyCode.equals(str(device, "supplyCode"))) {
                list.add(device);
            }
        }
        return list;
    }

    private JsonObject bind(JsonObject p) {
        String mac = str(p, "mac");
        if (mac.isEmpty()) {
            return reply("000001", "设备MAC不能为空");
        }
        if (devices.containsKey(mac)) {
            return reply("000005", "设备已被绑定");
        }
        JsonObject device = new JsonObject();
        device.addProperty("id", mac);
        device.addProperty("mac", mac);
        device.addProperty("name", str(p, "name"));
        device.addProperty("supplyCode", str(p, "supplyCode"));
        device.addProperty("deviceType", str(p, "deviceType"));
        device.addProperty("haierTypeIdentifier", str(p, "typeTypeidentifier"));
        device.add("type", type(p));
        device.addProperty("isOnline", "TRUE");
        device.addProperty("shareType", "0");
        if ("TIANYI".equals(str(p, "supplyCode"))) {
            GatewayRoutes.start(device);
        }
        devices.put(mac, device);
        return data(new JsonObject());
    }

    /**
     * The bound appliance's type as the device beans read it: the type identifier it was bound with, and its
     * type code, the deviceType in two hex digits (deviceType 20 is type "14").
     */
    private static JsonObject type(JsonObject p) {
        JsonObject type = new JsonObject();
        type.addProperty("typeIdentifier", str(p, "typeTypeidentifier"));
        String deviceType = str(p, "deviceType");
        type.addProperty("type", deviceType.matches("\\d{1,4}") ? String.format("%02X", Integer.parseInt(deviceType)) : deviceType);
        return type;
    }

    private JsonObject rename(JsonObject p) {
        JsonObject device = devices.get(str(p, "mac"));
        if (device == null) {
            return reply("000001", "设备不存在");
        }
        device.addProperty("name", str(p, "name"));
        return reply(OK, "修改成功");
    }
}
