/*
 * Declares a service managed by the Optimus framework that answers for IPanelSocket, reporting
 * category "cz" and a fixed version string, with an empty init hook.
 */
package com.tuya.smart.androidstandardpanelelectrical;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelBean;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

/**
 * Uses the same IPanelSocket key as PlugSeatPanel, which reports the same "cz" category.
 */
@TuyaOptimusService(IPanelSocket.class)
public class ElectricalPanelSDK extends AbstractOptimusManager implements IPanelSocket {

    /**
     * Not an override of any interface method here; it returns a constant identifier.
     */
    public long panelIdentifier() {
        return 0x37;
    }

    @Override
    public String getCategory() {
        return "cz";
    }

    @Override
    public Fragment getFragment(DefaultPanelBean bean) {
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "1.0.1";
    }
}
