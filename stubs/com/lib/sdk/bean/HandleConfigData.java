/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): JSON configs as the SDK sends and takes
 * them, {"Name": name, "SessionID": session, name: config}, to and from beans.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Cameras;

public class HandleConfigData<T> {
    private T obj;

    /** Reads the config of a JSON answer into a bean of the type, or a list of them for an array. */
    @SuppressWarnings("unchecked")
    public boolean getDataObj(String json, Class<?> type) {
        String config = Cameras.unwrap(json);
        obj = (T) (JSON.parse(config) instanceof JSONArray ? JSON.parseArray(config, type) : Cameras.fromJson(config, type));
        return obj != null;
    }

    public T getObj() {
        return obj;
    }

    public String getSendData(String name, Object config) {
        return getSendData(name, "0x08", config);
    }

    public static String getSendData(String name, String session, Object config) {
        return new JSONObject(true).fluentPut("Name", name).fluentPut("SessionID", session)
                .fluentPut(name, JSON.parse(Cameras.toJson(config))).toJSONString();
    }

    /** The name of a config on one channel. */
    public static String getFullName(String name, int channel) {
        return name + ".[" + channel + "]";
    }
}
