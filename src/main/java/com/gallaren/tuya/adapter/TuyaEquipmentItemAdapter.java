/*
 * Adapts a list of DHDeviceBean records into RecyclerView rows that show the device alias, its
 * acct value in the serial-number field, an online label and a logo. The type passed to the
 * constructor sets how every row's logo is chosen: 0 uses a fixed drawable, and 1 loads the bean's
 * icon URL with Glide when one is present. setData swaps the whole backing list and redraws. A row
 * tap reports its position through the registered OnItemClickListener, and the caller can map that
 * position back to a bean with getData.
 */
package com.gallaren.tuya.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gallaren.R;
import com.gallaren.tuya.bean.DHDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaEquipmentItemAdapter extends RecyclerView.Adapter<TuyaEquipmentItemAdapter.TuyaEquipmentItemViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData is called; after that the adapter
     * reads whatever list the caller handed in.
     */
    private List<DHDeviceBean> data = new ArrayList<>();
    private int type;

    public TuyaEquipmentItemAdapter(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public TuyaEquipmentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tuya_equipment,null);
        return new TuyaEquipmentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuyaEquipmentItemViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        DHDeviceBean bean = data.get(adapterPosition);
        // Every row gets the same visible "在线" label; the bean's online field is not read here.
        holder.tvOnlineType.setVisibility(View.VISIBLE);
        holder.tvOnlineType.setText("在线");
        holder.tvSerialNumber.setText(bean.getAcct());
        // The default logo is set first, so it stays for any type other than 0 or 1, and for type
        // 1 when the icon URL is null.
        holder.ivLogo.setImageResource(R.drawable.app_image_common_logo);
        if (bean.getDeviceAlias() == null){
            holder.mTvTitle.setText("未命名");
        }else {
            holder.mTvTitle.setText(bean.getDeviceAlias());
        }
        // Type 0 replaces the default with a fixed drawable; only type 1 with a non-null URL
        // starts a Glide load into the same ImageView.
        if (type==0){
            holder.ivLogo.setImageResource(R.drawable.aiphoto);
        }else {
            if (bean.getDeviceIconUrl()!=null&&type==1){
                Glide.with(holder.itemView.getContext()).load(bean.getDeviceIconUrl()).into(holder.ivLogo);
            }
        }
        // The listener captures the position read at bind time, so a row that moves without being
        // rebound reports its old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 刷新列表
     */
    public void setData(List<DHDeviceBean> data) {
        // The list is stored by reference, not copied, and every row is redrawn.
        this.data = data;
        notifyDataSetChanged();
    }

    class TuyaEquipmentItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView mTvTitle;
        private TextView tvSerialNumber;
        private TextView tvOnlineType;

        public TuyaEquipmentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvSerialNumber = itemView.findViewById(R.id.tv_serial_number);
            tvOnlineType = itemView.findViewById(R.id.tv_online_type);
        }
    }

    /**
     * 条目点击事件
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public List<DHDeviceBean> getData() {
        return data;
    }
}
