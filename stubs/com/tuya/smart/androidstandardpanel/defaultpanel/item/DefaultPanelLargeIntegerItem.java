/* Stand-in for the Tuya standard panel (part of the Tuya SDK; no registry serves it): the default panel's row for a writable value dp: its name and value. */
package com.tuya.smart.androidstandardpanel.defaultpanel.item;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class DefaultPanelLargeIntegerItem extends AppCompatTextView {
    public DefaultPanelLargeIntegerItem(Context context) {
        super(context);
        setTextSize(18);
    }
}
