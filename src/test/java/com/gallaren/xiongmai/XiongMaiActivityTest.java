/*
 * Robolectric tests of XiongMaiActivity's live preview of the camera GATE, opened from JS with a
 * comma-separated field list. The assertions read the camera's state from Cameras, the guard state
 * from App.server(), and the events sent to JS. touch sends raw touch events, for the controls
 * that react to press and release rather than to clicks. answered waits out the screen's wait
 * dialog between settings changes, and pick selects a row in a list dialog by its text.
 */
package com.gallaren.xiongmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.xiongmai.dialog.SettingDialog;
import com.gallaren.xmview.common.DialogWaitting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.Cameras;

/** The live preview of one camera (cameras.json's Gate), opened from JS with its mUpdateUrl. */
@RunWith(RobolectricTestRunner.class)
public class XiongMaiActivityTest {
    private static final String GATE = "7c1f05a2e3b94d10";

    /** user, password, SN, -, server device id, host, title, user type "2", token, user id, guard status, -. */
    private static XiongMaiActivity open(ReactInstance react, String password) {
        // Field 10 is the guard status as JS lists it: "2" opens the screen disarmed, and
        // aCameraJsListsAsArmedButIsDisarmedIsSyncedOnTheServer passes "1".
        react.call("XiongMaiModule", "startActivityFromJS", XiongMaiActivity.class.getName(),
                "admin," + password + "," + GATE + ",,d-gate,host-1,大门,2,t-1,u-1,2,");
        return App.openStarted();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now, and the touch lands at (1, 1) inside the
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static JSONObject config(String name) {
        // name is a config key of the camera, such as Detect.MotionDetect or Uart.PTZPreset.
        return Cameras.get(GATE).getJSONObject("configs").getJSONObject(name);
    }

    private static boolean enabled(String config) {
        return config(config).getBooleanValue("Enable");
    }

    /** Waits until no wait dialog shows: the camera has answered. */
    private static void answered() {
        // Any DialogWaitting still showing means a camera request is in flight; clicking the next
        // control before it closes would race that request.
        App.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogWaitting && d.isShowing()));
    }

    /** Picks a row of the list that the settings dialog opened. */
    private static void pick(String row) {
        // Only laid-out children are checked, and each is read as a TextView; every child whose
        // text matches is clicked.
        RecyclerView list = App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        App.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void armingChangesTheCameraAndTheServerAndTellsJs() {
        ReactInstance react = App.start();
        List<Object> arming = new ArrayList<>();
        // Collects the data of each sendArming event JS would receive, in the order sent.
        react.getReactContext().addJSEventListener((tag, name, data) -> {
            if (name.equals("sendArming")) {
                arming.add(data);
            }
        });
        XiongMaiActivity preview = open(react, "gate-pw");
        View armSwitch = preview.findViewById(R.id.switchSetting);
        TextView status = preview.findViewById(R.id.settingStatus);
        // The arm switch becomes visible once the camera has answered, and the later assertions
        // depend on that.
        App.waitFor(() -> armSwitch.getVisibility() == View.VISIBLE);
        assertEquals("大门", ((TextView) preview.findViewById(R.id.top_center_text)).getText().toString());
        assertEquals("已撤防", status.getText().toString());
        assertEquals("playing", Cameras.get(GATE).getString("stream"));

        // The switch reacts to a press followed by a release, so both events are needed for each
        // toggle.
        touch(armSwitch, MotionEvent.ACTION_DOWN);
        touch(armSwitch, MotionEvent.ACTION_UP);
        App.waitFor(() -> !arming.isEmpty());
        // Arming sends refresh|1; arming also turns on motion detection and sets the server's
        // guard to true.
        assertEquals("refresh|1", arming.get(0));
        assertTrue(enabled("Detect.MotionDetect"));
        assertEquals(Boolean.TRUE, App.server().guard("d-gate"));
        assertEquals("已布防", status.getText().toString());

        touch(armSwitch, MotionEvent.ACTION_DOWN);
        touch(armSwitch, MotionEvent.ACTION_UP);
        App.waitFor(() -> arming.size() == 2);
        // Disarming sends refresh|2 and turns off motion detection, human detection and
        // NetWork.PMS.
        assertEquals("refresh|2", arming.get(1));
        assertFalse(enabled("Detect.MotionDetect"));
        assertFalse(enabled("Detect.HumanDetection"));
        assertFalse(enabled("NetWork.PMS"));
        assertEquals(Boolean.FALSE, App.server().guard("d-gate"));
    }

    @Test
    public void aCameraJsListsAsArmedButIsDisarmedIsSyncedOnTheServer() {
        App.start().call("XiongMaiModule", "startActivityFromJS", XiongMaiActivity.class.getName(),
                "admin,gate-pw," + GATE + ",,d-gate,host-1,大门,2,t-1,u-1,1,");
        XiongMaiActivity preview = App.openStarted();
        App.waitFor(() -> preview.findViewById(R.id.switchSetting).getVisibility() == View.VISIBLE);
        // JS listed the camera as armed ("1"), but the camera itself is disarmed, so the server's
        // guard is set to false.
        assertEquals(Boolean.FALSE, App.server().guard("d-gate"));
    }

    @Test
    public void qualityPtzPresetsAndCaptureReachTheCamera() {
        XiongMaiActivity preview = open(App.start(), "gate-pw");
        App.waitFor(() -> preview.findViewById(R.id.switchSetting).getVisibility() == View.VISIBLE);

        int streamType = Cameras.get(GATE).getIntValue("streamType");
        preview.findViewById(R.id.definitionLayout).performClick();
        // The stream type alternates between 0 and 1, so 1 - streamType is the expected new value,
        // and the stream keeps playing.
        assertEquals(1 - streamType, Cameras.get(GATE).getIntValue("streamType"));
        assertEquals("playing", Cameras.get(GATE).getString("stream"));

        View up = preview.findViewById(R.id.kfbUp);
        touch(up, MotionEvent.ACTION_DOWN);
        // While up is held, the camera receives Command 0 with Stop false on channel 0.
        assertEquals("{\"Command\":0,\"Stop\":false,\"Channel\":0}", Cameras.get(GATE).getString("PTZ"));
        touch(up, MotionEvent.ACTION_UP);

        // The preset list: slot 1 is set on the camera, so its dialog offers to go there.
        preview.findViewById(R.id.presetPointLayout).performClick();
        RecyclerView presets = preview.findViewById(R.id.popwinRecycler);
        App.waitFor(() -> presets.getChildCount() > 0);
        // Slot 1 is set on the camera, so its dialog's positive button moves the camera to preset
        // 1.
        presets.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> Cameras.get(GATE).getJSONObject("PTZ").getIntValue("Preset") == 1);
        // Slot 3 is free: it is set; cleared on the camera meanwhile, it can't be cleared here.
        presets.scrollToPosition(2);
        App.waitFor(() -> presets.findViewHolderForAdapterPosition(2) != null);
        View slot3 = presets.findViewHolderForAdapterPosition(2).itemView;
        slot3.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> "预置位配置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removes preset 3 from the camera's config behind the screen's back, so the clear request
        // below is refused.
        Cameras.get(GATE).getJSONObject("configs").getJSONArray("Uart.PTZPreset").removeIf(p -> ((JSONObject) p).getIntValue("Id") == 3);
        slot3.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> "清除预置位配置失败".equals(ShadowToast.getTextOfLatestToast()));

        preview.findViewById(R.id.captureLayout).performClick();
        CaptureShareActivity capture = App.openStarted();
        assertNotNull(capture);
        // The capture screen is given the path of an image file that exists on disk.
        assertTrue(new File(capture.getIntent().getStringExtra("imagePath")).isFile());
    }

    @Test
    public void theSettingsDialogsControlsChangeTheCamera() {
        XiongMaiActivity preview = open(App.start(), "gate-pw");
        App.waitFor(() -> preview.findViewById(R.id.switchSetting).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.parameterLayout).performClick();
        SettingDialog settings = (SettingDialog) ShadowDialog.getLatestDialog();

        settings.findViewById(R.id.setting_moved).performClick();
        // Waiting after each click lets the camera finish one change before the next one starts.
        answered();
        assertTrue(enabled("Detect.MotionDetect"));
        settings.findViewById(R.id.setting_sensitivity).performClick();
        pick("高度");
        answered();
        // Picking 高度 sets the motion detection Level to 6.
        assertEquals(6, config("Detect.MotionDetect").getIntValue("Level"));
        settings.findViewById(R.id.setting_humanoid).performClick();
        answered();
        assertTrue(enabled("Detect.HumanDetection"));
        // A second click on the humanoid setting turns human detection back off.
        settings.findViewById(R.id.setting_humanoid).performClick();
        answered();
        assertFalse(enabled("Detect.HumanDetection"));
        settings.findViewById(R.id.setting_ps).performClick();
        answered();
        assertTrue(enabled("NetWork.PMS"));
        settings.findViewById(R.id.setting_video).performClick();
        answered();
        assertFalse(enabled("Detect.BlindDetect"));
        settings.findViewById(R.id.setting_recode).performClick();
        pick("全天录像");
        answered();
        // Picking 全天录像 sets recordMode to ConfigRecord.
        assertEquals("ConfigRecord", config("Record").getString("recordMode"));
    }

    @Test
    public void theFaultReportTellsJsTheServersDeviceId() {
        ReactInstance react = App.start();
        List<Object> reports = new ArrayList<>();
        react.getReactContext().addJSEventListener((tag, name, data) -> {
            if (name.equals("toCalllogAdd")) {
                reports.add(data);
            }
        });
        XiongMaiActivity preview = open(react, "gate-pw");
        preview.findViewById(R.id.faultLayout).performClick();
        // The fault report sends the host and the server's device id (d-gate), not the camera's
        // serial, and then closes the preview.
        assertEquals("[{\"hostId\":\"host-1\",\"deviceId\":\"d-gate\"}]", reports.toString());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aWrongPasswordIsShownAsALoginFailure() {
        XiongMaiActivity preview = open(App.start(), "not-the-password");
        // A wrong password closes the preview, and a login-failure toast is shown.
        App.waitFor(preview::isFinishing);
        assertEquals("登录设备失败~", ShadowToast.getTextOfLatestToast());
    }
}
