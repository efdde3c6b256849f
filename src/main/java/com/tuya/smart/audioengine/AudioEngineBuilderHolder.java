/*
 * Keeps one static AudioEngineManager.Builder that either getter creates on first use, and hands
 * out that builder's logger, or a new EmptyLog when it has none, so callers of getLog never
 * receive null.
 */
package com.tuya.smart.audioengine;

import com.tuya.smart.audioengine.toolkit.api.ILog;

public final class AudioEngineBuilderHolder {

    /**
     * Public and writable, so other code may replace it; the getters create one only while it is
     * null.
     */
    public static AudioEngineManager.Builder builder;

    public static ILog getLog() {
        if (builder == null) {
            builder = AudioEngineManager.Builder();
        }
        ILog log = builder.getILog();
        // Fall back to a default logger when the builder has none
        if (log == null) {
            log = new EmptyLog();
        }
        return log;
    }

    public static AudioEngineManager.Builder getBuilder() {
        if (builder == null) {
            builder = AudioEngineManager.Builder();
        }
        return builder;
    }
}
