package com.gallaren.tuya.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts for the Tuya screens. */
public class ToastUtil {
    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
