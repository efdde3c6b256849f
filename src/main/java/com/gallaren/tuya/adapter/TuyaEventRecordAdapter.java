/*
 * Renders TuyaDpsLog entries as rows that show a time and a text chosen by the adapter's type key,
 * which is set through setType. For "rqbj" and "ywbj", a value equal to the recovery code
 * ("normal" and "2" respectively) shows "报警恢复", and any other value shows that type's alarm text.
 * For "dlq", the value "true" shows "开启" and anything else shows "关闭". setData replaces the
 * backing list and redraws all rows.
 */
package com.gallaren.tuya.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.tuya.bean.TuyaDpsLog;

import java.util.ArrayList;
import java.util.List;

public class TuyaEventRecordAdapter extends RecyclerView.Adapter<TuyaEventRecordAdapter.TuyaEventRecordHolder> {

    private List<TuyaDpsLog> data = new ArrayList<>();
    /**
     * The default "0" matches none of the keys, so until setType is called each row gets its time
     * but this adapter does not set the content text.
     */
    private String type = "0";

    @NonNull
    @Override
    public TuyaEventRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tuya_event_record,null);
        return new TuyaEventRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuyaEventRecordHolder holder, int position) {
        // The holder's current adapter position replaces the passed position before the list is
        // indexed.
        position = holder.getAdapterPosition();
        // The separate time header is hidden on every row; only tvRecordTime carries the time.
        holder.tvTime.setVisibility(View.GONE);
        TuyaDpsLog tuyaDpsLog = data.get(position);
        holder.tvRecordTime.setText(tuyaDpsLog.getTimeStr());
        // Comparisons are exact and case-sensitive, and getValue() is dereferenced, so each log
        // needs a non-null value.
        if (type.equals("rqbj")){ //燃气报警
            if (tuyaDpsLog.getValue().equals("normal")){
                holder.tvRecordContent.setText("报警恢复");
            }else {
                holder.tvRecordContent.setText("检测到燃气泄漏");
            }
        }else if (type.equals("ywbj")){//烟雾报警
            if (tuyaDpsLog.getValue().equals("2")){
                holder.tvRecordContent.setText("报警恢复");
            }else {
                holder.tvRecordContent.setText("检测到烟雾报警");
            }
        }else if (type.equals("dlq")){
            if (tuyaDpsLog.getValue().equals("true")){
                holder.tvRecordContent.setText("开启");
            }else {
                holder.tvRecordContent.setText("关闭");
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 刷新列表
     */
    public void setData(List<TuyaDpsLog> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class TuyaEventRecordHolder extends RecyclerView.ViewHolder {
        TextView tvRecordTime;
        TextView tvRecordContent;
        TextView tvTime;
        public TuyaEventRecordHolder(@NonNull View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            tvRecordTime = view.findViewById(R.id.tv_record_time);
            tvRecordContent = view.findViewById(R.id.tv_record_content);
        }
    }

    public List<TuyaDpsLog> getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
