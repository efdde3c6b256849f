/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the entry points; each manager is the in-memory cloud, standin.TuyaCloud. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ITuyaDevice;

import standin.TuyaCloud;

public class TuyaHomeSdk {
    private TuyaHomeSdk() {
    }

    /**
     * Unlike the Tuya SDK, where each getter returns its own manager type (ITuyaUser,
     * ITuyaHomeManager and so on), every getter here returns TuyaCloud.get().
     */
    public static TuyaCloud getUserInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getHomeManagerInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud.HomeInstance newHomeInstance(long homeId) {
        return TuyaCloud.get().newHomeInstance(homeId);
    }

    public static TuyaCloud getDataInstance() {
        return TuyaCloud.get();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return TuyaCloud.get().newDeviceInstance(devId);
    }

    public static TuyaCloud getActivatorInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getActivator() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getBleOperator() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getMemberInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getMessageInstance() {
        return TuyaCloud.get();
    }

    public static TuyaCloud getRequestInstance() {
        return TuyaCloud.get();
    }
}
