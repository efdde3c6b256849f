/*
 * Holds a DefaultPanelLargeEnumItem as a RecyclerView row and keeps it in a typed public field, so
 * adapters reach enum-item methods without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeEnumItem;

public class DefaultPanelLargeEnumViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelLargeEnumItem item;

    public DefaultPanelLargeEnumViewHolder(@NonNull DefaultPanelLargeEnumItem itemView) {
        super(itemView);
        item = itemView;
    }
}
