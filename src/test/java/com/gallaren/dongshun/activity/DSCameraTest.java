/*
 * Drives the Dongshun camera screens end to end under Robolectric: App.start brings up the backend
 * whose devices come from server.json, and assertions read that backend's stored state back
 * through App.server(). Playback is faked by ShadowMediaPlayer, and the @Before hook records every
 * player created, so tests can inspect the stream a screen opened last. Helpers open the live view
 * with the extras the QR pairing passes, click an option and take the activity that click started,
 * and read a camera's config field from the backend. Screens answer asynchronously, so steps after
 * an action wait on App.waitFor or advance the looper clock.
 */
package com.gallaren.dongshun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.net.FlowAPI;
import com.gallaren.xiongmai.intelligentvigilance.alert.view.AlertSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The Dongshun camera screens on the media server and backend stand-in (server.json): pairing opened
 * as DSProductActivity opens it, the live view as the QR pairing hands over to it, the rest from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DSCameraTest {
    /** The camera of server.json, bound to host-1. */
    private static final String CAMERA = "34020000001320000013";
    /** A camera that server.json's backend knows (its number passes checkDevice) and that no host has yet. */
    private static final String NEW_CAMERA = "34020000001320000021";

    /**
     * Every MediaPlayer created during a test, in creation order; JUnit builds a new instance per
     * test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void streamsPlay() {
        // Every data source reports a 60 000 ms duration and no preparation delay, so a stream
        // starts as soon as the screen prepares it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Collecting players here is what lets tests count retries and check the latest player's
        // data source and playing state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The live view as the QR pairing hands over to it. */
    private static ActivityController<DSPreviewActivity> livePreview(String acct) {
        // The acct, userType "2" and type extras are the ones the QR pairing screen hands over
        // when it opens the live view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSPreviewActivity.class)
                .putExtra("acct", acct).putExtra("userType", "2").putExtra("type", "二维码配网");
        // setup() runs create, start and resume, so the returned screen is already visible and has
        // begun loading.
        return Robolectric.buildActivity(DSPreviewActivity.class, intent).setup();
    }

    private static DSPreviewActivity preview(String acct) {
        return livePreview(acct).get();
    }

    /**
     * Clicks the option and returns whatever activity that click started; T is inferred from the
     * assignment, so a wrong screen fails there with a ClassCastException.
     */
    private static <T extends Activity> T openFrom(Activity from, int option) {
        from.findViewById(option).performClick();
        return App.openStarted();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads one field of CAMERA's stored config; a field that was never set reads as null, which
     * the tests poll on before checking values.
     */
    private static String config(String key) {
        return App.server().device(CAMERA).getJSONObject("config").getString(key);
    }

    /**
     * The configure button opens an edit dialog tagged "DSQRCodeConfigActivity", and the code is
     * typed into it and confirmed.
     */
    private static void checkCode(AppCompatActivity activity, String code) {
        activity.findViewById(R.id.defealtconfig).performClick();
        App.confirmEditDialog(activity, "DSQRCodeConfigActivity", code);
    }

    @Test
    public void wifiQrPairingChecksTheCodeShowsTheQrPiecesBindsTheCameraAndOpensItsPreview() throws Exception {
        App.start();
        Application app = RuntimeEnvironment.getApplication();
        App.joinWifi("HomeNet");
        DSNetConfigActivity net = Robolectric.buildActivity(DSNetConfigActivity.class,
                new Intent(app, DSNetConfigActivity.class).putExtra("hostId", "host-1").putExtra("token", "tk-1")).setup().get();
        assertEquals("HomeNet", text(net, R.id.userLoginUserName));
        ((EditText) net.findViewById(R.id.userLoginPasswd)).setText("12345678");

        // A code the backend does not recognise only shows an error toast and leaves the pairing
        // screen open.
        checkCode(net, "000000");
        App.waitFor(() -> "校验码错误".equals(ShadowToast.getTextOfLatestToast()));
        checkCode(net, NEW_CAMERA);
        App.waitFor(net::isFinishing);

        // The QR screen shows the pairing data in seven pieces, one per second of the looper
        // clock, each prefixed "i/7;".
        DSQRCodeConfigActivity qr = App.openStarted();
        ImageView code = qr.findViewById(R.id.net_config_qr);
        StringBuilder sent = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            String piece = App.qrText(code);
            assertTrue(piece, piece.startsWith(i + "/7;"));
            // substring(4) drops the four-character prefix, which holds only while the piece count
            // stays single-digit; joined in order, the pieces form one Base64 text.
            sent.append(piece.substring(4));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // After the seventh piece the cycle wraps back to the first.
        assertTrue(App.qrText(code).startsWith("1/7;"));
        assertTrue(new String(Base64.decode(sent.toString(), Base64.DEFAULT), StandardCharsets.UTF_8)
                .startsWith("S:HomeNet;P:12345678;C:"));

        // Confirming binds NEW_CAMERA to the host-1 passed to the pairing screen, with productType
        // "2", then opens its live view.
        qr.findViewById(R.id.defealtconfig).performClick();
        App.waitFor(qr::isFinishing);
        assertEquals("配置完成", ShadowToast.getTextOfLatestToast());
        JSONObject bound = App.server().device(NEW_CAMERA);
        assertEquals("host-1", bound.getString("hostId"));
        assertEquals("2", bound.getString("productType"));
        DSPreviewActivity preview = App.openStarted();
        App.waitFor(() -> App.shownTexts(preview).contains("已撤防"));
    }

    @Test
    public void aCheckCodeDialogThatTheSystemRecreatesClosesAndTheButtonOpensAWorkingOne() {
        App.start();
        App.joinWifi("HomeNet");
        ActivityController<DSNetConfigActivity> net = Robolectric.buildActivity(DSNetConfigActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), DSNetConfigActivity.class).putExtra("hostId", "host-1").putExtra("token", "tk-1")).setup();
        ((EditText) net.get().findViewById(R.id.userLoginPasswd)).setText("12345678");
        // The password is filled in first, so the click gets as far as the check-code dialog
        // rather than stopping at the length check.
        net.get().findViewById(R.id.defealtconfig).performClick();
        App.waitFor(() -> net.get().getSupportFragmentManager().findFragmentByTag("DSQRCodeConfigActivity") != null);
        // After recreation the fragment manager holds no dialog with that tag, and a fresh click
        // still opens one that pairs.
        net.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(net.get().getSupportFragmentManager().findFragmentByTag("DSQRCodeConfigActivity"));
        checkCode(net.get(), NEW_CAMERA);
        App.waitFor(net.get()::isFinishing);
    }

    @Test
    public void liveViewPlaysTheStreamShowsTheArmStatusAndArmsAndDisarmsTheCamera() {
        App.start();
        DSPreviewActivity preview = preview(CAMERA);
        Switch arm = preview.findViewById(R.id.switchSetting);
        // The switch appears and the loading view hides only once the stream and the arm status
        // have both arrived.
        App.waitFor(() -> arm.getVisibility() == View.VISIBLE && preview.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        assertEquals(DataSource.toDataSource("rtmp://127.0.0.1/live/" + CAMERA), shadowOf(players.get(players.size() - 1)).getDataSource());
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertFalse(arm.isChecked());
        assertEquals("已撤防", text(preview, R.id.settingStatus));

        // Each drag toggles the switch; the test waits for the UI, then checks that the backend's
        // guard flag followed.
        App.drag(arm, 1, 1, 0);
        App.waitFor(arm::isChecked);
        assertEquals("已布防", text(preview, R.id.settingStatus));
        assertEquals(true, App.server().guard(CAMERA));
        App.drag(arm, 1, 1, 0);
        App.waitFor(() -> !arm.isChecked());
        assertEquals(false, App.server().guard(CAMERA));
    }

    @Test
    public void aStreamThatFailsIsRetriedUntilTheLiveViewCloses() {
        App.start();
        // Every attempt on this source throws IOException, so each retry creates a new player.
        ShadowMediaPlayer.addException(DataSource.toDataSource("rtmp://127.0.0.1/live/" + CAMERA), new IOException("down"));
        ActivityController<DSPreviewActivity> live = livePreview(CAMERA);
        App.waitFor(() -> !players.isEmpty());
        // Within one second of clock the screen has already created more than one player, which
        // shows it retries on failure.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(players.size() > 1);
        // Once the screen is destroyed, a further two seconds create no player, so pending retries
        // stop with it.
        live.pause().stop().destroy();
        int tried = players.size();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(tried, players.size());
    }

    @Test
    public void settingsSendEachChangeAndShowTheResult() {
        App.start();
        // Settings is reached from the live view's parameter option, as a user would reach it.
        DSSettingActivity setting = openFrom(preview(CAMERA), R.id.parameterLayout);
        Switch arm = setting.findViewById(R.id.setting_moved);
        App.waitFor(() -> arm.getVisibility() == View.VISIBLE);
        App.drag(arm, 1, 1, 0);
        App.waitFor(arm::isChecked);
        assertEquals(true, App.server().guard(CAMERA));

        // This button stores the upload URL built from FlowAPI.SERVER_DS_IP, and the cancel button
        // clears it to an empty string, not null.
        setting.findViewById(R.id.setting_dread).performClick();
        App.waitFor(() -> config("photoUploadURL") != null);
        assertEquals(FlowAPI.SERVER_DS_IP + "/api/v1/device/uploadImg", config("photoUploadURL"));
        setting.findViewById(R.id.setting_dread_cancel).performClick();
        App.waitFor(() -> "".equals(config("photoUploadURL")));

        setting.findViewById(R.id.setting_sensitivity).performClick();
        // Row 2 of the sensitivity list shows as "高度" and is stored as "H".
        shadowOf(App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(2);
        App.waitFor(() -> "高度".equals(text(setting, R.id.setting_sensitivity)));
        assertEquals("H", config("Sensitivity"));
        // This option resets three fields at once: Sensitivity "B", Volume "80" and AlarmFlag "1".
        setting.findViewById(R.id.setting_only_fun).performClick();
        App.waitFor(() -> "标准".equals(text(setting, R.id.setting_sensitivity)));
        assertEquals(Arrays.asList("B", "80", "1"), Arrays.asList(config("Sensitivity"), config("Volume"), config("AlarmFlag")));

        // Disarmed, a change leaves the camera disarmed.
        App.drag(arm, 1, 1, 0);
        App.waitFor(() -> !arm.isChecked());
        SeekBar volume = setting.findViewById(R.id.laba_value_seekbar);
        long now = SystemClock.uptimeMillis();
        // The touch lands at 40% of the bar's width, so the progress is some non-zero level; the
        // label and the stored Volume must both match it.
        float x = volume.getWidth() * 0.4f;
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        String level = String.valueOf(volume.getProgress());
        assertFalse("0".equals(level));
        assertEquals(level, text(setting, R.id.text_laba_value));
        App.waitFor(() -> level.equals(config("Volume")));
        // Because the camera was disarmed just before, the volume change is stored with AlarmFlag
        // "0".
        assertEquals("0", config("AlarmFlag"));

        AlertSetActivity alert = openFrom(setting, R.id.zhinengjingjie);
        Switch human = alert.findViewById(R.id.alert_enable);
        assertTrue(human.isChecked());
        assertEquals("警戒区域", text(alert, R.id.alert_rule));
        // Turning human detection off and saving closes the alert screen and stores HumanDetection
        // "0".
        human.performClick();
        alert.findViewById(R.id.alert_save).performClick();
        App.waitFor(alert::isFinishing);
        assertEquals("0", config("HumanDetection"));
    }

    @Test
    public void settingsKeepTheNameThatJsGaveTheCamera() {
        App.start();
        // Opened from JS, the live view reads comma-separated fields from mUpdateUrl; the third is
        // the camera id and the seventh here is the name "门口".
        DSPreviewActivity preview = Robolectric.buildActivity(DSPreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DSPreviewActivity.class).putExtra("mUpdateUrl", "user-1,x," + CAMERA + ",x,7,host-1,门口,2,x,uid-1")).setup().get();
        DSSettingActivity setting = openFrom(preview, R.id.parameterLayout);
        setting.findViewById(R.id.setting_dread).performClick();
        App.waitFor(() -> config("photoUploadURL") != null);
        // Saving any setting writes the config, and the name written is the one JS passed rather
        // than another value.
        assertEquals("门口", config("name"));
    }

    @Test
    public void playbackListsTheDaysRecordingsPlaysThemAndPicksAnotherDay() {
        App.start();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Adds a single five-minute recording for today to the first device in server.json, so the
        // list for the opening date is known.
        App.server(data -> data.getJSONArray("devices").getJSONObject(0).getJSONObject("recordings")
                .put(today, JSONObject.parseArray("[{\"startTime\": \"" + today + " 07:00:00\", \"endTime\": \"" + today + " 07:05:00\"}]")));
        DSPlayBackVideoActivity playback = openFrom(preview(CAMERA), R.id.playbackLayout);
        RecyclerView list = playback.findViewById(R.id.rc_file_time);
        JzvdStd player = playback.findViewById(R.id.funVideoView);
        App.waitFor(() -> player.jzDataSource != null);
        // Each row reads as the date, two spaces, then start-end times.
        assertEquals(Arrays.asList(today + "  07:00:00-07:05:00"), App.shownTexts(list));
        // The first recording starts loading at once; its file is
        // /download/<camera>/<date>_<start>.mp4, and the player sits in STATE_PREPARING.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/download/" + CAMERA + "/" + today + "_07:00:00.mp4"));
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        playback.findViewById(R.id.toSeldateIv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2026, 11, 17) picks 2026-12-17, a date with two
        // recordings in server.json.
        picker.updateDate(2026, 11, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> player.jzDataSource.getCurrentUrl().toString().endsWith("2026-12-17_08:00:00.mp4"));
        assertEquals(Arrays.asList("2026-12-17  08:00:00-08:10:00", "2026-12-17  20:30:00-20:45:00"), App.shownTexts(list));
        // Tapping the second row switches the player to that recording's file.
        App.drag(list.getChildAt(1).findViewById(R.id.itemPlayBackLayout), 1, 1, 0);
        App.waitFor(() -> player.jzDataSource.getCurrentUrl().toString().endsWith("2026-12-17_20:30:00.mp4"));

        playback.findViewById(R.id.toSeldateIv).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date with no recordings makes the screen close itself with a toast.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(playback::isFinishing);
        assertEquals("当天没有录像", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheDeviceIdAndItsQrCode() throws Exception {
        App.start();
        // The about screen is two clicks from the live view: settings, then the about option.
        DSAboutDevActivity about = openFrom(openFrom(preview(CAMERA), R.id.parameterLayout), R.id.aboutDevTv);
        assertEquals(CAMERA, text(about, R.id.textDeviceSN));
        assertEquals(CAMERA, App.qrText(about.findViewById(R.id.imgDeviceQRCode)));
    }

    @Test
    public void pairingWaitsForLocationThenRefusesAShortPassword() {
        App.start();
        Application app = RuntimeEnvironment.getApplication();
        // With GPS turned off, the pairing screen prompts for location before it reads the Wi-Fi
        // name.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DSNetConfigActivity net = Robolectric.buildActivity(DSNetConfigActivity.class,
                new Intent(app, DSNetConfigActivity.class).putExtra("hostId", "host-1").putExtra("token", "tk-1")).setup().get();
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The prompt's positive button starts the system location settings for a result, and the
        // SSID field stays empty meanwhile.
        Intent settings = shadowOf(net).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertEquals("", text(net, R.id.userLoginUserName));

        App.joinWifi("HomeNet");
        // Any returning result, even a cancelled one, makes the screen read the SSID again, now
        // that Wi-Fi is joined.
        shadowOf(net).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("HomeNet", text(net, R.id.userLoginUserName));

        ((EditText) net.findViewById(R.id.userLoginPasswd)).setText("1234567");
        net.findViewById(R.id.defealtconfig).performClick();
        assertEquals("WiFi密码长度不对", ShadowToast.getTextOfLatestToast());
        // No getValueByKey request reached the backend, so the length check runs before any
        // backend lookup.
        assertTrue(App.server().requests("POST /api/aqy-business-system-mgmt/paramConfig/getValueByKey").isEmpty());
    }

    @Test
    public void qrScreenWantsAShopAndGivesUpAfter200Seconds() {
        App.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSQRCodeConfigActivity.class)
                .putExtra("ssid", "HomeNet").putExtra("pwd", "12345678").putExtra("acct", NEW_CAMERA).putExtra("token", "tk-1");
        DSQRCodeConfigActivity qr = Robolectric.buildActivity(DSQRCodeConfigActivity.class, intent).setup().get();
        qr.findViewById(R.id.defealtconfig).performClick();
        assertEquals("店铺id为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, App.server().device(NEW_CAMERA));

        // 200 seconds in, the timer reads 1' and the screen is still open; one more second closes
        // it with the timeout toast.
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals("1'", text(qr, R.id.tv_timer));
        assertFalse(qr.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(qr.isFinishing());
        assertEquals("扫码配置超时,退出重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewOpenedFromJsTakesTheCameraFromItsFieldsOrClosesOnTooFew() {
        App.start();
        Application app = RuntimeEnvironment.getApplication();
        DSPreviewActivity shortList = Robolectric.buildActivity(DSPreviewActivity.class,
                new Intent(app, DSPreviewActivity.class).putExtra("mUpdateUrl", "user-1,x," + CAMERA)).create().get();
        assertTrue(shortList.isFinishing());
        assertEquals("用户信息获取异常", ShadowToast.getTextOfLatestToast());

        DSPreviewActivity preview = Robolectric.buildActivity(DSPreviewActivity.class, new Intent(app, DSPreviewActivity.class)
                .putExtra("mUpdateUrl", "user-1,x," + CAMERA + ",x,7,host-1,x,1,x,uid-1")).setup().get();
        App.waitFor(() -> App.shownTexts(preview).contains("已撤防"));
        assertEquals(View.GONE, preview.findViewById(R.id.parameterLayout).getVisibility());
    }
}
