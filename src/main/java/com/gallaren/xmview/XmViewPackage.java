package com.gallaren.xmview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * React Native package that contributes this module list and this view manager list to the app.
 */
public class XmViewPackage implements ReactPackage {

    /**
     *Các giá trị trả lại của các phương thức createNativeModules và createViewManager phải không được trả lại null.
     */

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        // Registers only the intent module. The returned list is fixed-size.
        return Arrays.asList(new NativeModule[]{new XmViewIntentModule(reactContext)});
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Neither view manager above is registered through this package.
        return Collections.emptyList();
    }

}
