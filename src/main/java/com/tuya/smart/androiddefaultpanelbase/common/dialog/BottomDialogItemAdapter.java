/*
 * Rows are built in code as plain TextViews, one holder type for every item. Binding sets a row's
 * text from String.valueOf of its item, so a null item shows as "null". It colours only the row at
 * checkedPosition with the theme colour and the rest dark grey, and sets a click listener that
 * passes the position and item on. A checkedPosition outside the list, such as -1, colours no row.
 */
package com.tuya.smart.androiddefaultpanelbase.common.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanelbase.common.utils.DefaultPanelThemeUtil;
import com.tuya.smart.androiddefaultpanelbase.common.utils.SizeUtils;

import java.util.List;

/**
 * The bottom dialog's list: one 56dp row per item with its text, the checked row in the theme
 * colour; a tap reports the row and its item.
 */
public class BottomDialogItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Object> data;
    private final BottomDialogListener listener;
    private final int checkedPosition;

    public BottomDialogItemAdapter(List<Object> data, BottomDialogListener listener, int checkedPosition) {
        this.data = data;
        this.listener = listener;
        this.checkedPosition = checkedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) SizeUtils.dp2px(56)));
        row.setGravity(Gravity.CENTER);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(String.valueOf(data.get(position)));
        row.setTextColor(position == checkedPosition ? DefaultPanelThemeUtil.getInstance().getThemeColor() : Color.DKGRAY);
        // Binding again replaces the listener, so a recycled row reports the position it now
        // shows.
        row.setOnClickListener(v -> listener.onClick(position, data.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
