/* Stand-in for the Tuya standard panel (part of the Tuya SDK; no registry serves it): the default panel's row for a read-only value, enum or string dp: its name and value. */
package com.tuya.smart.androidstandardpanel.defaultpanel.item;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class DefaultPanelMiddleCommonItem extends AppCompatTextView {
    public DefaultPanelMiddleCommonItem(Context context) {
        super(context);
        setTextSize(16);
    }
}
