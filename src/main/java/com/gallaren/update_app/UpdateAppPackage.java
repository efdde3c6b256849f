/*
 * Registers the update module with React Native. createNativeModules returns a list holding one
 * UpdateAppIntentModule bound to the given context, and the package provides no view managers.
 */
package com.gallaren.update_app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UpdateAppPackage implements ReactPackage {

    public UpdateAppPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Creates a new module instance for each context passed in.
        return Arrays.<NativeModule>asList(new UpdateAppIntentModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
