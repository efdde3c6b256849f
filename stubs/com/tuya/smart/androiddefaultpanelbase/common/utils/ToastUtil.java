/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): a short toast. */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showCommonToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
