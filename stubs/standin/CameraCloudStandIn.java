/*
 * Stand-in for the camera cloud that com.netease.qingguo's Volley requests reach (the /qyapi/ POST paths under the setting
 * smarthome.cameraUrl); it is not the real service. It runs on 127.0.0.1 only, hands the app's backend the sign-in values the
 * login passes on (appKey, nonce, curTime, CheckSum), refuses a request whose headers don't carry them, keeps the cameras powered
 * on near the phone (a camera the app announces with preSendInfo joins the Wi-Fi and reports bound to checkBind) and each camera's
 * cloud recordings in memory as a test puts them, and answers {"code":0,…} in the shapes the SDK's beans parse.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CameraCloudStandIn {
    private final int port;
    private final JsonObject credentials = new JsonObject();
    private HttpServer server;

    /** Each camera's cloud recordings by device id, each with startTime, endTime (epoch ms, as strings) and origUrl. */
    public final Map<String, List<JsonObject>> records = new HashMap<>();

    /** The ids of the cameras powered on near the phone, waiting for their Wi-Fi. */
    public final Set<String> cameras = new HashSet<>();
    /** The cameras announced with preSendInfo, by id: the name and key the app sent. */
    public final Map<String, JsonObject> announced = new HashMap<>();

    public CameraCloudStandIn(int port) {
        this.port = port;
        credentials.addProperty("appKey", UUID.randomUUID().toString());
        credentials.addProperty("nonce", UUID.randomUUID().toString());
        credentials.addProperty("curTime", String.valueOf(System.currentTimeMillis()));
        credentials.addProperty("CheckSum", UUID.randomUUID().toString());
    }

    /** Starts it where the setting smarthome.cameraUrl points. */
    public static CameraCloudStandIn start(String url) throws IOException {
        return new CameraCloudStandIn(java.net.URI.create(url).getPort()).start();
    }

    public CameraCloudStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The sign-in values the app's backend hands the app at login (its login answer's qingGuo). */
    public JsonObject credentials() {
        return credentials.deepCopy();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        JsonObject in = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        JsonObject out;
        synchronized (this) {
            if (!signed(ex)) {
                out = code(1001);
            } else if (path.equals("/qyapi/device/preSendInfo")) {
                out = preSendInfo(in);
            } else if (path.equals("/qyapi/device/checkBind")) {
                out = code(0);
                out.addProperty("devStatus", announced.containsKey(id(in)) ? 1 : 0);
            } else if (path.equals("/qyapi/device/recordList")) {
                out = recordList(in);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private boolean signed(HttpExchange ex) {
        return credentials.get("appKey").getAsString().equals(ex.getRequestHeaders().getFirst("AppKey"))
                && credentials.get("nonce").getAsString().equals(ex.getRequestHeaders().getFirst("Nonce"))
                && credentials.get("curTime").getAsString().equals(ex.getRequestHeaders().getFirst("CurTime"))
                && credentials.get("CheckSum").getAsString().equals(ex.getRequestHeaders().getFirst("CheckSum"));
    }

    private static JsonObject code(int code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        return out;
    }

    private static String id(JsonObject in) {
        return in.has("deviceId") ? in.get("deviceId").getAsString() : "";
    }

    private JsonObject preSendInfo(JsonObject in) {
        if (!cameras.contains(id(in))) {
            return code(14);
        }
        announced.put(id(in), in.deepCopy());
        JsonObject out = code(0);
        out.addProperty("result", credentials.get("appKey").getAsString() + ":" + id(in));
        return out;
    }

    /** Whether a recording overlaps the range (0 leaves that end open). */
    private static boolean within(JsonObject record, JsonObject in) {
        long begin = in.has("beginTime") ? in.get("beginTime").getAsLong() : 0;
        long end = in.has("endTime") ? in.get("endTime").getAsLong() : 0;
        return (begin == 0 || record.get("endTime").getAsLong() >= begin) && (end == 0 || record.get("startTime").getAsLong() <= end);
    }

    private JsonObject recordList(JsonObject in) {
        List<JsonObject> all = records.get(id(in));
        if (all == null) {
            return code(14);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all) {
            if (within(record, in)) {
                found.add(record);
            }
        }
        int offset = in.has("offset") ? in.get("offset").getAsInt() : 0;
        int limit = in.has("limit") ? in.get("limit").getAsInt() : found.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i).deepCopy());
        }
        JsonObject out = code(0);
        out.addProperty("total", found.size());
        out.add("result", page);
        return out;
    }
}
