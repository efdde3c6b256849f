/*
 * Stand-in for com.utils.StatusBarUtil (a utility library that no registry serves): a translucent
 * status bar with light or dark icons, and its height.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Dark icons for a light bar (true), light icons for a dark bar (false). */
    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Whether the content view leaves room for the status bar. */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fit) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fit);
        } else {
            content.setFitsSystemWindows(fit);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return (int) Math.ceil(24 * context.getResources().getDisplayMetrics().density);
    }
}
