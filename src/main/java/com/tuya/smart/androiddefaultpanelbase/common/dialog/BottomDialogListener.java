package com.tuya.smart.androiddefaultpanelbase.common.dialog;

/**
 * What the bottom dialog reports: in list mode the tapped row and its item; in number mode the
 * wheels' seconds and the shown seconds.
 */
public interface BottomDialogListener {
    void onClick(int position, Object data);
}
