/*
 * Holds the views of the electrical panel screen and ties them to an ElectricalPresenter. It finds
 * views under a given root and builds the switch list adapter from the presenter's switchList. It
 * then updates the measurement readouts and bottom actions from presenter data. initView must run
 * before setAdapter, because setAdapter reads context with a non-null assertion and needs the
 * RecyclerView to have been found. Presenter must be assigned before clicks or the adapter can do
 * anything. List taps reach presenter.sendCommand through setAdapter's listener, and updateItem
 * asks the adapter to rebind one row after its data changes.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil

class ElectricalView {
    interface ItemOperationListener {
        fun onItemOperation(item: DefaultPanelItemBean, operation: ItemOperation)
        fun onItemRename(item: DefaultPanelItemBean)
    }

    var context: Context? = null
    var functionListRecyclerView: RecyclerView? = null
    var presenter: ElectricalPresenter? = null

    var fragmentBottomView: ConstraintLayout? = null
    var settingActionView: View? = null
    var countdownActionView: View? = null

    /**
     * Container for the current, power and voltage readouts, shown or hidden by updateDisplayView
     * according to the presenter's displayList.
     */
    var displayView: ConstraintLayout? = null
    /**
     * 当前电流
     */
    var currentInfoName: TextView? = null
    var currentInfoNum: TextView? = null
    var currentInfoUnit: TextView? = null

    var powerInfoName: TextView? = null
    var powerInfoNum: TextView? = null
    var powerInfoUnit: TextView? = null

    var voltageInfoName: TextView? = null
    var voltageInfoNum: TextView? = null
    var voltageInfoUnit: TextView? = null

    private fun initDisplayView(view: View?) {
        displayView = view?.findViewById(R.id.displayView)

        currentInfoName = view?.findViewById(R.id.currentInfoName)
        currentInfoNum = view?.findViewById(R.id.currentInfoNum)
        currentInfoUnit = view?.findViewById(R.id.currentInfoUnit)

        powerInfoName = view?.findViewById(R.id.powerInfoName)
        powerInfoNum = view?.findViewById(R.id.powerInfoNum)
        powerInfoUnit = view?.findViewById(R.id.powerInfoUnit)

        voltageInfoName = view?.findViewById(R.id.voltageInfoName)
        voltageInfoNum = view?.findViewById(R.id.voltageInfoNum)
        voltageInfoUnit = view?.findViewById(R.id.voltageInfoUnit)
    }

    fun initView(view: View?) {
        context = view?.context
        functionListRecyclerView = view?.findViewById(R.id.electricalDpList)
        fragmentBottomView = view?.findViewById(R.id.electrical_fragment_bottom_view)
        settingActionView = view?.findViewById(R.id.setting_action_view)
        // Clicks are forwarded to the presenter; while presenter is null they do nothing.
        settingActionView?.setOnClickListener {
            presenter?.changeSettingsFragment()
        }
        countdownActionView = view?.findViewById(R.id.countdown_action_view)
        countdownActionView?.setOnClickListener {
            presenter?.changeCountdownFragment()
        }
        initDisplayView(view)
    }

    fun setAdapter() {
        functionListRecyclerView?.adapter = ElectricalSwitchAdapter(context!!, presenter?.switchList, object : ItemOperationListener {
            override fun onItemOperation(item: DefaultPanelItemBean, operation: ItemOperation) {
                // Only boolean operations reach sendCommand; any other schema type is dropped
                // here.
                if (SchemaTypeUtil.isBooleanType(operation.schemeType)) {
                    presenter?.sendCommand(operation.code, operation.operation)
                }
            }

            override fun onItemRename(item: DefaultPanelItemBean) {
                // The context must be a FragmentActivity. A null context throws the
                // NullPointerException below, and any other context type fails the cast.
                presenter?.showRenameDialog(item,
                        context as FragmentActivity?
                                ?: throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity"))
            }
        })

        // Readouts are refreshed together with the list, so both reflect the presenter's data at
        // this moment.
        updateDisplayView()
    }

    /**
     * Each non-empty list reveals the bottom bar and its own action. Nothing here hides them
     * again, so empty or null lists leave any earlier visibility in place.
     */
    fun showBottomViewByData() {
        presenter?.settingsList?.also {
            if (it.size > 0) {
                fragmentBottomView?.visibility = View.VISIBLE
                settingActionView?.visibility = View.VISIBLE
            }
        }
        presenter?.countdownList?.also {
            if (it.size > 0) {
                fragmentBottomView?.visibility = View.VISIBLE
                countdownActionView?.visibility = View.VISIBLE
            }
        }
    }

    fun updateDisplayView() {
        // A null displayList leaves the container's visibility unchanged, while an empty one hides
        // it.
        presenter?.displayList?.apply {
            if (size > 0) {
                displayView?.visibility = View.VISIBLE
            } else {
                displayView?.visibility = View.GONE
            }
        }

        // A missing reading or missing dps shows 0. Otherwise the value's toString is shown, so
        // 220 displays as 220.
        currentInfoNum?.text = if (presenter?.current?.dps != null) presenter?.current?.dps.toString() else "0"
        powerInfoNum?.text = if (presenter?.power?.dps != null) presenter?.power?.dps.toString() else "0"
        voltageInfoNum?.text = if (presenter?.voltage?.dps != null) presenter?.voltage?.dps.toString() else "0"
    }

    fun updateItem(position: Int) {
        // Rebinds only that row, so the adapter re-reads that item's dps for its icon and label.
        functionListRecyclerView?.adapter?.notifyItemChanged(position)
    }
}
