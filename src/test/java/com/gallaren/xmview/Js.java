package com.gallaren.xmview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.gallaren.App;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS side of the camera views, on the app's start: it makes a component in the root view as
 * React Native does, sets its props, sends its commands and keeps the events that the views send.
 */
final class Js {
    final ReactInstance react = App.start();
    final List<String> names = new ArrayList<>();
    /** The views' events (a device event, which carries no map, as null). */
    final List<WritableMap> events = new ArrayList<>();
    private ViewManager manager;

    Js() {
        react.getReactContext().addJSEventListener((tag, name, data) -> {
            names.add(name);
            events.add(data instanceof WritableMap ? (WritableMap) data : null);
        });
    }

    /** A component in the root view, with its source prop; the cameras' answers have arrived. */
    @SuppressWarnings("unchecked")
    <T extends View> T mount(String component, WritableMap source) {
        manager = react.getViewManagers().get(component);
        Activity activity = react.getReactContext().getCurrentActivity();
        T view = (T) manager.createView(new ThemedReactContext(react.getReactContext(), activity));
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400));
        manager.updateProperty(view, "source", source);
        ShadowLooper.idleMainLooper();
        return view;
    }

    static WritableMap source(String sn, String password) {
        WritableMap source = new WritableMap();
        source.putString("sn", sn);
        source.putString("user", "admin");
        source.putString("password", password);
        source.putString("alarmserver", "Third:http://127.0.0.1/alarm");
        return source;
    }

    /** A command by its JS name, as the manager publishes it; the cameras' answers have arrived. */
    @SuppressWarnings("unchecked")
    void command(View view, String name, Object... args) {
        Integer id = (Integer) manager.getCommandsMap().get(name);
        manager.receiveCommand(view, id, new WritableArray(args));
        ShadowLooper.idleMainLooper();
    }

    /** The last event of that name, or null. */
    WritableMap last(String name) {
        return names.contains(name) ? events.get(names.lastIndexOf(name)) : null;
    }

    /** The last command result of that command, or null. */
    WritableMap result(String command) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (names.get(i).equals("onCommandResult") && command.equals(events.get(i).getString("commandName"))) {
                return events.get(i);
            }
        }
        return null;
    }

    /** The last value sent for a prop, as text ("true", "5", "{Enable=true, ...}"), or null. */
    String prop(String prop) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (names.get(i).equals("onPropsChanged") && prop.equals(events.get(i).getString("propsName"))) {
                String event = events.get(i).toString();
                return event.substring(event.indexOf("propsValue=") + "propsValue=".length(), event.length() - 1);
            }
        }
        return null;
    }
}
