/*
 * Robolectric tests for the camera preview, built with the extras it is opened with for device
 * type "101" and a userType that decides which controls appear. open() waits until the loading
 * view is hidden and keeps the ReactInstance from App.start() so that JS events can be observed.
 * The tests press the controls and check the camera's dps in TuyaCloud, the toasts, the activities
 * started, the JS events and the screen's orientation.
 */
package com.gallaren.tuya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.xiongmai.CaptureShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.TuyaCloud;

/** The Tuya camera preview, opened as TuyaMg opens it for "101", on the camera of tuya.json. */
@RunWith(RobolectricTestRunner.class)
public class TuyaIPCPreviewTest {
    private static final String CAMERA = "6c61cam";
    /**
     * Set by each open(); only the fault-report test reads it, to listen for events sent to JS.
     */
    private ReactInstance react;

    /**
     * "1" and "2" are the two userTypes tested: "1" shows the fault report, and "2" hides it and
     * offers parameters instead.
     */
    private ActivityController<TuyaIPCPreviewActivity> open(String userType) {
        react = App.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuyaIPCPreviewActivity.class)
                .putExtra("hostId", "host-9").putExtra("userType", userType).putExtra("token", "tk-9")
                .putExtra("devId", CAMERA).putExtra("deviceId", CAMERA).putExtra("username", "admin")
                .putExtra("password", "12345678").putExtra("dianhui_userId", "u-9");
        ActivityController<TuyaIPCPreviewActivity> preview = Robolectric.buildActivity(TuyaIPCPreviewActivity.class, intent).setup();
        // Connecting is asynchronous, so no control is used until the loading view is hidden.
        App.waitFor(() -> preview.get().findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        return preview;
    }

    private static Map<String, Object> dps() {
        return TuyaCloud.get().getDeviceBean(CAMERA).dps;
    }

    /**
     * Builds one touch event at (5, 5) with the down and event times both set to now, so a DOWN
     * and a later UP act as a press and a release.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private static String text(TuyaIPCPreviewActivity preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    @Test
    public void previewConnectsAndShowsTheArmState() {
        TuyaIPCPreviewActivity preview = open("1").get();
        Switch arm = preview.findViewById(R.id.switchSetting);
        assertEquals(View.VISIBLE, arm.getVisibility());
        assertEquals(false, arm.isChecked());
        // The unchecked switch shows "已撤防" as its status text. kfbLayout, the direction-control
        // area, is visible for userType "1".
        assertEquals("已撤防", text(preview, R.id.settingStatus));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.kfbLayout).getVisibility());
    }

    @Test
    public void armMuteClarityAndPtzReachTheCamera() {
        TuyaIPCPreviewActivity preview = open("1").get();
        Switch arm = preview.findViewById(R.id.switchSetting);
        App.drag(arm, 1, 1, 0);
        App.waitFor(arm::isChecked);
        // Arming from the preview writes the same dp 134 as the settings screen.
        assertEquals(true, dps().get("134"));

        preview.findViewById(R.id.monitorLayout).performClick();
        App.waitFor(() -> "监听中".equals(text(preview, R.id.monitorTv)));
        preview.findViewById(R.id.definitionLayout).performClick();
        ImageView clarity = preview.findViewById(R.id.definitionIv);
        // The clarity switch is checked through the resource of the icon it shows.
        App.waitFor(() -> shadowOf(clarity.getDrawable()).getCreatedFromResId() == R.drawable.app_image_kfb_biaoqing);

        View left = preview.findViewById(R.id.kfbLeft);
        touch(left, MotionEvent.ACTION_DOWN);
        // Pressing left sends dp 119 with "2", and releasing sends dp 116 true, so a hold and its
        // release are two separate commands.
        App.waitFor(() -> "2".equals(dps().get("119")));
        touch(left, MotionEvent.ACTION_UP);
        App.waitFor(() -> Boolean.TRUE.equals(dps().get("116")));
    }

    @Test
    public void holdToTalkAsksForTheMicrophoneThenTalks() {
        TuyaIPCPreviewActivity preview = open("1").get();
        View talk = preview.findViewById(R.id.clickBtnShouting);
        // The first tap on talk only asks for the microphone permission; talking starts after the
        // permission is granted.
        App.drag(talk, 5, 5, 0);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowLooper.idleMainLooper();
        // The toast count is read first, so each press and release must add its own success toast
        // instead of the earlier one being read again.
        int shown = ShadowToast.shownToastCount();
        touch(talk, MotionEvent.ACTION_DOWN);
        App.waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        touch(talk, MotionEvent.ACTION_UP);
        App.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureOpensThePictureAndPlaybackTheCamerasRecordings() {
        TuyaIPCPreviewActivity preview = open("1").get();
        preview.findViewById(R.id.captureLayout).performClick();
        // peekNextStartedActivity leaves the intent in place for App.openStarted to pick up the
        // capture screen.
        App.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        CaptureShareActivity capture = App.openStarted();
        assertNotNull(((ImageView) capture.findViewById(R.id.capture_image)).getDrawable());

        preview.findViewById(R.id.playbackLayout).performClick();
        // getNextStartedActivity takes the intent off the queue, so only the playback start is
        // seen here.
        Intent playback = shadowOf(preview).getNextStartedActivity();
        assertEquals(TuyaPlayBackVideoActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(CAMERA, playback.getStringExtra("devId"));
    }

    @Test
    public void faultReportGoesToJsAndClosesTheScreen() {
        TuyaIPCPreviewActivity preview = open("1").get();
        List<Object> events = new ArrayList<>();
        react.getReactContext().addJSEventListener((tag, name, data) -> events.add(name + " " + data));
        preview.findViewById(R.id.faultLayout).performClick();
        // The JS event carries the intent's hostId and deviceId, and the screen then finishes.
        assertEquals(Arrays.asList("toCalllogAdd {\"hostId\":\"host-9\",\"deviceId\":\"" + CAMERA + "\"}"), events);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void anInstallerGetsTheParametersInsteadOfTheFaultReport() {
        TuyaIPCPreviewActivity preview = open("2").get();
        assertEquals(View.GONE, preview.findViewById(R.id.faultLayout).getVisibility());
        preview.findViewById(R.id.parameterLayout).performClick();
        Intent setting = shadowOf(preview).getNextStartedActivity();
        assertEquals(TuyaIPCSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(CAMERA, setting.getStringExtra("devId"));
    }

    @Test
    public void fullScreenHidesTheControlsAndBackLeavesIt() {
        ActivityController<TuyaIPCPreviewActivity> controller = open("1");
        TuyaIPCPreviewActivity preview = controller.get();
        preview.findViewById(R.id.fullScreeIv).performClick();
        // Robolectric does not rotate by itself. After landscape is requested, the test delivers
        // the landscape configuration that hides the controls.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        Configuration landscape = new Configuration(preview.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(preview.findViewById(R.id.operationLayout).getVisibility(),
                preview.findViewById(R.id.top).getVisibility()));

        // In full screen, back only returns to portrait and does not leave the screen.
        preview.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        assertFalse(preview.isFinishing());
    }
}
