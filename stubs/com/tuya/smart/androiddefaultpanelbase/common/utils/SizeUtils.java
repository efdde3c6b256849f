/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): dp to pixels on this screen. */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

import android.content.res.Resources;

public class SizeUtils {
    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
