/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the texts of a device's dps by code, from the SDK panel's i18n map ({code: {key: text}}); a missing text falls back to the given one. */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

import java.util.HashMap;
import java.util.Map;

public class DefaultPanelI18NUtil {
    private static final DefaultPanelI18NUtil INSTANCE = new DefaultPanelI18NUtil();

    private final Map<String, Map<String, Object>> texts = new HashMap<>();

    public static DefaultPanelI18NUtil getInstance() {
        return INSTANCE;
    }

    public void setResultMap(Map<String, Map<String, Object>> map) {
        texts.clear();
        if (map != null) {
            texts.putAll(map);
        }
    }

    public void resetData() {
        texts.clear();
    }

    /** The dp's name. */
    public String getI18nValue(String code, String name) {
        return getI18nValue(code, "name", name);
    }

    /** The text of one of the dp's keys (an enum value). */
    public String getI18nValue(String code, String key, String fallback) {
        Map<String, Object> dp = texts.get(code);
        Object text = dp == null ? null : dp.get(key);
        return text == null ? fallback : text.toString();
    }
}
