/*
 * Robolectric tests for the camera's settings, about and playback screens. open() builds any of
 * these with the "devId" extra after App.start(). Settings changes are checked both on screen and
 * in the camera's dps kept by TuyaCloud. Playback is driven through its date picker and recording
 * list.
 */
package com.gallaren.tuya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.TuyaCloud;

/** The Tuya camera's settings, about and playback screens, opened with the devId the preview puts, on the camera of tuya.json. */
@RunWith(RobolectricTestRunner.class)
public class TuyaCameraTest {
    private static final String CAMERA = "6c61cam";

    /**
     * setup() returns the activity already resumed; it is built with only the "devId" extra.
     */
    private static <T extends Activity> T open(Class<T> screen, String devId) {
        App.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("devId", devId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The camera's live dps, read after each action to see what reached the device.
     */
    private static Map<String, Object> dps() {
        return TuyaCloud.get().getDeviceBean(CAMERA).dps;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsChangeTheArmStateAndTheSensitivity() {
        TuyaIPCSettingActivity setting = open(TuyaIPCSettingActivity.class, CAMERA);
        Switch arm = setting.findViewById(R.id.setting_moved);
        assertFalse(arm.isChecked());
        assertEquals("中级", text(setting, R.id.setting_sensitivity));

        // A drag with zero distance acts as a tap that toggles the switch. Arming must then set dp
        // 134 to true.
        App.drag(arm, 1, 1, 0);
        App.waitFor(arm::isChecked);
        assertEquals(true, dps().get("134"));

        setting.findViewById(R.id.setting_sensitivity).performClick();
        // Item 2 of the sensitivity list is "高度", and it is stored in dp 106 as the string "2",
        // not as a number.
        shadowOf(App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(2);
        App.waitFor(() -> "高度".equals(text(setting, R.id.setting_sensitivity)));
        assertEquals("2", dps().get("106"));
    }

    @Test
    public void aboutShowsTheDeviceIdAndItsQrCode() throws Exception {
        open(TuyaIPCSettingActivity.class, CAMERA).findViewById(R.id.aboutDevTv).performClick();
        TuyaAboutDevActivity about = App.openStarted();
        assertEquals(CAMERA, text(about, R.id.textDeviceSN));
        // The QR image must decode back to the device id shown above it.
        assertEquals(CAMERA, App.qrText(about.findViewById(R.id.imgDeviceQRCode)));
    }

    @Test
    public void playbackListsTheRecordingsOfThePickedDayAndPlaysTheTappedOne() {
        TuyaPlayBackVideoActivity playback = open(TuyaPlayBackVideoActivity.class, CAMERA);
        // The screen first loads today, which has no recordings and so shows the toast.
        App.waitFor(() -> "当天没有录像".equals(ShadowToast.getTextOfLatestToast()));
        playback.findViewById(R.id.toSeldateIv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, which matches the "2024-05-01" asserted
        // below.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = playback.findViewById(R.id.rc_file_time);
        App.waitFor(() -> App.shownTexts(list).size() == 2);
        assertEquals("2024-05-01", text(playback, R.id.timeSeldate));
        assertEquals(Arrays.asList("08:00:00-08:10:00", "12:30:00-12:45:30"), App.shownTexts(list));
        // A zero-distance drag on the second row's layout acts as a tap, and the screen then plays
        // that recording.
        App.drag(list.getChildAt(1).findViewById(R.id.itemPlayBackLayout), 1, 1, 0);
        App.waitFor(() -> "正在回放 12:30:00-12:45:30".equals(text(playback, R.id.playTimeTv)));
    }

    @Test
    public void playbackOfADeviceThatIsNoCameraClosesWithItsMessage() {
        // "6c71gas" is not a camera, so the screen has no p2p object, finishes during setup and
        // shows the message.
        assertTrue(open(TuyaPlayBackVideoActivity.class, "6c71gas").isFinishing());
        assertEquals("p2p对象为空", ShadowToast.getTextOfLatestToast());
    }
}
