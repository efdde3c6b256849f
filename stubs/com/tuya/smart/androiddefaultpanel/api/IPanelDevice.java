/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): a panel for the devices of one category, registered with SDKPanelManager. */
package com.tuya.smart.androiddefaultpanel.api;

import androidx.fragment.app.Fragment;

import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelBean;

public interface IPanelDevice {
    String getCategory();

    Fragment getFragment(DefaultPanelBean bean);
}
