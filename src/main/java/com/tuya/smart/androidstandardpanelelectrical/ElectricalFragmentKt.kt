/*
 * Top-level factory that creates ElectricalFragment with its panel bean stored under PANEL_BEAN,
 * which initData reads. The result is never null.
 */
@file:JvmName("ElectricalFragmentKt")

package com.tuya.smart.androidstandardpanelelectrical

import android.os.Bundle
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelBean

public fun newInstance(panelBean: DefaultPanelBean?): ElectricalFragment? {
    val fragment: ElectricalFragment = ElectricalFragment()
    val args: Bundle = Bundle()
    args.putSerializable(PANEL_BEAN, panelBean)
    fragment.setArguments(args)
    return fragment
}
