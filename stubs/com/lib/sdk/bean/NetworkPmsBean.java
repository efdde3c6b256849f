/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the camera's push messages config
 * ("NetWork.PMS").
 */
package com.lib.sdk.bean;

public class NetworkPmsBean {
    private boolean Enable;
    private String BoxID;
    private String ServName;
    private int Port;
    public int PushInterval;

    public boolean getEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public String getBoxID() {
        return BoxID;
    }

    public String getServName() {
        return ServName;
    }

    public int getPort() {
        return Port;
    }
}
