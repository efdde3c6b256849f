/*
 * Hosts the main electrical panel on AbsFragment with an ElectricalPresenter. initData reads the
 * DefaultPanelBean from the arguments, gives the presenter its function list and two ViewUpdaters,
 * and then starts prepareData. The presenter's FragmentChangeCallback swaps a CountdownFragment or
 * SettingsFragment over this one. Both share the same presenter, which is destroyed with this
 * fragment.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.view.View
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelBean
import com.tuya.smart.androiddefaultpanelbase.mvp.AbsFragment

class ElectricalFragment : AbsFragment<ElectricalFragment, ElectricalPresenter>() {

    private var electricalView: ElectricalView? = null
    private var panelBean: DefaultPanelBean? = null

    override fun getLayoutId(): Int {
        return R.layout.tuya_standard_panel_fragment_socket
    }

    override fun initData() {
        // requireArguments throws when no arguments were set; newInstance always sets them. A
        // missing key gives a null bean and a null functionList.
        panelBean = requireArguments().getSerializable(PANEL_BEAN) as DefaultPanelBean?
        presenter.functionList = panelBean?.functions
        // A full rebuild re-evaluates the bottom view and resets the adapter, while a single
        // update refreshes one row.
        presenter.electricalViewUpdater = (object : ElectricalPresenter.ViewUpdater {
            override fun initItems() {
                electricalView?.showBottomViewByData()
                electricalView?.setAdapter()
            }

            override fun updateItem(position: Int) {
                electricalView?.updateItem(position)
            }
        })
        // This updater ignores initItems. Any updateItem call refreshes the whole display view
        // regardless of position.
        presenter.displayViewUpdater = (object : ElectricalPresenter.ViewUpdater {
            override fun initItems() {

            }

            override fun updateItem(position: Int) {
                electricalView?.updateDisplayView()
            }
        })
        // Called after both updaters are assigned, so any callback raised during preparation
        // already has a target.
        presenter.prepareData()
    }

    override fun initPresenter() {
        presenter = ElectricalPresenter(object : FragmentChangeCallback {
            // Each call adds a fresh fragment and hides this one rather than replacing it. The
            // "settings" back-stack entry lets Back remove the new fragment and show this one
            // again.
            override fun changeCountdownFragment() {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                val countdownFragment = CountdownFragment(presenter)
                transaction?.add(R.id.fragment_container, countdownFragment)
                transaction?.show(countdownFragment)
                transaction?.hide(this@ElectricalFragment)
                transaction?.addToBackStack("settings")
                transaction?.commit()
            }

            override fun changeSettingsFragment() {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                val settingsFragment = SettingsFragment(presenter)
                transaction?.add(R.id.fragment_container, settingsFragment)
                transaction?.show(settingsFragment)
                transaction?.hide(this@ElectricalFragment)
                transaction?.addToBackStack("settings")
                transaction?.commit()
            }
        })
        // This takes effect only if initView has already created electricalView; otherwise the
        // null-safe call does nothing.
        electricalView?.presenter = presenter
    }

    override fun initView(parentView: View?) {
        electricalView = ElectricalView().apply {
            initView(parentView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter that this fragment and any CountdownFragment or SettingsFragment
        // it opened all share.
        presenter.destroy()
    }

}
