/*
 * Binds a list of DefaultPanelItemBean into countdown rows. Each row shows the item's localized
 * name and its dps value, read as seconds and formatted as hours, minutes and seconds. Only
 * integer-type items make their switchContainer visible and clickable, and a click forwards an
 * ItemOperation to the listener. The view holder looks up its three views once, when it is
 * created.
 */
package com.tuya.smart.androidstandardpanelelectrical

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean
import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelI18NUtil
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil

internal class ElectricalCountDownAdapter(val context: Context, val countdownList: List<DefaultPanelItemBean>?, val itemOperationListener: ElectricalView.ItemOperationListener) :
    RecyclerView.Adapter<ElectricalCountDownAdapter.ElectricalCountdownViewHolder>() {

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return countdownList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ElectricalCountdownViewHolder, position: Int) {
        // A null entry is skipped entirely, so a recycled row keeps whatever it showed before.
        countdownList?.get(position)?.let { panelItemBean ->
            holder.switchName?.text = DefaultPanelI18NUtil.getInstance().getI18nValue(panelItemBean.code, panelItemBean.name)
            if (SchemaTypeUtil.isIntegerType(panelItemBean.schemaType)) {
                // Visibility is set in both branches because rows are recycled. Without the GONE
                // branch, a non-integer row could inherit a visible container.
                holder.switchContainer?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        itemOperationListener.onItemOperation(panelItemBean, ItemOperation(panelItemBean.code, panelItemBean.schemaType, null, panelItemBean.element))
                    }
                }
            } else {
                holder.switchContainer?.visibility = View.GONE
            }

            // dps is read through its string form; a null value counts as 0 seconds and a
            // non-numeric value throws NumberFormatException while binding.
            val seconds: Int = (panelItemBean.dps)?.toString()?.toInt() ?: 0
            // Example: 3725 seconds gives hour 1 and left 125, which splits into minute 2 and
            // second 5.
            val hour: Int = seconds / 3600
            val left: Int = seconds % 3600
            val minute: Int = left / 60
            val second: Int = left % 60
            val hoursUnit: String = context.getString(R.string.tuya_standard_socket_panel_countdown_fragment_list_item_hours)
            val minutesUnit: String = context.getString(R.string.tuya_standard_socket_panel_countdown_fragment_list_item_minutes)
            val secondsUnit: String = context.getString(R.string.tuya_standard_socket_panel_countdown_fragment_list_item_second)
            val countdownTime: StringBuilder = StringBuilder()
            // Zero parts are omitted, so 0 seconds gives empty text and 120 gives " 2" plus the
            // minutes unit, with a leading space. The same happens whenever hours are zero,
            // because minute and second parts carry their own leading space. Negative values fail
            // every > 0 test and also give empty text.
            if (hour > 0) countdownTime.append(hour.toString() + hoursUnit)
            if (minute > 0) countdownTime.append(" " + minute + minutesUnit)
            if (second > 0) countdownTime.append(" " + second + secondsUnit)
            holder.countdownTime?.text = countdownTime.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectricalCountdownViewHolder {
        // The parent supplies layout params while attachToRoot stays false, because RecyclerView
        // attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.tuya_standard_panel_socket_countdown_view_item, parent, false)
        return ElectricalCountdownViewHolder(view)
    }

    class ElectricalCountdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These fields stay null if the inflated layout lacks the id; onBindViewHolder's null-safe
         * calls then skip that part of the row.
         */
        var switchContainer: View? = null
        var switchName: TextView? = null
        var countdownTime: TextView? = null
        init {
            switchContainer = itemView.findViewById(R.id.switchContainer)
            switchName = itemView.findViewById(R.id.switchName)
            countdownTime = itemView.findViewById(R.id.countdownTime)
        }

    }

}
