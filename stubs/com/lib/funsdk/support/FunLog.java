/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the SDK's log.
 */
package com.lib.funsdk.support;

import android.util.Log;

public class FunLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
