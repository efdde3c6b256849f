/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): text helpers.
 */
package com.lib.sdk.bean;

public class StringUtils {
    public static boolean contrast(String a, String b) {
        return a != null && a.equals(b);
    }
}
