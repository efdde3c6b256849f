package com.gallaren.xiongmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.xiongmai.dialog.SettingDialog;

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
        react.call("XiongMaiModule", "startActivityFromJS", XiongMaiActivity.class.getName(),
                "admin," + password + "," + GATE + ",,d-gate,host-1,大门,2,t-1,u-1,2,");
        return App.openStarted();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static boolean motionEnabled() {
        return Cameras.get(GATE).getJSONObject("configs").getJSONObject("Detect.MotionDetect").getBooleanValue("Enable");
    }

    @Test
    public void armingChangesTheCameraAndTheServerAndTellsJs() {
        ReactInstance react = App.start();
        List<Object> arming = new ArrayList<>();
        react.getReactContext().addJSEventListener((tag, name, data) -> {
            if (name.equals("sendArming")) {
                arming.add(data);
            }
        });
        XiongMaiActivity preview = open(react, "gate-pw");
        View armSwitch = preview.findViewById(R.id.switchSetting);
        TextView status = preview.findViewById(R.id.settingStatus);
        App.waitFor(() -> armSwitch.getVisibility() == View.VISIBLE);
        assertEquals("大门", ((TextView) preview.findViewById(R.id.top_center_text)).getText().toString());
        assertEquals("已撤防", status.getText().toString());
        assertEquals("playing", Cameras.get(GATE).getString("stream"));

        touch(armSwitch, MotionEvent.ACTION_DOWN);
        touch(armSwitch, MotionEvent.ACTION_UP);
        App.waitFor(() -> !arming.isEmpty());
        assertEquals("refresh|1", arming.get(0));
        assertTrue(motionEnabled());
        assertEquals(Boolean.TRUE, App.server().guard("d-gate"));
        assertEquals("已布防", status.getText().toString());

        touch(armSwitch, MotionEvent.ACTION_DOWN);
        touch(armSwitch, MotionEvent.ACTION_UP);
        App.waitFor(() -> arming.size() == 2);
        assertEquals("refresh|2", arming.get(1));
        assertEquals(false, motionEnabled());
        assertEquals(Boolean.FALSE, App.server().guard("d-gate"));
    }

    @Test
    public void qualityPtzPresetsSettingsAndCaptureReachTheCamera() {
        XiongMaiActivity preview = open(App.start(), "gate-pw");
        App.waitFor(() -> preview.findViewById(R.id.switchSetting).getVisibility() == View.VISIBLE);

        int streamType = Cameras.get(GATE).getIntValue("streamType");
        preview.findViewById(R.id.definitionLayout).performClick();
        assertEquals(1 - streamType, Cameras.get(GATE).getIntValue("streamType"));
        assertEquals("playing", Cameras.get(GATE).getString("stream"));

        View up = preview.findViewById(R.id.kfbUp);
        touch(up, MotionEvent.ACTION_DOWN);
        assertEquals("{\"Command\":0,\"Stop\":false,\"Channel\":0}", Cameras.get(GATE).getString("PTZ"));
        touch(up, MotionEvent.ACTION_UP);

        // The preset list: slot 1 is set on the camera, so its dialog offers to go there.
        preview.findViewById(R.id.presetPointLayout).performClick();
        RecyclerView presets = preview.findViewById(R.id.popwinRecycler);
        App.waitFor(() -> presets.getChildCount() > 0);
        presets.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> Cameras.get(GATE).getJSONObject("PTZ").getIntValue("Preset") == 1);

        preview.findViewById(R.id.parameterLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        ShadowDialog.getLatestDialog().dismiss();

        preview.findViewById(R.id.captureLayout).performClick();
        CaptureShareActivity capture = App.openStarted();
        assertNotNull(capture);
        assertTrue(new File(capture.getIntent().getStringExtra("imagePath")).isFile());
    }

    @Test
    public void aWrongPasswordIsShownAsALoginFailure() {
        XiongMaiActivity preview = open(App.start(), "not-the-password");
        App.waitFor(preview::isFinishing);
        assertEquals("登录设备失败~", ShadowToast.getTextOfLatestToast());
    }
}
