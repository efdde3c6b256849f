package com.gallaren;

import android.app.Activity;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start command (README): Android under Robolectric creates MainApplication and launches
 * MainActivity; then this does the JS side's part and no more. It prints each registered module's JS
 * name with its @ReactMethod names and each view manager's name; where -Dscreen names an Activity
 * class, it opens that screen as JS does (XiongMaiModule.startActivityFromJS), with -DmUpdateUrl as
 * its mUpdateUrl, and prints the texts that the screen shows once it has settled. The stand-in
 * server runs with the data file that -Dserver.data names (by default the tests' server.json). Run as
 * `mvn -q test -Dtest=AppStart [-Dscreen=...] [-DmUpdateUrl=...] [-Dserver.data=...]`.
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
        react.call("XiongMaiModule", "startActivityFromJS", screen, System.getProperty("mUpdateUrl", ""));
        Activity activity = App.openStarted();
        // The screen may still fill in from the server's answers: wait until it has settled.
        List<String> texts = App.shownTexts(activity);
        for (int quiet = 0, waited = 0; quiet < 5 && waited < 100; waited++) {
            App.waitFor(() -> true);
            sleep();
            List<String> now = App.shownTexts(activity);
            quiet = now.equals(texts) ? quiet + 1 : 0;
            texts = now;
        }
        System.out.println("screen " + screen + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
