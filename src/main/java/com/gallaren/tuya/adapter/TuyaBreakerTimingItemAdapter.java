/*
 * Feeds a RecyclerView of breaker timing rows from a list of strings, though each row shows fixed
 * time, repeat and switch labels rather than its string. A long press opens a HintDialog asking
 * whether to delete the timing; confirming removes the entry from the shared list, rebinds
 * everything and asks a hosting TuyaBreakerTimingActivity to refresh its screen. The context
 * passed in must be an AppCompatActivity, because the dialog is shown through its support fragment
 * manager.
 */
package com.gallaren.tuya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.tuya.activity.TuyaBreakerTimingActivity;
import com.gallaren.tuya.view.HintDialog;
import com.gallaren.tuya.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class TuyaBreakerTimingItemAdapter extends RecyclerView.Adapter<TuyaBreakerTimingItemAdapter.TuyaBreakerTimingItemViewHolder> {
    private List<String> data = new ArrayList<>();
    /**
     * Used both to show the delete dialog and to reach the hosting activity, so it must be an
     * Activity context rather than the application context.
     */
    private Context context;

    public TuyaBreakerTimingItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TuyaBreakerTimingItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tuya_breaker_timing, null);
        return new TuyaBreakerTimingItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuyaBreakerTimingItemViewHolder holder, int position) {
        // Captured once at bind time; the long-press handler later deletes whatever index this was
        // when the row was bound.
        int adapterPosition = holder.getAdapterPosition();
        holder.tvTime.setText("15:48");
        holder.tvRepeat.setText("仅限一次");
        holder.tvBreakerSwitch.setText("断路器拉合闸:" + "开启");
        // The switch state alternates by position only: index 0 is on, 1 is off, 2 is on, and so
        // on.
        holder.sbSwitch.setChecked(adapterPosition % 2 == 0);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                HintDialog dialog = new HintDialog();
                dialog.setTitle("是否删除该条定时?")
                        .setOnCancelClickListener(() -> {
                            dialog.dismiss();
                        })
                        .setOnConfirmClickListener((String str) -> {
                            // List.remove(Object) drops the first element equal to the string at
                            // this index, so if an earlier entry holds the same string, that
                            // earlier entry is the one removed.
                            getData().remove(getData().get(adapterPosition));
                            // A full refresh rebinds every row, which also recaptures each row's
                            // index after the removal.
                            notifyDataSetChanged();
                            if (context instanceof TuyaBreakerTimingActivity){
                                ((TuyaBreakerTimingActivity)context).changeUI();
                            }
                            dialog.dismiss();
                        })
                        .show(((AppCompatActivity)context).getSupportFragmentManager(),context.getClass().getSimpleName());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list itself, so deletions made on long press also change the caller's
     * list.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    class TuyaBreakerTimingItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvRepeat;
        TextView tvBreakerSwitch;
        SwitchButton sbSwitch;
        public TuyaBreakerTimingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRepeat = itemView.findViewById(R.id.tv_repeat);
            tvBreakerSwitch = itemView.findViewById(R.id.tv_breaker_switch);
            sbSwitch = itemView.findViewById(R.id.sb_switch);
        }
    }
}
