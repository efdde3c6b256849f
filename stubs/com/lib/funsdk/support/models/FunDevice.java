/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a device as the SDK knows it, with the
 * configs that it has read from it.
 */
package com.lib.funsdk.support.models;

import com.lib.funsdk.support.config.BaseConfig;
import com.lib.funsdk.support.config.ModifyPassword;

import java.util.HashMap;
import java.util.Map;

import standin.Cameras;

public class FunDevice {
    /** The device's channels, known once their names are read. */
    public static class Channels {
        public int nChnCount;
    }

    private final int id;
    private final Map<String, BaseConfig> configs = new HashMap<>();
    private boolean hasLogin;
    private boolean connected;
    public String devSn;
    public String devName;
    public String devIp;
    public String devMac;
    public int tcpPort;
    public String loginName;
    public String loginPsw;
    public String alarmServer;
    public FunDevType devType = FunDevType.EE_DEV_NORMAL_MONITOR;
    public FunDevStatus devStatus = FunDevStatus.STATUS_UNKNOWN;
    public int CurrChannel;
    /** Reached through the cloud by serial number, not on the local network. */
    public boolean isRemote;
    public Channels channel;
    public ModifyPassword modifyPasswd;

    public FunDevice(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDevSn() {
        return devSn;
    }

    public String getSerialNo() {
        return devSn;
    }

    public String getDevIP() {
        return devIp;
    }

    public boolean hasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public boolean hasConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSupportPTZ() {
        return Cameras.get(devSn) != null && Cameras.get(devSn).getBooleanValue("ptz");
    }

    public BaseConfig getConfig(String name) {
        return configs.get(name);
    }

    public void setConfig(BaseConfig config) {
        configs.put(config.getConfigName(), config);
    }

    public void invalidConfig(String name) {
        configs.remove(name);
    }

    /** 0: the local network, 1: the cloud. */
    public int getNetConnectType() {
        return isRemote ? 1 : 0;
    }

    /** The cloud storage service: none here. */
    public int getCloudState() {
        return 0;
    }

    public long getCloudExpired() {
        return 0;
    }
}
