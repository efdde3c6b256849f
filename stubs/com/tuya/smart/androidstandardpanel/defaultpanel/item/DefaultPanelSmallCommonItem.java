/* Stand-in for the Tuya standard panel (part of the Tuya SDK; no registry serves it): the default panel's row for a dp the panel only shows (raw): its name and value. */
package com.tuya.smart.androidstandardpanel.defaultpanel.item;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class DefaultPanelSmallCommonItem extends AppCompatTextView {
    public DefaultPanelSmallCommonItem(Context context) {
        super(context);
        setTextSize(14);
    }
}
