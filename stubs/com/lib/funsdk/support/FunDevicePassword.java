/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the device passwords that the app and the SDK keep on the phone.
 */
package com.lib.funsdk.support;

import java.util.HashMap;
import java.util.Map;

public class FunDevicePassword {
    private static final FunDevicePassword instance = new FunDevicePassword();
    private final Map<String, String> passwords = new HashMap<>();

    public static FunDevicePassword getInstance() {
        return instance;
    }

    public void saveDevicePassword(String sn, String password) {
        passwords.put(sn, password);
    }

    public String getDevicePassword(String sn) {
        return passwords.get(sn);
    }
}
