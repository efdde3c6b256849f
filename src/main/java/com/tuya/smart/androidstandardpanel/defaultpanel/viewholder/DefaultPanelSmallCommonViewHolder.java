/*
 * Holds a DefaultPanelSmallCommonItem as a RecyclerView row and keeps it in a typed public field,
 * so adapters reach the small item without casting itemView.
 */
package com.tuya.smart.androidstandardpanel.defaultpanel.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelSmallCommonItem;

public class DefaultPanelSmallCommonViewHolder extends RecyclerView.ViewHolder {

    public DefaultPanelSmallCommonItem item;

    public DefaultPanelSmallCommonViewHolder(@NonNull DefaultPanelSmallCommonItem itemView) {
        super(itemView);
        item = itemView;
    }
}
