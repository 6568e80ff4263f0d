/*
 * Stand-in for the home gateway and its vendor cloud, used by the gateway SDK (telvefen.*).
 * It is not the real service: it runs on 127.0.0.1 only and keeps its state in memory.
 * - The gateway: its length-prefixed TCP port (GetSnTask), answering GET_SN_INFO with its MAC.
 * - The cloud (HTTPS, self-signed certificate for 127.0.0.1 in standin.p12 beside this file, which the
 *   test run trusts through javax.net.ssl.trustStore): Message/v1/getAppKey,
 *   oauth2.0/authorize, device/bind, device/unbind, device/getbind and device/connect; and the
 *   plugin/post it relays to a bound gateway, of whose commands it keeps SET_WIFI_INFO per SSID index.
 * The app reaches it through the settings smarthome.gatewayApiUrl and smarthome.gatewayIp.
 * A test may change its world: the gateway's MAC (null: a device that closes the connection
 * without answering), its own module name and version (which the cloud's bound list gives it, with
 * the platform that version stands for: "CTWRT" for version 2),
 * the app key the cloud has registered (null: any), and whether the cloud lists the user's bound
 * gateways yet. The one running (running) tells the backend stand-in the version and name of a gateway
 * bound through the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStandIn {
    public static final int GATEWAY_PORT = 17998;

    public volatile String mac;
    public volatile String name = "家庭网关", version = "1";
    public volatile String appKey;
    public volatile boolean listed = true;
    /** The gateway stand-in started last and not yet stopped, or null. */
    static volatile GatewayStandIn running;
    private final int cloudPort;
    private final Map<String, String> tokens = new HashMap<>();   // access token -> user token
    private final Set<String> bound = new LinkedHashSet<>();      // gateway MACs bound to the user
    private final Map<String, JSONObject> wifi = new HashMap<>(); // SSID index -> last SET_WIFI_INFO
    private HttpsServer cloud;
    private ServerSocket gateway;

    public GatewayStandIn(String mac, int cloudPort) {
        this.mac = mac;
        this.cloudPort = cloudPort;
    }

    public synchronized Set<String> bound() {
        return new LinkedHashSet<>(bound);
    }

    /** The last SET_WIFI_INFO the gateway took for that SSID index, or null. */
    public synchronized JSONObject wifi(String ssidIndex) {
        return wifi.get(ssidIndex);
    }

    public GatewayStandIn start() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        gateway = new ServerSocket(GATEWAY_PORT, 8, local);
        Thread t = new Thread(this::serveGateway, "gateway-standin");
        t.setDaemon(true);
        t.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/standin/standin.p12")) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        cloud = HttpsServer.create(new InetSocketAddress(local, cloudPort), 0);
        cloud.setHttpsConfigurator(new HttpsConfigurator(ssl));
        cloud.createContext("/", this::serveCloud);
        cloud.start();
        running = this;
        return this;
    }

    public void stop() throws IOException {
        if (running == this) {
            running = null;
        }
        cloud.stop(0);
        gateway.close();
    }

    private void serveGateway() {
        while (!gateway.isClosed()) {
            try (Socket s = gateway.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (mac == null) {
                    continue;
                }
                JSONObject frame = new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONObject cmd = new JSONObject(new String(Base64.getMimeDecoder().decode(frame.getString("Parameter")),
                        StandardCharsets.UTF_8));
                JSONObject ret = new JSONObject().put("CmdType", cmd.getString("CmdType"))
                        .put("SequenceId", cmd.optString("SequenceId"));
                if ("GET_SN_INFO".equals(cmd.getString("CmdType"))) {
                    ret.put("Status", "0").put("MAC", mac);
                } else {
                    ret.put("Status", "1").put("FailReason", "unknown command");
                }
                byte[] reply = new JSONObject().put("Result", 0).put("return_Parameter",
                        Base64.getEncoder().encodeToString(ret.toString().getBytes(StandardCharsets.UTF_8)))
                        .toString().getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream frameOut = new ByteArrayOutputStream();
                new DataOutputStream(frameOut).writeInt(reply.length);
                frameOut.write(reply);
                s.getOutputStream().write(frameOut.toByteArray());
            } catch (Exception e) {
                if (!gateway.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serveCloud(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject out = new JSONObject();
        try {
            synchronized (this) {
                if (path.endsWith("/Message/v1/getAppKey")) {
                    String key = ex.getRequestHeaders().getFirst("AppKey");
                    out.put("result", appKey == null || appKey.equals(key) ? 0 : 1).put("data", key);
                } else if (path.endsWith("/oauth2.0/authorize")) {
                    String userToken = new JSONObject(body).optString("token");
                    if (userToken.isEmpty()) {
                        out.put("error_description", "token missing");
                    } else {
                        String access = UUID.randomUUID().toString();
                        tokens.put(access, userToken);
                        out.put("access_token", access).put("userId", userToken).put("user_acct", userToken)
                                .put("mobile_name", userToken);
                    }
                } else if (!tokens.containsKey(q.get("token"))) {
                    out.put("Result", "-2");
                } else if (path.endsWith("/device/bind")) {
                    out.put("Result", bound.add(q.get("MAC")) ? 0 : 1);
                } else if (path.endsWith("/device/unbind")) {
                    out.put("Result", bound.remove(q.get("MAC")) ? 0 : -1);
                } else if (path.endsWith("/device/getbind")) {
                    JSONArray list = new JSONArray();
                    for (String m : listed ? bound : new LinkedHashSet<String>()) {
                        JSONObject info = new JSONObject().put("mac", m).put("LOID", "").put("SerURL", "").put("Online", 1)
                                .put("ServerURL", "127.0.0.1:" + cloudPort);
                        if (m.equals(mac)) {
                            info.put("Name", name).put("Version", version).put("PlatformID", "2".equals(version) ? "CTWRT" : "");
                        }
                        list.put(info);
                    }
                    out.put("Result", "0").put("List", list);
                } else if (path.endsWith("/plugin/post")) {
                    JSONObject cmd = new JSONObject(body);
                    JSONObject ret = new JSONObject().put("CmdType", cmd.optString("CmdType"))
                            .put("SequenceId", cmd.optString("SequenceId"));
                    if ("SET_WIFI_INFO".equals(cmd.optString("CmdType")) && bound.contains(q.get("MAC"))) {
                        wifi.put(cmd.getString("SSIDIndex"), cmd);
                        ret.put("Status", "0");
                    } else {
                        ret.put("Status", "1").put("FailReason", "unknown command");
                    }
                    out.put("Result", 0).put("return_Parameter",
                            Base64.getEncoder().encodeToString(ret.toString().getBytes(StandardCharsets.UTF_8)));
                } else if (path.endsWith("/device/connect")) {
                    out.put("Result", bound.contains(q.get("MAC")) ? 0 : -1).put("ServerURL", "127.0.0.1:" + cloudPort);
                } else {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
            return;
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
