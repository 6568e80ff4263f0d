/*
 * Part of the backend stand-in (BackendStandIn): the location tracker's tcp/* and the smoke sensor's
 * nb/* paths, answered from the stand-in's in-memory state. A test puts a tracker's or a sensor's
 * state in with tracker(mac) / sensor(mac); the paths read and change it as the app asks. A fence
 * being opened conflicts with another open fence whose times meet its own. It also
 * replaces the core bind, which it
 * repeats, keeping what a tracker or sensor is bound with; a serial can be bound (tcp/ and
 * nb/checkDevice) once a test has put its state in.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.data;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class TrackerRoutes {
    private static final Map<BackendStandIn, TrackerRoutes> ALL = new WeakHashMap<>();

    private final BackendStandIn backend;
    private final Map<String, JsonObject> trackers = new HashMap<>();
    private final Map<String, JsonObject> sensors = new HashMap<>();
    /** The smoke sensor's pickers: areas (province, city, district with areaCode), streets by district code, position types. */
    public final JsonArray areas = new JsonArray(), positionTypes = new JsonArray();
    public final JsonObject streets = new JsonObject();
    /** The smoke sensor's default thresholds (nb/getDefaultThreshold): smoke, temp, demp, and their weights. */
    public final JsonObject threshold = new JsonObject();

    private TrackerRoutes(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The tracker and sensor state of one backend stand-in. */
    public static TrackerRoutes of(BackendStandIn backend) {
        return ALL.get(backend);
    }

    /**
     * One tracker's state (made empty on first use): deviceStatus (posGisLat, posGisLon, deviceAddress,
     * reportTime, status, power, powerTime, positionSwitch), isActive, warnType, messages (newest first),
     * trail, fences, linkmans (type 1 the main contact, 3 the others: an added one is a 3), modes,
     * modeType, frequencies, headPort, deviceScene.
     */
    public synchronized JsonObject tracker(String mac) {
        return trackers.computeIfAbsent(mac, k -> {
            JsonObject t = new JsonObject();
            t.add("deviceStatus", new JsonObject());
            for (String list : new String[]{"warnType", "messages", "trail", "fences", "linkmans", "modes", "frequencies"}) {
                t.add(list, new JsonArray());
            }
            return t;
        });
    }

    /**
     * One smoke sensor's state (made empty on first use): deviceInfo (address, latitude, longitude, cityCode,
     * posType), deviceStatus (status 2 normal / -1 offline, power, temperature, humidity, smokescope, the
     * thresholds, detectTime), isActive, warnType (warnId, warnType, warnData), linkMans, warnLog.
     */
    public synchronized JsonObject sensor(String mac) {
        return sensors.computeIfAbsent(mac, k -> {
            JsonObject s = new JsonObject();
            s.add("deviceInfo", new JsonObject());
            s.add("deviceStatus", new JsonObject());
            for (String list : new String[]{"warnType", "linkMans", "warnLog"}) {
                s.add(list, new JsonArray());
            }
            return s;
        });
    }

    static void register(BackendStandIn backend) {
        TrackerRoutes r = new TrackerRoutes(backend);
        ALL.put(backend, r);
        final BackendStandIn.Route coreBind = backend.routeOf("esgaDevice/bindDevices");
        backend.route("esgaDevice/bindDevices", p -> {
            JsonObject out = coreBind.answer(p);
            if (OK.equals(str(out, "retCode"))) {
                r.keep(p);
            }
            return out;
        });
        // A serial this file doesn't hold is handed on to the scan routes' serials.
        final BackendStandIn.Route tcpScan = backend.routeOf("tcp/checkDevice"), nbScan = backend.routeOf("nb/checkDevice");
        backend.route("tcp/checkDevice", p -> backend.devices.containsKey(str(p, "mac")) ? reply("000005", "设备已被绑定")
                : r.trackers.containsKey(str(p, "mac")) ? reply(OK, "成功") : tcpScan.answer(p));
        backend.route("nb/getDeviceStatus", p -> {
            JsonObject out = r.sensor(str(p, "mac")).deepCopy();
            out.remove("linkMans");
            out.remove("warnLog");
            return data(out);
        });
        backend.route("nb/clearWarn", p -> {
            JsonArray warns = r.sensor(str(p, "mac")).getAsJsonArray("warnType");
            int i = index(warns, "warnId", str(p, "warnId"));
            if (i < 0) {
                return reply("000001", "告警不存在");
            }
            warns.remove(i);
            return reply(OK, "成功");
        });
        backend.route("nb/checkDevice", p -> backend.devices.containsKey(str(p, "mac")) ? reply("000005", "设备已被绑定")
                : r.sensors.containsKey(str(p, "mac")) ? reply(OK, "成功") : nbScan.answer(p));
        backend.route("nb/searchLinkMan", p -> data(r.sensor(str(p, "mac")).get("linkMans")));
        backend.route("nb/addLinkMan", p -> {
            JsonObject linkMan = p.getAsJsonObject("linkMan");
            linkMan.addProperty("linkManId", UUID.randomUUID().toString());
            r.sensor(str(p, "mac")).getAsJsonArray("linkMans").add(linkMan);
            return reply(OK, "添加成功");
        });
        backend.route("nb/editLinkMan", p -> {
            JsonArray linkMans = r.sensor(str(p, "mac")).getAsJsonArray("linkMans");
            int i = index(linkMans, "linkManId", str(p.getAsJsonObject("linkMan"), "linkManId"));
            if (i < 0) {
                return reply("000001", "联系人不存在");
            }
            linkMans.set(i, p.get("linkMan"));
            return reply(OK, "修改成功");
        });
        backend.route("nb/delLinkMan", p -> {
            JsonArray linkMans = r.sensor(str(p, "mac")).getAsJsonArray("linkMans");
            int i = index(linkMans, "linkManId", str(p, "linkManId"));
            if (i < 0) {
                return reply("000001", "联系人不存在");
            }
            linkMans.remove(i);
            return reply(OK, "删除成功");
        });
        backend.route("nb/saveLinkRuleBtn", p -> {
            for (JsonElement linkMan : r.sensor(str(p, "mac")).getAsJsonArray("linkMans")) {
                if (str(linkMan.getAsJsonObject(), "linkManPhone").equals(str(p, "phoneNum"))
                        && str(linkMan.getAsJsonObject(), "linkManType").equals(str(p, "linkManType"))) {
                    linkMan.getAsJsonObject().add("ruleBtn", p.get("status"));
                    return reply(OK, "设置成功");
                }
            }
            return reply("000001", "联系人不存在");
        });
        backend.route("nb/getWarnLog", p -> data(r.sensor(str(p, "mac")).get("warnLog")));
        backend.route("nb/getPositionType", p -> data(r.positionTypes));
        backend.route("nb/getDefaultThreshold", p -> r.threshold.size() == 0 ? reply("000001", "暂无默认阈值") : data(r.threshold));
        backend.route("nb/area", p -> data(r.areas));
        backend.route("nb/block", p -> data(r.streets.has(str(p, "cityCode")) ? r.streets.get(str(p, "cityCode")) : new JsonArray()));
        backend.route("tcp/getDeviceStatus", r::detail);
        backend.route("tcp/clearWarn", r::clearWarn);
        backend.route("tcp/saveNoSOS", r::clearWarn);
        backend.route("tcp/searchDeviceTrail", r::trail);
        backend.route("tcp/deviceStatus", p -> data(r.tracker(str(p, "mac")).get("deviceStatus")));
        backend.route("tcp/updatePositionSwitch", p -> {
            r.tracker(str(p, "mac")).getAsJsonObject("deviceStatus").add("positionSwitch", p.get("positionSwitch"));
            return reply(OK, "成功");
        });
        backend.route("tcp/getDeviceMode", r::mode);
        backend.route("tcp/getFrequercyByCustom", p -> data(r.tracker(str(p, "mac")).get("frequencies")));
        backend.route("tcp/checkIsSosStatus", p -> {
            JsonObject sos = new JsonObject();
            sos.addProperty("isSosStatus", 0);
            for (JsonElement warn : r.tracker(str(p, "mac")).getAsJsonArray("warnType")) {
                if (warn.getAsJsonObject().get("warnType").getAsInt() == 8) {
                    sos.addProperty("isSosStatus", 1);
                    sos.add("content", warn.getAsJsonObject().get("warnContent"));
                }
            }
            return data(sos);
        });
        backend.route("tcp/saveDeviceMode", r::saveMode);
        backend.route("tcp/deviceInfo", p -> backend.devices.containsKey(str(p, "mac"))
                ? data(r.info(backend.devices.get(str(p, "mac")))) : reply("000001", "设备不存在"));
        backend.route("tcp/uploadTcpDeviceIcon", p -> {
            JsonObject path = new JsonObject();
            path.addProperty("basePath", "");
            path.addProperty("relativePath", "/images/upload/" + str(p, "mac") + "-" + str(p, "file").length() + ".jpg");
            return data(path);
        });
        final BackendStandIn.Route coreRename = backend.routeOf("esgaDevice/deviceRename");
        backend.route("esgaDevice/deviceRename", p -> {
            JsonObject out = coreRename.answer(p);
            if (OK.equals(str(out, "retCode")) && str(p, "supplyCode").equals("TCP")) {
                r.tracker(str(p, "mac")).add("deviceScene", p.get("deviceScene"));
                if (p.has("headPort")) {
                    r.tracker(str(p, "mac")).add("headPort", p.get("headPort"));
                }
            }
            return out;
        });
        backend.route("tcp/devicePointArea", p -> {
            JsonObject out = new JsonObject();
            out.add("TcpDevicePointArea", r.tracker(str(p, "mac")).get("fences"));
            return data(out);
        });
        backend.route("tcp/insertDevicePointArea", p -> {
            JsonObject fence = p.getAsJsonObject("TcpDevicePointArea");
            fence.addProperty("pointAreaId", UUID.randomUUID().toString());
            r.tracker(str(p, "mac")).getAsJsonArray("fences").add(fence);
            return reply(OK, "成功");
        });
        backend.route("tcp/updateDevicePointArea", p -> {
            JsonObject fence = p.getAsJsonObject("TcpDevicePointArea");
            JsonArray fences = r.tracker(str(p, "mac")).getAsJsonArray("fences");
            int i = index(fences, "pointAreaId", str(fence, "pointAreaId"));
            if (i < 0) {
                return reply("000001", "围栏不存在");
            }
            fences.set(i, fence);
            return reply(OK, "成功");
        });
        backend.route("tcp/deleteDevicePointArea", p -> {
            JsonArray fences = r.tracker(str(p, "mac")).getAsJsonArray("fences");
            int i = index(fences, "pointAreaId", str(p, "pointAreaId"));
            if (i < 0) {
                return reply("000001", "围栏不存在");
            }
            fences.remove(i);
            return reply(OK, "删除成功");
        });
        // a fence about to be opened conflicts with another open fence of the tracker whose times meet its own
        backend.route("tcp/beforeOpenDevicePointArea", p -> {
            JsonArray fences = r.tracker(str(p, "mac")).getAsJsonArray("fences");
            int i = index(fences, "pointAreaId", str(p, "pointAreaId"));
            if (i < 0) {
                return reply("000001", "围栏不存在");
            }
            JsonObject check = new JsonObject();
            check.addProperty("isConflict", "0");
            for (int j = 0; j < fences.size() && "1".equals(str(p, "openType")); j++) {
                JsonObject other = fences.get(j).getAsJsonObject();
                if (j != i && "1".equals(str(other, "isUse")) && overlap(fences.get(i).getAsJsonObject(), other)) {
                    check.addProperty("isConflict", "1");
                    check.addProperty("retMsg", "与已开启的围栏“" + str(other, "pointAreaName") + "”时间冲突，确定开启吗？");
                    break;
                }
            }
            return data(check);
        });
        backend.route("tcp/openDevicePointArea", p -> {
            JsonArray fences = r.tracker(str(p, "mac")).getAsJsonArray("fences");
            int i = index(fences, "pointAreaId", str(p, "pointAreaId"));
            if (i < 0) {
                return reply("000001", "围栏不存在");
            }
            fences.get(i).getAsJsonObject().add("isUse", p.get("openType"));
            return reply(OK, "成功");
        });
        backend.route("tcp/deviceLinkManBySend", p -> {
            JsonObject out = new JsonObject();
            out.add("linkmanList", r.tracker(str(p, "mac")).get("linkmans"));
            return data(out);
        });
        backend.route("tcp/addDeviceLinkManBySend", p -> {
            JsonObject linkMan = p.getAsJsonObject("linkMan");
            linkMan.addProperty("linkManId", UUID.randomUUID().toString());
            linkMan.addProperty("linkManType", 3);
            r.tracker(str(p, "mac")).getAsJsonArray("linkmans").add(linkMan);
            return reply(OK, "成功");
        });
        backend.route("tcp/updateDeviceLinkManBySend", p -> {
            JsonArray linkMans = r.tracker(str(p, "mac")).getAsJsonArray("linkmans");
            int i = index(linkMans, "linkManId", str(p.getAsJsonObject("linkMan"), "linkManId"));
            if (i < 0) {
                return reply("000001", "联系人不存在");
            }
            linkMans.set(i, p.get("linkMan"));
            return reply(OK, "成功");
        });
        backend.route("tcp/deleteDeviceLinkManBySend", p -> {
            JsonArray linkMans = r.tracker(str(p, "mac")).getAsJsonArray("linkmans");
            int i = index(linkMans, "linkManId", str(p, "linkManId"));
            if (i < 0) {
                return reply("000001", "联系人不存在");
            }
            linkMans.remove(i);
            return reply(OK, "删除成功");
        });
        backend.route("tcp/getMsgList", p -> {
            JsonArray all = r.tracker(str(p, "sn")).getAsJsonArray("messages"), page = new JsonArray();
            int rows = p.get("rows").getAsInt(), first = (p.get("page").getAsInt() - 1) * rows;
            for (int i = first; i < Math.min(first + rows, all.size()); i++) {
                page.add(all.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("messages", page);
            return data(out);
        });
    }

    /**
     * After the core path has bound the device: a tracker's scene, picture, main contact and first
     * fence, and a sensor's place, thresholds and contacts sent with it become its state.
     */
    private void keep(JsonObject p) {
        String mac = str(p, "mac");
        if (str(p, "supplyCode").equals("TCP")) {
            JsonObject t = tracker(mac);
            t.add("deviceScene", p.get("deviceScene"));
            t.add("headPort", p.get("headPort"));
            if (p.has("pointArea")) {
                JsonObject fence = p.getAsJsonObject("pointArea");
                fence.addProperty("pointAreaId", UUID.randomUUID().toString());
                fence.addProperty("isUse", 1);
                t.getAsJsonArray("fences").add(fence);
            }
            if (p.has("mainLinkName")) {
                JsonObject main = new JsonObject();
                main.addProperty("linkManId", UUID.randomUUID().toString());
                main.add("linkManName", p.get("mainLinkName"));
                main.add("linkManPhone", p.get("mainLinkPhone"));
                main.addProperty("linkManType", 1);
                t.getAsJsonArray("linkmans").add(main);
            }
        }
        if (str(p, "supplyCode").equals("NB")) {
            JsonObject sensor = sensor(mac), info = sensor.getAsJsonObject("deviceInfo");
            for (String key : new String[]{"address", "cityCode", "posType", "otherName", "warnFlag"}) {
                info.add(key, p.get(key));
            }
            String[][] thresholds = {{"tempNum", "temperatureThreshold"}, {"dempNum", "humidityThreshold"},
                    {"smokeNum", "smokescopeThreshold"}, {"fireNum", "FireThreshold"}};
            for (String[] key : thresholds) {
                sensor.getAsJsonObject("deviceStatus").add(key[1], p.get(key[0]));
            }
            sensor.add("linkMans", p.has("linkMans") ? p.get("linkMans") : new JsonArray());
            for (JsonElement linkMan : sensor.getAsJsonArray("linkMans")) {
                linkMan.getAsJsonObject().addProperty("linkManId", UUID.randomUUID().toString());
            }
        }
    }

    private JsonObject detail(JsonObject p) {
        JsonObject device = backend.devices.get(str(p, "mac"));
        if (device == null) {
            return reply("000001", "设备不存在");
        }
        JsonObject t = tracker(str(p, "mac"));
        JsonObject out = new JsonObject();
        out.add("deviceInfo", info(device));
        out.add("deviceStatus", t.get("deviceStatus"));
        out.add("warnType", t.get("warnType"));
        out.add("isActive", t.get("isActive"));
        JsonArray messages = t.getAsJsonArray("messages");
        if (messages.size() > 0) {
            out.add("msg", messages.get(0));
        }
        return data(out);
    }

    /** The tracker's name, serial, scene and picture. */
    private JsonObject info(JsonObject device) {
        JsonObject t = tracker(str(device, "mac"));
        JsonObject info = new JsonObject();
        info.addProperty("name", str(device, "name"));
        info.addProperty("sn", str(device, "mac"));
        info.add("headPort", t.get("headPort"));
        info.add("deviceScene", t.get("deviceScene"));
        return info;
    }

    private JsonObject clearWarn(JsonObject p) {
        JsonArray warns = tracker(str(p, "mac")).getAsJsonArray("warnType");
        for (JsonElement warn : warns) {
            if (str(warn.getAsJsonObject(), "warnId").equals(str(p, "warnId"))) {
                warns.remove(warn);
                return reply(OK, "成功");
            }
        }
        return reply("000001", "告警不存在");
    }

    /** The trail points reported in the dateSpan days that end with endTime's day. */
    private JsonObject trail(JsonObject p) {
        String end = str(p, "endTime");
        String from = LocalDate.parse(end.substring(0, 10)).minusDays(Integer.parseInt(str(p, "dateSpan")) - 1).toString();
        JsonArray points = new JsonArray();
        for (JsonElement point : tracker(str(p, "mac")).getAsJsonArray("trail")) {
            String time = str(point.getAsJsonObject(), "reportTime");
            if (time.compareTo(from) >= 0 && time.compareTo(end) <= 0) {
                points.add(point);
            }
        }
        return data(points);
    }

    /** The current mode's entry (its name and texts), with the list of modes to choose from. */
    private JsonObject mode(JsonObject p) {
        JsonObject t = tracker(str(p, "mac"));
        JsonObject out = new JsonObject();
        for (JsonElement mode : t.getAsJsonArray("modes")) {
            if (mode.getAsJsonObject().get("modeType").equals(t.get("modeType"))) {
                out = mode.getAsJsonObject().deepCopy();
            }
        }
        out.add("modeType", t.get("modeType"));
        out.add("tpTcpModes", t.get("modes"));
        return data(out);
    }

    /** The chosen mode; the quotas sent (seconds) become the custom mode's periods (1008 gather, 1009 report). */
    private JsonObject saveMode(JsonObject p) {
        JsonObject t = tracker(str(p, "mac"));
        t.add("modeType", p.get("modeType"));
        t.add("frequencies", p.get("tpTcpQuata"));
        for (JsonElement mode : t.getAsJsonArray("modes")) {
            if (mode.getAsJsonObject().get("modeType").getAsInt() == 4) {
                for (JsonElement quota : p.getAsJsonArray("tpTcpQuata")) {
                    String id = str(quota.getAsJsonObject(), "quotaId");
                    if (id.equals("1008") || id.equals("1009")) {
                        mode.getAsJsonObject().add(id.equals("1008") ? "gatherFrequency" : "reportFrequency", quota.getAsJsonObject().get("quotaValue"));
                    }
                }
            }
        }
        return reply(OK, "设置成功");
    }

    private static final long WEEK = 7 * 1440;

    /** Whether two fences' times meet; dates meet on the calendar, else as minutes of the week (week). */
    private static boolean overlap(JsonObject a, JsonObject b) {
        if (dated(a) && dated(b)) {
            return at(a, "areaStartDatetime").isBefore(at(b, "areaEndDatetime")) && at(b, "areaStartDatetime").isBefore(at(a, "areaEndDatetime"));
        }
        for (long[] x : week(a)) {
            for (long[] y : week(b)) {
                for (long shift = -WEEK; shift <= WEEK; shift += WEEK) {
                    if (x[0] < y[1] + shift && y[0] + shift < x[1]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** areaTimeType 1: from areaStartDatetime to areaEndDatetime (yyyy-MM-dd HH:mm); else weekly. */
    private static boolean dated(JsonObject fence) {
        return "1".equals(str(fence, "areaTimeType"));
    }

    private static LocalDateTime at(JsonObject fence, String key) {
        return LocalDateTime.parse(str(fence, key), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /**
     * A fence's times as minutes from Monday 00:00: a weekly one on each of its workHoursDay (1 Monday .. 7 Sunday)
     * from pointAreaStartTime to pointAreaEndTime (HH:mm, the next day when not after the start); a dated one from
     * its start's weekday and time, for its length (at most a week). An interval may run past the week's end.
     */
    private static List<long[]> week(JsonObject fence) {
        List<long[]> out = new ArrayList<>();
        if (dated(fence)) {
            LocalDateTime start = at(fence, "areaStartDatetime");
            long from = (start.getDayOfWeek().getValue() - 1) * 1440L + start.getHour() * 60 + start.getMinute();
            long length = Duration.between(start, at(fence, "areaEndDatetime")).toMinutes();
            out.add(new long[]{from, from + Math.min(length, WEEK)});
            return out;
        }
        long start = minutes(str(fence, "pointAreaStartTime")), end = minutes(str(fence, "pointAreaEndTime"));
        if (end <= start) {
            end += 1440;
        }
        for (String day : str(fence, "workHoursDay").split(",")) {
            if (!day.trim().isEmpty()) {
                long d = (Integer.parseInt(day.trim()) - 1) * 1440L;
                out.add(new long[]{d + start, d + end});
            }
        }
        return out;
    }

    private static long minutes(String time) {
        String[] t = (time.isEmpty() ? "00:00" : time).split(":");
        return Integer.parseInt(t[0]) * 60L + Integer.parseInt(t[1]);
    }

    /** The index of the entry whose key holds this id, or -1. */
    private static int index(JsonArray list, String key, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), key).equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
