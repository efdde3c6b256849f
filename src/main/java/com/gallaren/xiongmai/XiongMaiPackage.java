/*
 * Registers XiongMaiModule with React Native and keeps the created instance in a public field so
 * other native code can emit events through it; no view managers are supplied.
 */
package com.gallaren.xiongmai;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class XiongMaiPackage implements ReactPackage {
    /**
     * Null until createNativeModules runs; each later call replaces it with a module bound to the
     * new context.
     */
    public XiongMaiModule xiongMaiModule ;
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        xiongMaiModule = new XiongMaiModule(reactContext);
        return Arrays.<NativeModule>asList(xiongMaiModule);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
