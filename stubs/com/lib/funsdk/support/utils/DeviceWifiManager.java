/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the phone's Wi-Fi as the SDK reads it.
 */
package com.lib.funsdk.support.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public class DeviceWifiManager {
    private final WifiManager wifi;

    private DeviceWifiManager(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static DeviceWifiManager getInstance(Context context) {
        return new DeviceWifiManager(context);
    }

    /** The network of this name in the last scan, or null. */
    public ScanResult getCurScanResult(String ssid) {
        for (ScanResult result : wifi.getScanResults()) {
            if (result.SSID.equals(ssid)) {
                return result;
            }
        }
        return null;
    }

    public String getGatewayIp() {
        return MyUtils.formatIpAddress(wifi.getDhcpInfo().gateway);
    }

    /** The connected network's name, without Android's quotes. */
    public String getSSID() {
        return wifi.getConnectionInfo().getSSID().replace("\"", "");
    }
}
