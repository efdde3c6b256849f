/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the panel's theme colour. */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

public class DefaultPanelThemeUtil {
    private static final DefaultPanelThemeUtil INSTANCE = new DefaultPanelThemeUtil();

    public static DefaultPanelThemeUtil getInstance() {
        return INSTANCE;
    }

    public int getThemeColor() {
        return 0xFF1E6FD9;
    }
}
