/*
 * Part of the backend stand-in (BackendStandIn): the sharing, mall task, device plugin and help-centre paths, answered from the stand-in's
 * in-memory state. A share is an object in backend.shares under the device's MAC: id, mac, supplyCode, deviceName, deviceIcon, mobile
 * (the account it goes to), owner (the sharing account's mobile) and status (0 waiting, 1 accepted). The other accounts are
 * backend.accounts; a device shared with the user and accepted is in backend.devices with shareType "1", a followed one with "3".
 * A device's commands (opDevice) set its "state" (operCode to operValue), which queryDeviceInfo answers with the device. A completed
 * mall task answers backend.tasks' entry for its activityType; the help centre answers backend.helpMenus and the chosen menu's backend.feedbackTypes,
 * and keeps the feedback sent in backend.feedbacks.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class ShareRoutes {
    static void register(BackendStandIn backend) {
        backend.route("shareDevice/shareList", p -> list(backend.shares.values(), s -> str(s, "mobile").equals(mobile(backend, p))));
        backend.route("followDevice/followList", p -> {
            List<JsonObject> followed = new ArrayList<>();
            for (JsonObject device : backend.devices.values()) {
                if ("3".equals(str(device, "shareType"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(device, "mac"));
                    row.addProperty("mac", str(device, "mac"));
                    row.addProperty("supplyCode", str(device, "supplyCode"));
                    row.addProperty("deviceName", str(device, "name"));
                    row.addProperty("status", 1);
                    followed.add(row);
                }
            }
            return list(followed, s -> true);
        });
        backend.route("shareDevice/operShare", p -> oper(backend, p));
        backend.route("shareDevice/shareDetail", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject share : shares(backend, str(p, "mac"))) {
                JsonObject account = backend.accounts.get(str(share, "mobile"));
                JsonObject row = share.deepCopy();
                row.addProperty("userName", str(share, "mobile"));
                row.addProperty("nickName", account == null ? str(share, "mobile") : str(account, "nickName"));
                row.addProperty("statusDes", status(share));
                rows.add(row);
            }
            JsonObject list = new JsonObject();
            list.add("shareDeviceList", rows);
            return data(list);
        });
        backend.route("shareDevice/weiXiShare", p -> {
            JsonObject device = backend.devices.get(str(p, "mac"));
            if (device == null) {
                return reply("000001", "设备不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("shareUrl", backend.url("share/" + str(p, "mac")));
            info.addProperty("title", str(device, "name"));
            info.addProperty("desc", str(backend.user, "nickName"));
            return data(info);
        });
        backend.route("esgaMall/activity", p -> {
            JsonObject task = new JsonObject();
            if (backend.tasks.containsKey(str(p, "activityType"))) {
                task.add("activity", backend.tasks.get(str(p, "activityType")));
            }
            return data(task);
        });
        backend.route("shareDevice/checkUser", p -> {
            JsonObject account = backend.accounts.get(str(p, "mobile"));
            if (str(p, "mobile").equals(str(backend.user, "mobile"))) {
                return reply("000001", "不能共享给自己");
            }
            if (account == null) {
                return reply("000001", "该账号尚未注册");
            }
            return data(account);
        });
        backend.route("shareDevice/checkNBlinkMan", p -> {
            JsonObject device = backend.devices.get(str(p, "mac"));
            boolean linkMan = device != null && device.has("linkMans") && device.getAsJsonArray("linkMans").toString()
                    .contains("\"" + str(p, "mobile") + "\"");
            JsonObject out = reply(OK, linkMan ? "该账号是设备的紧急联系人，是否继续共享？" : "成功");
            out.addProperty("isLinkMan", linkMan ? "1" : "0");
            return out;
        });
        backend.route("shareDevice/share", p -> share(backend, p));
        backend.route("esgaDevice/queryDeviceInfo", p -> {
            JsonObject device = backend.devices.get(str(p, "mac"));
            return device == null ? reply("000001", "设备不存在") : data(device);
        });
        final BackendStandIn.Route appliances = backend.routeOf("esgaDevice/opDevice");
        backend.route("esgaDevice/opDevice", p -> {
            JsonObject device = backend.devices.get(str(p, "mac"));
            if (device == null) {
                return reply("000001", "设备不存在");
            }
            JsonObject state = device.has("state") ? device.getAsJsonObject("state") : new JsonObject();
            JsonArray codes = p.has("operCodes") && p.get("operCodes").isJsonArray() ? p.getAsJsonArray("operCodes") : new JsonArray();
            for (JsonElement code : codes) {
                state.addProperty(str(code.getAsJsonObject(), "operCode"), str(code.getAsJsonObject(), "operValue"));
            }
            device.add("state", state);
            // Appliances with a status record (SceneRoutes) answer by their own rules too.
            return device.has("status") ? appliances.answer(p) : reply(OK, "操作成功");
        });
        backend.route("esgaHelpCenterMenu/menu", p -> {
            JsonArray menus = new JsonArray();
            for (JsonObject menu : backend.helpMenus) {
                boolean found = "1".equals(str(p, "operType")) ? str(menu, "menuName").contains(str(p, "menuName"))
                        : str(menu, "menuType").equals(str(p, "menuType")) && !menu.has("parentId");
                if (found) {
                    menus.add(menu);
                }
            }
            JsonObject list = new JsonObject();
            list.add("menuList", menus);
            return data(list);
        });
        backend.route("esgaHelpCenterMenu/queryMenu", p -> {
            JsonArray guides = new JsonArray();
            for (JsonObject menu : backend.helpMenus) {
                if (str(menu, "parentId").equals(str(p, "menuId"))) {
                    JsonObject guide = new JsonObject();
                    guide.addProperty("helpName", str(menu, "menuName"));
                    guide.addProperty("helpUrl", str(menu, "helpUrl"));
                    guides.add(guide);
                }
            }
            return data(guides);
        });
        backend.route("esgaHelpCenterMenu/queryFeedBackType", p -> {
            JsonArray types = new JsonArray();
            backend.feedbackTypes.stream().filter(t -> str(t, "parentId").equals(str(p, "menuId"))).forEach(types::add);
            JsonObject list = new JsonObject();
            list.add("typeList", types);
            return data(list);
        });
        backend.route("esgaHelpCenterMenu/saveFeedBack", p -> {
            if (str(p, "problemDesc").isEmpty()) {
                return reply("000001", "反馈内容不能为空");
            }
            backend.feedbacks.add(p);
            return reply(OK, "提交成功");
        });
        // A feedback picture (form fields userId and file) is kept and served at upload/<name>; its URL is the answer's data.
        backend.page("esgaHelpCenterMenu/uploadImg", ex -> {
            byte[] picture = ProfileRoutes.form(ex).get("file");
            JsonObject out = reply("000001", "图片不能为空");
            if (picture != null && picture.length > 0) {
                String path = "upload/" + UUID.randomUUID() + ".png";
                backend.page(path, e -> ProfileRoutes.send(e, "image/png", picture));
                out = data(new JsonPrimitive(backend.url(path)));
            }
            ProfileRoutes.send(ex, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The devices of the shareDevList the user owns go to the account with that mobile, waiting for it to accept. */
    private static JsonObject share(BackendStandIn backend, JsonObject p) {
        String mobile = str(p, "mobile");
        if (!backend.accounts.containsKey(mobile)) {
            return reply("000001", "该账号尚未注册");
        }
        for (JsonElement item : p.getAsJsonArray("shareDevList")) {
            JsonObject device = backend.devices.get(str(item.getAsJsonObject(), "mac"));
            if (device == null || !"0".equals(str(device, "shareType"))) {
                return reply("000001", "设备不存在");
            }
            for (JsonObject share : shares(backend, str(device, "mac"))) {
                if (str(share, "mobile").equals(mobile)) {
                    return reply("000001", "设备已共享给该账号");
                }
            }
        }
        for (JsonElement item : p.getAsJsonArray("shareDevList")) {
            JsonObject device = backend.devices.get(str(item.getAsJsonObject(), "mac"));
            JsonObject share = new JsonObject();
            share.addProperty("id", UUID.randomUUID().toString());
            share.addProperty("mac", str(device, "mac"));
            share.addProperty("supplyCode", str(device, "supplyCode"));
            share.addProperty("deviceName", str(device, "name"));
            share.addProperty("mobile", mobile);
            share.addProperty("owner", str(backend.user, "mobile"));
            share.addProperty("status", 0);
            backend.shares.computeIfAbsent(str(device, "mac"), k -> new JsonArray()).add(share);
        }
        JsonObject task = new JsonObject();
        if (backend.tasks.containsKey("SHARE_DEV")) {
            task.add("activity", backend.tasks.get("SHARE_DEV"));
        }
        JsonObject out = data(task);
        out.addProperty("retMsg", "共享成功");
        return out;
    }

    /**
     * A share's new status: 1 accepts it (the device joins the account's devices), 2 turns it down, 3 ends it (by either side; the
     * device leaves the account's devices). A device shared with the user that no share names ends as DeviceRoutes ends it.
     */
    private static JsonObject oper(BackendStandIn backend, JsonObject p) {
        String mac = str(p, "mac");
        String status = str(p, "status");
        JsonObject share = null;
        for (JsonObject s : shares(backend, mac)) {
            if (str(s, "id").equals(str(p, "shareId"))) {
                share = s;
            }
        }
        JsonObject device = backend.devices.get(mac);
        if (share == null) {
            if (device != null && "1".equals(str(device, "shareType")) && "3".equals(status)) {
                backend.devices.remove(mac);
                return reply(OK, "已解除共享");
            }
            return reply("000125", "该共享已失效");
        }
        boolean mine = str(share, "mobile").equals(str(backend.user, "mobile"));
        if ("1".equals(status) && share.get("status").getAsInt() == 0) {
            share.addProperty("status", 1);
            if (mine) {
                JsonObject shared = new JsonObject();
                shared.addProperty("id", mac);
                shared.addProperty("mac", mac);
                shared.addProperty("name", str(share, "deviceName"));
                shared.addProperty("supplyCode", str(share, "supplyCode"));
                shared.addProperty("isOnline", "TRUE");
                shared.addProperty("shareType", "1");
                backend.devices.put(mac, shared);
            }
            return reply(OK, "已接受共享");
        }
        if ("2".equals(status) && share.get("status").getAsInt() == 0 || "3".equals(status)) {
            backend.shares.get(mac).remove(share);
            if (mine && device != null && "1".equals(str(device, "shareType"))) {
                backend.devices.remove(mac);
            }
            return reply(OK, "2".equals(status) ? "已拒绝共享" : "已解除共享");
        }
        return reply("000001", "操作失败");
    }

    /** The mobile of the account a request's userId names. */
    private static String mobile(BackendStandIn backend, JsonObject p) {
        for (JsonObject account : backend.accounts.values()) {
            if (str(account, "userId").equals(str(p, "userId"))) {
                return str(account, "mobile");
            }
        }
        return str(backend.user, "mobile");
    }

    /** The share objects kept for one device. */
    private static List<JsonObject> shares(BackendStandIn backend, String mac) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement share : backend.shares.getOrDefault(mac, new JsonArray())) {
            if (share.isJsonObject()) {
                list.add(share.getAsJsonObject());
            }
        }
        return list;
    }

    private static String status(JsonObject share) {
        return share.get("status").getAsInt() == 0 ? "等待接受" : "已接受";
    }

    private interface Filter {
        boolean keep(JsonObject share);
    }

    /** An acceptList of the given shares. */
    private static JsonObject list(Iterable<?> shares, Filter filter) {
        JsonArray rows = new JsonArray();
        for (Object item : shares) {
            Iterable<?> group = item instanceof JsonArray ? (JsonArray) item : java.util.Collections.singleton(item);
            for (Object s : group) {
                if (s instanceof JsonObject && filter.keep((JsonObject) s)) {
                    JsonObject row = ((JsonObject) s).deepCopy();
                    row.addProperty("statusDes", status(row));
                    rows.add(row);
                }
            }
        }
        JsonObject list = new JsonObject();
        list.add("acceptList", rows);
        return data(list);
    }
}
