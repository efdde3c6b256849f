/*
 * Sorts a device's function items by code into switch, countdown, settings, display and other
 * lists, keeps direct references to a few single items, and keeps those lists in step with
 * data-point reports. prepareData asks for the i18n map and registers a device listener; the items
 * are sorted only inside the i18n callback, after which the main view is fully redrawn. Command
 * replies and device reports both go through dealDataAndUpdate, which matches the reported code
 * against every list and tells that list's updater which position changed. Integer and enum
 * dialogs send their commands after a 200 ms delay, and renaming closes the edit dialog whatever
 * the outcome.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.tuya.smart.androiddefaultpanel.api.IPanelCallback
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.SDKPanelManager
import com.tuya.smart.androiddefaultpanelbase.bean.PanelCommandBean
import com.tuya.smart.androiddefaultpanelbase.common.dialog.DefaultEditDialog
import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelI18NUtil
import com.tuya.smart.androiddefaultpanelbase.common.utils.LogUtil
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil
import com.tuya.smart.androiddefaultpanelbase.common.utils.ToastUtil
import com.tuya.smart.androiddefaultpanelbase.mvp.AbsPresenter
import com.tuya.smart.androiddefaultpanelbase.util.PropertyUtils

class ElectricalPresenter(private val callback: FragmentChangeCallback): AbsPresenter<ElectricalFragment?>() {
    /**
     * Source list for initData and must be set before prepareData; if it is null, every list stays
     * empty and the main view is still told to redraw.
     */
    var functionList: List<DefaultPanelItemBean>? = null
    //将独属项独立出来
    var childLock: DefaultPanelItemBean? = null
    /**
     * Like childLock, these hold the same bean object that initData also adds to settingsList or
     * displayList, so a dps change made through the list shows here too.
     */
    var backLight: DefaultPanelItemBean? = null
    var relayStatus: DefaultPanelItemBean? = null
    var current: DefaultPanelItemBean? = null
    var power: DefaultPanelItemBean? = null
    var voltage: DefaultPanelItemBean? = null
    var lightMode: DefaultPanelItemBean? =null
    var switchList: MutableList<DefaultPanelItemBean>//开关项 switch、switch_all、switch_*
    var countdownList: MutableList<DefaultPanelItemBean>//倒计时
    var settingsList: MutableList<DefaultPanelItemBean> //设置
    var displayList: MutableList<DefaultPanelItemBean>//显示
    var otherList: MutableList<DefaultPanelItemBean>//其他，除独属项以外的其余功能

    /**
     * Bound to the looper of the thread that builds the presenter; myLooper()!! throws if that
     * thread has none, and delayed commands run on that thread.
     */
    private val handler = Handler(Looper.myLooper()!!)

    init {
        // These numbers are only starting capacities, and the lists grow past them.
        switchList = ArrayList<DefaultPanelItemBean>(7)
        countdownList = ArrayList<DefaultPanelItemBean>(6)
        settingsList = ArrayList<DefaultPanelItemBean>(4)
        displayList = ArrayList<DefaultPanelItemBean>(3)
        otherList = ArrayList<DefaultPanelItemBean>(4)
    }

    /**
     * Resets the shared i18n data that loadI18nMap stored.
     */
    fun destroy() {
        DefaultPanelI18NUtil.getInstance().resetData()
    }

    /**
     * Runs first in initData so that sorting again does not add items twice or keep stale
     * single-item references.
     */
    private fun clearAll() {
        switchList.clear()
        countdownList.clear()
        settingsList.clear()
        displayList.clear()
        otherList.clear()
        childLock = null
        backLight = null
        relayStatus = null
        current = null
        power = null
        voltage = null
        lightMode = null
    }

    /**
     * initItems follows a full re-sort; updateItem takes an index into the one list its view
     * shows.
     */
    interface ViewUpdater {
        fun initItems()//全部刷新
        fun updateItem(position: Int)//逐个刷新
    }

    /**
     * Each updater is paired with one list: electrical with switchList, then countdown, settings
     * and display; a null updater means changes to its list are skipped.
     */
    var electricalViewUpdater: ViewUpdater? = null
    var countdownViewUpdater: ViewUpdater? = null
    var settingsViewUpdater: ViewUpdater? = null
    var displayViewUpdater: ViewUpdater? = null
    var editDialog: DefaultEditDialog? = null

    fun dismissRenameDialog() {
        editDialog?.dismiss()
    }

    /**
     * 重命名
     */
    fun renameDevice(devicesId: String, name: String) {
        // The dialog is closed on success and on error alike; the Boolean result is only logged.
        SDKPanelManager.getInstance().getSDKPanel().renameDevice(devicesId, name, object :
            IPanelCallback<Boolean> {
            override fun onError(code: String?, error: String?) {
                LogUtil.d("Electrical", "renameDevice onError, code = " + code + ",error = "+error)
                dismissRenameDialog()
            }

            override fun onSuccess(result: Boolean?) {
                LogUtil.d("Electrical", "renameDevice onSuccess, result = " + result)
                dismissRenameDialog()
            }

        })
    }

    /**
     * 发送指令
     */

    fun sendCommand(code: String?, value: Any?) {
        // The code and value are wrapped in a PanelCommandBean and turned into a JSON string by
        // fastjson.
        var bean = PanelCommandBean()
        bean.code = code
        bean.value = value
        val commandDpStr: String = JSON.toJSONString(bean)

        SDKPanelManager.getInstance().getSDKPanel().sendCommand(commandDpStr, object : IPanelCallback<String?> {
            override fun onSuccess(s: String?) {
                LogUtil.d("Electrical", "sendCommand onSuccess, result = $s")
                // The reply goes through the same path as device reports, so local dps values
                // follow the result the SDK returns.
                dealDataAndUpdate(s)
            }

            override fun onError(code: String, error: String) {
                LogUtil.d("Electrical", "sendCommand onError, code = $code,error = $error")
                // The SDK's error text is shown to the user as a toast.
                ToastUtil.showCommonToast(view.context,error)
            }

        })

    }

    @SuppressLint("HandlerCheck")
    private fun sendCommandDelay200(code: String?, value: Any?) {
        // Each call posts its own runnable, so two quick choices send two commands, in the order
        // they were made.
        handler.postDelayed(Runnable {
            sendCommand(code, value)
        }, 200)
    }

    private fun loadI18nMap(list: List<DefaultPanelItemBean>?) {
        SDKPanelManager.getInstance().getSDKPanel().getI18nMap(object : IPanelCallback<Map<String?, Map<String?, Any?>?>?> {
            override fun onSuccess(result: Map<String?, Map<String?, Any?>?>?) {
                DefaultPanelI18NUtil.getInstance().setResultMap(result)
                initData(list)
            }

            override fun onError(errCode: String, errMsg: String) {
                // On failure an empty map is stored so sorting still runs, just without translated
                // texts.
                DefaultPanelI18NUtil.getInstance().setResultMap(emptyMap())
                initData(list)
            }
        })
    }

    private fun initData(list: List<DefaultPanelItemBean>?) {
        clearAll()
        list?.run {
            for (item in this) {
                when {
                    // The first matching branch wins. For example, "switch_1" goes to switchList;
                    // "switch_backlight" is excluded on the next line, so it reaches the backlight
                    // branch and settingsList; "switch_led" is excluded too, matches no later code
                    // and lands in otherList.
                    item.code.equals("switch") || item.code.equals("switch_all") -> switchList.add(item)
                    // Any other "switch_" code except "switch_led" and the "switch_backlight" setting counts as a switch.
                    item.code.startsWith("switch_") && item.code != "switch_led" && item.code != "switch_backlight" -> switchList.add(item)//去掉一个不该出现的label项switch_led

                    item.code.startsWith("countdown_") -> countdownList.add(item)

                    item.code.equals("child_lock") -> settingsList.add(item.also { childLock = it })
                    item.code.equals("switch_backlight") -> settingsList.add(item.also { backLight = it })
                    item.code.equals("relay_status") -> settingsList.add(item.also { relayStatus = it })
                    item.code.equals("light_mode") -> settingsList.add(item.also { lightMode= it })

                    item.code.equals("cur_current") -> displayList.add(item.also { current=it })
                    item.code.equals("cur_power") -> displayList.add(item.also { power=it })
                    item.code.equals("cur_voltage") -> displayList.add(item.also { voltage=it })

                    else -> otherList.add(item)

                }
            }


        }
        // Only the main view is redrawn here; the other views change only through updateItem.
        electricalViewUpdater?.initItems()
    }

    fun prepareData() {
        loadI18nMap(functionList)
        initListener()
    }

    private fun initListener() {
        // The device id passed to the listener is ignored; only the data-point string is used.
        SDKPanelManager.getInstance().getSDKPanel().setDevListener { _, dpStr ->
            LogUtil.d("onDpUpdate", "dpStr = $dpStr")
            dealDataAndUpdate(dpStr)
        }
    }

    private fun dealDataAndUpdate(result: String?) {
        try {
            // The string is read as one code/value pair; text that fastjson cannot parse throws
            // JSONException, which is logged below and leaves every list unchanged.
            val jsonBean = JSON.parseObject(result, PanelCommandBean::class.java)
            //遍历各列表更新命令
            for(i in 0..switchList.size-1){
                val itemBean= switchList.get(i)
                refreshSwitchData(itemBean, jsonBean,i)
            }
            for(i in 0..countdownList.size-1){
                val itemBean= countdownList.get(i)
                refreshCountdownData(itemBean, jsonBean,i)
            }
            for(i in 0..settingsList.size-1){
                val itemBean= settingsList.get(i)
                refreshSettingsData(itemBean, jsonBean,i)
            }
            for(i in 0..displayList.size-1){
                val itemBean= displayList.get(i)
                refreshDisplayData(itemBean, jsonBean,i)
            }
        }catch (je: JSONException){
            LogUtil.e("dealDataAndUpdate","JSONException: $je")
        }
    }

    private fun refreshSwitchData(data: DefaultPanelItemBean, jsonBean: PanelCommandBean, position: Int) {
        if (data.code == jsonBean.code) {
            // Values are compared with equals. For example, if dps is true and true is reported,
            // nothing happens; if false is reported, dps becomes false and updateItem(i) is
            // called.
            if (jsonBean.value == data.dps) {
                LogUtil.e("refreshData", "same value, no deal!!!!")
            } else {
                LogUtil.i("refreshData", "update dps")
                data.dps = jsonBean.value
                electricalViewUpdater?.updateItem(position) //刷新对应项
            }
        }
    }
    /**
     * Same matching as refreshSwitchData, but it notifies countdownViewUpdater.
     */
    private fun refreshCountdownData(data: DefaultPanelItemBean, jsonBean: PanelCommandBean, position: Int) {
        if (data.code == jsonBean.code) {
            if (jsonBean.value == data.dps) {
                LogUtil.e("refreshData", "same value, no deal!!!!")
            } else {
                LogUtil.i("refreshData", "update dps")
                data.dps = jsonBean.value
                countdownViewUpdater?.updateItem(position)
            }
        }
    }
    /**
     * Same matching as refreshSwitchData, but it notifies settingsViewUpdater.
     */
    private fun refreshSettingsData(data: DefaultPanelItemBean, jsonBean: PanelCommandBean, position: Int) {
        if (data.code == jsonBean.code) {
            if (jsonBean.value == data.dps) {
                LogUtil.e("refreshData", "same value, no deal!!!!")
            } else {
                LogUtil.i("refreshData", "update dps")
                data.dps = jsonBean.value
                settingsViewUpdater?.updateItem(position)
            }
        }
    }
    /**
     * Same matching as refreshSwitchData, but it notifies displayViewUpdater.
     */
    private fun refreshDisplayData(data: DefaultPanelItemBean, jsonBean: PanelCommandBean, position: Int) {
        if (data.code == jsonBean.code) {
            if (jsonBean.value == data.dps) {
                LogUtil.e("refreshData", "same value, no deal!!!!")
            } else {
                LogUtil.i("refreshData", "update dps")
                data.dps = jsonBean.value
                displayViewUpdater?.updateItem(position)
            }
        }
    }


    /**
     * Switching fragments is left to the callback passed in the constructor.
     */
    fun changeCountdownFragment(){
        callback.changeCountdownFragment()
    }
    fun changeSettingsFragment(){
        callback.changeSettingsFragment()
    }

    fun showCommandDialog(itemBean: DefaultPanelItemBean?, context: FragmentActivity) {
        if (itemBean == null) {
            return
        }
        // For an integer schema, the string form of the chosen data is parsed as an Int, so "30"
        // is sent as 30; text that is not a number makes toInt throw NumberFormatException.
        if (SchemaTypeUtil.isIntegerType(itemBean.schemaType)) {
            ElectricalDialogUtils.showIntegerDialog(context, itemBean
            ) { index, data ->
                val value = data?.toString()!!.toInt()
                sendCommandDelay200(itemBean.code, value)
            }
        } else if (SchemaTypeUtil.isEnumType(itemBean.schemaType)) {
            // For an enum schema, the dialog's index picks the entry from the enum list parsed
            // from the item's property, and that entry is sent; any other schema type opens no
            // dialog.
            ElectricalDialogUtils.showEnumDialog(context, itemBean
            ) { index, data ->
                val enumList = PropertyUtils.getEnumList(itemBean.property)
                sendCommandDelay200(itemBean.code, enumList.get(index!!))
            }
        }

    }

    fun showRenameDialog(item: DefaultPanelItemBean, context: FragmentActivity) {
        // Stored so that the renameDevice callbacks can dismiss it; each call replaces the dialog
        // held before.
        editDialog = RenameEditDialog(item, this)
        editDialog?.show(
            context.supportFragmentManager, "RenameDialog"
        )
    }

}
