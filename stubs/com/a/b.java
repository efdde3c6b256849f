/*
 * Stand-in for the XM UI library (not served): its size helper, under the library's own short
 * name; a(context, size) is a text size in sp as pixels.
 */
package com.a;

import android.content.Context;
import android.util.TypedValue;

public class b {
    public static float a(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
