/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the Wi-Fi passwords that the app keeps on the phone.
 */
package com.lib.funsdk.support;

import java.util.HashMap;
import java.util.Map;

public class FunWifiPassword {
    private static final FunWifiPassword instance = new FunWifiPassword();
    private final Map<String, String> passwords = new HashMap<>();

    public static FunWifiPassword getInstance() {
        return instance;
    }

    public void saveWifiPassword(String ssid, String password) {
        passwords.put(ssid, password);
    }
}
