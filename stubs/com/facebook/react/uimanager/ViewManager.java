/*
 * Stand-in for React Native (a host program that can't run on the JVM): makes a native view for a
 * JS component, sets its @ReactProp props and hands it JS's commands.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** What the host does when JS sets a prop: the @ReactProp setter of that name. */
    public void updateProperty(T view, String name, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name)) {
                ReactInstance.invoke(method, this, view, value);
                return;
            }
        }
        throw new IllegalArgumentException("no prop " + name + " on " + getName());
    }
}
