/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): more picture settings of a camera ("Camera.ParamEx").
 */
package com.lib.funsdk.support.config;

public class CameraParamEx extends BaseConfig {
    private boolean Dis;
    private boolean WideDynamic;
    public int AeMeansure;

    public CameraParamEx() {
        super("Camera.ParamEx");
    }

    public boolean getDis() {
        return Dis;
    }

    public void setDis(boolean dis) {
        Dis = dis;
    }

    public boolean getWideDynamic() {
        return WideDynamic;
    }

    public void setWideDynamic(boolean wideDynamic) {
        WideDynamic = wideDynamic;
    }
}
