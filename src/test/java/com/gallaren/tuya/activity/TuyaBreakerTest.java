/*
 * Robolectric tests that drive the breaker details screen and the screens it starts (record,
 * statistics, settings, timing) against the breaker device held by TuyaCloud. Each test begins
 * with open(), which starts the app and builds the details activity with the "deviceId" extra. It
 * then moves between screens with tap(), which clicks a view and takes the activity that click
 * started. Assertions read the shown text, the selection state and the device's dps in TuyaCloud.
 * prompt() fills the text-input dialog, and turn() rotates the wheels.
 */
package com.gallaren.tuya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.lib.WheelView;
import com.gallaren.App;
import com.gallaren.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.TuyaCloud;

/** The circuit breaker screens, opened as TuyaMg opens the breaker (deviceId), on the breaker of tuya.json. */
@RunWith(RobolectricTestRunner.class)
public class TuyaBreakerTest {
    /**
     * The device id goes into the "deviceId" extra and is also the key for reading the device's
     * dps and home from TuyaCloud.
     */
    private static final String BREAKER = "6c91dlq";

    /**
     * App.start() runs before the Intent is built, and setup() takes the activity through create,
     * start and resume, so its views are laid out and clickable when it is returned.
     */
    private static TuyaBreakerDetailsActivity open() {
        App.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuyaBreakerDetailsActivity.class).putExtra("deviceId", BREAKER);
        return Robolectric.buildActivity(TuyaBreakerDetailsActivity.class, intent).setup().get();
    }

    /** Taps the view and opens the screen it starts. */
    private static <T extends Activity> T tap(Activity activity, int id) {
        // The click must start an activity. T is inferred from the caller's assignment, so if a
        // different screen was started, the cast fails there with a ClassCastException.
        activity.findViewById(id).performClick();
        return App.openStarted();
    }

    /**
     * The view must be a TextView (or a subclass such as a Button), or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the shown prompt (tuya HintDialog) and confirms. */
    private static void prompt(AppCompatActivity activity, String tag, String typed) {
        // The dialog fragment and its view can appear only after the fragment transaction has run,
        // so the lookup is retried until both exist; calling findViewById earlier would hit a
        // null.
        App.waitFor(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        // The fragment is looked up again because the waiting lambda returns only a boolean.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(typed);
        // The text is set before confirm is clicked, so the dialog reads the typed value.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    /** Turns the wheel by whole items (positive: on to later items). */
    private static void turn(WheelView wheel, int items) {
        // Drags vertically from the wheel's middle, 10 px in from its edge, moving a fifth of the
        // wheel's height per item. The sign is flipped so that a positive count drags upward. For
        // example, a 500 px wheel turned by 3 is dragged -300 px.
        App.drag(wheel, 10, wheel.getHeight() / 2f, -items * wheel.getHeight() / 5f);
    }

    /**
     * getCompoundDrawablesRelative returns start, top, end and bottom in that order, so index 1 is
     * the top icon; the shadow reports the resource it was inflated from.
     */
    private static int topIcon(TextView view) {
        return shadowOf(view.getCompoundDrawablesRelative()[1]).getCreatedFromResId();
    }

    @Test
    public void detailsShowVoltageCurrentPowerAndEnergyFromTheDps() {
        TuyaBreakerDetailsActivity details = open();
        // These are the breaker's dps from tuya.json as the screen formats them: voltage with one
        // decimal, current and power with three, and energy with two. A selected tv_open means the
        // breaker is on.
        assertEquals(Arrays.asList("220.0", "1.000", "0.500", "123.45"), Arrays.asList(text(details, R.id.tv_voltage),
                text(details, R.id.tv_current), text(details, R.id.tv_power_kw), text(details, R.id.tv_total_power)));
        assertTrue(details.findViewById(R.id.tv_open).isSelected());
    }

    @Test
    public void onOffPublishesDp16ShowsTheNewStateAndTheRecordListsIt() {
        TuyaBreakerDetailsActivity details = open();
        TextView power = details.findViewById(R.id.tv_open);
        power.performClick();
        // The switch is applied asynchronously. Only once the view shows off are dp 16, the off
        // icon and the success toast checked.
        App.waitFor(() -> !power.isSelected());
        assertEquals(false, TuyaCloud.get().getDeviceBean(BREAKER).dps.get("16"));
        assertEquals(R.drawable.ic_power_off, topIcon(power));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // The record screen fills its list later. The second shown text is the off state that was
        // just set.
        TuyaFuelGasRecordActivity record = tap(details, R.id.tv_record);
        App.waitFor(() -> App.shownTexts(record.findViewById(R.id.recycler_view)).size() == 2);
        assertEquals("关闭", App.shownTexts(record.findViewById(R.id.recycler_view)).get(1));
    }

    @Test
    public void aRefusedSwitchKeepsTheShownState() {
        TuyaBreakerDetailsActivity details = open();
        // Removing the device from its home makes the cloud refuse the switch. The toast carries
        // that error, and the switch must stay selected.
        TuyaCloud.get().homeOf(BREAKER).devices.remove(BREAKER);
        details.findViewById(R.id.tv_open).performClick();
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Activate error-->设备不存在: " + BREAKER, ShadowToast.getTextOfLatestToast());
        assertTrue(details.findViewById(R.id.tv_open).isSelected());
    }

    @Test
    public void statisticsTabsSwitchTheChartDataAndLabels() {
        TuyaElectricityStatisticsActivity statistics = tap(open(), R.id.tv_power);
        LineChart chart = statistics.findViewById(R.id.line_chart);
        XAxis axis = chart.getXAxis();
        // The screen opens with 12 points. The tabs then give 4 (month), 12 (day) and 7 (year).
        assertEquals(12, chart.getData().dataSet.entries.size());

        statistics.findViewById(R.id.tv_month).performClick();
        assertEquals(4, chart.getData().dataSet.entries.size());
        assertEquals("2", axis.getFormattedLabel(2f));
        statistics.findViewById(R.id.tv_day).performClick();
        assertEquals(12, chart.getData().dataSet.entries.size());
        // On the day tab, 5.7 is formatted as "5:00", so the label drops the fraction and shows
        // the whole hour.
        assertEquals(Arrays.asList(3, "5:00"), Arrays.asList(axis.getLabelCount(), axis.getFormattedLabel(5.7f)));
        // Choosing another tab clears the background of the tab that was selected before.
        assertNull(statistics.findViewById(R.id.tv_month).getBackground());
        statistics.findViewById(R.id.tv_year).performClick();
        assertEquals(7, chart.getData().dataSet.entries.size());
        assertNull(statistics.findViewById(R.id.tv_day).getBackground());
    }

    @Test
    public void settingDetailThresholdDialogSetsTheValue() {
        TuyaBreakerSettingActivity setting = tap(open(), R.id.tv_setting);
        TuyaBreakerSettingDetailActivity detail = tap(setting, R.id.tv_overload_alarms);
        assertEquals(Arrays.asList("过载告警", "KW"), Arrays.asList(text(detail, R.id.tv_title), text(detail, R.id.tv_threshold_unit)));
        detail.findViewById(R.id.tv_threshold_unit).performClick();
        // The threshold prompt is tagged with the detail activity's simple name. Confirming "32"
        // must show up as the threshold text.
        prompt(detail, "TuyaBreakerSettingDetailActivity", "32");
        App.waitFor(() -> "32".equals(text(detail, R.id.tv_threshold)));
    }

    @Test
    public void timeSettingWheelsNoteAndPickerSetTheirValues() {
        TuyaBreakerTimingActivity timing = tap(open(), R.id.tv_timing);
        TuyaBreakerTimeSettingActivity time = tap(timing, R.id.tv_add);
        WheelView hours = time.findViewById(R.id.wheel_view);
        WheelView minutes = time.findViewById(R.id.wheel_view_two);
        turn(hours, 3);
        turn(minutes, -1);
        // Both wheels start at 0. Hours turned forward 3 land on 3, and minutes turned back 1 wrap
        // around to 59, so the minute wheel is cyclic.
        assertEquals(Arrays.asList(3, 59), Arrays.asList(hours.getCurrentItem(), minutes.getCurrentItem()));

        time.findViewById(R.id.ll_note).performClick();
        prompt(time, "TuyaBreakerTimeSettingActivity", "客厅灯");
        App.waitFor(() -> "客厅灯".equals(text(time, R.id.tv_note)));

        time.findViewById(R.id.ll_breaker_brake).performClick();
        // The brake picker is a plain dialog, so its wheel and buttons are found by type in its
        // decor view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView options = App.find(picker, WheelView.class);
        // turn() uses the wheel's height, which is 0 until layout, so the test waits for layout
        // first.
        App.waitFor(() -> options.getHeight() > 0);
        turn(options, 1);
        // The first Button found is cancel, and the second child of its parent is the confirm
        // button that gets clicked.
        Button cancel = App.find(picker, Button.class);
        ((ViewGroup) cancel.getParent()).getChildAt(1).performClick();
        // Confirming writes the picked option into tv_breaker_brake and dismisses the picker.
        assertEquals("关闭", text(time, R.id.tv_breaker_brake));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
