/*
 * Part of the backend stand-in (BackendStandIn): the message centre's paths, answered from the stand-in's
 * in-memory state. Each message in backend.messages carries "type" (the centre's list: "1" system, "2" device,
 * as the app asks for them), msgId, msgType, msgTypeName, deviceMac and the other fields the message beans read;
 * isRedPoint 1 marks it unread. Opening a device's messages marks them read; cleanMsg deletes them.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class MessageRoutes {
    static void register(BackendStandIn backend) {
        backend.route("msg/getDeviceMsgList", p -> data(latest(backend, str(p, "type"))));
        backend.route("msg/getSystemMsgList", p -> data(latest(backend, str(p, "type"))));
        backend.route("msg/getSystemMsg", p -> {
            JsonObject out = reply(OK, "成功");
            out.add("pushList", of(backend, p));
            for (JsonObject m : backend.messages) {
                if (same(m, p)) {
                    m.addProperty("isRedPoint", 0);
                }
            }
            return out;
        });
        backend.route("msg/getHistoryMsg", p -> data(of(backend, p)));
        backend.route("msg/cleanMsg", p -> {
            boolean all = "1".equals(str(p, "isCleanAll"));
            JsonArray ids = p.has("msgIds") ? p.getAsJsonArray("msgIds") : new JsonArray();
            backend.messages.removeIf(m -> same(m, p) && (all || ids.contains(m.get("msgId"))));
            return reply(OK, "删除成功");
        });
        backend.route("esgaVersionPush/getMsgCenterRedPoint", p -> {
            JsonObject out = reply(OK, "成功");
            out.addProperty("isRedPoint", backend.messages.stream().anyMatch(MessageRoutes::unread) ? "1" : "0");
            return out;
        });
    }

    /** The newest message of each device and message type in one list, unread if any of them is. */
    private static JsonArray latest(BackendStandIn backend, String type) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject m : backend.messages) {
            if (type.equals(str(m, "type"))) {
                String key = str(m, "deviceMac") + "/" + str(m, "msgType");
                JsonObject before = rows.remove(key);
                JsonObject row = m.deepCopy();
                row.addProperty("isRedPoint", unread(m) || before != null && unread(before) ? 1 : 0);
                rows.put(key, row);
            }
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return list;
    }

    /** The messages of the device and message type the app asked for. */
    private static JsonArray of(BackendStandIn backend, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonObject m : backend.messages) {
            if (same(m, p)) {
                list.add(m.deepCopy());
            }
        }
        return list;
    }

    private static boolean same(JsonObject m, JsonObject p) {
        return str(m, "deviceMac").equals(str(p, "deviceMac")) && str(m, "msgType").equals(str(p, "msgType"));
    }

    private static boolean unread(JsonObject m) {
        return "1".equals(str(m, "isRedPoint"));
    }
}
