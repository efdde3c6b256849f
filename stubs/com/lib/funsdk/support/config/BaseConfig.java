/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a device config that the SDK reads and sets by name; its fields are its JSON keys.
 */
package com.lib.funsdk.support.config;

public abstract class BaseConfig {
    private final transient String name;

    protected BaseConfig(String name) {
        this.name = name;
    }

    public String getConfigName() {
        return name;
    }
}
