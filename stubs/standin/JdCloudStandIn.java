/*
 * Stand-in for the JD cloud (the SDK's NetManager POSTs under the setting smarthome.jdCloudUrl) and for the JD Wi-Fi devices
 * powered on near the phone; it is not the real service. It runs on 127.0.0.1 only: the cloud answers {"status":0,"result":…}
 * (or {"status":…,"error":{errorCode,errorInfo}}) from its products, the feeds it issues on activation and the binds, all in
 * memory, and it hands out an authorization code for the user (/oauth/authorize, redirecting to the app's redirect_uri) which
 * the backend trades for an access token (token(code)); the devices answer the SDK's LAN scan ({"cmd":1,"productuuid":…} datagrams sent to smarthome.jdLanHost, port 4320)
 * with their MAC and product, as a test puts them in.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JdCloudStandIn {
    public static final int LAN_PORT = 4320;
    private final int port;
    private HttpServer server;
    private DatagramSocket lan;

    /** The products by uuid, each with the fields of ProductModel (name, config_type). */
    public final Map<String, JsonObject> products = new HashMap<>();
    /** The devices powered on near the phone: product uuid by MAC. */
    public final Map<String, String> devices = new HashMap<>();
    /** The feeds the cloud issued on activation, by feed id: mac, product_uuid, access_key, bound. */
    public final Map<String, JsonObject> feeds = new HashMap<>();

    /** The access tokens by the authorization codes they were issued for. */
    private final Map<String, String> codes = new HashMap<>();

    public JdCloudStandIn(int port) {
        this.port = port;
    }

    /** Starts it where the setting smarthome.jdCloudUrl points, with its devices on the LAN port. */
    public static JdCloudStandIn start(String url) throws IOException {
        return new JdCloudStandIn(java.net.URI.create(url).getPort()).start();
    }

    public JdCloudStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        lan = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), LAN_PORT));
        Thread t = new Thread(this::answerScans, "jd-lan-devices");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        lan.close();
    }

    private void answerScans() {
        byte[] buffer = new byte[4096];
        while (!lan.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                lan.receive(packet);
                JsonObject probe = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                if (probe.get("cmd").getAsInt() != 1) {
                    continue;
                }
                String uuid = probe.get("productuuid").getAsString();
                synchronized (this) {
                    for (Map.Entry<String, String> d : devices.entrySet()) {
                        if (d.getValue().equalsIgnoreCase(uuid)) {
                            JsonObject answer = new JsonObject();
                            answer.addProperty("mac", d.getKey());
                            answer.addProperty("productuuid", d.getValue());
                            answer.addProperty("feedid", "");
                            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
                            lan.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                        }
                    }
                }
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                // not a scan probe (the Wi-Fi set-up datagrams come here too)
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/oauth/authorize")) {
            authorize(ex);
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        JsonObject in = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        JsonObject out;
        synchronized (this) {
            switch (path) {
                case "/c/service/getProductByProductUUID":
                    JsonObject product = products.get(str(in, "product_uuid"));
                    out = product == null ? error(3001, "产品不存在") : ok(product.deepCopy());
                    break;
                case "/f/service/activateSig":
                    out = activate(in);
                    break;
                case "/f/service/bind":
                    out = bind(in);
                    break;
                case "/c/service/getBindStatus":
                    JsonArray statuses = new JsonArray();
                    for (JsonElement id : in.getAsJsonArray("feed_id")) {
                        JsonObject feed = feeds.get(id.getAsString());
                        JsonObject s = new JsonObject();
                        s.addProperty("feed_id", id.getAsString());
                        s.addProperty("bind_status", feed != null && feed.get("bound").getAsBoolean() ? 1 : 0);
                        statuses.add(s);
                    }
                    out = ok(statuses);
                    break;
                default:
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

    /** The user consents: the answer redirects to redirect_uri with a fresh code and the state sent. */
    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : ex.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            codes.put(code, "jd-" + UUID.randomUUID());
        }
        ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "?code=" + code + "&state=" + q.get("state"));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** Trades an authorization code for its access token, once; null for an unknown code. */
    public synchronized String token(String code) {
        return codes.remove(code);
    }

    private JsonObject activate(JsonObject in) {
        String mac = null;
        for (String m : devices.keySet()) {
            if (m.replaceAll("[^0-9A-Za-z]", "").equalsIgnoreCase(str(in, "device_id"))) {
                mac = m;
            }
        }
        String uuid = mac == null ? null : devices.get(mac);
        if (uuid == null || !uuid.equalsIgnoreCase(str(in, "product_uuid"))) {
            return error(3002, "设备不存在");
        }
        String feedId = String.valueOf(100000 + feeds.size());
        JsonObject feed = new JsonObject();
        feed.addProperty("mac", mac);
        feed.addProperty("product_uuid", uuid);
        feed.addProperty("access_key", UUID.randomUUID().toString().replace("-", ""));
        feed.addProperty("bound", false);
        feeds.put(feedId, feed);
        JsonObject result = new JsonObject();
        result.addProperty("feed_id", feedId);
        result.addProperty("access_key", str(feed, "access_key"));
        result.addProperty("server_ip", "127.0.0.1:" + port);
        result.addProperty("aes_server_ip", "127.0.0.1:" + port);
        return ok(result);
    }

    private JsonObject bind(JsonObject in) {
        JsonObject feed = feeds.get(str(in, "feed_id"));
        if (feed == null || !str(feed, "access_key").equals(str(in, "access_key"))) {
            return error(3003, "设备未激活");
        }
        if (feed.get("bound").getAsBoolean()) {
            return error(2005, "设备已绑定");
        }
        feed.addProperty("bound", true);
        JsonObject result = new JsonObject();
        result.addProperty("feed_id", str(in, "feed_id"));
        JsonObject out = ok(result);
        out.addProperty("error", "");
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.add("result", result);
        return out;
    }

    private static JsonObject error(int code, String info) {
        JsonObject err = new JsonObject();
        err.addProperty("errorCode", code);
        err.addProperty("errorInfo", info);
        JsonObject out = new JsonObject();
        out.addProperty("status", code);
        out.add("error", err);
        return out;
    }
}
