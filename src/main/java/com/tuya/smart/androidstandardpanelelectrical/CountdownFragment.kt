/*
 * Shows the presenter's countdown items in a RecyclerView and keeps that list in sync with the
 * presenter. onViewCreated finds the list, registers a ViewUpdater on the presenter and then
 * builds the adapter. Later the presenter either refreshes one row through updateItem or asks for
 * a full rebuild through initItems. Tapping an integer-type row hands the item back to the
 * presenter to open its command dialog.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil

/**
 * With a null presenter the adapter receives a null list, so it shows zero rows, and no updater is
 * registered.
 */
class CountdownFragment(val presenter: ElectricalPresenter?) : Fragment() {

    var electricalCountdownList: RecyclerView? = null

    private fun initData() {
        // A new adapter is built on every call and reads presenter.countdownList at that moment. A
        // list the presenter has replaced appears only after initItems runs this again.
        electricalCountdownList?.adapter = ElectricalCountDownAdapter(requireContext(), presenter?.countdownList, object : ElectricalView.ItemOperationListener {
            override fun onItemOperation(
                item: DefaultPanelItemBean,
                operation: ItemOperation,
            ) {
                // The adapter already attaches clicks only to integer-type rows; this check
                // repeats that rule here.
                if (SchemaTypeUtil.isIntegerType(item.schemaType)) {
                    // Requires the fragment to be attached to an activity when the row is clicked.
                    presenter?.showCommandDialog(item, activity!!)
                }
            }

            override fun onItemRename(item: DefaultPanelItemBean) {
                // 本面板不支持rename操作
            }
        })
    }

    private fun initUpdater() {
        presenter?.countdownViewUpdater = (object : ElectricalPresenter.ViewUpdater {
            override fun updateItem(position: Int) {
                electricalCountdownList?.adapter?.notifyItemChanged(position)
            }

            override fun initItems() {
                initData()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tuya_standard_panel_fragment_socket_countdown, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        electricalCountdownList = view?.findViewById(R.id.electricalCountdownList)
        // The updater is registered before the adapter exists; an updateItem call arriving in
        // between is a no-op through the null-safe calls.
        initUpdater()
        initData()
    }
}
