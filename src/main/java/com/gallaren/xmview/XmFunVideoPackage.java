/*
 * Registers the native video module and the live-view and playback view managers with React
 * Native, which calls both factory methods when it sets up the package.
 */
package com.gallaren.xmview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class XmFunVideoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call creates a new module bound to the given context.
        modules.add(new XmFunVideoModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> modules = new ArrayList<>();
        // Both the live-view manager and the playback-view manager are registered, so both views
        // are available to JavaScript.
        modules.add(new XmFunVideoViewViewManager());
        modules.add(new XmFunVideoPlaybackViewViewManager());
        return modules;
    }
}
