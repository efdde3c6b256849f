/*
 * Calls listDeviceByAP from JS and checks its toast, its first JS event and the arguments that
 * reach the success callback.
 */
package com.gallaren.xmview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** XmFunVideoModule as JS calls it. */
@RunWith(RobolectricTestRunner.class)
public class XmFunVideoModuleTest {

    @Test
    public void listDeviceByApToastsNotifiesAndAnswers() {
        Js js = new Js();
        // A one-slot array lets both lambdas record which callback ran; the error one stores a
        // marker that would fail the last assertion.
        Object[][] answer = new Object[1][];
        Callback error = args -> answer[0] = new Object[]{"error"};
        Callback success = args -> answer[0] = args;
        js.react.call("XmFunVideoModule", "listDeviceByAP", "searching", error, success);
        assertEquals("searching", ShadowToast.getTextOfLatestToast());
        assertEquals("eventNotice", js.names.get(0));
        assertArrayEquals(new Object[]{"test", "searching"}, answer[0]);
    }
}
