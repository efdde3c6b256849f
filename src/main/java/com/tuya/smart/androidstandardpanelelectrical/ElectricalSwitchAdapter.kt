/*
 * Binds a list of panel data points to socket rows in a RecyclerView. Each row shows a localized
 * name, an ON/OFF label for boolean points and an on or off icon. onCreateViewHolder inflates the
 * row, and the holder looks its views up once. onBindViewHolder reads the item at the position and
 * wires the icon's click to the supplied listener, which gets the item and an ItemOperation
 * carrying the toggled value. The adapter keeps no state beyond the list reference, so a changed
 * item shows only after the owner notifies the adapter for that position.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelI18NUtil
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil

class ElectricalSwitchAdapter(val context: Context,
                              val functionList: List<DefaultPanelItemBean>?,
                              val itemOperationListener: ElectricalView.ItemOperationListener)
    : androidx.recyclerview.widget.RecyclerView.Adapter<ElectricalSwitchAdapter.ElectricalSwitchViewHolder>() {
    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return functionList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ElectricalSwitchViewHolder, position: Int) {
        functionList?.get(position)?.also { item ->
            holder.nameTextView?.also {
                it.text = DefaultPanelI18NUtil.getInstance().getI18nValue(item.getCode(), item.getName())
                it.setOnClickListener { }
            }
            // Only boolean-schema items show the switch container. Other items hide it with GONE,
            // so the row keeps no space for it.
            if (SchemaTypeUtil.isBooleanType(item.getSchemaType())) {
                holder.switchContainer?.visibility = View.VISIBLE
                holder.stateTextView?.text = if (item.dps == true) "ON" else "OFF"
            } else {
                holder.switchContainer?.visibility = View.GONE
            }
            holder.imageView?.also {
                // Only a dps of true counts as on; false and null both fall through to the off
                // drawables.
                if (item.dps == true) {
                    it.setBackgroundResource(R.drawable.socket_on_bg)
                    // Any code that contains the substring usb picks the USB icon, whatever else
                    // the code holds.
                    if (item.getCode().contains("usb")) {
                        it.setImageResource(R.drawable.usb_socket_on)
                    } else {
                        it.setImageResource(R.drawable.socket_on)
                    }
                } else {
                    it.setBackgroundResource(R.drawable.socket_off_bg)
                    if (item.getCode().contains("usb")) {
                        it.setImageResource(R.drawable.usb_socket_off)
                    } else {
                        it.setImageResource(R.drawable.socket_off)
                    }
                }
                it.setOnClickListener {
                    // The sent value is the opposite of the current one: a dps of true sends
                    // false, while false or null sends true. Element is left null.
                    itemOperationListener.onItemOperation(
                            item,
                            ItemOperation(item.getCode(), item.getSchemaType(), item.dps != true, null))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectricalSwitchViewHolder {
        return ElectricalSwitchViewHolder(LayoutInflater.from(context).inflate(R.layout.tuya_standard_panel_socket_custom_view_item, parent, false));
    }

    class ElectricalSwitchViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var switchContainer: View? = null
        var nameTextView: TextView? = null
        var stateTextView: TextView? = null
        var imageView: ImageView? = null

        init {
            switchContainer = itemView.findViewById(R.id.switchContainer)
            nameTextView = itemView.findViewById(R.id.nameTextView)
            stateTextView = itemView.findViewById(R.id.stateTextView)
            imageView = itemView.findViewById(R.id.imageView)
        }
    }
}
