/*
 * Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the
 * panel's link to one device of the home SDK. A command or a report is one dp as JSON {code, value};
 * commands go to the device through the home SDK, and its dp changes come back to the listener.
 */
package com.tuya.smart.androiddefaultpanelbase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.androiddefaultpanel.api.IPanelCallback;
import com.tuya.smart.androiddefaultpanelbase.bean.PanelCommandBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class HomeSDKPanel {
    private String devId;
    private ITuyaDevice device;

    /** What the device reports: one changed dp as {code, value}. */
    public interface DevListener {
        void onDpUpdate(String devId, String dpStr);
    }

    /** Shows the device from now on (the default panel opens it); stops reporting the last one. */
    public void setDevId(String devId) {
        release();
        this.devId = devId;
    }

    public void release() {
        if (device != null) {
            device.onDestroy();
            device = null;
        }
    }

    public void sendCommand(String command, IPanelCallback<String> callback) {
        PanelCommandBean bean = JSON.parseObject(command, PanelCommandBean.class);
        TuyaHomeSdk.getDataInstance().publishDpCode(devId, bean.getCode(), bean.getValue(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(command);
            }
        });
    }

    /** The dp names by code ({code: {"name": name}}), from the device's schema. */
    public void getI18nMap(IPanelCallback<Map<String, Map<String, Object>>> callback) {
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        if (schema == null) {
            callback.onError("DEVICE_NOT_FOUND", "设备不存在: " + devId);
            return;
        }
        Map<String, Map<String, Object>> names = new HashMap<>();
        for (SchemaBean dp : schema.values()) {
            names.put(dp.getCode(), new JSONObject().fluentPut("name", dp.getName()));
        }
        callback.onSuccess(names);
    }

    public void setDevListener(DevListener listener) {
        release();
        device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(id);
                for (Map.Entry<String, Object> dp : JSON.parseObject(dpStr).entrySet()) {
                    PanelCommandBean report = new PanelCommandBean();
                    report.setCode(schema.get(dp.getKey()).getCode());
                    report.setValue(dp.getValue());
                    listener.onDpUpdate(id, JSON.toJSONString(report));
                }
            }

            @Override
            public void onRemoved(String id) {
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });
    }

    public void renameDevice(String devId, String name, IPanelCallback<Boolean> callback) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean == null) {
            callback.onError("DEVICE_NOT_FOUND", "设备不存在: " + devId);
            return;
        }
        bean.name = name;
        callback.onSuccess(true);
    }
}
