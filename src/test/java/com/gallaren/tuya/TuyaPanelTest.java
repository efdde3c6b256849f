/*
 * Exercises Tuya device panels opened through TuyaJs with the device-detail action, checking after
 * each UI step the device data points (dps) that TuyaHomeSdk's data instance holds. Dialogs are
 * DialogFragments found by tag ("bottom_dialog" or "edit_dialog"): pick taps a row of the bottom
 * list and pickTime sets its hour and minute pickers and confirms, both then letting 300 ms pass
 * so the dialog slides out. Robolectric's main looper clock does not advance by itself, so every
 * tap is followed by idle before the asserts.
 */
package com.gallaren.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.tuya.manager.TuyaJs;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.TuyaCloud;

/**
 * Tuya device panels, opened through TuyaMg's device-detail action from JS for a device of another
 * category (Tuya's default panel); the devices come from tuya.json's home.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaPanelTest {
    private static final String SOCKET = "6c60f6socket";
    private static final String STRIP = "6c70a7strip";
    private static final String LIGHT = "6c80b8light";

    /**
     * The category picks which panel opens; in these tests "cz" gives the socket panel, "pc" the
     * power strip and "dj" the default list of dps.
     */
    private static AppCompatActivity open(String devId, String category) {
        return TuyaJs.open("接警-设备详情", () -> TuyaJs.detail(devId, "102", category));
    }

    /** Runs the main looper for the given time of Robolectric's clock (answers, delays, animations). */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Values come back with their stored types (Boolean, Integer or String), so the asserts
     * compare against those types.
     */
    private static Map<String, Object> dps(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
    }

    /**
     * The view holder is null for a row that is not laid out, which fails with a
     * NullPointerException.
     */
    private static View row(AppCompatActivity panel, int list, int position) {
        return ((RecyclerView) panel.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View dialog(AppCompatActivity panel, String tag) {
        // A missing tag makes findFragmentByTag return null, so a dialog that failed to open fails
        // here.
        return ((DialogFragment) panel.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Taps a row of the open bottom dialog's list and lets it slide out. */
    private static void pick(AppCompatActivity panel, int position) {
        View sheet = dialog(panel, "bottom_dialog");
        ((RecyclerView) sheet.findViewById(R.id.rvContent)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
    }

    private static void pickTime(AppCompatActivity panel, int hours, int minutes) {
        View sheet = dialog(panel, "bottom_dialog");
        ((NumberPicker) sheet.findViewById(R.id.npContent_hours)).setValue(hours);
        ((NumberPicker) sheet.findViewById(R.id.npContent_minute)).setValue(minutes);
        sheet.findViewById(R.id.tvConfirm).performClick();
        idle(300);
    }

    @Test
    public void socketPanelListsSwitchesTogglesOneAndShowsReadings() {
        AppCompatActivity panel = open(SOCKET, "cz");
        List<String> texts = App.shownTexts(panel);
        // Readings come as value, unit, label; then each switch with its state; then the countdown
        // and settings actions.
        assertEquals(Arrays.asList("120", "mA", "电流", "26", "W", "功率", "220", "V", "电压", "插座", "OFF", "USB", "ON", "倒计时", "设置"), texts);

        // Tapping the first switch's icon sends dp "1" true, and the row shows ON once the answer
        // arrives.
        row(panel, R.id.electricalDpList, 0).findViewById(R.id.imageView).performClick();
        idle(10);
        assertEquals(true, dps(SOCKET).get("1"));
        assertEquals("ON", text(row(panel, R.id.electricalDpList, 0), R.id.stateTextView));
    }

    @Test
    public void socketCountdownIsSetThroughTheHoursMinutesDialog() {
        AppCompatActivity panel = open(SOCKET, "cz");
        panel.findViewById(R.id.countdown_action_view).performClick();
        idle(10);
        row(panel, R.id.electricalCountdownList, 0).performClick();
        idle(300);
        // 1 h 30 min is sent in seconds: 1×3600 + 30×60 = 5400, and the row shows it as "1小时
        // 30分钟".
        pickTime(panel, 1, 30);
        assertEquals(5400, dps(SOCKET).get("9"));
        assertEquals("1小时 30分钟", text(row(panel, R.id.electricalCountdownList, 0), R.id.countdownTime));
    }

    @Test
    public void socketSettingsChangePowerOnStateLightModeChildLockAndBacklight() {
        AppCompatActivity panel = open(SOCKET, "cz");
        panel.findViewById(R.id.setting_action_view).performClick();
        idle(10);
        panel.findViewById(R.id.powerInfoState).performClick();
        idle(300);
        // Position 2 of each list sends "memory" for dp "38" and "pos" for dp "40"; the two
        // switches set dps "41" and "42" to true.
        pick(panel, 2);
        panel.findViewById(R.id.lightInfoState).performClick();
        idle(300);
        pick(panel, 2);
        panel.findViewById(R.id.childLockSwitchCompat).performClick();
        panel.findViewById(R.id.backLightSwitchCompat).performClick();
        idle(10);

        assertEquals("memory", dps(SOCKET).get("38"));
        assertEquals("pos", dps(SOCKET).get("40"));
        assertEquals(true, dps(SOCKET).get("41"));
        assertEquals(true, dps(SOCKET).get("42"));
        assertEquals("memory", ((TextView) panel.findViewById(R.id.powerInfoState)).getText().toString());
        assertEquals("pos", ((TextView) panel.findViewById(R.id.lightInfoState)).getText().toString());
    }

    @Test
    public void powerStripPanelListsItsOutletsAndFollowsTheDevice() {
        AppCompatActivity panel = open(STRIP, "pc");
        assertEquals(Arrays.asList("插口1", "ON", "插口2", "OFF", "插口3", "OFF", "USB", "OFF"), App.shownTexts(panel));

        // A change published through the SDK, not the panel, still updates the second outlet's
        // row, so the panel follows device updates.
        TuyaHomeSdk.newDeviceInstance(STRIP).publishDps("{\"2\":true}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle(10);
        assertEquals("ON", text(row(panel, R.id.electricalDpList, 1), R.id.stateTextView));
    }

    @Test
    public void defaultPanelListsTheDpsAndSetsThemThroughItsDialogs() {
        AppCompatActivity panel = open(LIGHT, "dj");
        assertEquals(Arrays.asList("开关: false", "模式: white", "亮度: 500", "倒计时: 0", "场景: night"), App.shownTexts(panel));

        // The default panel's list of dps is the first child of fragment_container.
        RecyclerView rows = (RecyclerView) ((ViewGroup) panel.findViewById(R.id.fragment_container)).getChildAt(0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        // Item 0 turns the switch on, item 2 sets the mode to "scene", and 0 h 45 min becomes
        // 45×60 = 2700 for dp "26"; brightness, never touched, stays 500.
        pick(panel, 0);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(300);
        pick(panel, 2);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(300);
        pickTime(panel, 0, 45);
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle(300);
        View edit = dialog(panel, "edit_dialog");
        ((EditText) edit.findViewById(R.id.content)).setText("reading");
        edit.findViewById(R.id.confirm_button).performClick();
        idle(10);

        assertEquals(Arrays.asList(true, "scene", 500, 2700, "reading"), Arrays.asList(dps(LIGHT).get("20"), dps(LIGHT).get("21"),
                dps(LIGHT).get("22"), dps(LIGHT).get("26"), dps(LIGHT).get("25")));
        assertEquals(Arrays.asList("开关: true", "模式: scene", "亮度: 500", "倒计时: 2700", "场景: reading"), App.shownTexts(panel));
    }

    @Test
    public void socketPanelChangesNothingWhenCancelledOrRefused() {
        AppCompatActivity panel = open(SOCKET, "cz");
        panel.findViewById(R.id.countdown_action_view).performClick();
        idle(10);
        row(panel, R.id.electricalCountdownList, 0).performClick();
        idle(300);
        // Cancelling closes the time dialog without sending anything, so dp "9" stays 0.
        dialog(panel, "bottom_dialog").findViewById(R.id.tvCancel).performClick();
        idle(300);
        assertNull(panel.getSupportFragmentManager().findFragmentByTag("bottom_dialog"));
        assertEquals(0, dps(SOCKET).get("9"));

        // Popping the back stack returns to the switch list; after the device is removed from its
        // home, a toggle shows the missing-function toast and the row stays OFF.
        panel.getSupportFragmentManager().popBackStackImmediate();
        TuyaCloud.get().homeOf(SOCKET).devices.remove(SOCKET);
        row(panel, R.id.electricalDpList, 0).findViewById(R.id.imageView).performClick();
        idle(10);
        assertEquals("功能点不存在: switch_1", ShadowToast.getTextOfLatestToast());
        assertEquals("OFF", text(row(panel, R.id.electricalDpList, 0), R.id.stateTextView));
    }
}
