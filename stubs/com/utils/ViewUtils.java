/*
 * Stand-in for com.utils (a helper library that is not served): views clipped to round shapes.
 */
package com.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewUtils {
    public static void setClipViewCornerRadius(View view, int radius) {
        clip(view, radius);
    }

    public static void setClipViewCircle(View view) {
        clip(view, -1);
    }

    /** Corners of the radius, or an oval for a negative one. */
    private static void clip(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (radius < 0) {
                    outline.setOval(0, 0, v.getWidth(), v.getHeight());
                } else {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            }
        });
        view.setClipToOutline(true);
    }
}
