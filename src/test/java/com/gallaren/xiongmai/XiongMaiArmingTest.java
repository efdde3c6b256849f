/*
 * Drives arming and disarming through XiongMaiModule's JS methods via XiongMaiJs, then checks
 * three places: the sendArming events JS receives, the guard status that App.server() keeps per
 * device id, and the detection configs of the camera held by Cameras. Every test starts the app
 * through a new XiongMaiJs and calls rnListArmInit with a screen name before arming. Events pile
 * up in order on each XiongMaiJs, so each await names which sendArming it wants. Where the camera
 * or a server refuses, the tests look for a toast or an alert and a missing event instead.
 */
package com.gallaren.xiongmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Cameras;

/** Arming from JS through XiongMaiModule (XiongMaiArming): the cameras' configs, the server's guard status. */
@RunWith(RobolectricTestRunner.class)
public class XiongMaiArmingTest {
    /**
     * Acct of the camera that logs in with gate-pw; its configs are read through config and its
     * guard status through its server device id.
     */
    private static final String GATE = "7c1f05a2e3b94d10";
    /**
     * Acct of a camera that is armed through the media server's humanGuard request and logs in
     * with an empty password.
     */
    private static final String DONGSHUN = "34020000001320000031";

    /**
     * Reads the named config section from the camera's current state on each call, so a check sees
     * what the module wrote after the last event.
     */
    private static JSONObject config(String name) {
        return Cameras.get(GATE).getJSONObject("configs").getJSONObject(name);
    }

    /**
     * The server keeps guard status by this device id, not by acct, so guard checks pass the acct
     * through here.
     */
    private static String deviceId(String acct) {
        return App.server().device(acct).getString("deviceId");
    }

    @Test
    public void aCameraOfTheListIsArmedAndDisarmed() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("rnListArmInit", "设备列表");
        // The third argument of devices is the guard status JS last knew; here "2" with true arms
        // the camera.
        js.call("arm", XiongMaiJs.devices(GATE, "gate-pw", "2"), true);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(App.shownTexts(wait.getWindow().getDecorView()).contains("正在布防,请稍后"));

        // Arming is reported to JS as "refresh|1" and disarming as "refresh|2", in every case
        // these tests check.
        assertEquals("refresh|1", js.await("sendArming", 1));
        assertEquals(true, App.server().guard(deviceId(GATE)));
        assertTrue(config("Detect.MotionDetect").getBooleanValue("Enable"));
        // Arming sets motion detection to level 6, turns blind detection off, and turns human
        // detection and PMS on.
        assertEquals(6, config("Detect.MotionDetect").getIntValue("Level"));
        assertFalse(config("Detect.BlindDetect").getBooleanValue("Enable"));
        assertTrue(config("Detect.HumanDetection").getBooleanValue("Enable"));
        assertTrue(config("NetWork.PMS").getBooleanValue("Enable"));
        assertFalse(wait.isShowing());

        js.call("rnListArmDestroy", "设备列表");

        // The user left the app and opens it again (the same process): it waits over the new screen.
        js.react.getReactContext().getCurrentActivity().finish();
        // The new XiongMaiJs keeps its own event list, so its first sendArming is awaited again as
        // number 1.
        XiongMaiJs again = new XiongMaiJs();
        again.call("rnListArmInit", "设备列表");
        again.call("enableArmList", XiongMaiJs.devices(GATE, "gate-pw", "1"), false);
        // The wait dialog must belong to the newly started activity, not to the one that was
        // finished above.
        assertEquals(again.react.getReactContext().getCurrentActivity(), ShadowDialog.getLatestDialog().getOwnerActivity());
        assertEquals("refresh|2", again.await("sendArming", 1));
        assertEquals(false, App.server().guard(deviceId(GATE)));
        assertFalse(config("Detect.MotionDetect").getBooleanValue("Enable"));
        assertFalse(config("Detect.HumanDetection").getBooleanValue("Enable"));
        assertFalse(config("NetWork.PMS").getBooleanValue("Enable"));
    }

    @Test
    public void anAlarmsCameraLogsInTheServerFollowsItAndItIsArmed() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("rnListArmInit", "接警处理-接警详情");
        // The server holds the camera armed; the camera itself is not.
        js.call("rnListArmLoginDevice", XiongMaiJs.devices(GATE, "gate-pw", "1"), false);
        // The login reports "refresh|2" and moves the server's guard to false to match the unarmed
        // camera.
        assertEquals("refresh|2", js.await("sendArming", 1));
        assertEquals(false, App.server().guard(deviceId(GATE)));

        // No device list is passed here: rnJiejingArm arms the camera that rnListArmLoginDevice
        // logged in to above.
        js.call("rnJiejingArm", true);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(App.shownTexts(wait.getWindow().getDecorView()).contains("正在布防,请稍后"));
        // The second sendArming on this js, because the login already produced the first.
        assertEquals("refresh|1", js.await("sendArming", 2));
        assertEquals(true, App.server().guard(deviceId(GATE)));
        assertTrue(config("Detect.MotionDetect").getBooleanValue("Enable"));
        assertFalse(wait.isShowing());
    }

    @Test
    public void aDongshunCameraIsArmedOnTheMediaServer() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("rnListArmInit", "设备列表");
        js.call("arm", XiongMaiJs.devices(DONGSHUN, "", "2"), true);
        assertEquals("refresh|1", js.await("sendArming", 1));
        // The humanGuard body carries the SetGuard command and the acct as deviceId.
        JSONObject guard = App.server().requests("POST /api/device/control/humanGuard").get(0);
        assertEquals("SetGuard", guard.getString("guardCmdStr"));
        assertEquals(DONGSHUN, guard.getString("deviceId"));
        assertEquals(true, App.server().guard(DONGSHUN));
        assertEquals(true, App.server().guard(deviceId(DONGSHUN))); // the app's server, by its own device id

        // Disarming goes through the same arm method with false; the second event is awaited
        // because js keeps both.
        js.call("arm", XiongMaiJs.devices(DONGSHUN, "", "1"), false);
        assertEquals("refresh|2", js.await("sendArming", 2));
        assertEquals(false, App.server().guard(DONGSHUN));
    }

    @Test
    public void theAlarmDetailLeavesTheServerAloneWhenItAgreesWithTheCamera() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("rnListArmInit", "接警处理-接警详情");
        js.call("rnListArmLoginDevice", XiongMaiJs.devices(GATE, "gate-pw", "2"), false);
        assertEquals("refresh|2", js.await("sendArming", 1));
        // The camera is not armed and the server already agrees with it, so no
        // updateDeviceGuardStatus request is sent.
        assertTrue(App.server().requests("POST /api/aqy-mobile-mgmt/device-manager/updateDeviceGuardStatus").isEmpty());
        assertFalse(config("Detect.MotionDetect").getBooleanValue("Enable"));
    }

    @Test
    public void whileTheListsListenerIsRemovedTheCamerasAnswersAreLeftAlone() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("rnListArmInit", "设备列表");
        // While the listener is removed, arm leaves the camera config untouched.
        js.call("rnRemoveListener", "设备列表");
        js.call("arm", XiongMaiJs.devices(GATE, "gate-pw", "2"), true);
        assertFalse(config("Detect.MotionDetect").getBooleanValue("Enable"));

        js.call("rnAddListener", "设备列表");
        // After rnAddListener the same call arms. Its event being the first shows that the earlier
        // call sent none.
        js.call("arm", XiongMaiJs.devices(GATE, "gate-pw", "2"), true);
        assertEquals("refresh|1", js.await("sendArming", 1));
    }

    @Test
    public void armingStopsWhereTheCameraOrAServerRefuses() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("rnListArmInit", "设备列表");
        // A wrong password: the login is tried twice more, then given up.
        js.call("arm", XiongMaiJs.devices(GATE, "wrong", "2"), true);
        Dialog wait = ShadowDialog.getLatestDialog();
        // waitFor polls until the login-failure toast shows; by then the wait dialog is gone and
        // nothing was armed.
        App.waitFor(() -> "登录设备失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        assertFalse(config("Detect.MotionDetect").getBooleanValue("Enable"));

        // The backend doesn't know the camera: the camera is armed, the server refuses, JS hears nothing.
        App.server(data -> data.getJSONArray("devices").removeIf(d -> GATE.equals(((JSONObject) d).getString("acct"))));
        js.call("arm", XiongMaiJs.devices(GATE, "gate-pw", "2"), true);
        Dialog refused = awaitAlert(null);
        // The camera stays armed, because it was changed before the server refused.
        assertTrue(config("Detect.MotionDetect").getBooleanValue("Enable"));

        // The media server refuses a wrong signature: the backend isn't asked.
        App.server(data -> data.put("sign", "other"));
        js.call("arm", XiongMaiJs.devices(DONGSHUN, "", "2"), true);
        // Passing the earlier alert makes awaitAlert wait for a new one instead of taking the old
        // one again.
        awaitAlert(refused);
        assertTrue(App.server().requests("POST /api/aqy-mobile-mgmt/device-manager/command").isEmpty());
        assertTrue(js.events("sendArming").isEmpty());
    }

    /** Waits for an alert other than the one given and checks that it says the server failed. */
    private static Dialog awaitAlert(Dialog before) {
        // Compares by identity, because the latest alert stays the old one until a new alert is
        // shown.
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(App.shownTexts(alert.getWindow().getDecorView()).contains("服务器内部错误,请重新操作"));
        return alert;
    }
}
