/*
 * Builds and shows a DefaultPanelBottomDialog for one panel item on the activity's support
 * fragment manager under the tag "bottom_dialog". The enum variant lists the item's enum values
 * with the current one preselected. The integer variant passes a min and max range taken from the
 * item's property. Both return silently when the activity is null, and both hand the given
 * listener to the dialog.
 */
package com.tuya.smart.androidstandardpanelelectrical

import androidx.fragment.app.FragmentActivity
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.dialog.BottomDialogListener
import com.tuya.smart.androiddefaultpanelbase.common.dialog.DefaultPanelBottomDialog
import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelI18NUtil
import com.tuya.smart.androiddefaultpanelbase.util.PropertyUtils

internal object ElectricalDialogUtils {

    fun showEnumDialog(activity: FragmentActivity?, defaultPanelItemBean: DefaultPanelItemBean, listener: BottomDialogListener?) {
        if (activity == null) {
            return
        }
        val enumList = PropertyUtils.getEnumObjectList(defaultPanelItemBean.property)
        val showList: MutableList<Any> = ArrayList<Any>()
        var defaultSelectedIndex = 0
        // When dps is null the first enum value is used, so an empty enum list must not reach this
        // point in that case.
        val selectedValue: String = if (defaultPanelItemBean.dps == null) {
            enumList[0].toString()
        } else {
            defaultPanelItemBean.dps.toString()
        }
        // Matching compares raw values, not translated labels. If several values match, the last
        // one wins, and no match leaves index 0. Example: values ["a","b"] with dps "b" select
        // index 1.
        for (index in enumList.indices) {
            if (enumList[index].toString() == selectedValue) {
                defaultSelectedIndex = index
            }
            // Each option label is looked up per value under the item's code, with the raw value
            // also passed in.
            val showValue = DefaultPanelI18NUtil.getInstance().getI18nValue(defaultPanelItemBean.code, enumList[index].toString(), enumList[index].toString())
            showList.add(showValue)
        }
        val title = DefaultPanelI18NUtil.getInstance().getI18nValue(defaultPanelItemBean.code, defaultPanelItemBean.name)
        val bottomDialog = DefaultPanelBottomDialog(showList, defaultSelectedIndex, title, listener)
        if (!bottomDialog.isAdded) {
            bottomDialog.show(activity.supportFragmentManager, "bottom_dialog")
        }
    }

    fun showIntegerDialog(activity: FragmentActivity?, defaultPanelItemBean: DefaultPanelItemBean, listener: BottomDialogListener?) {
        if (activity == null) {
            return
        }
        val panelValue = PropertyUtils.toPanelValue(defaultPanelItemBean.property)
        // An unset dps starts the dialog at the range minimum. Otherwise dps must already hold an
        // Int for the cast.
        val defaultValue: Int = if (defaultPanelItemBean.dps == null) {
            panelValue.min
        } else {
            defaultPanelItemBean.dps as Int
        }

        val title = DefaultPanelI18NUtil.getInstance().getI18nValue(defaultPanelItemBean.code, defaultPanelItemBean.name)
        // No option list is passed here, only the starting value and the min and max bounds.
        val bottomDialog = DefaultPanelBottomDialog(null, defaultValue, title, listener, true, panelValue.min, panelValue.max, null)
        if (!bottomDialog.isAdded) {
            bottomDialog.show(activity.supportFragmentManager, "bottom_dialog")
        }
    }

}
