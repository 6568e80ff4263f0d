/*
 * Part of the backend stand-in (BackendStandIn): the profile, nickname, avatar upload and mall paths, answered from the stand-in's
 * in-memory state. The user's points and share dot are the user's "points" and "shareRedPoint"; an uploaded picture is kept and
 * served at upload/<name>, and becomes the user's headPicpath. The mall's pages (the user's mallHomeUrl and the like) are plain
 * pages the stand-in serves.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfileRoutes {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void register(BackendStandIn backend) {
        JsonObject user = backend.user;
        mall(backend, "mallHomeUrl", "mall/home", "商城");
        mall(backend, "mallUrl", "mall/home", "商城");
        mall(backend, "myOrderUrl", "mall/order", "我的订单");
        mall(backend, "disCountUrl", "mall/coupon", "优惠券");
        mall(backend, "activityUrl", "mall/task", "任务中心");
        mall(backend, "myGeekUrl", "mall/geek", "我的极刻");
        backend.page("mall/points", ex -> send(ex, "text/html;charset=utf-8", page("积分")));
        backend.route("activity/getPonits", p -> {
            JsonObject points = new JsonObject();
            points.addProperty("points", user.has("points") ? user.get("points").getAsInt() : 0);
            points.addProperty("goBackUrl", backend.url("mall/points"));
            return data(points);
        });
        backend.route("shareDevice/shareRedPoint", p -> {
            JsonObject out = reply(OK, "成功");
            out.addProperty("isRedPoint", "1".equals(str(user, "shareRedPoint")) ? "1" : "0");
            return out;
        });
        backend.route("esgaUserSys/updateNickName", p -> {
            if (str(p, "nickName").isEmpty()) {
                return reply("000001", "昵称不能为空");
            }
            user.addProperty("nickName", str(p, "nickName"));
            return data(new JsonObject());
        });
        backend.page("UploadServlet", ex -> upload(backend, ex, false));
        backend.page("UploadNewServlet", ex -> upload(backend, ex, true));
    }

    private static void mall(BackendStandIn backend, String field, String path, String title) {
        backend.user.addProperty(field, backend.url(path));
        backend.page(path, ex -> send(ex, "text/html;charset=utf-8", page(title)));
    }

    private static byte[] page(String title) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The avatar upload (form fields userId, file and, for UploadServlet, type): the picture is kept and served, and its URL
     * answered as data (UploadServlet) or as data.picpathUrl (UploadNewServlet).
     */
    private static void upload(BackendStandIn backend, HttpExchange ex, boolean newServlet) throws IOException {
        Map<String, byte[]> form = form(ex);
        JsonObject out;
        byte[] picture = form.get("file");
        if (picture == null || picture.length == 0) {
            out = reply("000001", "图片不能为空");
        } else {
            String path = "upload/" + UUID.randomUUID() + ".png";
            String url = backend.url(path);
            backend.page(path, e -> send(e, "image/png", picture));
            synchronized (backend) {
                backend.user.addProperty("headPicpath", url);
            }
            JsonObject info = new JsonObject();
            info.addProperty("picpathUrl", url);
            out = data(newServlet ? info : new JsonPrimitive(url));
        }
        send(ex, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A multipart form's parts by name, each as its bytes. */
    static Map<String, byte[]> form(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 maps each byte to one char, so the text's parts give back the body's bytes
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        if (!type.contains("boundary=")) {
            return parts;
        }
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head > 0 && name.find() && name.start() < head && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
