/*
 * Stand-in for the XM UI library (not served): a row of choices, the radio buttons that the layout
 * puts in it (its data are their texts); choosing one tells the listener (the library's short name
 * "a") its index.
 */
package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RollerRadioGroup extends RadioGroup {
    public interface a {
        void onItemSelected(RollerRadioGroup group, int index, int state);
    }

    private a listener;

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((group, id) -> {
            if (listener != null && id != -1) {
                listener.onItemSelected(this, indexOfChild(findViewById(id)), 1);
            }
        });
    }

    public List<Object> getData() {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            data.add(((TextView) getChildAt(i)).getText().toString());
        }
        return data;
    }

    public void setOnRollerListener(a listener) {
        this.listener = listener;
    }
}
