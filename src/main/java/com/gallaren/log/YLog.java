package com.gallaren.log;

import android.util.Log;

/**
 * The app's log: debug, error, and f for the step-by-step traces that are always kept.
 */
public class YLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.i(tag, msg);
    }
}
