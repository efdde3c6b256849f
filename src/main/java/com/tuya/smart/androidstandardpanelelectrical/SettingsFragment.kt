/*
 * Shows a settings screen for an electrical device with up to four rows: relay status, light mode,
 * child lock and back light, each backed by an optional item on the shared presenter. Once the
 * view exists, the fragment registers an updater on the presenter and fills the rows. Every later
 * updateItem call reruns the whole fill from the presenter's current items. A row whose item is
 * null is hidden. Writable integer or enum items open a dialog, and the two switches send their
 * boolean value straight through the presenter.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelI18NUtil
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil
import com.tuya.smart.androiddefaultpanelbase.util.PropertyUtils

class SettingsFragment(private val presenter: ElectricalPresenter) : Fragment() {
    /**
     * View references stay null until onViewCreated assigns them, so each use below goes through a
     * safe call.
     */
    private var powerInfoState: TextView? = null
    private var lightInfoState: TextView? = null
    private var powerInfoContainer: View? = null
    private var lightInfoContainer: View? = null
    private var childLockSwitchCompat: SwitchCompat? = null
    private var backLightSwitchCompat: SwitchCompat? = null
    private var backLightContainer: View? = null
    private var childLockContainer: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater
            .inflate(R.layout.tuya_standard_panel_fragment_socket_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //power state
        powerInfoState = view.findViewById(R.id.powerInfoState)
        //light state
        lightInfoState = view.findViewById(R.id.lightInfoState)
        powerInfoContainer = view.findViewById(R.id.powerInfoContainer)
        lightInfoContainer = view.findViewById(R.id.lightInfoContainer)

        //child lock
        childLockSwitchCompat = view.findViewById(R.id.childLockSwitchCompat)
        //backLight
        backLightSwitchCompat = view.findViewById(R.id.backLightSwitchCompat)
        backLightContainer = view.findViewById(R.id.backLightContainer)
        childLockContainer = view.findViewById(R.id.childLockContainer)

        // The updater is registered before the first fill, so a presenter update from this point
        // on redraws the rows.
        initUpdater()
        initData()
    }


    private fun initData() {

        powerInfoState?.let {
            if (presenter.relayStatus == null) {
                powerInfoContainer?.visibility = View.GONE
            } else {
                powerInfoContainer?.visibility = View.VISIBLE
                // Mode "ro" gets no arrow and no click listener here, so tapping the row opens no
                // dialog.
                if (presenter.relayStatus?.mode == "ro") {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0)
                    it.setOnClickListener {
                        changedState(presenter.relayStatus)
                    }
                }
                // The label comes from the i18n lookup keyed by the item code, with the current
                // dps value as a string passed as both of the other arguments.
                it.text = DefaultPanelI18NUtil.getInstance().getI18nValue(
                    presenter.relayStatus?.code,
                    presenter.relayStatus?.dps.toString(), presenter.relayStatus?.dps.toString()
                )
            }
        }

        lightInfoState?.let {
            if (presenter.lightMode == null) {
                lightInfoContainer?.visibility = View.GONE
            } else {
                lightInfoContainer?.visibility = View.VISIBLE
                if (presenter.lightMode?.mode == "ro") {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0)
                    it.setOnClickListener {
                        changedState(presenter.lightMode)

                    }
                }
                it.text = DefaultPanelI18NUtil.getInstance().getI18nValue(
                    presenter.lightMode?.code,
                    presenter.lightMode?.dps.toString(),
                    presenter.lightMode?.dps.toString()
                )

            }

        }

        childLockSwitchCompat?.let {
            if (presenter.childLock == null) {
                childLockContainer?.visibility = View.GONE
            } else {
                childLockContainer?.visibility = View.VISIBLE
                // The listener is removed before isChecked is set, so syncing the switch to the
                // device state does not send that state back as a command.
                it.setOnCheckedChangeListener(null)
                // Comparing with true makes a null or non-boolean dps show as off.
                it.isChecked = presenter.childLock?.dps == true
                it.setOnCheckedChangeListener { _, value ->
                    presenter.sendCommand(presenter.childLock?.code, value)
                }
            }
        }
        backLightSwitchCompat?.let {
            if (presenter.backLight == null) {
                backLightContainer?.visibility = View.GONE
            } else {
                backLightContainer?.visibility = View.VISIBLE
                it.setOnCheckedChangeListener(null)
                it.isChecked = presenter.backLight?.dps == true
                it.setOnCheckedChangeListener { _, value ->
                    presenter.sendCommand(presenter.backLight?.code, value)
                }

            }
        }


    }

    /**
     * Acts only on writable items: integer types open a number dialog and enum types open a choice
     * dialog. Any other type, or a null item, does nothing.
     */
    private fun changedState(itemBean: DefaultPanelItemBean? = null) {
        itemBean?.let {
            if (SchemaTypeUtil.isWritableType(it.mode, it.schemaType)) {
                if (SchemaTypeUtil.isIntegerType(it.schemaType)) {
                    ElectricalDialogUtils.showIntegerDialog(activity, it) { _, value ->
                        presenter.sendCommand(it.code, value.toString().toInt())
                    }
                } else if (SchemaTypeUtil.isEnumType(it.schemaType)) {
                    ElectricalDialogUtils.showEnumDialog(activity, it) { index, _ ->
                        val enumList = PropertyUtils.getEnumList(it.property)
                        presenter.sendCommand(it.code, enumList[index])
                    }
                }
            }
        }

    }

    private fun initUpdater() {
        // initItems does nothing, and updateItem ignores its position and refreshes every row, so
        // any single-item change redraws the whole screen.
        presenter.settingsViewUpdater = (object : ElectricalPresenter.ViewUpdater {
            override fun initItems() {
            }

            override fun updateItem(position: Int) {
                initData()
            }
        })
    }
}
