/*
 * Checks, through App.start and ReactInstance.call, that MainActivity's React host registers the
 * two intent modules under their JS names. It also checks their methods as JS calls them: opening
 * an activity by class name, passing login extras, turning an unknown class into
 * JSApplicationIllegalArgumentException, and answering dataToJS from the current activity. Each
 * test starts the app again. Started intents are read back from Robolectric's shadow application,
 * which hands each one out once.
 */
package com.gallaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start: MainApplication's packages in MainActivity's React host, called as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsModulesUnderTheirJsNames() {
        // Robolectric creates the application class that the manifest names before the test runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        ReactInstance react = App.start();
        assertTrue(react.getNativeModules().containsKey("XmViewIntentMoudle"));
        assertTrue(react.getNativeModules().containsKey("UpdateAppIntentMoudle"));
        assertTrue(ReactInstance.reactMethodNames(react.getNativeModules().get("XmViewIntentMoudle"))
                .contains("startActivityFromJS"));
    }

    @Test
    public void jsOpensAScreenByClassName() {
        ReactInstance react = App.start();
        // Both methods of this module take a class name and a URL, and start that class.
        for (String method : new String[]{"startActivityFromJS", "startActivityFromJS1"}) {
            react.call("UpdateAppIntentMoudle", method, "com.gallaren.MainActivity", "");
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // activity its own call started.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }

        // This module's method takes the class name, serial, user name and password, and puts the
        // last three as extras.
        react.call("XmViewIntentMoudle", "startActivityFromJS", "com.gallaren.MainActivity", "SN1", "admin", "pw");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SN1", opened.getStringExtra("devSN"));
        assertEquals("admin", opened.getStringExtra("username"));
        assertEquals("pw", opened.getStringExtra("password"));
    }

    @Test
    public void anUnknownClassComesBackToJsAsIllegalArgument() {
        ReactInstance react = App.start();
        JSApplicationIllegalArgumentException e = assertThrows(JSApplicationIllegalArgumentException.class,
                () -> react.call("XmViewIntentMoudle", "startActivityFromJS", "com.gallaren.NoSuchActivity", "", "", ""));
        assertTrue(e.getMessage(), e.getMessage().startsWith("不能打开Activity : "));
        // A name without its package is unknown too.
        assertThrows(JSApplicationIllegalArgumentException.class,
                () -> react.call("UpdateAppIntentMoudle", "startActivityFromJS", "NoSuchActivity", ""));
        // The failed calls started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dataToJsAnswersTheCurrentActivitysDataExtra() {
        Intent withData = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("data", "{\"a\":1}");
        ReactInstance withDataReact = App.start(withData);
        // Two hosts from two starts: each must answer from its own activity's data extra, or with
        // the fixed text when that extra is missing.
        ReactInstance withoutDataReact = App.start();
        for (String module : new String[]{"XmViewIntentMoudle", "UpdateAppIntentMoudle"}) {
            assertEquals("{\"a\":1}", answer(withDataReact, module, true));
            assertEquals("没有数据", answer(withoutDataReact, module, true));
        }
    }

    @Test
    public void dataToJsWithNoCurrentActivityAnswersTheError() {
        ReactInstance react = App.start();
        // With no current activity, dataToJS must answer through the error callback; only which
        // callback fired is checked.
        react.getReactContext().setCurrentActivity(null);
        for (String module : new String[]{"XmViewIntentMoudle", "UpdateAppIntentMoudle"}) {
            answer(react, module, false);
        }
    }

    /** Calls dataToJS and returns what came back through the expected callback; fails on the other. */
    private static Object answer(ReactInstance react, String module, boolean success) {
        List<Object> ok = new ArrayList<>();
        List<Object> error = new ArrayList<>();
        Callback okCallback = args -> ok.add(args[0]);
        Callback errorCallback = args -> error.add(args[0]);
        react.call(module, "dataToJS", okCallback, errorCallback);
        // The counts are checked, not just presence, so a second answer on either side also fails
        // the test.
        assertEquals(success ? 1 : 0, ok.size());
        assertEquals(success ? 0 : 1, error.size());
        return success ? ok.get(0) : error.get(0);
    }
}
