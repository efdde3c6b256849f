/*
 * Holds a DefaultPanelLargeBooleanItem as a RecyclerView row and keeps it in a public field of its
 * own type, so binding code can use it without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeBooleanItem;

public class DefaultPanelLargeBooleanViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelLargeBooleanItem item;

    public DefaultPanelLargeBooleanViewHolder(@NonNull DefaultPanelLargeBooleanItem itemView) {
        super(itemView);
        // Points at the same object as the inherited itemView, stored again here with its concrete
        // type.
        item = itemView;
    }
}
