/*
 * Stand-in for React Native (a host program that can't run on the JVM): the context that modules
 * and views share. It knows the host's current activity, and hands each event that native code
 * sends through a JS module to the JS side's listeners.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** The JS side's listener: viewTag is View.NO_ID for a device event. */
    public interface JSEventListener {
        void onEvent(int viewTag, String eventName, Object data);
    }

    private Activity currentActivity;
    private ReactContext parent;
    private final List<JSEventListener> listeners;

    public ReactContext(Context base) {
        super(base);
        listeners = new CopyOnWriteArrayList<>();
    }

    /** A context that shares the JS side and the current activity of another, over its own base. */
    protected ReactContext(ReactContext shared, Context base) {
        super(base);
        listeners = shared.listeners;
        parent = shared;
    }

    public Activity getCurrentActivity() {
        return parent != null ? parent.getCurrentActivity() : currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void addJSEventListener(JSEventListener listener) {
        listeners.add(listener);
    }

    public void removeJSEventListener(JSEventListener listener) {
        listeners.remove(listener);
    }

    private void deliver(int viewTag, String eventName, Object data) {
        for (JSEventListener listener : listeners) {
            listener.onEvent(viewTag, eventName, data);
        }
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        if (type == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                    (eventName, data) -> deliver(View.NO_ID, eventName, data);
            return type.cast(emitter);
        }
        if (type == RCTEventEmitter.class) {
            RCTEventEmitter emitter = (viewTag, eventName, event) -> deliver(viewTag, eventName, event);
            return type.cast(emitter);
        }
        throw new IllegalArgumentException("no JS module " + type.getName());
    }
}
