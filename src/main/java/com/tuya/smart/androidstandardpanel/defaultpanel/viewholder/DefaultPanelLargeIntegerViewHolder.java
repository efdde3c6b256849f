/*
 * Holds a DefaultPanelLargeIntegerItem as a RecyclerView row and keeps it in a typed public field,
 * so adapters reach the integer item without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeIntegerItem;

public class DefaultPanelLargeIntegerViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelLargeIntegerItem item;

    public DefaultPanelLargeIntegerViewHolder(@NonNull DefaultPanelLargeIntegerItem itemView) {
        super(itemView);
        item = itemView;
    }

}
