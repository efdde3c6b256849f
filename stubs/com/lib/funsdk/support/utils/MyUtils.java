/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): network and text helpers.
 */
package com.lib.funsdk.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyUtils {
    public static boolean isIp(String text) {
        return text != null && text.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    public static boolean detectWifiNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 0: open, 1: WEP, 2: WPA, 3: WPA2, from a scan result's capabilities. */
    public static int getEncrypPasswordType(String capabilities) {
        return capabilities.contains("WPA2") ? 3 : capabilities.contains("WPA") ? 2 : capabilities.contains("WEP") ? 1 : 0;
    }

    /** An IPv4 address as Android's DhcpInfo holds it (first byte lowest) to dotted text. */
    public static String formatIpAddress(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    /** A mask of bits as the configs hold it ("0x00000007"). */
    public static String getHexFromInt(int bits) {
        return String.format("0x%08X", bits);
    }
}
