/*
 * Holds a DefaultPanelMiddleCommonItem as a RecyclerView row and keeps it in a typed public field,
 * so adapters reach the common item without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelMiddleCommonItem;

public class DefaultPanelMiddleCommonViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelMiddleCommonItem item;

    public DefaultPanelMiddleCommonViewHolder(@NonNull DefaultPanelMiddleCommonItem itemView) {
        super(itemView);
        item = itemView;
    }
}
