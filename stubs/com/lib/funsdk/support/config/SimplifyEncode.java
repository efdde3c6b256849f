/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's stream encoding ("Simplify.Encode").
 */
package com.lib.funsdk.support.config;

public class SimplifyEncode extends BaseConfig {
    public Format mainFormat = new Format();

    public SimplifyEncode() {
        super("Simplify.Encode");
    }

    public static class Format {
        public boolean AudioEnable;
    }
}
