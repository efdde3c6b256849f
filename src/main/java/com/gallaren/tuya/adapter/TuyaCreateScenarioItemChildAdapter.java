/*
 * Feeds the nested RecyclerView inside a scene-building section, one row per RuleBean. Category
 * "xm" rows get the "AI视频:" prefix before the account and the bundled drawable as the logo; every
 * other category gets the "LOT设备:" prefix and has Glide load the rule's icon URL into the logo.
 * The content line shows the rule name in both cases.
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
import com.gallaren.tuya.bean.RuleBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaCreateScenarioItemChildAdapter extends RecyclerView.Adapter<TuyaCreateScenarioItemChildAdapter.TuyaCreateScenarioItemChildViewHolder> {
    private List<RuleBean> data = new ArrayList<>();

    public TuyaCreateScenarioItemChildAdapter() {

    }

    @NonNull
    @Override
    public TuyaCreateScenarioItemChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tuya_create_scenario_child, null);
        return new TuyaCreateScenarioItemChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuyaCreateScenarioItemChildViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        RuleBean ruleBean = data.get(adapterPosition);

        // getCategory must not be null, since equals is called on it directly.
        if (ruleBean.getCategory().equals("xm")) {
            holder.mTvTitle.setText("AI视频:" + ruleBean.getAcct());
            holder.mTvContent.setText(ruleBean.getName());
            holder.mIvLogo.setImageResource(R.drawable.aiphoto);
        } else {
            holder.mTvTitle.setText("LOT设备:" + ruleBean.getAcct());
            holder.mTvContent.setText(ruleBean.getName());
            Glide.with(holder.itemView.getContext()).load(ruleBean.getIconUrl()).into(holder.mIvLogo);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list itself; later changes to that list show up only after another notify
     * call.
     */
    public void setData(List<RuleBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<RuleBean> getData() {
        return data;
    }

    class TuyaCreateScenarioItemChildViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvContent;
        private ImageView mIvLogo;

        public TuyaCreateScenarioItemChildViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvLogo = itemView.findViewById(R.id.iv_logo);
        }
    }
}
