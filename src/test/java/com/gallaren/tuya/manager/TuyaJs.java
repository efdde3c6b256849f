package com.gallaren.tuya.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.App;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import standin.TuyaCloud;

/** What JS hands XiongMaiModule.tuya (TuyaMg), for the tests. */
public final class TuyaJs {
    private TuyaJs() {
    }

    /**
     * The alarm page's device detail ("接警-设备详情") of a device that the Tuya cloud holds (after the
     * start, which makes the cloud's homes anew).
     */
    public static String detail(String devId, String deviceType, String deviceCategory) {
        TuyaCloud.Home home = TuyaCloud.get().homeOf(devId);
        JSONObject parm = new JSONObject();
        parm.put("tuyaHomeId", String.valueOf(home.id));
        parm.put("tuyaHomeCode", home.inviteCode);
        parm.put("deviceType", deviceType);
        parm.put("hostId", "host-1");
        parm.put("userType", "2");
        parm.put("token", "t-1");
        parm.put("acct", devId);
        parm.put("deviceCategory", deviceCategory);
        return parm.toJSONString();
    }

    /** Starts the app, calls the action as JS does, and opens the screen it starts. */
    public static <T extends Activity> T open(String action, Supplier<String> parm) {
        App.start().call("XiongMaiModule", "tuya", action, parm.get());
        ShadowLooper.idleMainLooper();
        return App.openStarted();
    }
}
