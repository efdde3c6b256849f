/*
 * Stand-in for React Native's logger (part of a host program that can't run on the JVM).
 */
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
