/*
 * Robolectric tests of the gas and smoke detector screens, which both use TuyaFuelGasActivity and
 * pick the device by its deviceId extra. report publishes data points to TuyaCloud before a screen
 * opens, so each screen reads the new values when it is created. shown packs five values a screen
 * displays into a single list, so one assertion covers the reading, the alarm text, the state
 * colour and the battery. Further tests reach the record and settings screens from the detector
 * screen and check what they show or publish.
 */
package com.gallaren.tuya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.tuya.view.SwitchButton;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.TuyaCloud;

/** The gas and smoke detector screens, opened as TuyaMg opens them (deviceId), on the detectors of tuya.json. */
@RunWith(RobolectricTestRunner.class)
public class TuyaSensorTest {
    private static final String GAS = "6c71gas";
    private static final String SMOKE = "6c81smoke";

    /**
     * setup() runs the screen through create, start and resume, so its views are filled from the
     * cached device data by the time it is returned.
     */
    private static TuyaFuelGasActivity open(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuyaFuelGasActivity.class).putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(TuyaFuelGasActivity.class, intent).setup().get();
    }

    /** What the detector reports, as the cloud gets it from the device. */
    private static void report(String devId, String dps) {
        // A refused publish becomes an AssertionError with the cloud's error text; a successful
        // one needs no action.
        TuyaCloud.get().publishDps(devId, dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The reading, the alarm, the state colour and the battery (its text and icon) the screen shows. */
    private static List<Object> shown(TuyaFuelGasActivity screen) {
        // Battery text is "" when the label is hidden, and the icon is 0 when the label has no
        // left drawable; otherwise it is the drawable's resource id. The state colour is read from
        // iv_center's ColorDrawable background.
        TextView battery = screen.findViewById(R.id.tv_electricity);
        return Arrays.asList(text(screen.findViewById(R.id.tv_center_text)), text(screen.findViewById(R.id.tv_center_title)),
                ((ColorDrawable) screen.findViewById(R.id.iv_center).getBackground()).getColor(),
                battery.getVisibility() == View.VISIBLE ? text(battery) : "",
                battery.getCompoundDrawables()[0] == null ? 0 : shadowOf(battery.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void gasAndSmokeScreensShowTheReadingAlarmAndBatteryOfTheirDps() {
        App.start();
        // The gas detector shows no battery, and 0xFF0ED9A7 is the colour for no alarm.
        assertEquals(Arrays.asList("12.50%LEL", "当前没有燃气报警", 0xFF0ED9A7, "", 0), shown(open(GAS)));
        // A battery of 60% falls in the band of ic_battery_75.
        assertEquals(Arrays.asList("1.23ppm", "当前没有烟雾报警", 0xFF0ED9A7, "60%", R.drawable.ic_battery_75), shown(open(SMOKE)));
    }

    @Test
    public void alarmsShowOrangeAndTheBatteryBandStartsAtItsBound() {
        App.start();
        // The gas reading 1000 is shown as 100.00%LEL, which matches the earlier 12.50 being a
        // stored value divided by 10.
        report(GAS, "{\"1\":\"alarm\",\"2\":1000}");
        // The smoke reading 1235 shows as 1.24ppm, so 1.235 is rounded up to two decimals. Data
        // point 15 carries the battery, and 25 is the lowest value of the ic_battery_50 band.
        report(SMOKE, "{\"1\":\"1\",\"2\":1235,\"15\":25}");
        assertEquals(Arrays.asList("100.00%LEL", "检测到燃气报警", 0xFFFF875C, "", 0), shown(open(GAS)));
        assertEquals(Arrays.asList("1.24ppm", "检测到烟雾报警", 0xFFFF875C, "25%", R.drawable.ic_battery_50), shown(open(SMOKE)));
        // A detector that reports no battery level opens with the battery label hidden.
        report(SMOKE, "{\"15\":null}");
        assertEquals(Arrays.asList("1.24ppm", "检测到烟雾报警", 0xFFFF875C, "", 0), shown(open(SMOKE)));
    }

    @Test
    public void recordScreenListsTheLoggedAlarmChangesNewestFirst() {
        App.start();
        // Only the two changes of data point 1 are logged; the data point 2 report adds no entry.
        report(GAS, "{\"1\":\"alarm\"}");
        report(GAS, "{\"1\":\"normal\"}");
        report(GAS, "{\"2\":30}");
        open(GAS).findViewById(R.id.ll_more_record).performClick();
        TuyaFuelGasRecordActivity record = App.openStarted();
        View list = record.findViewById(R.id.recycler_view);
        // Four texts means two entries, each with a content text and a timestamp.
        App.waitFor(() -> App.shownTexts(list).size() == 4);
        // Drops the timestamps, which start with four digits and a dash, and keeps the contents in
        // their shown order: the later normal report comes first.
        List<String> contents = App.shownTexts(list).stream().filter(t -> !t.matches("\\d{4}-.*")).collect(Collectors.toList());
        assertEquals(Arrays.asList("报警恢复", "检测到燃气泄漏"), contents);
    }

    @Test
    public void settingsShowOneSwitchPerBoolDpThatPublishesIt() {
        App.start();
        open(GAS).findViewById(R.id.iv_setting).performClick();
        TuyaFuelGasSettingActivity setting = App.openStarted();
        LinearLayout rows = setting.findViewById(R.id.llDp);
        // Only the two bool data points get rows, and each row has a switch.
        assertEquals(Arrays.asList("消音", "自检"), App.shownTexts(rows));
        App.find(rows.getChildAt(1), SwitchButton.class).performClick();
        // The second row's switch publishes data point 8 as true, while data point 16 stays false.
        App.waitFor(() -> Boolean.TRUE.equals(TuyaCloud.get().getDeviceBean(GAS).dps.get("8")));
        assertEquals(false, TuyaCloud.get().getDeviceBean(GAS).dps.get("16"));
    }

    @Test
    public void aDeviceTheCacheLacksClosesTheScreenAndFailsTheLogRequest() {
        App.start();
        // A deviceId that the cache lacks makes the screen finish during setup and show its error
        // toast.
        assertTrue(open("6c00gone").isFinishing());
        assertEquals("该设备异常或者不存在,请联系技术员", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuyaFuelGasRecordActivity.class)
                .putExtra("deviceId", "6c00gone").putExtra("dpId", "1").putExtra("type", "rqbj");
        Robolectric.buildActivity(TuyaFuelGasRecordActivity.class, intent).setup();
        // The record screen still asks for the log of that device and shows the failure code,
        // which starts with API_OR_DEVICE_NOT_FOUND.
        App.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("API_OR_DEVICE_NOT_FOUND"));
    }
}
