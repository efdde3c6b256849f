/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a power socket device (none here).
 */
package com.lib.funsdk.support.models;

public class FunDeviceSocket extends FunDevice {
    FunDeviceSocket(int id) {
        super(id);
    }

    /** Asks the socket for its arming state. */
    public void getPowerSocketArm() {
    }
}
