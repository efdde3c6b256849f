/*
 * Stand-in for the XM UI library (not served): a two-state button (value 1 checked, 0 not). A click
 * asks the listener with the state it would go to; the listener's true lets the change stand.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ButtonCheck extends AppCompatTextView {
    public interface OnButtonClickListener {
        boolean onButtonClick(ButtonCheck button, boolean isChecked);
    }

    private OnButtonClickListener listener;
    private int value;

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null || listener.onButtonClick(this, value == 0)) {
                setBtnValue(value == 0 ? 1 : 0);
            }
        });
    }

    public void setOnButtonClick(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setBtnValue(int value) {
        this.value = value;
        setSelected(value == 1);
    }
}
