package com.gallaren.dongshun.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a stream loads.
 */
public class IOSLoadingView extends ProgressBar {
    public IOSLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
