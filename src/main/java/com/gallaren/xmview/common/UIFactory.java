/*
 * Turns dp into whole pixels by the screen's density, rounding: 16dp at density 2.75 is 44px.
 */
package com.gallaren.xmview.common;

import android.content.Context;

/**
 * Sizes for the camera views.
 */
public class UIFactory {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
