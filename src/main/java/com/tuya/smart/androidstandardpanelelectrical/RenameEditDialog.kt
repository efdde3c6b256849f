/*
 * Rename dialog for one panel item, supplying the item's name as the edit content. On confirm it
 * passes the item id and entered text to the presenter; on cancel it asks the presenter to dismiss
 * the dialog. The title falls back to Rename when there is no context.
 */
package com.tuya.smart.androidstandardpanelelectrical

import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.dialog.DefaultEditDialog

class RenameEditDialog(val item: DefaultPanelItemBean, val presenter: ElectricalPresenter) : DefaultEditDialog() {

    override fun confirmButtonClick(text: String?) {
        presenter.renameDevice(item.id, text!!)
    }

    override fun cancelButtonClick() {
        presenter.dismissRenameDialog()
    }

    override fun getTitle(): String {
        return context?.resources?.getString(R.string.tuya_standard_socket_panel_edit_dialog_title) ?: "Rename"
    }

    override fun getEditContent(): String {
        return item.name
    }
}
