/*
 * Robolectric tests for AP, EZ, QR and BLE pairing. open() starts the app, joins "HomeNet" and
 * builds the screen with hostId, token and userName. Pairing first asks for a check code unless
 * noCheckCode() changes the server's answer. The result is then checked through registered(),
 * which matches the device's home in TuyaCloud with the record the app sent to the server. The
 * remaining tests cover refused, empty and timed-out input and make sure nothing is registered in
 * those cases.
 */
package com.gallaren.tuya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.TuyaCloud;

/**
 * The Tuya pairing screens, opened as DSProductActivity opens them (hostId, token, userName) on a
 * phone with location on and joined to HomeNet; the devices near it come from tuya.json.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaPairingTest {
    private static final String HOST = "host-9";

    /**
     * Wi-Fi is joined before the screen is built, so the SSID field can be filled from it.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String userName) {
        App.start();
        App.joinWifi("HomeNet");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("hostId", HOST).putExtra("token", "tk-9").putExtra("userName", userName);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Hooks the server's answer to set is_validate_xm_source to "false". Tests that call this go
     * straight to pairing, while the refused-code test, which does not call it, gets the
     * check-code dialog.
     */
    private static void noCheckCode() {
        App.server(data -> data.getJSONObject("params").put("is_validate_xm_source", "false"));
    }

    /** The BLE screen's rows once a scan has listed the devices that advertise. */
    private static LinearLayout scan(Activity activity) {
        // A scan must list exactly the door sensor and then the breaker. Row 1 is the breaker,
        // which dualDialog uses.
        activity.findViewById(R.id.bt_search).performClick();
        LinearLayout rows = activity.findViewById(R.id.ll_item_root);
        App.waitFor(() -> App.shownTexts(rows).contains("断路器"));
        assertEquals(Arrays.asList("门磁", "断路器"), App.shownTexts(rows));
        return rows;
    }

    /**
     * Tapping the breaker row opens a dialog for the SSID and password, which are submitted with
     * the positive button; the empty-SSID test passes "" here.
     */
    private static AlertDialog dualDialog(LinearLayout rows, String ssid) {
        rows.getChildAt(1).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ssid)).setText(ssid);
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("12345678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Runs the main looper's tasks one at a time until the condition holds, so a later task can wait. */
    private static void runTasksUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, so a condition that never holds fails the assert instead
        // of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs a single posted task, so the test can act between tasks that a full idle would
            // run together.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The device is in the user's home of that name and registered on the server under it. */
    private static JSONObject registered(String devId, String homeName) {
        // The home is named after the userName. The current user must be a member, and the server
        // record must carry the same home id (as a string) and invite code.
        TuyaCloud.Home home = TuyaCloud.get().homeOf(devId);
        assertEquals(homeName, home.name);
        assertTrue(home.members.contains(TuyaCloud.get().uid()));
        JSONObject device = App.server().device(devId);
        assertEquals(HOST, device.getString("hostId"));
        assertEquals(String.valueOf(home.id), device.getString("tuyaHomeId"));
        assertEquals(home.inviteCode, device.getString("tuyaHomeCode"));
        return device;
    }

    @Test
    public void apPairingPairsTheDeviceOnceTheUserIsBackFromTheWifiSettings() {
        ActivityController<TuyaAPConfigActivity> ap = open(TuyaAPConfigActivity.class, "张三");
        // Registers a Wi-Fi settings activity, so that ACTION_WIFI_SETTINGS resolves in
        // Robolectric's package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "WifiSettings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), settings);
        TuyaAPConfigActivity activity = ap.get();
        // Back from elsewhere before any search, the screen starts no pairing.
        ap.pause().stop().restart().start().resume();
        // The earlier restart left the search button free.
        assertTrue(activity.findViewById(R.id.btnSearch).isClickable());
        assertEquals("HomeNet", ((EditText) activity.findViewById(R.id.etSsid)).getText().toString());
        type(activity, R.id.etPassword, "12345678");
        activity.findViewById(R.id.btnSearch).performClick();
        // The check code entered here becomes the device's privateKey on the server.
        App.confirmEditDialog(activity, "DSQRCodeConfigActivity", "246810");
        App.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Coming back from Wi-Fi settings after a search is what starts AP pairing.
        ap.pause().stop().restart().start().resume();
        App.waitFor(activity::isFinishing);
        assertEquals("Activate success", ShadowToast.getTextOfLatestToast());
        JSONObject device = registered("6c10a1gas", "张三");
        assertEquals("246810", device.getString("privateKey"));
        assertEquals("rqbj", device.getString("deviceCategory")); // what TuyaMg opens the gas screen by
    }

    @Test
    public void ezPairingPairsTheDeviceIntoTheUsersExistingHome() {
        // "李四" already has a home in tuya.json, and the device must join that home instead of a
        // new one.
        ActivityController<TuyaEZConfigActivity> ez = open(TuyaEZConfigActivity.class, "李四");
        type(ez.get(), R.id.etPassword, "12345678");
        ez.get().findViewById(R.id.btnSearch).performClick();
        App.confirmEditDialog(ez.get(), "DSQRCodeConfigActivity", "246810");
        App.waitFor(() -> ez.get().isFinishing());
        JSONObject device = registered("6c20b2smoke", "李四");
        assertEquals("1001", device.getString("tuyaHomeId")); // the home that tuya.json gives
        assertEquals("246810", device.getString("privateKey"));
        assertEquals("烟雾报警器", device.getString("deviceAlias"));
    }

    @Test
    public void qrPairingShowsTheWifiAndTokenAsAQrCodeAndRegistersTheCamera() throws Exception {
        ActivityController<TuyaQRCodeConfigActivity> qr = open(TuyaQRCodeConfigActivity.class, "张三");
        // With no check code, the QR code is shown and pairing starts from a single search click.
        noCheckCode();
        type(qr.get(), R.id.etSsid, "HomeNet");
        type(qr.get(), R.id.etPassword, "12345678");
        qr.get().findViewById(R.id.btnSearch).performClick();
        App.waitFor(() -> qr.get().isFinishing());
        JSONObject camera = registered("6c30c3cam", "张三");
        assertEquals("101", camera.getString("deviceType"));
        assertEquals("sp", camera.getString("deviceCategory"));

        String text = App.qrText(qr.get().findViewById(R.id.iv_qr_code));
        // The QR text is the Wi-Fi name and password followed by a token made of word characters,
        // in S:…;P:…;T:…; form.
        assertTrue(text, text.matches("S:HomeNet;P:12345678;T:\\w+;"));
    }

    @Test
    public void bleScanListsTheAdvertisingDevicesAndPairsASingleModeOne() {
        ActivityController<TuyaBleConfigActivity> ble = open(TuyaBleConfigActivity.class, "张三");
        // The door sensor pairs over BLE alone, without the Wi-Fi dialog.
        scan(ble.get()).getChildAt(0).performClick();
        App.waitFor(() -> "success:门磁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", TuyaCloud.get().homeOf("6c40d4door").name);
    }

    @Test
    public void afterAStopAndANewScanEachRowPairsTheDeviceItShows() {
        TuyaBleConfigActivity activity = open(TuyaBleConfigActivity.class, "张三").get();
        activity.findViewById(R.id.bt_search).performClick();
        LinearLayout rows = activity.findViewById(R.id.ll_item_root);
        // Only the first task batch runs, so a row is present before the breaker's lookup has
        // answered.
        runTasksUntil(() -> rows.getChildCount() > 0);
        // The breaker's lookup answers after the scan is restarted.
        activity.findViewById(R.id.bt_stop).performClick();
        activity.findViewById(R.id.bt_search).performClick();
        App.waitFor(() -> rows.getChildCount() == 3);
        // The late lookup adds the breaker first, and the new scan lists both devices again,
        // giving three rows. Tapping row 1 must pair the door sensor that row shows.
        assertEquals(Arrays.asList("断路器", "门磁", "断路器"), App.shownTexts(rows));
        rows.getChildAt(1).performClick();
        App.waitFor(() -> "success:门磁".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bleDualModePairsOverWifiAndRegistersTheDevice() {
        ActivityController<TuyaBleConfigActivity> ble = open(TuyaBleConfigActivity.class, "张三");
        dualDialog(scan(ble.get()), "HomeNet");
        App.waitFor(() -> ble.get().isFinishing());
        // The breaker is registered with category "dlq" once dual-mode pairing finishes.
        assertEquals("dlq", registered("6c50e5breaker", "张三").getString("deviceCategory"));
    }

    @Test
    public void anEmptyWifiNameStopsPairingWithItsMessage() {
        ActivityController<TuyaAPConfigActivity> ap = open(TuyaAPConfigActivity.class, "张三");
        noCheckCode();
        // A name of a single space counts as empty.
        type(ap.get(), R.id.etSsid, " ");
        ap.get().findViewById(R.id.btnSearch).performClick();
        App.waitFor(() -> "WiFi名称不能为空".equals(ShadowToast.getTextOfLatestToast()));

        ActivityController<TuyaBleConfigActivity> ble = open(TuyaBleConfigActivity.class, "张三");
        dualDialog(scan(ble.get()), "");
        App.waitFor(() -> "SSID is Null".equals(ShadowToast.getTextOfLatestToast()));
        // Two minutes of looper time pass with no later toast replacing the error, and the breaker
        // is in no home.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals("SSID is Null", ShadowToast.getTextOfLatestToast());
        assertNull(TuyaCloud.get().homeOf("6c50e5breaker"));
    }

    @Test
    public void aRefusedCheckCodeShowsTheServersMessage() {
        ActivityController<TuyaQRCodeConfigActivity> qr = open(TuyaQRCodeConfigActivity.class, "张三");
        type(qr.get(), R.id.etSsid, "HomeNet");
        qr.get().findViewById(R.id.btnSearch).performClick();
        // The server refuses "000000", so the QR stays hidden and initTuyaDevice is never posted.
        App.confirmEditDialog(qr.get(), "TuyaQRCodeConfigActivity", "000000");
        App.waitFor(() -> "校验码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, qr.get().findViewById(R.id.iv_qr_code).getVisibility());
        assertTrue(App.server().requests("POST /api/aqy-mobile-mgmt/device-manager/initTuyaDevice").isEmpty());
    }

    @Test
    public void aDeviceThatDoesNotAnswerInTimeShowsTheActivatorsError() {
        ActivityController<TuyaEZConfigActivity> ez = open(TuyaEZConfigActivity.class, "李四");
        noCheckCode();
        type(ez.get(), R.id.etPassword, "wrong-password");
        ez.get().findViewById(R.id.btnSearch).performClick();
        App.waitFor(() -> ez.get().findViewById(R.id.cpiLoading).getVisibility() == View.VISIBLE);
        // One hundred seconds of looper time pass with no device answering. The activator's
        // timeout error is shown, the button becomes clickable again and nothing is added to a
        // home.
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        assertEquals("Activate error-->Timeout: no device answered", ShadowToast.getTextOfLatestToast());
        assertTrue(ez.get().findViewById(R.id.btnSearch).isClickable());
        assertNull(TuyaCloud.get().homeOf("6c20b2smoke"));
    }

    @Test
    public void aHomeInvitationCodeThatCantBeHadShowsItsErrorAndFreesTheButton() {
        ActivityController<TuyaEZConfigActivity> ez = open(TuyaEZConfigActivity.class, "李四");
        noCheckCode();
        type(ez.get(), R.id.etPassword, "12345678");
        ez.get().findViewById(R.id.btnSearch).performClick();
        // Tasks run one at a time, so the home can be changed after activation starts but before
        // the invitation code is asked for.
        runTasksUntil(() -> ez.get().findViewById(R.id.cpiLoading).getVisibility() == View.VISIBLE);
        // Activated, the user leaves the home before its invitation code is asked for.
        TuyaCloud.get().homeOf("6c61cam").members.clear();
        App.waitFor(() -> "家庭不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ez.get().findViewById(R.id.btnSearch).isClickable());
    }
}
