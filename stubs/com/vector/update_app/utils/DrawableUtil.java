/*
 * Stand-in for the AppUpdate library (com.vector.update_app, not served): gives a button a
 * rounded outline and text in one colour.
 */
package com.vector.update_app.utils;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class DrawableUtil {
    public static void setTextStrokeTheme(TextView textView, int color) {
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(textView.getResources().getDisplayMetrics().density * 4);
        outline.setStroke(Math.round(textView.getResources().getDisplayMetrics().density), color);
        textView.setBackground(outline);
        textView.setTextColor(color);
    }
}
