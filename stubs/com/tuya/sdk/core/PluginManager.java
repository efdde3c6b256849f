/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): hands out the SDK's services by type: here the default panel. */
package com.tuya.sdk.core;

import com.tuya.smart.androiddefaultpanel.DefaultPanelController;
import com.tuya.smart.androiddefaultpanel.api.IDefaultPanelController;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IDefaultPanelController.class, new DefaultPanelController());
    }

    private PluginManager() {
    }

    public static <T> T service(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
