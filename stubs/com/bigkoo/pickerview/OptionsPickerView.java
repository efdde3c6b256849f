/*
 * Stand-in for Android-PickerView's OptionsPickerView (a picker library that no registry serves):
 * a dialog at the bottom of the screen with a wheel of the options, "取消" and "确定"; confirming
 * hands the option on the wheel to the listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/**
 * Shows a single wheel in a bottom dialog with cancel and confirm buttons. Confirm dismisses the
 * dialog and then passes the wheel's index as options1, with options2 and options3 always 0,
 * whereas the library can link up to three wheels.
 */
public class OptionsPickerView {
    private final Dialog dialog;
    private final WheelView wheel;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheel = new WheelView(context, null);
        content.addView(buttons);
        content.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        });
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public <T> void setPicker(List<T> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
    }

    public void show() {
        dialog.show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }
}
