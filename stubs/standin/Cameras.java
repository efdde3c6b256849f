/*
 * Stand-in for the XiongMai cameras that FunSDK talks to (devices, which can't be had here). The
 * cameras come from a small JSON data file that the setting (system property) funsdk.data names:
 * each with serial number ("sn"), LAN address ("ip" on 127.0.0.1 and "port"), "mac", "name", "user",
 * "password", "ptz" (has a pan-tilt head), "pairing" (waits for Wi-Fi quick setup), its configs by
 * name ("configs", JSON) and its recordings by day ("records": {"yyyy-MM-dd": [{"begin": "HH:mm:ss",
 * "end": "HH:mm:ss"}]}). They live in memory: what the SDK stand-in changes on a camera (configs,
 * password, session, stream, PTZ, talk, Wi-Fi, alarm server) stays there for the run.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Cameras {
    /** Error codes that the cameras answer with (negative, as the SDK's callers expect). */
    public static final int NOT_FOUND = -2, WRONG_PASSWORD = -3, NOT_LOGGED_IN = -4;
    /** A config that the camera doesn't hold (the code treats it as an empty answer). */
    public static final int NO_CONFIG = -11406;

    private static final SerializeConfig FIELDS = new SerializeConfig(true);
    private static final ParserConfig PARSE = new ParserConfig(true);
    private static JSONObject data = new JSONObject();

    private Cameras() {
    }

    /** (Re)reads the data file that the setting names; with none there are no cameras. */
    public static void load() {
        String file = System.getProperty("funsdk.data", "");
        try {
            data = file.isEmpty() ? new JSONObject()
                    : JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("funsdk.data: " + file, e);
        }
    }

    public static List<JSONObject> all() {
        JSONArray cameras = data.getJSONArray("cameras");
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; cameras != null && i < cameras.size(); i++) {
            all.add(cameras.getJSONObject(i));
        }
        return all;
    }

    /** The camera with this serial number or LAN address ("ip:port"), or null. */
    public static JSONObject get(String snOrAddress) {
        for (JSONObject camera : all()) {
            if (camera.getString("sn").equals(snOrAddress)
                    || (camera.getString("ip") + ":" + camera.getIntValue("port")).equals(snOrAddress)) {
                return camera;
            }
        }
        return null;
    }

    /** The camera with this serial number while a device login to it stands, else null. */
    public static JSONObject session(String sn) {
        JSONObject camera = get(sn);
        return camera != null && camera.getBooleanValue("session") ? camera : null;
    }

    /** The cloud accounts (name: password) of the data file. */
    public static JSONObject accounts() {
        JSONObject accounts = data.getJSONObject("accounts");
        return accounts == null ? new JSONObject() : accounts;
    }

    /** A config as the camera holds it (JSON text), or null. */
    public static String config(JSONObject camera, String name) {
        Object config = camera.getJSONObject("configs").get(name);
        return config == null ? null : JSON.toJSONString(config);
    }

    public static void setConfig(JSONObject camera, String name, String json) {
        camera.getJSONObject("configs").put(name, JSON.parse(json));
    }

    /** A config as the SDK sends it: {"Name": name, name: config}. */
    public static String wrap(String name, String json) {
        return new JSONObject(true).fluentPut("Name", name).fluentPut(name, JSON.parse(json)).toJSONString();
    }

    /** The config that a wrapped JSON carries (or the JSON itself when it isn't wrapped). */
    public static String unwrap(String json) {
        Object value = JSON.parse(json);
        if (value instanceof JSONObject && ((JSONObject) value).containsKey("Name")) {
            value = ((JSONObject) value).get(((JSONObject) value).getString("Name"));
        }
        return JSON.toJSONString(value);
    }

    /** A bean as JSON, field by field (the names of the fields are the names of the keys). */
    public static String toJson(Object bean) {
        return JSON.toJSONString(bean, FIELDS);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type, PARSE);
    }

    /**
     * A preset command ("SetPreset", "ClearPreset", "GotoPreset") on the camera's "Uart.PTZPreset"
     * list; 0, or the error code.
     */
    public static int ptz(JSONObject camera, String command, int channel, int preset, String name) {
        JSONObject configs = camera.getJSONObject("configs");
        JSONArray presets = configs.getJSONArray("Uart.PTZPreset");
        if (presets == null) {
            configs.put("Uart.PTZPreset", presets = new JSONArray());
        }
        JSONObject held = null;
        for (int i = 0; i < presets.size(); i++) {
            if (presets.getJSONObject(i).getIntValue("Id") == preset) {
                held = presets.getJSONObject(i);
            }
        }
        if ("SetPreset".equals(command)) {
            if (held == null) {
                presets.add(held = new JSONObject());
            }
            held.put("Id", preset);
            held.put("PresetName", name != null ? name : held.getString("PresetName"));
            return 0;
        }
        if (held == null || !("ClearPreset".equals(command) || "GotoPreset".equals(command))) {
            return NOT_FOUND;
        }
        if ("ClearPreset".equals(command)) {
            presets.remove(held);
        } else {
            camera.put("PTZ", new JSONObject().fluentPut("Preset", preset).fluentPut("Channel", channel));
        }
        return 0;
    }

    /** Local time to epoch seconds. */
    public static long epoch(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Epoch seconds as local time in a pattern. */
    public static String format(long epoch, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(epoch * 1000));
    }

    /** The camera's recordings ({begin, end} in epoch seconds) that overlap a span of one day. */
    public static List<long[]> recordings(JSONObject camera, long from, long to) {
        List<long[]> found = new ArrayList<>();
        String day = format(from, "yyyy-MM-dd");
        JSONObject records = camera.getJSONObject("records");
        JSONArray list = records == null ? null : records.getJSONArray(day);
        for (int i = 0; list != null && i < list.size(); i++) {
            long begin = time(day, list.getJSONObject(i).getString("begin"));
            long end = time(day, list.getJSONObject(i).getString("end"));
            if (begin <= to && end >= from) {
                found.add(new long[]{begin, end});
            }
        }
        return found;
    }

    private static long time(String day, String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(day + " " + time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException("funsdk.data: bad time " + time, e);
        }
    }
}
