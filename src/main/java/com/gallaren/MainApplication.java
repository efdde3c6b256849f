package com.gallaren;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.gallaren.update_app.UpdateAppPackage;
import com.gallaren.xiongmai.XiongMaiPackage;
import com.gallaren.xmview.XmFunVideoPackage;
import com.gallaren.xmview.XmViewPackage;
import com.lib.funsdk.support.FunSupport;

import org.xutils.x;

import java.util.Arrays;
import java.util.List;

/**
 * The app: hands React Native its packages and starts what the native code needs first.
 */
public class MainApplication extends Application implements ReactApplication {

    private static final XiongMaiPackage xiongMaiPackage = new XiongMaiPackage();

    private final List<ReactPackage> packages = Arrays.<ReactPackage>asList(
            xiongMaiPackage,
            new XmViewPackage(),
            new XmFunVideoPackage(),
            new UpdateAppPackage());

    @Override
    public void onCreate() {
        super.onCreate();
        // MXUtils sends every request through xUtils.
        x.Ext.init(this);
        // The camera SDK: every XiongMai view and screen talks to cameras through it.
        FunSupport.getInstance().init(this);
    }

    /** The package that React Native was handed: its xiongMaiModule is the live module. */
    public static XiongMaiPackage getXiongMaiPackage() {
        return xiongMaiPackage;
    }

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return packages;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
