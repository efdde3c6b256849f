/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): text helpers.
 */
package com.lib.funsdk.support.utils;

public class StringUtils {
    public static boolean isStringNULL(String text) {
        return text == null || text.isEmpty();
    }
}
