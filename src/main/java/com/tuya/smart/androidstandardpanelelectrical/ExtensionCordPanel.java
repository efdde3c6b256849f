/*
 * Supplies the panel for category "pc": when the component framework calls init, the object
 * registers itself with the SDKPanelManager singleton under that category. Later, getFragment
 * builds the panel screen for a DefaultPanelBean through ElectricalFragmentKt.newInstance.
 */
package com.tuya.smart.androidstandardpanelelectrical;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelBean;
import com.tuya.smart.androiddefaultpanelbase.SDKPanelManager;
import com.tuya.smart.components.annotation.TuyaComponentsService;

@TuyaComponentsService(IPanelElectrical.class)
public class ExtensionCordPanel extends AbstractComponentService implements IPanelElectrical {
    @Override
    public void dependencies() {

    }

    @Override
    public String getCategory() {
        return "pc";
    }

    @Override
    public Fragment getFragment(DefaultPanelBean bean) {
        return ElectricalFragmentKt.newInstance(bean);
    }

    @Override
    public void init(Application application) {
        // Passing getCategory() keeps the registration key equal to the category this class
        // reports.
        SDKPanelManager.getInstance().registerPanel(getCategory(), this);
    }

}
