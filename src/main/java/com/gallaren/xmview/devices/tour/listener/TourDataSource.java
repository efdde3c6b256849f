package com.gallaren.xmview.devices.tour.listener;

import android.os.Message;

import androidx.annotation.Nullable;

import com.lib.MsgContent;

/**
 * A camera's pan-tilt tours and presets, asked of the camera with their answers.
 */
public interface TourDataSource {
    /** The answer to one request: its data, or the SDK's message of the failure. */
    interface TourCallback<T> {
        void onSuccess(@Nullable T data);

        void onError(@Nullable Message msg, @Nullable MsgContent data, String error);
    }
}
