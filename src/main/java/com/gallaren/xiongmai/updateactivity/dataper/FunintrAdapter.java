/*
 * Binds update records to rows showing each record's creation time and title, and reports row taps
 * by position to one listener. The list is held by reference: setLists stores the caller's list
 * itself and redraws, and getLists hands out that same live list, so outside changes to it show up
 * on the next bind. Taps before setListener is called are ignored.
 */
package com.gallaren.xiongmai.updateactivity.dataper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.xiongmai.bean.UpdateBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能介绍
 */
public class FunintrAdapter extends RecyclerView.Adapter<FunintrAdapter.FunintrViewHodler> {
    /**
     * Starts empty and non-null, so getItemCount returns 0 until data arrives.
     */
    private List<UpdateBean.UpdateRecords> lists = new ArrayList<>();

    @NonNull
    @Override
    public FunintrViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_funintr, null);
        return new FunintrViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FunintrViewHodler hodler, int position) {

        // Both text fields come from the same record at this position, read fresh from the list on
        // every bind.
        hodler.itemfunintrTime.setText(lists.get(position).getCreateTime());
        hodler.itemfunintrTitle.setText(lists.get(position).getTitle());

        // The lambda captures the bind-time position, and notifyDataSetChanged rebinds every row,
        // so after setLists each row reports its new index.
        hodler.itemView.setOnClickListener(v -> {
            // A tap with no listener set does nothing.
            if (listener != null) {
                listener.viewClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws all rows.
     */
    public void setLists(List<UpdateBean.UpdateRecords> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller's clear or add changes what the adapter binds without any
     * notify call.
     */
    public List<UpdateBean.UpdateRecords> getLists() {
        return lists;
    }

    /**
     * Looks up both text views once per inflated row, so binds only set text.
     */
    class FunintrViewHodler extends RecyclerView.ViewHolder {
        TextView itemfunintrTitle, itemfunintrTime;

        public FunintrViewHodler(@NonNull View itemView) {
            super(itemView);
            itemfunintrTitle = itemView.findViewById(R.id.itemfunintrTitle);
            itemfunintrTime = itemView.findViewById(R.id.itemfunintrTime);
        }
    }

    /**
     * At most one listener is held; a later setListener replaces the earlier one.
     */
    private OnClickViewListener listener;

    public interface OnClickViewListener {
        void viewClick(int position);
    }

    public void setListener(OnClickViewListener listener) {
        this.listener = listener;
    }
}
