/*
 * Stand-in for the Tuya cloud behind the Tuya home SDK (com.tuya.*): a cloud that commands devices,
 * which can't be had here. TuyaHomeSdk hands out this one object for each of its managers. State
 * lives in memory: users, their homes, the devices the homes hold with their data points (dps), and
 * a log of each dp change. The world around the phone comes from a small JSON data file that the
 * system property tuya.data names (src/test/resources/tuya.json for the tests): "wifi" (the networks
 * around, name -> password), "user" (the session the SDK kept: uid, password) with its "homes" (name,
 * devices), and "nearby": devices in pairing mode ("pairing": "AP", "EZ" or "QR") or advertising over
 * BLE ("ble": "single" or "wifi", with uuid, mac, address, deviceType), each with devId, name,
 * productId, category, categoryCode, iconUrl, schema (id, code, name, type, mode, property) and dps;
 * a camera may have "records": its recordings by day, {"yyyy-MM-dd": [["HH:mm:ss", "HH:mm:ss"], ...]}.
 *
 * A device in pairing mode joins the Wi-Fi that the activator names when name and password are those
 * of a network around, and binds to the home its token was issued for; otherwise it doesn't answer
 * and the activator reports the timeout. Answers come on the main looper, as the SDK's do.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IBleActivator;
import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IMultiModeActivator;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.BleActivatorBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class TuyaCloud {
    private static final TuyaCloud CLOUD = new TuyaCloud();
    private static final String NOT_LOGGED_IN = "USER_SESSION_INVALID";

    private boolean loaded;
    private Handler main;
    private JSONObject wifi = new JSONObject();
    private final List<JSONObject> nearby = new ArrayList<>();
    /** Registered users: uid -> password. */
    private final Map<String, String> users = new HashMap<>();
    /** The logged-in user's uid, or null. */
    private String uid;
    private final Map<Long, Home> homes = new LinkedHashMap<>();
    /** Pairing tokens -> the home they were issued for. */
    private final Map<String, Long> tokens = new HashMap<>();
    /** Each dp change by device: dpId, value, timeStr, timeStamp. */
    private final Map<String, List<JSONObject>> logs = new HashMap<>();
    private final Map<String, List<IDevListener>> listeners = new HashMap<>();
    /** Each camera's recordings by day, as the data file gives them. */
    private final Map<String, JSONObject> records = new HashMap<>();
    private final List<Runnable> scans = new ArrayList<>();
    private long nextHomeId = 1001;

    /** The cloud, loaded from the file that tuya.data names the first time. */
    public static synchronized TuyaCloud get() {
        if (!CLOUD.loaded) {
            String file = System.getProperty("tuya.data", "");
            try {
                CLOUD.load(file.isEmpty() ? null : new File(file));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return CLOUD;
    }

    /** Forgets everything and takes the data file's world (none: an empty one). */
    public synchronized void load(File dataFile) throws IOException {
        JSONObject data = dataFile == null ? new JSONObject()
                : JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        loaded = true;
        main = new Handler(Looper.getMainLooper());
        users.clear();
        homes.clear();
        tokens.clear();
        logs.clear();
        records.clear();
        listeners.clear();
        scans.clear();
        nearby.clear();
        uid = null;
        nextHomeId = 1001;
        wifi = data.containsKey("wifi") ? data.getJSONObject("wifi") : new JSONObject();
        JSONObject user = data.getJSONObject("user");
        if (user != null) {
            uid = user.getString("uid");
            users.put(uid, user.getString("password"));
        }
        JSONArray seeded = data.getJSONArray("homes");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            Home home = new Home(seeded.getJSONObject(i).getString("name"));
            JSONArray devices = seeded.getJSONObject(i).getJSONArray("devices");
            for (int j = 0; devices != null && j < devices.size(); j++) {
                bind(devices.getJSONObject(j), home);
            }
        }
        JSONArray around = data.getJSONArray("nearby");
        for (int i = 0; around != null && i < around.size(); i++) {
            nearby.add(around.getJSONObject(i));
        }
    }

    /** The home that holds the device, or null. */
    public Home homeOf(String devId) {
        for (Home home : homes.values()) {
            if (home.devices.containsKey(devId)) {
                return home;
            }
        }
        return null;
    }

    public String uid() {
        return uid;
    }

    // The user.

    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
        String known = users.putIfAbsent(uid, passwd);
        if (known != null && !known.equals(passwd)) {
            post(() -> callback.onError("USER_PASSWD_WRONG", "密码错误"));
            return;
        }
        this.uid = uid;
        post(() -> callback.onSuccess(new User(uid)));
    }

    // Homes.

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (uid == null) {
            post(() -> callback.onError(NOT_LOGGED_IN, "用户未登录"));
            return;
        }
        List<HomeBean> list = new ArrayList<>();
        for (Home home : homes.values()) {
            if (home.members.contains(uid)) {
                list.add(home.bean());
            }
        }
        post(() -> callback.onSuccess(list));
    }

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        if (uid == null) {
            post(() -> callback.onError(NOT_LOGGED_IN, "用户未登录"));
            return;
        }
        HomeBean bean = new Home(name).bean();
        post(() -> callback.onSuccess(bean));
    }

    public void joinHomeByInviteCode(String code, IResultCallback callback) {
        for (Home home : homes.values()) {
            if (uid != null && home.inviteCode.equals(code)) {
                home.members.add(uid);
                post(callback::onSuccess);
                return;
            }
        }
        post(() -> callback.onError("INVITE_CODE_INVALID", "邀请码无效"));
    }

    public HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public void getInvitationMessage(long homeId, ITuyaDataCallback<InviteMessageBean> callback) {
        if (!member(homeId)) {
            post(() -> callback.onError("HOME_NOT_FOUND", "家庭不存在"));
            return;
        }
        InviteMessageBean invitation = new InviteMessageBean(homes.get(homeId).inviteCode);
        post(() -> callback.onSuccess(invitation));
    }

    private boolean member(long homeId) {
        return uid != null && homes.containsKey(homeId) && homes.get(homeId).members.contains(uid);
    }

    // Devices and their dps.

    /** The device if a home of the user holds it, else null. */
    public DeviceBean getDeviceBean(String devId) {
        Home home = homeOf(devId);
        return home != null && member(home.id) ? home.devices.get(devId) : null;
    }

    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.schemaMap;
    }

    public ITuyaDevice newDeviceInstance(String devId) {
        return new ITuyaDevice() {
            private IDevListener listener;

            @Override
            public void publishDps(String dps, IResultCallback callback) {
                TuyaCloud.this.publishDps(devId, dps, callback);
            }

            @Override
            public void registerDevListener(IDevListener listener) {
                unRegisterDevListener();
                this.listener = listener;
                listeners.computeIfAbsent(devId, id -> new ArrayList<>()).add(listener);
            }

            @Override
            public void unRegisterDevListener() {
                if (listener != null) {
                    listeners.get(devId).remove(listener);
                    listener = null;
                }
            }

            @Override
            public void onDestroy() {
                unRegisterDevListener();
            }
        };
    }

    /** Sets the dps (JSON: dpId -> value), logs each change, answers, then tells the listeners. */
    public void publishDps(String devId, String dps, IResultCallback callback) {
        DeviceBean device = getDeviceBean(devId);
        if (device == null) {
            post(() -> callback.onError("DEVICE_NOT_FOUND", "设备不存在: " + devId));
            return;
        }
        JSONObject changes = JSON.parseObject(dps);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            device.dps.put(change.getKey(), change.getValue());
            JSONObject log = new JSONObject(true);
            log.put("dpId", change.getKey());
            log.put("value", String.valueOf(change.getValue()));
            log.put("timeStr", time);
            log.put("timeStamp", System.currentTimeMillis());
            logs.computeIfAbsent(devId, id -> new ArrayList<>()).add(log);
        }
        post(() -> {
            callback.onSuccess();
            for (IDevListener listener : new ArrayList<>(listeners.getOrDefault(devId, Collections.emptyList()))) {
                listener.onDpUpdate(devId, dps);
            }
        });
    }

    /** Publishes one dp named by its schema code. */
    public void publishDpCode(String devId, String code, Object value, IResultCallback callback) {
        Map<String, SchemaBean> schema = getSchema(devId);
        for (SchemaBean dp : schema == null ? Collections.<SchemaBean>emptyList() : schema.values()) {
            if (dp.getCode().equals(code)) {
                publishDps(devId, new JSONObject().fluentPut(dp.getId(), value).toJSONString(), callback);
                return;
            }
        }
        post(() -> callback.onError("DP_NOT_FOUND", "功能点不存在: " + code));
    }

    /** The dp log ("tuya.m.smart.operate.all.log": devId, dpIds, offset, limit, sortType) as {dps, hasNext}. */
    public <T> void requestWithApiName(String api, String version, Map<String, Object> params, Class<T> type,
                                       ITuyaDataCallback<T> callback) {
        String devId = String.valueOf(params.get("devId"));
        if (!"tuya.m.smart.operate.all.log".equals(api) || getDeviceBean(devId) == null) {
            post(() -> callback.onError("API_OR_DEVICE_NOT_FOUND", api + " " + devId));
            return;
        }
        List<String> dpIds = Arrays.asList(String.valueOf(params.get("dpIds")).split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject log : logs.getOrDefault(devId, Collections.emptyList())) {
            if (dpIds.contains(log.getString("dpId"))) {
                found.add(log);
            }
        }
        if ("DESC".equals(params.get("sortType"))) {
            Collections.reverse(found);
        }
        int offset = Integer.parseInt(String.valueOf(params.get("offset")));
        int end = Math.min(found.size(), offset + Integer.parseInt(String.valueOf(params.get("limit"))));
        JSONObject answer = new JSONObject(true);
        answer.put("dps", found.subList(Math.min(offset, end), end));
        answer.put("hasNext", end < found.size());
        post(() -> callback.onSuccess(type == String.class ? type.cast(answer.toJSONString()) : answer.toJavaObject(type)));
    }

    /** The camera's recordings of a day (yyyy-MM-dd): [{startTime, endTime}] in seconds, as recorded. */
    public JSONArray recordsOf(String devId, String day) {
        JSONArray pieces = new JSONArray();
        JSONObject byDay = getDeviceBean(devId) == null ? null : records.get(devId);
        JSONArray recorded = byDay == null ? null : byDay.getJSONArray(day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (int i = 0; recorded != null && i < recorded.size(); i++) {
            try {
                JSONObject piece = new JSONObject(true);
                piece.put("startTime", format.parse(day + " " + recorded.getJSONArray(i).getString(0)).getTime() / 1000);
                piece.put("endTime", format.parse(day + " " + recorded.getJSONArray(i).getString(1)).getTime() / 1000);
                pieces.add(piece);
            } catch (ParseException e) {
                throw new IllegalArgumentException("bad recording in the data file: " + recorded.get(i), e);
            }
        }
        return pieces;
    }

    /** The user's messages: this cloud sends none. */
    public void getMessageList(int offset, int limit, ITuyaDataCallback<MessageListBean> callback) {
        post(() -> callback.onSuccess(new MessageListBean()));
    }

    // Pairing.

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        if (!member(homeId)) {
            post(() -> callback.onFailure("HOME_NOT_FOUND", "家庭不存在"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        tokens.put(token, homeId);
        post(() -> callback.onSuccess(token));
    }

    /** No device here pairs the lightning way. */
    public List<String> getSupportLightningActiveDevices(long homeId) {
        return new ArrayList<>();
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        String mode = builder.model.name().substring(3);
        return new ITuyaActivator() {
            private Runnable pending;

            @Override
            public void start() {
                pending = activate(d -> mode.equals(d.getString("pairing")), tokens.get(builder.token),
                        builder.ssid, builder.password, builder.timeout * 1000,
                        builder.listener::onActiveSuccess, msg -> builder.listener.onError("TIMEOUT", msg));
            }

            @Override
            public void stop() {
                main.removeCallbacks(pending);
            }

            @Override
            public void onDestroy() {
                main.removeCallbacks(pending);
            }
        };
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return newActivator(builder);
    }

    public IBleActivator newBleActivator() {
        Map<String, Runnable> pending = new HashMap<>();
        return new IBleActivator() {
            @Override
            public void startActivator(BleActivatorBean bean, IBleActivatorListener listener) {
                pending.put(bean.uuid, activate(d -> "single".equals(d.getString("ble")) && bean.uuid.equals(d.getString("uuid")),
                        member(bean.homeId) ? bean.homeId : null, null, null, 0,
                        listener::onSuccess, msg -> listener.onFailure(1, msg, null)));
            }

            @Override
            public void stopActivator(String uuid) {
                main.removeCallbacks(pending.remove(uuid));
            }
        };
    }

    public IMultiModeActivator newMultiModeActivator() {
        Map<String, Runnable> pending = new HashMap<>();
        return new IMultiModeActivator() {
            @Override
            public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
                Long home = tokens.get(bean.token);
                pending.put(bean.uuid, activate(d -> "wifi".equals(d.getString("ble")) && bean.uuid.equals(d.getString("uuid")),
                        home != null && home == bean.homeId ? home : null, bean.ssid, bean.pwd, bean.timeout,
                        listener::onSuccess, msg -> listener.onFailure(1, msg, null)));
            }

            @Override
            public void stopActivator(String uuid) {
                main.removeCallbacks(pending.remove(uuid));
            }
        };
    }

    /**
     * Pairs the first waiting device that `which` picks into the home: it answers when the home is
     * known and (ssid null: no Wi-Fi needed) it can join the Wi-Fi; else the timeout is reported.
     * Returns the pending report, for stopping.
     */
    private Runnable activate(Predicate<JSONObject> which, Long homeId, String ssid, String pwd, long timeoutMs,
                              Consumer<DeviceBean> success, Consumer<String> failure) {
        JSONObject found = null;
        for (JSONObject device : nearby) {
            if (which.test(device)) {
                found = device;
                break;
            }
        }
        JSONObject device = found;
        boolean joins = ssid == null || (pwd != null && pwd.equals(wifi.getString(ssid)));
        Runnable report = device != null && homeId != null && homes.containsKey(homeId) && joins
                ? () -> success.accept(bind(device, homes.get(homeId)))
                : () -> failure.accept("Timeout: no device answered");
        main.postDelayed(report, device != null && homeId != null && joins ? 0 : timeoutMs);
        return report;
    }

    private DeviceBean bind(JSONObject d, Home home) {
        nearby.remove(d);
        DeviceBean device = new DeviceBean();
        device.devId = d.getString("devId");
        device.name = d.getString("name");
        device.iconUrl = d.getString("iconUrl");
        device.productBean.category = d.getString("category");
        device.productBean.categoryCode = d.getString("categoryCode");
        if (d.containsKey("dps")) {
            device.dps.putAll(d.getJSONObject("dps"));
        }
        JSONArray schema = d.getJSONArray("schema");
        for (int i = 0; schema != null && i < schema.size(); i++) {
            JSONObject dp = schema.getJSONObject(i);
            device.schemaMap.put(dp.getString("id"), new SchemaBean(dp.getString("id"), dp.getString("code"),
                    dp.getString("name"), dp.getString("type"), dp.getString("mode")));
            device.schemaMap.get(dp.getString("id")).property = dp.getString("property");
        }
        if (d.containsKey("records")) {
            records.put(device.devId, d.getJSONObject("records"));
        }
        home.devices.put(device.devId, device);
        return device;
    }

    public void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                       ITuyaDataCallback<ConfigProductInfoBean> callback) {
        for (JSONObject device : nearby) {
            if (uuid.equals(device.getString("uuid")) && productId.equals(device.getString("productId"))) {
                ConfigProductInfoBean info = new ConfigProductInfoBean(device.getString("name"));
                post(() -> callback.onSuccess(info));
                return;
            }
        }
        post(() -> callback.onError("PRODUCT_NOT_FOUND", "产品不存在: " + productId));
    }

    // BLE scan.

    /** Reports each device advertising over BLE. */
    public void startLeScan(LeScanSetting setting, ScanListener listener) {
        stopLeScan();
        for (JSONObject d : nearby) {
            if (d.containsKey("ble")) {
                ScanDeviceBean bean = new ScanDeviceBean(d.getString("productId"), d.getString("uuid"), d.getString("mac"),
                        d.getString("address"), d.getIntValue("deviceType"), d.getString("ble"));
                scans.add(post(() -> listener.onResult(bean)));
            }
        }
    }

    public void stopLeScan() {
        for (Runnable scan : scans) {
            main.removeCallbacks(scan);
        }
        scans.clear();
    }

    /** What startLeScan reports to. */
    public interface ScanListener {
        void onResult(ScanDeviceBean bean);
    }

    private Runnable post(Runnable answer) {
        main.post(answer);
        return answer;
    }

    /** A home: its members (uids), invitation code and devices. */
    public class Home {
        public final long id = nextHomeId++;
        public final String name;
        public final String inviteCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.ROOT);
        public final Set<String> members = new HashSet<>();
        public final Map<String, DeviceBean> devices = new LinkedHashMap<>();

        Home(String name) {
            this.name = name;
            members.add(uid);
            homes.put(id, this);
        }

        HomeBean bean() {
            return new HomeBean(id, name);
        }
    }

    /** What newHomeInstance gives: one home of the user. */
    public class HomeInstance {
        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            if (!member(homeId)) {
                post(() -> callback.onError("HOME_NOT_FOUND", "家庭不存在"));
                return;
            }
            HomeBean bean = homes.get(homeId).bean();
            post(() -> callback.onSuccess(bean));
        }
    }
}
