/*
 * Holds a DefaultPanelLargeStringItem as a RecyclerView row and keeps it in a typed public field,
 * so adapters reach the string item without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeStringItem;

public class DefaultPanelLargeStringViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelLargeStringItem item;

    public DefaultPanelLargeStringViewHolder(@NonNull DefaultPanelLargeStringItem itemView) {
        super(itemView);
        item = itemView;
    }
}
