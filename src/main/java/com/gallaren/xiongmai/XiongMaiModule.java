/*
 * Bridges React Native JavaScript to native Android code. Methods marked @ReactMethod open
 * activities by class name, look up cached capture images, hand device arming lists to the
 * XiongMaiArming singleton, offer map navigation, and drive push registration against the backend.
 * The plain public methods go the other way and emit named events through RCTDeviceEventEmitter on
 * the stored reactContext. Push setup depends on timing: saveUserinfo writes the user name to the
 * "dianhuisp" preferences after 500 ms, and initJpush reads it back 3000 ms after init, then posts
 * it with the registration ID. Switch state from the server returns to JavaScript as "jpushValue"
 * events.
 */
package com.gallaren.xiongmai;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.gallaren.MainApplication;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.manager.TuyaMg;
import com.gallaren.xiongmai.dialog.MyDialog;
import com.lib.funsdk.support.FunLog;
import com.lib.funsdk.support.FunPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.http.RequestParams;

/**
 * XiongMaiPackage creates one instance per React context and exposes it through a public field,
 * which is how the push callbacks below reach sendJpushValue.
 */
public class XiongMaiModule extends ReactContextBaseJavaModule {
    private static final String TAG = XiongMaiModule.class.getSimpleName();
    private static int sequence = 1;
    /**
     * Kept in its own field so each emit method can check it for null before calling getJSModule;
     * when it is null, an event is dropped silently rather than failing.
     */
    private ReactApplicationContext reactContext = null;

    public XiongMaiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.i("列表布防和撤防", "模块初始化");
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules by the returned string, so renaming it
        // breaks every JS caller.
        return "XiongMaiModule";
    }

    /**
     * 跳转到原生安卓界面
     *
     * @param className  目标类名
     * @param updateUrl  更新链接
     */
    @ReactMethod
    public void startActivityFromJS(String className, String updateUrl) {

        // className must be a fully qualified name that Class.forName can load; when there is no
        // current activity nothing happens, and a missing class or a failed start is rethrown as
        // JSApplicationIllegalArgumentException with the original message.
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {

                if (activity != null) {
                    Intent intent = new Intent(activity, Class.forName(className));
                    // The target activity must read the URL under the "mUpdateUrl" key.
                    intent.putExtra("mUpdateUrl", updateUrl);
                    activity.startActivity(intent);
                }

            }
        } catch (Exception e) {
            // Rethrowing with the cause's message turns the failure into an error that the JS
            // bridge surfaces, instead of a native crash with no context.
            throw new JSApplicationIllegalArgumentException("不能打开Activity : "
                    + e.getMessage());
        }

    }

    /**
     * 跳转到原生安卓界面
     *
     * @param className  目标类名
     * @param updateUrl  更新链接
     */
    @ReactMethod
    public void startActivityToAPPInfo(String className, String updateUrl) {

        // Same steps and same "mUpdateUrl" extra as startActivityFromJS; only the name JavaScript
        // calls differs.
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {

                if (activity != null) {
                    Intent intent = new Intent(activity, Class.forName(className));
                    intent.putExtra("mUpdateUrl", updateUrl);
                    activity.startActivity(intent);
                }

            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("不能打开Activity : "
                    + e.getMessage());
        }

    }

    /**
     * rn url 改变刷新报警页面。
     *
     * @param url
     */
    public void sendMsgToRN(String url) {
        if (reactContext != null) {
            // JS listeners must subscribe to the exact event name "toCalllogAdd"; the URL is the
            // event payload.
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("toCalllogAdd", url);
        }
    }

    /**
     * rn url 调用同意协议
     */
    public void sendAgreeXieyi(String payload) {
        // Emits under "agreeXieyi", so JS listeners key on that string, not on the method name.
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("agreeXieyi", payload);

    }

    /**
     * 改变jpush 开关状态
     */
    public void sendJpushValue(boolean value) {
        // The boolean is emitted as is; jpushOne and jpush_updateStatus both call this to report
        // the push switch state to JavaScript.
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("jpushValue", value);
    }

    /**
     * rn url 当前布防状态
     */
    public void sendArming(String payload) {
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("sendArming", payload);

    }

    /**
     * 原生刷新设备在线状态。
     */
    public void deviceNetConfig(String str) {
        // The event name matches the method name here, so a JS listener on "deviceNetConfig"
        // receives the raw string.
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("deviceNetConfig", str);

    }

    /**
     * 更新红绿灯 json
     *
     * @param json
     */
    @ReactMethod
    public void updateTempList(String json) {
        FunLog.d("updateTempList", json);
    }

    @ReactMethod
    public void reqIdGetImagePath(String deviceId, Callback callback) {
        // Cached images are named after the device ID with a .jpg suffix, e.g. device "abc" maps
        // to PATH_CAPTURE_TEMP/abc.jpg.
        String urlImage = FunPath.PATH_CAPTURE_TEMP
                + File.separator + deviceId + ".jpg";
        Log.i(TAG, "reqIdGetImagePath: " + urlImage);
        // The callback gets the full path when the file exists and an empty string otherwise, so
        // JS should treat "" as no image.
        if (new File(urlImage).exists()){
            Log.i(TAG, "reqIdGetImagePath: " + urlImage);
            callback.invoke(urlImage);
        } else {
            Log.i(TAG, "reqIdGetImagePath: no ");
            callback.invoke("");
        }
    }

    @ReactMethod
    public void reqImagePathById(String code, Promise promise) {
        // Same file lookup as reqIdGetImagePath, but the result is a map whose "url" is the path
        // or ""; the promise is resolved, not rejected, when the file is absent.
        String editPath = FunPath.PATH_CAPTURE_TEMP + File.separator + code + ".jpg";
        WritableMap map = Arguments.createMap();
        Log.i(TAG, "reqImagePathById: " + editPath);
        if (new File(editPath).exists()) {
            map.putString("url", editPath);
            promise.resolve(map);
        } else {
            map.putString("url", "");
            promise.resolve(map);
        }
    }

    /**
     * 从H5跳转到签到页面
     *
     * @param className
     * @param args
     */
    @ReactMethod
    public void toSign(String className, String args) {
        Log.d(TAG, "toSign");
        // Same launch pattern and error handling as startActivityFromJS, but the payload travels
        // under the "args" extra.
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {

                if (activity != null) {
                    Intent intent = new Intent(activity, Class.forName(className));
                    intent.putExtra("args", args);
                    activity.startActivity(intent);
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "toSign");
            throw new JSApplicationIllegalArgumentException("不能打开Activity : "
                    + e.getMessage());
        }
    }

    /**
     * 初始化
     */
    @ReactMethod
    public void rnListArmInit(String list) {
        // The current activity is passed along and is null when no activity is in the foreground.
        XiongMaiArming.getInstance().rnListArmInit(list, getCurrentActivity());
    }

    /**
     * 登录设备
     *
     * @param devices
     */
    @ReactMethod
    public void rnListArmLoginDevice(String devices, boolean arming) {

        XiongMaiArming arming1 = XiongMaiArming.getInstance();
        JSONArray jsonArray = JSONArray.parseArray(devices);
        // A null parse result or an empty array skips the login call entirely, so XiongMaiArming
        // is not touched for an empty list.
        if (null != jsonArray && 0 != jsonArray.size()) {
            List<JSONObject> list = new ArrayList<>();
            // Elements are copied in order into a plain List<JSONObject>, the form jieJingLogin
            // takes; e.g. a two-object array becomes a two-element list.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                list.add(jsonObject);
            }
            arming1.jieJingLogin(list, arming);
        }
    }

    /**
     * 街景看一圈 界面
     *
     * @param enable
     */
    @ReactMethod
    public void rnJiejingArm(boolean enable) {
        XiongMaiArming arming1 = XiongMaiArming.getInstance();
        // Both calls get the same flag, with the dialog call made before the arming call.
        arming1.showJiejingDialog(enable);
        arming1.jiejingArm(enable);
    }

    /**
     * 销毁
     */
    @ReactMethod
    public void rnListArmDestroy(String list) {
        Log.i("列表布防和撤防", "移除监听");
        // Forwards the raw list string to rnListArmDestroy; the log text is the same as in
        // rnRemoveListener, but this path runs the singleton's destroy step.
        XiongMaiArming.getInstance().rnListArmDestroy(list);
    }

    /**
     * h5 添加监听
     */
    @ReactMethod
    public void rnAddListener(String list) {
        Log.i("列表布防和撤防", "添加监听");
        // The list string is passed unparsed; any parsing is up to addListener.
        XiongMaiArming.getInstance().addListener(list);
    }

    /**
     * 关闭 h5 监听
     */
    @ReactMethod
    public void rnRemoveListener(String list) {
        Log.i("列表布防和撤防", "移除监听");
        // Calls removeListener, not rnListArmDestroy, although both methods log the same text.
        XiongMaiArming.getInstance().removeListener(list);
    }

    /**
     * @param devices             设备列表 json 数组
     * @param toArm               true 布防, false 撤防
     */
    @ReactMethod
    public void arm(String devices, boolean toArm) {
        XiongMaiArming arming1 = XiongMaiArming.getInstance();
        // Parsing and the empty-list check are the same as in rnListArmLoginDevice.
        JSONArray jsonArray = JSONArray.parseArray(devices);
        if (null != jsonArray && 0 != jsonArray.size()) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                list.add(jsonObject);
            }
            // toArm is passed through untouched, together with the current activity,
            // which may be null.
            arming1.listArm(list, toArm, getCurrentActivity());
        }
    }

    @ReactMethod
    public void enableArmList(String devices, boolean enable) {
        // Alias of arm: enable true arms the listed devices and false disarms them, with the same
        // parsing and empty-list handling.
        arm(devices, enable);
    }

    public void localRefresh(String data) {
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("localRefresh", data);
    }

    public void jiejingRefresh(int current) {
        // The int index itself is the payload of the "jiejingRefresh" event.
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("jiejingRefresh", current);
    }

    public void jiejingBackRefresh(String currentJson) {
        // The event name is "refresh_back", not the method name, so JS must listen for that
        // string.
        if (reactContext != null)
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("refresh_back", currentJson);
    }

    /**
     * 加载本地地图
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param hostname  目的地名称
     */
    @ReactMethod
    public void rnLocalMap(String longitude, String latitude, String hostname) {
        // Final copies let the anonymous click listener capture the arguments.
        final String lon = longitude;
        final String lat = latitude;
        final String hostName = hostname;

        Log.i("本地地图", "经度：" + lon + ",纬度：" + lat);
        // If either coordinate is null or "", a long toast is shown and no dialog opens;
        // TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            Toast.makeText(getCurrentActivity(), "抱歉,该店铺未配置GPS坐标,请联系管理员", Toast.LENGTH_LONG).show();
        } else {
            final Activity mActivity = getCurrentActivity();
            // The dialog is anchored at the bottom, and setCancelable(false) is applied before the
            // list and button are attached.
            MyDialog dialog = new MyDialog(mActivity, "BOTTOM");
            dialog.setCancelable(false);
            dialog.setListView(new String[]{"高德地图", "百度地图"}, new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent();
                    // Position 0 builds an androidamap route URI; any other position builds a
                    // baidumap direction URI. Only the place name is URI-encoded, e.g. lat 30.1
                    // and lon 120.2 give dlat=30.1&dlon=120.2.
                    if (position == 0) {
                        Uri uri = Uri
                                .parse("androidamap://route?sourceApplication=softname&dlat="
                                        + lat + "&dlon=" + lon + "&dname="
                                        + Uri.encode(hostName) + "&dev=0");
                        it.setData(uri);
                    } else {
                        // This URI puts the coordinates as lat,lon after "latlng:" and labels them
                        // coord_type=gcj02 for the receiving app.
                        Uri uri = Uri
                                .parse("baidumap://map/direction?region=我的位置&destination=name:"
                                        + Uri.encode(hostName)
                                        + "|latlng:"
                                        + lat
                                        + ","
                                        + lon
                                        + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo");
                        it.setData(uri);
                    }
                    // If no installed app handles the URI, startActivity throws
                    // ActivityNotFoundException, which is turned into a long toast instead of a
                    // crash.
                    try {
                        mActivity.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "rnLocalMap: " + e.getMessage());
                        Toast.makeText(mActivity, "未安装该地图应用", Toast.LENGTH_LONG).show();
                    }
                }
            }).setBottomNegativeButton("取 消", new OnClickListener() {
                // The cancel button's handler is empty; it runs no code of its own.
                @Override
                public void onClick(View v) {
                }
            }).builder().show();
        }
    }

    /**
     * 启动前台服务
     */
    @ReactMethod
    public void jpushSetAlias(String companyName) {

        // On Android 8.0 (API 26) and later, a service started from the background must use
        // startForegroundService, which obliges the service to call startForeground soon after;
        // older versions use startService.
        final Intent startIntent = new Intent(getCurrentActivity(), ForegroundService.class);
        // android 创建前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0以上打开前台服务
            getCurrentActivity().startForegroundService(startIntent);
        } else {
            getCurrentActivity().startService(startIntent);
        }
    }

    /**
     * @param token   登录token
     * @param boolval true 开 false 关
     */
    @ReactMethod
    public void jpushMsgOff(String token, boolean boolval) {
        // The boolean becomes the server's status string: true sends "1" and false sends "0".
        if (boolval) {
            Log.i("极光推送", "打开极光");
            jpush_updateStatus(token, "1");
        } else {
            Log.i("极光推送", "关闭极光");
            jpush_updateStatus(token, "0");
        }
    }

    /**
     * 隐私
     *
     * @param token
     */
    @ReactMethod
    public void yingsi(String token) {
        Log.i("隐私", "打开隐私");
        Activity activity = getCurrentActivity();
        // The "yingsi" key in the "dianhuisp" preferences gates push setup. Only the exact value
        // "1" runs initJpush with the token; any other value, including the "" default for a
        // missing key, opens XieYiActivity instead.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("dianhuisp", Context.MODE_PRIVATE);
        String privacyAgreed = sharedPreferences.getString("yingsi", "");
        if (privacyAgreed.equals("1")) {
            initJpush(token);
        } else {
            Intent toXieyi = new Intent(activity, XieYiActivity.class);
            activity.startActivity(toXieyi);
        }
    }

    /**
     * 保存用户当前用户信息
     *
     * @param userName
     */
    @ReactMethod
    public void saveUserinfo(String userName) {
        // new Handler() binds to the calling thread's Looper, and the write runs 500 ms later
        // using whatever activity is current at that moment, not at call time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("保存用户信息", "保存用户信息:" + userName);

                //保存
                SharedPreferences sharedPreferences = getCurrentActivity().getSharedPreferences("dianhuisp", Context.MODE_PRIVATE);
                //实例化SharedPreferences.Editor对象（第二步）
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //用putString的方法保存数据
                editor.putString("username", userName);
                //提交当前数据
                editor.commit();
            }
        }, 500);
    }

    /**
     * The only caller is yingsi, and only once privacy consent is stored as "1"; JPush is
     * initialized with the current activity before the delayed registration.
     */
    private void initJpush(String token) {
        Log.i("极光推送", "开始初始化");
        // 设置开启日志
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getCurrentActivity());
        Handler handler = new Handler();
        // The registration ID and stored user name are read only after a 3000 ms delay, so
        // registration uses whatever values exist at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("极光推送", "初始化成功");
                // The application context is used here, so the delayed lookup does not depend on
                // an activity being present when it runs.
                String appId = JPushInterface.getRegistrationID(getReactApplicationContext());
                String userName = getReactApplicationContext().getSharedPreferences("dianhuisp", Context.MODE_PRIVATE).getString("username", "");
                Log.i("极光推送", "获取设备唯一标识" + appId + ",当前用户名" + userName);
                jpush_register(appId, userName, token);
            }
        }, 3000);
    }

    /**
     * 推送打开和关闭
     *
     * @param token  用户登录token
     * @param status 开关状态 1是开，0是关
     */
    private void jpush_updateStatus(String token, String status) {
        //获取设备唯一标识
        String appId = JPushInterface.getRegistrationID(getCurrentActivity());
        //发送请求
        // The body goes out as JSON with the JPush registration ID and a "status" of "1" or "0".
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.jpush_updateStatus);
        // The token and the "app" origin go in headers; all four backend calls in this module send
        // the same header pair.
        params.setHeader("access-token", token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("status", status);
        MXUtils.httpPost(params, new CommonCallbackImp("极光推送-注册", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    int code = object.optInt("code");
                    // Only a body code of 200 counts as success; optInt returns 0 when "code" is
                    // missing, so such a reply takes the failure branch.
                    if (code == 200) {
                        Log.i("极光推送", "关闭开关成功");
                        // status.equals("1") turns the sent string back into a boolean, so JS
                        // receives true after a successful "1" and false after "0".
                        MainApplication.getXiongMaiPackage().xiongMaiModule.sendJpushValue(status.equals("1"));
                        Toast.makeText(getCurrentActivity(), "操作成功", Toast.LENGTH_LONG).show();
                    } else {
                        Log.i("极光推送", "关闭开关失败");
                        Toast.makeText(getCurrentActivity(), "操作失败", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Transport errors are only logged; JS receives no jpushValue event from this
                // path, so its switch keeps its previous state.
                Log.i("极光推送", "关闭开关失败");
            }
        });
    }


    /**
     * 注销极光推送
     */
    @ReactMethod
    public void destoryJpush(String token) {
        // The registration ID is appended directly to the path, e.g. ID "x1" gives SERVER_IP +
        // jpush_del + "x1", and it is sent as a GET with only the auth headers.
        String appid = JPushInterface.getRegistrationID(getCurrentActivity());
        String url = FlowAPI.SERVER_IP + FlowAPI.jpush_del + appid;
        Log.i("极光推送", "注销极光推送" + url);
        RequestParams requestParams = FlowAPI.getRequestParams(url);
        requestParams.setHeader("access-token", token);
        requestParams.setHeader("access-from", "app");
        MXUtils.httpGet(requestParams, new CommonCallbackImp("极光推送-注册", requestParams) {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    int code = object.optInt("code");
                    // The outcome is only logged; nothing is reported back to JavaScript.
                    if (code == 200) {
                        Log.i("极光推送", "注销成功");

                    } else {
                        Log.i("极光推送", "注销失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.i("极光推送", "注销失败");
            }
        });
    }

    /**
     * 查看当前推送开关
     */
    @ReactMethod
    public void jpushOne(String token) {
        String appid = JPushInterface.getRegistrationID(getCurrentActivity());
        // Same URL scheme and headers as destoryJpush, with the jpush_getOne path in place of
        // jpush_del.
        String url = FlowAPI.SERVER_IP + FlowAPI.jpush_getOne + appid;
        Log.i("极光推送", "注销极光推送" + url);
        RequestParams requestParams = FlowAPI.getRequestParams(url);
        requestParams.setHeader("access-token", token);
        requestParams.setHeader("access-from", "app");
        MXUtils.httpGet(requestParams, new CommonCallbackImp("极光推送-注册", requestParams) {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    int code = object.optInt("code");
                    if (code == 200) {
                        // getString throws JSONException when "data" is absent, which lands in the
                        // catch below; the "data" text is then parsed again with fastjson to read
                        // "status".
                        String dataStr = object.getString("data");
                        Log.i("极光推送", "获取开关值" + dataStr);
                        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(dataStr);
                        String data = json.getString("status");
                        // Only the exact string "1" maps to true, e.g. "0" or "2" both give false.
                        boolean isOpen = data.equals("1") ? true : false;
                        Log.i("极光推送", "原生发送的开关的值" + isOpen);
                        MainApplication.getXiongMaiPackage().xiongMaiModule.sendJpushValue(isOpen);
                    } else {
                        Log.i("极光推送", "获取开关值失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.i("极光推送", "获取开关值失败");
            }
        });
    }

    /**
     * 极光 appid 注册
     *
     * @param registrationId 设备唯一标识
     * @param userName       用户名
     * @param token          登录token
     */
    private void jpush_register(String registrationId, String userName, String token) {
        // Called only from initJpush's delayed task, so the token is the one passed to yingsi; the
        // body is JSON with the registration ID as "appId" and the stored user name.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.jpush_register);
        params.setHeader("access-token", token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        params.addBodyParameter("appId", registrationId);
        params.addBodyParameter("userName", userName);
        MXUtils.httpPost(params, new CommonCallbackImp("极光推送-注册", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    int code = object.optInt("code");
                    // Success and failure are only logged here; the push switch state reaches JS
                    // through jpushOne, not through registration.
                    if (code == 200) {
                        Log.i("极光推送", "注册成功");
                    } else {
                        Log.i("极光推送", "注册失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.i("极光推送", "注册失败");
            }
        });
    }

    /**
     * 涂鸦
     */
    @ReactMethod
    public void tuya(String userId, String userName) {
        // Hands the user ID, name and current activity, which is null when none is in the
        // foreground, to the TuyaMg singleton.
        Activity activity = getCurrentActivity();
        TuyaMg.getInstance().tuya(userId, userName, activity);
    }
}
