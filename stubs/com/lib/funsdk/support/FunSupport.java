/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served; it drives cameras): FunSupport, the
 * SDK's device front, answered by the cameras of standin.Cameras. Results go to the registered
 * listeners on the main thread. A device logs in only with its camera's user and password; configs
 * are read from and set on the camera (a password change sets the camera's password); LAN search
 * and Wi-Fi quick setup find the cameras of the data file; file and record lists answer the
 * camera's recordings of the day asked. Beside the SDK it carries what the app itself added to it:
 * currentActivity (the tag of the page whose SDK results count), getLisengsSize() (how many listeners
 * are registered) and mpsInitDianhui (the push service of this app: the alarm server that linked
 * devices report to). A device that logs in gets its camera's LAN address (devIp).
 */
package com.lib.funsdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.funsdk.support.config.AlarmOut;
import com.lib.funsdk.support.config.BaseConfig;
import com.lib.funsdk.support.config.CameraParam;
import com.lib.funsdk.support.config.CameraParamEx;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.LocalAlarm;
import com.lib.funsdk.support.config.ModifyPassword;
import com.lib.funsdk.support.config.NetWorkAlarmServer;
import com.lib.funsdk.support.config.OPPTZControl;
import com.lib.funsdk.support.config.OPPTZPreset;
import com.lib.funsdk.support.config.RecordParam;
import com.lib.funsdk.support.config.SimplifyEncode;
import com.lib.funsdk.support.models.FunDevRecordFile;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;
import com.lib.funsdk.support.utils.DeviceWifiManager;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.H264_DVR_TIME;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.lib.sdk.struct.SDK_TIME;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.Cameras;

public class FunSupport {
    private static final FunSupport instance = new FunSupport();
    /** The config classes by name; other configs are read without one. */
    private static final Map<String, Class<? extends BaseConfig>> CONFIGS = new HashMap<>();

    static {
        for (Class<? extends BaseConfig> type : List.of(CameraParam.class, CameraParamEx.class, DetectMotion.class,
                DetectBlind.class, LocalAlarm.class, AlarmOut.class, NetWorkAlarmServer.class, RecordParam.class,
                SimplifyEncode.class)) {
            try {
                CONFIGS.put(type.getDeclaredConstructor().newInstance().getConfigName(), type);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The tag of the page that handles the SDK's results now. */
    public String currentActivity = "FunSupport";
    /** The device that logged in last. */
    public FunDevice mCurrDevice;

    private Context context;
    private FunLoginType loginType = FunLoginType.LOGIN_BY_LOCAL;
    private final Map<Class<?>, List<Object>> listeners = new HashMap<>();
    private final Map<Integer, FunDevice> devices = new HashMap<>();
    private final List<FunDevice> lanDevices = new ArrayList<>();
    private boolean quickConfig;
    private String pushAlarmServer;
    private String userName;
    private int nextId = 1;

    public static FunSupport getInstance() {
        return instance;
    }

    /** Starts the SDK afresh for the app: no devices or listeners, the cameras of the data file. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        FunPath.root = this.context.getFilesDir();
        FunPath.PATH_CAPTURE_TEMP = new File(FunPath.root, "capture_temp").getPath();
        listeners.clear();
        devices.clear();
        lanDevices.clear();
        currentActivity = "FunSupport";
        mCurrDevice = null;
        Cameras.load();
    }

    public Context getContext() {
        return context;
    }

    public DeviceWifiManager getDeviceWifiManager() {
        return DeviceWifiManager.getInstance(context);
    }

    public int getLisengsSize() {
        int size = 0;
        for (List<Object> list : listeners.values()) {
            size += list.size();
        }
        return size;
    }

    private void register(Class<?> type, Object listener) {
        List<Object> list = listeners.computeIfAbsent(type, t -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private void remove(Class<?> type, Object listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).remove(listener);
    }

    /** Calls the listeners of a type on the main thread, as the SDK answers. */
    private <T> void post(Class<T> type, Consumer<T> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object listener : new ArrayList<>(listeners.computeIfAbsent(type, t -> new ArrayList<>()))) {
                call.accept(type.cast(listener));
            }
        });
    }

    public void registerOnFunDeviceListener(OnFunDeviceListener listener) {
        register(OnFunDeviceListener.class, listener);
    }

    public void removeOnFunDeviceListener(OnFunDeviceListener listener) {
        remove(OnFunDeviceListener.class, listener);
    }

    public void registerOnFunDeviceOptListener(OnFunDeviceOptListener listener) {
        register(OnFunDeviceOptListener.class, listener);
    }

    public void removeOnFunDeviceOptListener(OnFunDeviceOptListener listener) {
        remove(OnFunDeviceOptListener.class, listener);
    }

    public void registerOnFunDeviceAlarmListener(OnFunDeviceAlarmListener listener) {
        register(OnFunDeviceAlarmListener.class, listener);
    }

    public void removeOnFunDeviceAlarmListener(OnFunDeviceAlarmListener listener) {
        remove(OnFunDeviceAlarmListener.class, listener);
    }

    public void registerOnFunDeviceWiFiConfigListener(OnFunDeviceWiFiConfigListener listener) {
        register(OnFunDeviceWiFiConfigListener.class, listener);
    }

    public void removeOnFunDeviceWiFiConfigListener(OnFunDeviceWiFiConfigListener listener) {
        remove(OnFunDeviceWiFiConfigListener.class, listener);
    }

    public void registerOnFunLoginListener(OnFunLoginListener listener) {
        register(OnFunLoginListener.class, listener);
    }

    public void removeOnFunLoginListener(OnFunLoginListener listener) {
        remove(OnFunLoginListener.class, listener);
    }

    public void registerOnFunDeviceRecordListener(OnFunDeviceRecordListener listener) {
        register(OnFunDeviceRecordListener.class, listener);
    }

    public void removeOnFunDeviceRecordListener(OnFunDeviceRecordListener listener) {
        remove(OnFunDeviceRecordListener.class, listener);
    }

    public void registerOnFunDeviceFileListener(OnFunDeviceFileListener listener) {
        register(OnFunDeviceFileListener.class, listener);
    }

    public void removeOnFunDeviceFileListener(OnFunDeviceFileListener listener) {
        remove(OnFunDeviceFileListener.class, listener);
    }

    public void setLoginType(FunLoginType type) {
        loginType = type;
    }

    /** Logs in to the cloud account (the data file's "accounts"); true when the request is sent. */
    public boolean login(String user, String password) {
        boolean ok = password != null && password.equals(Cameras.accounts().getString(user));
        if (ok) {
            userName = user;
        }
        post(OnFunLoginListener.class, l -> {
            if (ok) {
                l.onLoginSuccess();
            } else {
                l.onLoginFailed(Cameras.WRONG_PASSWORD);
            }
        });
        return true;
    }

    /** The cloud account logged in to, or null. */
    public String getUserName() {
        return userName;
    }

    /** The SDK keeps the device passwords on the phone (FunDevicePassword). */
    public boolean getSaveNativePassword() {
        return true;
    }

    public void logout() {
        userName = null;
        post(OnFunLoginListener.class, OnFunLoginListener::onLogout);
    }

    /** A device by serial number, reached through the cloud until a LAN search finds it. */
    public FunDevice buildTempDeivce(FunDevType type, String sn) {
        FunDevice device = new FunDevice(nextId++);
        device.devSn = sn;
        device.devType = type;
        device.isRemote = true;
        devices.put(device.getId(), device);
        return device;
    }

    public FunDevice findDeviceById(int id) {
        return devices.get(id);
    }

    public void requestDeviceLogin(FunDevice device) {
        JSONObject camera = Cameras.get(device.devSn);
        int result = camera == null ? Cameras.NOT_FOUND
                : camera.getString("user").equals(device.loginName) && camera.getString("password").equals(device.loginPsw)
                ? 0 : Cameras.WRONG_PASSWORD;
        if (result == 0) {
            camera.put("session", true);
            device.setHasLogin(true);
            device.devIp = camera.getString("ip");
            mCurrDevice = device;
        }
        post(OnFunDeviceOptListener.class, l -> {
            if (result == 0) {
                l.onDeviceLoginSuccess(device);
            } else {
                l.onDeviceLoginFailed(device, result);
            }
        });
    }

    public void requestDeviceLogout(FunDevice device) {
        JSONObject camera = Cameras.get(device.devSn);
        if (camera != null) {
            camera.remove("session");
        }
        device.setHasLogin(false);
        device.setConnected(false);
    }

    public void requestDeviceConfig(FunDevice device, String name) {
        requestDeviceConfig(device, name, device.CurrChannel);
    }

    /** Reads a config of the camera (the cameras here have one channel). */
    public void requestDeviceConfig(FunDevice device, String name, int channel) {
        JSONObject camera = Cameras.session(device.devSn);
        String json = camera == null ? null : Cameras.config(camera, name);
        int result = camera == null ? Cameras.NOT_LOGGED_IN : json == null ? Cameras.NO_CONFIG : 0;
        if (json != null && "Uart.PTZPreset".equals(name)) {
            JSONArray presets = JSONArray.parseArray(json);
            device.setConfig(new OPPTZPreset(presets.stream().mapToInt(p -> ((JSONObject) p).getIntValue("Id")).toArray()));
        } else if (json != null && CONFIGS.containsKey(name)) {
            device.setConfig(Cameras.fromJson(json, CONFIGS.get(name)));
        }
        post(OnFunDeviceOptListener.class, l -> {
            if (result == 0) {
                l.onDeviceGetConfigSuccess(device, name, 0);
            } else {
                l.onDeviceGetConfigFailed(device, result);
            }
        });
    }

    public void requestDectMotionConfig(FunDevice device) {
        requestDeviceConfig(device, "Detect.MotionDetect", device.CurrChannel);
    }

    public void requestDectBlindConfig(FunDevice device) {
        requestDeviceConfig(device, "Detect.BlindDetect", device.CurrChannel);
    }

    /** Sets a config on the camera; a ModifyPassword with the right password changes it. */
    public void requestDeviceSetConfig(FunDevice device, BaseConfig config) {
        JSONObject camera = Cameras.session(device.devSn);
        String name = config.getConfigName();
        int result = camera == null ? Cameras.NOT_LOGGED_IN : 0;
        if (camera != null && config instanceof ModifyPassword) {
            ModifyPassword change = (ModifyPassword) config;
            result = camera.getString("password").equals(change.PassWord) ? 0 : Cameras.WRONG_PASSWORD;
            if (result == 0) {
                camera.put("password", change.NewPassWord);
            }
        } else if (camera != null) {
            Cameras.setConfig(camera, name, Cameras.toJson(config));
            device.setConfig(config);
        }
        int outcome = result;
        post(OnFunDeviceOptListener.class, l -> {
            if (outcome == 0) {
                l.onDeviceSetConfigSuccess(device, name);
            } else {
                l.onDeviceSetConfigFailed(device, name, outcome);
            }
        });
    }

    /** A preset command; its answer comes as the config "OPPTZControl". */
    public void requestDeviceCmdGeneral(FunDevice device, OPPTZControl control) {
        JSONObject camera = Cameras.session(device.devSn);
        int result = camera == null ? Cameras.NOT_LOGGED_IN
                : Cameras.ptz(camera, control.Command, control.Channel, control.Preset, null);
        post(OnFunDeviceOptListener.class, l -> {
            if (result == 0) {
                l.onDeviceGetConfigSuccess(device, control.getConfigName(), 0);
            } else {
                l.onDeviceGetConfigFailed(device, result);
            }
        });
    }

    /** Turns the pan-tilt head (command 0 up, 1 down, 2 left, 3 right) or stops it. */
    public void requestDevicePTZControl(FunDevice device, int command, boolean stop, int channel) {
        JSONObject camera = Cameras.session(device.devSn);
        if (camera != null) {
            camera.put("PTZ", new JSONObject().fluentPut("Command", command).fluentPut("Stop", stop).fluentPut("Channel", channel));
        }
    }

    /** Reads the names of the device's channels. */
    public void requestGetDevChnName(FunDevice device) {
        JSONObject camera = Cameras.session(device.devSn);
        String info = camera == null ? null : Cameras.config(camera, "SystemInfo");
        if (info != null) {
            device.channel = new FunDevice.Channels();
            device.channel.nChnCount = JSONObject.parseObject(info).getIntValue("VideoInChannel");
        }
    }

    public void requestDeviceList() {
        post(OnFunDeviceListener.class, OnFunDeviceListener::onDeviceListChanged);
    }

    public void requestDeviceAdd(FunDevice device) {
        boolean found = Cameras.get(device.devSn) != null;
        post(OnFunDeviceListener.class, l -> {
            if (found) {
                l.onDeviceAddedSuccess();
            } else {
                l.onDeviceAddedFailed(Cameras.NOT_FOUND);
            }
        });
    }

    /** Searches the local network: every camera of the data file answers. */
    public boolean requestLanDeviceList() {
        lanDevices.clear();
        for (JSONObject camera : Cameras.all()) {
            FunDevice device = buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, camera.getString("sn"));
            device.isRemote = false;
            device.devIp = camera.getString("ip");
            device.tcpPort = camera.getIntValue("port");
            device.devMac = camera.getString("mac");
            device.devName = camera.getString("name");
            device.loginName = camera.getString("user");
            lanDevices.add(device);
        }
        post(OnFunDeviceListener.class, OnFunDeviceListener::onLanDeviceListChanged);
        return true;
    }

    public List<FunDevice> getLanDeviceList() {
        return lanDevices;
    }

    public void requestAllLanDeviceStatus() {
        for (FunDevice device : lanDevices) {
            device.devStatus = Cameras.get(device.devSn) != null ? FunDevStatus.STATUS_ONLINE : FunDevStatus.STATUS_OFFLINE;
            post(OnFunDeviceListener.class, l -> l.onDeviceStatusChanged(device));
        }
    }

    /** Sends the Wi-Fi to a camera that waits for it ("pairing"); it joins, or none is found (null). */
    public void startWiFiQuickConfig(String ssid, String wifi, String network, String gateway, int type, int i, String mac, int j) {
        // This stub ignores the network, gateway, type and MAC arguments and stores only the SSID
        // and Wi-Fi data on the first pairing camera, unlike the real SDK, whose quick setup uses
        // the given settings to send the network configuration to the camera.
        quickConfig = true;
        FunDevice found = null;
        for (JSONObject camera : Cameras.all()) {
            if (found == null && camera.getBooleanValue("pairing")) {
                camera.put("pairing", false);
                camera.put("wifi", new JSONObject().fluentPut("ssid", ssid).fluentPut("data", wifi));
                found = buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, camera.getString("sn"));
                found.isRemote = false;
                found.devIp = camera.getString("ip");
                found.devMac = camera.getString("mac");
            }
        }
        FunDevice joined = found;
        post(OnFunDeviceWiFiConfigListener.class, l -> {
            if (quickConfig) {
                l.onDeviceWiFiConfigSetted(joined);
            }
        });
    }

    public void stopWiFiQuickConfig() {
        quickConfig = false;
    }

    /** Starts this app's push service: linked devices report their alarms to the alarm server. */
    public void mpsInitDianhui(String user, String password, String alarmServer, Activity activity) {
        pushAlarmServer = alarmServer;
    }

    public void mpsLinkDevice(FunDevice device) {
        JSONObject camera = Cameras.get(device.devSn);
        if (camera != null && pushAlarmServer != null) {
            camera.put("alarmServer", pushAlarmServer);
        }
    }

    public void mpsUnLinkDevice(String sn) {
        JSONObject camera = Cameras.get(sn);
        if (camera != null) {
            camera.remove("alarmServer");
        }
    }

    /** The camera's recorded files between the search's times, to the opt and file listeners. */
    public void requestDeviceFileList(FunDevice device, H264_DVR_FINDINFO info) {
        JSONObject camera = Cameras.get(device.devSn);
        H264_DVR_TIME from = info.st_2_startTime;
        H264_DVR_TIME to = info.st_3_endTime;
        List<H264_DVR_FILE_DATA> files = new ArrayList<>();
        for (long[] span : camera == null ? new ArrayList<long[]>() : Cameras.recordings(camera,
                Cameras.epoch(from.st_0_dwYear, from.st_1_dwMonth, from.st_2_dwDay, from.st_3_dwHour, from.st_4_dwMinute, from.st_5_dwSecond),
                Cameras.epoch(to.st_0_dwYear, to.st_1_dwMonth, to.st_2_dwDay, to.st_3_dwHour, to.st_4_dwMinute, to.st_5_dwSecond))) {
            H264_DVR_FILE_DATA file = new H264_DVR_FILE_DATA();
            file.channel = info.st_0_nChannelN0;
            file.begin = span[0];
            file.end = span[1];
            file.fileName = Cameras.format(span[0], "yyyy-MM-dd_HH.mm.ss") + "-" + Cameras.format(span[1], "HH.mm.ss") + ".h264";
            files.add(file);
        }
        H264_DVR_FILE_DATA[] found = files.toArray(new H264_DVR_FILE_DATA[0]);
        post(OnFunDeviceOptListener.class, l -> {
            if (camera != null) {
                l.onDeviceFileListChanged(device, found);
            } else {
                l.onDeviceFileListGetFailed(device);
            }
        });
        post(OnFunDeviceFileListener.class, l -> {
            if (camera != null) {
                l.onDeviceFileListChanged(device, found);
            } else {
                l.onDeviceFileListGetFailed(device);
            }
        });
    }

    /** The camera's recordings of the searched day, as seconds into the day. */
    public void requestDeviceFileListByTime(FunDevice device, SDK_SearchByTime search) {
        JSONObject camera = Cameras.get(device.devSn);
        SDK_TIME from = search.st_3_stBeginTime;
        SDK_TIME to = search.st_4_stEndTime;
        long day = Cameras.epoch(from.st_0_year, from.st_1_month, from.st_2_day, 0, 0, 0);
        List<FunDevRecordFile> found = new ArrayList<>();
        for (long[] span : camera == null ? new ArrayList<long[]>() : Cameras.recordings(camera,
                Cameras.epoch(from.st_0_year, from.st_1_month, from.st_2_day, from.st_4_hour, from.st_5_minute, from.st_6_second),
                Cameras.epoch(to.st_0_year, to.st_1_month, to.st_2_day, to.st_4_hour, to.st_5_minute, to.st_6_second))) {
            FunDevRecordFile record = new FunDevRecordFile();
            record.recStartTime = (int) (span[0] - day);
            record.recEndTime = (int) (span[1] - day);
            found.add(record);
        }
        post(OnFunDeviceRecordListener.class, l -> {
            if (camera != null) {
                l.onRequestRecordListSuccess(found);
            } else {
                l.onRequestRecordListFailed(Cameras.NOT_FOUND);
            }
        });
    }
}
