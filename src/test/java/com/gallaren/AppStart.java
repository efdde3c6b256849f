package com.gallaren;

import android.app.Activity;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): Android under Robolectric creates MainApplication and launches
 * MainActivity; then this does the JS side's part and no more. It prints each registered module's JS
 * name with its @ReactMethod names and each view manager's name; where -Dscreen names an Activity
 * class, it opens that screen as JS does, with -DmUpdateUrl as its text, and prints the texts that
 * the screen shows. Run as `mvn -q test -Dtest=AppStart [-Dscreen=...] [-DmUpdateUrl=...]`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ReactInstance react = App.start();
        for (NativeModule module : react.getNativeModules().values()) {
            System.out.println("module " + module.getName() + ": " + String.join(", ", ReactInstance.reactMethodNames(module)));
        }
        for (String name : react.getViewManagers().keySet()) {
            System.out.println("view manager " + name);
        }

        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            return;
        }
        react.call("UpdateAppIntentMoudle", "startActivityFromJS", screen, System.getProperty("mUpdateUrl", ""));
        Activity activity = App.openStarted();
        System.out.println("screen " + screen + ":");
        for (String text : App.shownTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
