/*
 * Stand-in for the app's backend (FlowAPI.SERVER_IP) and the Dongshun media server
 * (FlowAPI.SERVER_DS_IP): servers that command devices, which can't be had here. One plain HTTP
 * server on 127.0.0.1 serves both. Its state lives in memory; what a device would hold (recordings,
 * check codes, settings, the update JSON and notes, device rules, saved scenes) comes from a small
 * JSON data file that a run or a test gives. Everything else is computed from what was sent to it
 * before. A refused request gets {"code": <not 200>, "msg": ...}; a device bound to one host is
 * refused to another.
 *
 * start(dataFile) points the setting at it: the system properties flowapi.server and
 * flowapi.server.ds, which FlowAPI reads when it loads.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves every path from one handler: handle merges the query string and the body (JSON when the
 * Content-Type mentions json, form fields otherwise) into one parameter object, logs it with the
 * method, path and access-token header, then lets answer pick the reply by exact path, falling
 * back to byPath for paths that end in an id. The reply always goes out with HTTP status 200;
 * success or refusal lives only in the JSON "code". The device, guard, registration and rule maps,
 * the request log and the id counter are shared by the server's threads and the test-facing
 * accessors, so each is touched only while holding this object's lock. start creates the server
 * once per JVM, and each load wipes the maps and rebuilds them from the data file, so a test
 * reloads before it sends requests.
 */
public class BackendServer {
    private static final String MOBILE = "/api/aqy-mobile-mgmt";
    private static final String DEVICES = MOBILE + "/device-manager";
    private static final String JPUSH = MOBILE + "/appJPush";

    private static BackendServer running;

    private final HttpServer http;
    private final String base;
    private JSONObject data;
    /** Devices bound to a host, by acct. */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** Guard status by device id: true = armed. */
    private final Map<String, Boolean> guards = new LinkedHashMap<>();
    /** Push registrations by app id. */
    private final Map<String, JSONObject> registrations = new LinkedHashMap<>();
    /** Scene rules by id. */
    private final Map<String, JSONObject> relations = new LinkedHashMap<>();
    /** Every request, in order: "METHOD path", its access-token header, then its parameters. */
    private final List<JSONObject> requests = new ArrayList<>();
    private int nextId = 1;
    private String tuyaUid;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once per JVM (or reloads its data) and points the setting at it. */
    public static synchronized BackendServer start(File dataFile) throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        running.load(dataFile);
        System.setProperty("flowapi.server", running.base);
        System.setProperty("flowapi.server.ds", running.base);
        return running;
    }

    public String getBase() {
        return base;
    }

    /** Forgets everything sent before and takes the data file's state. */
    public synchronized void load(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        devices.clear();
        guards.clear();
        registrations.clear();
        relations.clear();
        requests.clear();
        tuyaUid = null;
        JSONArray bound = data.getJSONArray("devices");
        for (int i = 0; bound != null && i < bound.size(); i++) {
            bind(bound.getJSONObject(i));
        }
        JSONArray saved = data.getJSONArray("relations");
        for (int i = 0; saved != null && i < saved.size(); i++) {
            relations.put(saved.getJSONObject(i).getString("id"), saved.getJSONObject(i));
        }
    }

    public synchronized JSONObject device(String acct) {
        return devices.get(acct);
    }

    public synchronized Boolean guard(String deviceId) {
        return guards.get(deviceId);
    }

    public synchronized JSONObject registration(String appId) {
        return registrations.get(appId);
    }

    public synchronized List<JSONObject> relations() {
        return new ArrayList<>(relations.values());
    }

    public synchronized String tuyaUid() {
        return tuyaUid;
    }

    /** The requests received so far whose "request" is "METHOD path". */
    public synchronized List<JSONObject> requests(String methodAndPath) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : requests) {
            if (methodAndPath.equals(request.getString("request"))) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject params = new JSONObject(true);
        readForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!body.isEmpty()) {
            if (type != null && type.contains("json")) {
                params.putAll(JSON.parseObject(body));
            } else {
                readForm(body, params);
            }
        }
        JSONObject answer;
        synchronized (this) {
            JSONObject request = new JSONObject(true);
            request.put("request", exchange.getRequestMethod() + " " + path);
            request.put("access-token", exchange.getRequestHeaders().getFirst("access-token"));
            request.putAll(params);
            requests.add(request);
            try {
                answer = answer(path, params);
            } catch (RuntimeException e) {
                answer = refuse(500, "服务器内部错误: " + e);
            }
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject p) {
        switch (path) {
            // The Dongshun media server.
            case "/api/media/play":
                return signed(p) ? media(p, "rtmp", "rtmp://127.0.0.1/live/" + p.getString("deviceId")) : badSign();
            case "/api/device/query/devices/status":
                if (!signed(p)) {
                    return badSign();
                }
                JSONObject status = new JSONObject();
                status.put("alarmStatus", Boolean.TRUE.equals(guards.get(p.getString("deviceId"))) ? "ONDUTY" : "OFFDUTY");
                return known(p.getString("deviceId")) ? ok(status) : unknownDevice();
            case "/api/device/control/humanGuard":
                if (!signed(p)) {
                    return badSign();
                }
                if (!known(p.getString("deviceId"))) {
                    return unknownDevice();
                }
                String command = p.getString("guardCmdStr");
                if (!"SetGuard".equals(command) && !"ResetGuard".equals(command)) {
                    return refuse(400, "guardCmdStr无效");
                }
                guards.put(p.getString("deviceId"), "SetGuard".equals(command));
                return ok(null);
            case "/api/device/config/update":
                if (!signed(p)) {
                    return badSign();
                }
                JSONObject configured = devices.get(p.getString("deviceId"));
                if (configured == null) {
                    return unknownDevice();
                }
                JSONObject config = configured.getJSONObject("config");
                for (String key : p.keySet()) {
                    if (!key.equals("deviceId") && !key.equals("time") && !key.equals("sign")) {
                        config.put(key, p.get(key));
                    }
                }
                return ok(null);
            case "/api/gb_record/query":
                return records(p);
            case "/api/download/start":
                return signed(p) ? media(p, "fmp4", base + "/download/" + p.getString("deviceId") + "/"
                        + p.getString("startTime").replace(' ', '_') + ".mp4") : badSign();

            // The app's backend.
            case "/install/update_app.json":
                return update(p);
            case "/api/aqy-backgrnd-mgmt/deviceinfo-manager/checkDevice":
                List<Object> codes = data.getJSONArray("checkCodes");
                String code = p.getString("privateKey");
                if (code == null || code.isEmpty()) {
                    code = p.getString("deviceNo");
                }
                return codes != null && codes.contains(code) ? ok(null) : refuse(500, "校验码错误");
            case "/api/aqy-business-system-mgmt/paramConfig/getValueByKey":
                JSONObject values = data.getJSONObject("params");
                String key = p.getString("key");
                return values != null && values.containsKey(key) ? ok(values.getString(key)) : refuse(404, "参数不存在: " + key);
            case DEVICES + "/tryToChangePassword":
            case DEVICES + "/initTuyaDevice":
                if (missing(p, "hostId", "acct", "password")) {
                    return missingField();
                }
                if (known(p.getString("acct")) && !p.getString("hostId").equals(devices.get(p.getString("acct")).getString("hostId"))) {
                    return refuse(403, "设备已绑定其他店铺");
                }
                bind(p);
                return ok(null);
            case DEVICES + "/queryDevicesInfo":
                return devicesOf(p);
            case DEVICES + "/command":
                if (missing(p, "command", "deviceId", "acct")) {
                    return missingField();
                }
                if (!known(p.getString("acct"))) {
                    return unknownDevice();
                }
                return setGuard(p.getString("deviceId"), p.getString("command"));
            case DEVICES + "/updateDeviceGuardStatus":
                return missing(p, "deviceId", "guardStatus") ? missingField()
                        : setGuard(p.getString("deviceId"), p.getString("guardStatus"));
            case DEVICES + "/addDeviceRuleRelation":
                return addRelation(p);
            case JPUSH + "/register":
                if (missing(p, "appId", "userName")) {
                    return missingField();
                }
                JSONObject registration = new JSONObject(true);
                registration.put("appId", p.getString("appId"));
                registration.put("userName", p.getString("userName"));
                registration.put("status", "1");
                registrations.put(p.getString("appId"), registration);
                return ok(null);
            case JPUSH + "/updateStatus":
                JSONObject registered = registrations.get(p.getString("appId"));
                if (registered == null) {
                    return refuse(404, "未注册");
                }
                if (missing(p, "status")) {
                    return missingField();
                }
                registered.put("status", p.getString("status"));
                return ok(null);
            case "/api/aqy-business-system-mgmt/jwt/modifyCustomerTuyaUid":
                if (missing(p, "tuyauid")) {
                    return missingField();
                }
                tuyaUid = p.getString("tuyauid");
                return ok(null);
            case MOBILE + "/appupdateversion-manager/page":
                JSONObject page = new JSONObject(true);
                JSONArray notes = data.getJSONArray("updateNotes");
                page.put("records", notes == null ? new JSONArray() : notes);
                page.put("total", notes == null ? 0 : notes.size());
                return ok(page);
            default:
                return byPath(path);
        }
    }

    /** The requests whose last path segment is an id. */
    private JSONObject byPath(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        String prefix = path.substring(0, path.lastIndexOf('/') + 1);
        switch (prefix) {
            case JPUSH + "/getOne/":
                return registrations.containsKey(id) ? ok(registrations.get(id)) : refuse(404, "未注册");
            case JPUSH + "/del/":
                return registrations.remove(id) != null ? ok(null) : refuse(404, "未注册");
            case DEVICES + "/getDeviceRule/":
                JSONObject device = devices.get(id);
                if (device == null) {
                    return unknownDevice();
                }
                // The data file's rules by the device's category; each carries that category, by
                // which the scene screens tell a camera's rule ("xm") from a Tuya device's.
                String category = device.getString("deviceCategory");
                JSONObject rules = data.getJSONObject("deviceRules");
                JSONArray forCategory = rules == null || category == null ? null : rules.getJSONArray(category);
                JSONArray ofDevice = new JSONArray();
                for (int i = 0; forCategory != null && i < forCategory.size(); i++) {
                    JSONObject rule = new JSONObject(true);
                    rule.putAll(forCategory.getJSONObject(i));
                    rule.put("category", category);
                    ofDevice.add(rule);
                }
                return ok(ofDevice);
            case DEVICES + "/getDeviceRuleByHostId/":
                JSONArray ofHost = new JSONArray();
                for (JSONObject relation : relations.values()) {
                    if (id.equals(relation.getString("hostId"))) {
                        ofHost.add(relation);
                    }
                }
                return ok(ofHost);
            case DEVICES + "/delRelation/":
                return relations.remove(id) != null ? ok(null) : refuse(404, "场景不存在");
            default:
                return refuse(404, "接口不存在: " + path);
        }
    }

    private void bind(JSONObject p) {
        JSONObject device = new JSONObject(true);
        device.putAll(p);
        device.remove("request");
        device.putIfAbsent("deviceId", String.valueOf(nextId++));
        device.putIfAbsent("deviceAlias", p.getString("acct"));
        device.putIfAbsent("online", 1);
        if (!device.containsKey("productType")) {
            device.put("productType", p.getString("deviceType"));
        }
        device.putIfAbsent("config", new JSONObject(true));
        devices.put(p.getString("acct"), device);
    }

    private JSONObject devicesOf(JSONObject p) {
        if (missing(p, "hostId")) {
            return missingField();
        }
        boolean tuyaOnly = p.getIntValue("isTuya") == 1;
        JSONArray list = new JSONArray();
        for (JSONObject device : devices.values()) {
            boolean tuya = device.containsKey("tuyaHomeId");
            if (p.getString("hostId").equals(device.getString("hostId")) && (!tuyaOnly || tuya)) {
                JSONObject row = new JSONObject(true);
                row.putAll(device);
                row.remove("password");
                row.remove("recordings");
                row.remove("config");
                list.add(row);
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("data", list);
        page.put("total", list.size());
        return ok(page);
    }

    private JSONObject setGuard(String deviceId, String status) {
        if (!"1".equals(status) && !"2".equals(status)) {
            return refuse(400, "状态无效: " + status);
        }
        guards.put(deviceId, "1".equals(status));
        return ok(null);
    }

    private JSONObject addRelation(JSONObject p) {
        if (missing(p, "hostId", "ruleContent", "relationContent")) {
            return missingField();
        }
        JSONObject relation = new JSONObject(true);
        relation.putAll(p);
        relation.remove("request");
        String id = p.getString("id");
        if (id == null || id.isEmpty()) {
            id = String.valueOf(nextId++);
        }
        relation.put("id", id);
        relations.put(id, relation);
        return ok(null);
    }

    private JSONObject records(JSONObject p) {
        if (missing(p, "deviceId", "startTime", "endTime")) {
            return missingField();
        }
        JSONObject device = devices.get(p.getString("deviceId"));
        if (device == null) {
            return unknownDevice();
        }
        String start = p.getString("startTime");
        String end = p.getString("endTime");
        JSONObject byDay = device.getJSONObject("recordings");
        JSONArray day = byDay == null ? null : byDay.getJSONArray(start.substring(0, Math.min(10, start.length())));
        JSONArray list = new JSONArray();
        for (int i = 0; day != null && i < day.size(); i++) {
            JSONObject record = day.getJSONObject(i);
            // Times are yyyy-MM-dd HH:mm:ss, so text order is time order.
            if (record.getString("endTime").compareTo(start) >= 0 && record.getString("startTime").compareTo(end) <= 0) {
                list.add(record);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("recordList", list);
        return ok(answer);
    }

    private JSONObject media(JSONObject p, String key, String address) {
        if (missing(p, "deviceId")) {
            return missingField();
        }
        if (!known(p.getString("deviceId"))) {
            return unknownDevice();
        }
        JSONObject answer = new JSONObject();
        answer.put(key, address);
        return ok(answer);
    }

    private JSONObject update(JSONObject p) {
        JSONObject update = data.getJSONObject("update");
        if (update == null) {
            return refuse(404, "没有更新信息");
        }
        if (missing(p, "version")) {
            return missingField();
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(update);
        answer.put("update", newer(update.getString("new_version"), p.getString("version")) ? "Yes" : "No");
        return answer;
    }

    /** Whether dotted version a is later than b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u > v;
            }
        }
        return false;
    }

    private boolean signed(JSONObject p) {
        return data.getString("sign") != null && data.getString("sign").equals(p.getString("sign"));
    }

    private boolean known(String acct) {
        return acct != null && devices.containsKey(acct);
    }

    private static boolean missing(JSONObject p, String... keys) {
        for (String key : keys) {
            if (p.getString(key) == null || p.getString(key).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 200);
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject refuse(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static JSONObject badSign() {
        return refuse(401, "签名错误");
    }

    private static JSONObject unknownDevice() {
        return refuse(404, "设备不存在");
    }

    private static JSONObject missingField() {
        return refuse(400, "缺少参数");
    }

    private static void readForm(String form, JSONObject into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
