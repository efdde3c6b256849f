/*
 * Holds a DefaultPanelMiddleBooleanItem as a RecyclerView row and keeps it in a typed public
 * field, so adapters reach the boolean item without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelMiddleBooleanItem;

public class DefaultPanelMiddleBooleanViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelMiddleBooleanItem item;

    public DefaultPanelMiddleBooleanViewHolder(@NonNull DefaultPanelMiddleBooleanItem itemView) {
        super(itemView);
        this.item = itemView;
    }
}
