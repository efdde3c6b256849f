/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): slides a bottom sheet in and out. */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

import android.view.View;

public class AnimationUtil {
    private static final long DURATION = 200;

    /** Runs when the view has slid out. */
    public interface EndListener {
        void onEnd();
    }

    public static void slideToUp(View view) {
        view.setTranslationY(SizeUtils.dp2px(300));
        view.animate().translationY(0).setDuration(DURATION);
    }

    public static void slideToDown(View view, EndListener end) {
        view.animate().translationY(SizeUtils.dp2px(300)).setDuration(DURATION).withEndAction(end::onEnd);
    }
}
