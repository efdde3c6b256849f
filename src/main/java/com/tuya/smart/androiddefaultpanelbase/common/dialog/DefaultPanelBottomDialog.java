/*
 * A full-width dialog anchored to the bottom of the screen that shows either a list of choices or
 * a pair of hour and minute wheels, chosen by isNumberPicker, and reports the pick to a
 * BottomDialogListener. In list mode, a RecyclerView with BottomDialogItemAdapter sends the tapped
 * position and item to the listener. In wheel mode, durations given in seconds (checkedPosition,
 * minValue, maxValue) are split into hours and minutes. On confirm, the listener gets seconds
 * computed both from the wheel values and from the pickers' edit-field text. Cancel, a touch that
 * reaches the window's decor view, and a completed selection all close the dialog through the same
 * slide-down path. Before Android Q, private NumberPicker fields are changed by reflection to set
 * the text size and the divider.
 */
package com.tuya.smart.androiddefaultpanelbase.common.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanelbase.R;
import com.tuya.smart.androiddefaultpanelbase.common.utils.AnimationUtil;
import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelThemeUtil;
import com.tuya.smart.androiddefaultpanelbase.common.utils.SizeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹窗
 */
public class DefaultPanelBottomDialog extends DialogFragment {

    // 选择器文字大小（sp）
    private static final float NUMBER_PICKER_TEXT_SIZE = 30;
    /**
     * The size for the non-number case, picked by the same isNumberPicker ternaries as
     * NUMBER_PICKER_TEXT_SIZE.
     */
    private static final float ENUM_PICKER_TEXT_SIZE = 20;

    /**
     * The rows of list mode; a size of 6 or more caps the list height.
     */
    private List<Object> data;
    /**
     * In list mode this is the index of the preselected row. In wheel mode it is a duration in
     * seconds, so 5400 preselects hour 1 and minute 30.
     */
    private int checkedPosition;
    private String title;
    private BottomDialogListener listener;
    private boolean isNumberPicker = false;
    /**
     * Both limits are in seconds and are read only in wheel mode, where they are clamped to one
     * day.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private String unit = null;

    /**
     * Set in onCreateView and animated by slideDown, so it must exist before any close path runs.
     */
    private View rootView = null;
    private RecyclerView  rvContent = null;

    /**
     * Fragment recreation calls a public no-argument constructor; this one gives an empty list
     * with no title and no listener, so a selection reports nothing.
     */
    public DefaultPanelBottomDialog() {
        this(new ArrayList<>(), 0, null, null);
    }

    /**
     * List mode: the wheel flag is false and the limits are zero.
     */
    public DefaultPanelBottomDialog(List<Object> data, int checkedPosition, String title, BottomDialogListener listener) {
        this(data, checkedPosition, title, listener, false, 0, 0, null);
    }

    public DefaultPanelBottomDialog(List<Object> data, int checkedPosition, String title, BottomDialogListener listener, boolean isNumberPicker, int minValue, int maxValue, String unit) {
        this.data = data;
        this.checkedPosition = checkedPosition;
        this.title = title;
        this.listener = listener;
        this.isNumberPicker = isNumberPicker;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
    }

    /**
     * Only takes effect if called before onViewCreated, because that is where the value is read
     * into the adapter or the wheels.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * Only ACTION_UP starts the close. Returning true claims the DOWN and MOVE events as well,
     * which is what lets the later UP reach this listener.
     */
    private boolean onDecorViewTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            slideDown();
        }
        return true;
    }

    /**
     * 通过反射设置分割线颜色和高度
     */
    private void changeDivider(NumberPicker picker) {
        // Matches the fields by name. If neither field exists, nothing changes; otherwise the
        // divider takes the panel divider colour and a height of 1.
        try {
            // getDeclaredFields sees only the fields of the picker's exact runtime class, not
            // those of its superclasses.
            Field[] pickerFields = picker.getClass().getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    ColorDrawable colorDrawable = new ColorDrawable(
                            ContextCompat.getColor(getContext(), R.color.tuya_standard_panel_divider)
                    );
                    pf.set(picker, colorDrawable);
                } else if (pf.getName().equals("mSelectionDividerHeight")) {
                    pf.setAccessible(true);
                    pf.set(picker, 1);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将输入框设置为数字输入、单行
     */
    private void changeInputType(NumberPicker picker) {
        // The picker's text entry is an EditText among its direct children; this limits it to
        // digits on one line. It is used on Q and later, where the text size is set through the
        // public API instead.
        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setMaxLines(1);
            }
        }
        picker.invalidate();
    }

    /**
     * 设置NumberPicker文本大小
     */
    private void changeTextSize(NumberPicker picker, Context context, float size) {
        //设置文本大小
        try {
            // A missing field throws NoSuchFieldException, which is caught below, so the wheel
            // text size simply stays as it was.
            Field f = picker.getClass().getDeclaredField("mSelectorWheelPaint");
            // The wheel Paint takes pixels, so the sp size is converted; the edit field below is
            // set in sp directly to match.
            f.setAccessible(true);
            ((Paint) f.get(picker)).setTextSize(spToPixels(size));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        //同步输入框
        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setMaxLines(1);
            }
        }
        // Redraws the wheel with the changed paint and child settings.
        picker.invalidate();
    }

    private float spToPixels(float sp) {
        // Uses the display's font scaling; for example, 30 sp at a scaled density of 2.0 gives 60
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns the text shown in the picker's private input field, or null if the field is missing,
     * is not an EditText, or reading it throws.
     */
    private Object getCurrentDisplayValue(NumberPicker picker) {
        try {
            Field inputText = picker.getClass().getDeclaredField("mInputText");
            inputText.setAccessible(true);
            Object obValue = inputText.get(picker);
            if (obValue instanceof EditText) {
                return ((EditText) obValue).getText().toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content view is attached, which is
        // why this is done here, before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.tuya_standard_panel_bottom_dialog_layout_default, container, false);
        // Starts the slide-up entrance on the freshly inflated root.
        AnimationUtil.slideToUp(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A colour of 0 is fully transparent, so only the inflated layout is drawn instead of the
        // default window background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width turns the dialog into a full-width sheet at the
        // screen's lower edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        View decorView = window.getDecorView();
        // Clears the decor view's default padding so the sheet reaches the screen edges.
        decorView.setPadding(0, 0, 0, 0);
        decorView.setOnTouchListener((v, event) -> DefaultPanelBottomDialog.this.onDecorViewTouch(v, event));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        AppCompatTextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setText(R.string.tuya_standard_panel_cancel);
        tvCancel.setOnClickListener(v -> DefaultPanelBottomDialog.this.onCancelClick(v));

        // The mode is fixed at construction; exactly one of the two content views is set up.
        if (!isNumberPicker) {
            showRecyclerView(view);
        } else {
            showNumberPicker(view);
        }
    }

    private void onCancelClick(View v) {
        slideDown();
    }

    private void showRecyclerView(View view) {
        rvContent = view.findViewById(R.id.rvContent);
        rvContent.setVisibility(View.VISIBLE);
        // Tells the RecyclerView that adapter changes do not alter its own size, which avoids a
        // relayout on each update.
        rvContent.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        Drawable drawable = getContext().getResources().getDrawable(R.drawable.tuya_standard_panel_dialog_recyclerview_divider);
        divider.setDrawable(drawable);

        rvContent.addItemDecoration(divider);

        // Taps are routed to onItemSelected, and checkedPosition tells the adapter which row
        // starts out checked.
        BottomDialogItemAdapter adapter = new BottomDialogItemAdapter(data, (position, data) -> onItemSelected(position, data), checkedPosition);

        // With 6 or more items, the height is capped at 5.6 rows of 56 dp so that part of a sixth
        // row shows. For example, if dp2px returns 168, the cap is 168 × 5.6 = 940.8, truncated to
        // 940 px. Shorter lists keep the layout's own height.
        if (data.size() >= 6) {
            double itemHeight = SizeUtils.dp2px(56.0f);
            itemHeight = itemHeight * 5.6;
            ViewGroup.LayoutParams params = rvContent.getLayoutParams();
            params.height = (int) itemHeight;
            rvContent.setLayoutParams(params);
        }

        rvContent.setAdapter(adapter);
    }

    private void showNumberPicker(View view) {
        AppCompatTextView tipTv = view.findViewById(R.id.tvTip);
        LinearLayout npContainer = view.findViewById(R.id.npContainer);
        NumberPicker npContentHours = view.findViewById(R.id.npContent_hours);
        AppCompatTextView tvUnitHours = view.findViewById(R.id.tvUnit_hours);
        NumberPicker npContentMinute = view.findViewById(R.id.npContent_minute);
        AppCompatTextView tvUnitMinute = view.findViewById(R.id.tvUnit_minute);
        View bottomLine = view.findViewById(R.id.bottomLine);
        AppCompatTextView tvConfirm = view.findViewById(R.id.tvConfirm);
        // Makes visible the wheel container, the divider line and the Confirm button used by wheel
        // mode.
        npContainer.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setTextColor(DefaultPanelThemeUtil.getInstance().getThemeColor());

        tipTv.setVisibility(View.VISIBLE);
        tvUnitHours.setText(getString(R.string.tuya_standard_panel_hours_unit));
        tvUnitMinute.setText(getString(R.string.tuya_standard_panel_minutes_unit));

        List<String> hours = new ArrayList<>();
        // Caps the maximum at one day. maxHour is then the whole number of hours, at least 1, and
        // the list holds 0 to maxHour − 1: 7200 gives "0","1", while 1800 gives 0, which is raised
        // to 1 and leaves only "0".
        if (maxValue > 86400) {
            maxValue = 86400;
        }
        int maxHour = maxValue / 3600;   //一天最大值
        if (maxHour <= 0) {
            maxHour = 1;
        }

        for (int i = 0; i < maxHour; i++) {
            hours.add(String.valueOf(i));
        }

        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.valueOf(i));
        }

        String[] hoursArr = new String[hours.size()];
        String[] minuteArr = new String[minutes.size()];

        // Splits the preselected seconds, so 5400 gives hour 1 and minute 30.
        int checkHour = checkedPosition / 3600;
        int checkMinute = (checkedPosition % 3600) / 60;

        // Caps the minimum at 86340 seconds, which is hour 23 and minute 59; 5430 gives minHour 1
        // and minMinute 30.
        if (minValue > 86340) {
            minValue = 86340;
        }
        int minHour = minValue / 3600;
        int minMinute = (minValue % 3600) / 60;

        if (!isNumberPicker) {
            npContentHours.setDisplayedValues(hours.toArray(hoursArr));
        }
        // Without wrapping, scrolling stops at the first and last values instead of cycling.
        npContentHours.setWrapSelectorWheel(false);
        npContentHours.setMinValue(minHour);
        // The minimum comes from minValue and the maximum from the list size, raised to the
        // minValue hour when needed so that min never exceeds max.
        npContentHours.setMaxValue(Math.max(hours.size() - 1, minHour));
        npContentHours.setValue(checkHour);
        // Blocking descendant focus stops the picker's inner edit field from taking focus.
        npContentHours.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // NumberPicker.setTextSize (in pixels) and setSelectionDividerHeight exist from API 29;
        // older devices use the reflection helpers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            npContentHours.setTextSize(spToPixels(isNumberPicker ? NUMBER_PICKER_TEXT_SIZE : ENUM_PICKER_TEXT_SIZE));
            npContentHours.setSelectionDividerHeight(1);
            changeInputType(npContentHours);
        } else {
            changeTextSize(npContentHours, getContext(), isNumberPicker ? NUMBER_PICKER_TEXT_SIZE : ENUM_PICKER_TEXT_SIZE);
            changeDivider(npContentHours);
        }

        if (!isNumberPicker) {
            npContentMinute.setDisplayedValues(minutes.toArray(minuteArr));
        }
        npContentMinute.setWrapSelectorWheel(false);
        // The minute minimum applies only to the minimum hour.
        npContentMinute.setMinValue(npContentHours.getValue() == minHour ? minMinute : 0);
        // Minutes run from the floor set above up to 59.
        npContentMinute.setMaxValue(minutes.size() - 1);
        npContentMinute.setValue(checkMinute);
        npContentMinute.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            npContentMinute.setTextSize(spToPixels(isNumberPicker ? NUMBER_PICKER_TEXT_SIZE : ENUM_PICKER_TEXT_SIZE));
            npContentMinute.setSelectionDividerHeight(1);
            changeInputType(npContentMinute);
        } else {
            changeTextSize(npContentMinute, getContext(), isNumberPicker ? NUMBER_PICKER_TEXT_SIZE : ENUM_PICKER_TEXT_SIZE);
            changeDivider(npContentMinute);
        }

        // Applies the minute floor again on every hour change: landing on minHour raises the floor
        // to minMinute, and any other hour resets it to 0.
        npContentHours.setOnValueChangedListener((picker, oldVal, newVal) -> npContentMinute.setMinValue(newVal == minHour ? minMinute : 0));

        // Both pickers are captured so that confirm reads their values at the moment of the tap.
        tvConfirm.setOnClickListener(v -> DefaultPanelBottomDialog.this.onNumberPickerConfirm(npContentHours, npContentMinute, v));
    }

    /**
     * With no listener, a tap on Confirm does nothing and the dialog stays open.
     */
    private void onNumberPickerConfirm(NumberPicker npHours, NumberPicker npMinute, View view) {
        if (listener != null) {
            // Wheel values give seconds directly; hour 1 and minute 30 give 3600 + 1800 = 5400.
            int wheelSeconds = npHours.getValue() * 3600 + npMinute.getValue() * 60;
            Object displayHourValueObject = getCurrentDisplayValue(npHours);
            Object displayMinuteValueObject = getCurrentDisplayValue(npMinute);
            // If either display value is null or not an integer, the dialog stays
            // open.
            int displayedSeconds;
            try {
                displayedSeconds = Integer.parseInt(String.valueOf(displayHourValueObject)) * 3600 + Integer.parseInt(String.valueOf(displayMinuteValueObject)) * 60;
            } catch (NumberFormatException e) {
                return;
            }
            // The listener receives the wheel-based seconds first and the text-based seconds
            // second; the dialog closes only after the listener returns.
            listener.onClick(wheelSeconds, displayedSeconds);
            slideDown();
        }
    }

    /**
     * With no listener, tapping a row neither reports anything nor closes the dialog.
     */
    private void onItemSelected(int position, Object data) {
        if (listener != null) {
            listener.onClick(position, data);
            slideDown();
        }
    }

    private void slideDown() {
        // Passes dismiss to AnimationUtil.slideToDown as a callback instead of dismissing
        // directly; rootView must already be inflated.
        AnimationUtil.slideToDown(rootView, this::dismiss);
    }
}
