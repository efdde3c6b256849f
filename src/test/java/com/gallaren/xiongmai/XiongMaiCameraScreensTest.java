/*
 * Opens the screens of the Gate camera after logging in to it through FunSupport, the way the live
 * preview does, and checks what each screen shows and what it writes to the camera's state in
 * Cameras. loggedIn builds a temporary device, sets its login and idles the main looper, so the
 * login has finished before any screen looks up the device. Both playback tests go through
 * playbackOnMay1, which starts the app, opens the screen with the device id and picks a day
 * through the date picker. The about and settings tests start the app themselves, reach their
 * screens through JS or the settings dialog, and take the started activity through
 * App.openStarted.
 */
package com.gallaren.xiongmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.xiongmai.dialog.SettingDialog;
import com.gallaren.xiongmai.intelligentvigilance.view.IntelligentVigilanceActivity;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import standin.Cameras;

/**
 * The screens of a camera that the live preview has logged in to (cameras.json's Gate): SD
 * playback, about, and the settings dialog's system information and smart alert.
 */
@RunWith(RobolectricTestRunner.class)
public class XiongMaiCameraScreensTest {
    /**
     * Serial number of the camera; the about and system information screens show it.
     */
    private static final String GATE = "7c1f05a2e3b94d10";

    /** The camera, logged in as the live preview logs in to it. */
    private static FunDevice loggedIn() {
        // buildTempDeivce is called as spelled; the device is an ordinary monitor keyed by the
        // serial.
        FunDevice device = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, GATE);
        device.loginName = "admin";
        device.loginPsw = "gate-pw";
        FunSupport.getInstance().requestDeviceLogin(device);
        // Runs what the login posted to the main looper before the device is returned.
        ShadowLooper.idleMainLooper();
        return device;
    }

    private static void pickDay(Activity playback, int year, int month, int day) {
        playback.findViewById(R.id.toSeldateIv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so May (5) is passed as 4.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the day's recording search and the list update run before the caller checks the
        // list.
        ShadowLooper.idleMainLooper();
    }

    /** The playback screen, opened as the live preview opens it (device id, title), on 2024-05-01. */
    private static PlayBackVideoActivity playbackOnMay1() {
        App.start();
        // The screen finds the logged-in device by the id in FUN_DEVICE_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackVideoActivity.class)
                .putExtra("FUN_DEVICE_ID", loggedIn().getId()).putExtra("title", "Gate");
        PlayBackVideoActivity playback = Robolectric.buildActivity(PlayBackVideoActivity.class, intent).setup().get();
        pickDay(playback, 2024, 5, 1);
        return playback;
    }

    @Test
    public void playbackListsTheDaysRecordingsPlaysOneAndSeeks() {
        PlayBackVideoActivity playback = playbackOnMay1();

        RecyclerView list = playback.findViewById(R.id.rc_file_time);
        // Picking May 1 lists its two recordings, and the camera stream is already playing.
        assertEquals(Arrays.asList("2024-05-01  08:00:00-08:10:00", "2024-05-01  13:30:00-13:45:00"), App.shownTexts(list));
        assertEquals("playing", Cameras.get(GATE).getString("stream"));
        // Touching the second recording's item plays it, so its start and end times appear on the
        // screen.
        App.drag(list.getChildAt(1).findViewById(R.id.itemPlayBackLayout), 5, 5, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(App.shownTexts(playback).containsAll(Arrays.asList("13:30:00", "13:45:00")));

        SeekBar seekBar = playback.findViewById(R.id.videoProgressSeekBar);
        App.drag(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(seekBar.getProgress() > 0);
        // The camera's position is the recording's start from Cameras.epoch plus the seek bar's
        // progress. Progress therefore counts from 13:30:00 in the same unit as the epoch.
        assertEquals(Cameras.epoch(2024, 5, 1, 13, 30, 0) + seekBar.getProgress(), Cameras.get(GATE).getLongValue("position"));
    }

    @Test
    public void aDayWithoutRecordingsShowsNone() {
        PlayBackVideoActivity playback = playbackOnMay1();
        // May 2 has no recordings: the list is emptied and a toast reports it.
        pickDay(playback, 2024, 5, 2);
        assertEquals(Collections.emptyList(), App.shownTexts(playback.findViewById(R.id.rc_file_time)));
        assertEquals("当天没有录像", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheCamerasSerialNumberAndAddress() {
        ReactInstance react = App.start();
        loggedIn();
        // The about screen is opened from JS through startActivityFromJS with empty text.
        react.call("UpdateAppIntentMoudle", "startActivityFromJS", AboutDevActivity.class.getName(), "");
        AboutDevActivity about = App.openStarted();
        // The address shown is the logged-in camera's, 127.0.0.1.
        assertEquals(Arrays.asList("关于设备", "序列号", GATE, "IP地址", "127.0.0.1", "设备版本", "软件版本"), App.shownTexts(about));
    }

    @Test
    public void theSettingsDialogOpensSystemInformationAndSmartAlert() {
        ReactInstance react = App.start();
        FunDevice gate = loggedIn();
        // As the live preview shows it.
        SettingDialog settings = new SettingDialog(react.getReactContext().getCurrentActivity(), R.style.Dialog_Fullscreen);
        // Only the device is given; the other five arguments are null.
        settings.setmFunDeivce(gate, null, null, null, null, null);
        settings.show();

        settings.findViewById(R.id.aboutDevTv).performClick();
        ActivityGuideDeviceSystemInfo info = App.openStarted();
        // System information shows the serial and one video input channel.
        assertEquals(Arrays.asList("系统信息", "SerialNo：" + GATE, "VideoInChannel：1"), App.shownTexts(info));

        settings.findViewById(R.id.zhinengjingjie).performClick();
        IntelligentVigilanceActivity alert = App.openStarted();
        Switch human = alert.findViewById(R.id.humanDetectionSwitch);
        // Human detection starts off in the camera's config, and one click turns it on and saves
        // it.
        assertFalse(human.isChecked());
        human.performClick();
        ShadowLooper.idleMainLooper();
        // Cameras.config returns the section as JSON text, which is parsed here to read Enable.
        JSONObject config = JSONObject.parseObject(Cameras.config(Cameras.get(GATE), "Detect.HumanDetection"));
        assertTrue(config.getBooleanValue("Enable"));
        assertEquals("保存配置成功", ShadowToast.getTextOfLatestToast());
    }
}
