package com.gallaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstance react = main.getReactInstance();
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
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(opened), opened).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("screen " + screen + ":");
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
