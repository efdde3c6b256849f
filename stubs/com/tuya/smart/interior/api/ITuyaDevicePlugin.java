/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the device plugin: the device cache with its MQTT listeners, a device's model (scenes on it), and a device instance. */
package com.tuya.smart.interior.api;

import android.content.Context;

import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaDevicePlugin {
    SmartDevice getTuyaSmartDeviceInstance();

    DevModel getDevModel(Context context, String devId);

    ITuyaDevice newDeviceInstance(String devId);

    interface SmartDevice {
        DeviceBean getDev(String devId);

        <T> void registerDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener);

        <T> void unRegisterDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener);
    }

    interface DevModel {
        void sendScene(String dps, IResultCallback callback);

        void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

        void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

        void localSceneExecuteNew(String sceneId, IResultCallback callback);

        void sceneExecuteMqtt(String sceneId, IResultCallback callback);

        void localSceneExecute(String gid, String sid, IResultCallback callback);
    }
}
