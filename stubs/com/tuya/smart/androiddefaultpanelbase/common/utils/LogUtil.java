/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the panel's log. */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
