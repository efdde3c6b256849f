/*
 * Stand-in for React Native (a host program that can't run on the JVM): the context a view is made
 * with; it shares the JS side and the current activity of the application context.
 */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(reactApplicationContext, base);
    }
}
