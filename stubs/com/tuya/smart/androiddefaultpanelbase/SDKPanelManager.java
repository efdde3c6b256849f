/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the panels registered by device category, and the SDK panel (the link to the device) that they use. */
package com.tuya.smart.androiddefaultpanelbase;

import com.tuya.smart.androiddefaultpanel.api.IPanelDevice;

import java.util.HashMap;
import java.util.Map;

public class SDKPanelManager {
    private static final SDKPanelManager INSTANCE = new SDKPanelManager();

    private final Map<String, IPanelDevice> panels = new HashMap<>();
    private HomeSDKPanel sdkPanel;

    public static SDKPanelManager getInstance() {
        return INSTANCE;
    }

    public void registerPanel(String category, IPanelDevice panel) {
        panels.put(category, panel);
    }

    /** The panel registered for the category, or null. */
    public IPanelDevice getPanel(String category) {
        return panels.get(category);
    }

    public HomeSDKPanel getSDKPanel() {
        return sdkPanel;
    }

    public void setSDKPanel(HomeSDKPanel sdkPanel) {
        this.sdkPanel = sdkPanel;
    }
}
