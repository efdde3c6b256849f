package com.tuya.smart.audioengine;

import com.tuya.smart.audioengine.toolkit.api.ILog;

/**
 * The audio engine's settings: Builder() makes a fresh set, which AudioEngineBuilderHolder keeps.
 */
public class AudioEngineManager {

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private ILog log;

        /** The logger set for the engine, or null. */
        public ILog getILog() {
            return log;
        }

        public Builder setILog(ILog log) {
            this.log = log;
            return this;
        }
    }
}
