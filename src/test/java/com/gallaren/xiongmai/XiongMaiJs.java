package com.gallaren.xiongmai;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstance;
import com.gallaren.App;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The JS side of XiongMaiModule on the app's start: it calls the module and keeps the events it gets. */
final class XiongMaiJs {
    final ReactInstance react = App.start();
    private final List<String> names = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();

    XiongMaiJs() {
        react.getReactContext().addJSEventListener((tag, name, value) -> {
            names.add(name);
            data.add(value);
        });
    }

    void call(String method, Object... args) {
        react.call("XiongMaiModule", method, args);
        ShadowLooper.idleMainLooper();
    }

    /** What the events of that name carried, in order. */
    List<Object> events(String name) {
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) {
                found.add(data.get(i));
            }
        }
        return found;
    }

    /** Waits for the count-th event of that name and returns what it carried. */
    Object await(String name, int count) {
        App.waitFor(() -> events(name).size() >= count);
        return events(name).get(count - 1);
    }

    /**
     * A device list of one device as JS hands it over: the server's binding of the acct, the
     * camera's login and the guard status that JS last knew.
     */
    static String devices(String acct, String password, String guardStatus) {
        JSONObject bound = App.server().device(acct);
        JSONObject device = new JSONObject(true);
        device.put("devSN", acct);
        device.put("devUserName", "admin");
        device.put("devPassword", password);
        device.put("deviceId", bound == null ? "0" : bound.getString("deviceId"));
        device.put("productType", bound == null ? "1" : bound.getString("productType"));
        device.put("userId", "u-1");
        device.put("token", "t-1");
        device.put("viewAction", "列表");
        device.put("guardStatus", guardStatus);
        return new JSONArray().fluentAdd(device).toJSONString();
    }
}
