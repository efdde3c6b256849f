/*
 * Feeds a RecyclerView of scene rows, one per ChangJingBean. Binding parses the bean's rule
 * content and relation content as JSON arrays of RuleBean: the first rule supplies the left icon,
 * the first task supplies the right icon, and the two list sizes form the summary line. Taps on
 * the row body or its arrow both go to one OnItemClickListener with the position and the tapped
 * view, so the listener can tell them apart by the view. Each row's switch is always shown on.
 */
package com.gallaren.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gallaren.R;
import com.gallaren.tuya.bean.ChangJingBean;
import com.gallaren.tuya.bean.RuleBean;
import com.gallaren.tuya.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class TuyaChangJingAdapter extends RecyclerView.Adapter<TuyaChangJingAdapter.TuyaChangJingViewHolder> {
    private List<ChangJingBean> data = new ArrayList<>();
    private Context context;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public TuyaChangJingAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TuyaChangJingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tuya_changjing, null);
        return new TuyaChangJingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuyaChangJingViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        // Set to on for every row on each bind, whatever the bean holds.
        holder.mSbSwitch.setChecked(true);

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The adapter position captured at bind time is passed on, so the listener can
                    // index into getData().
                    mOnItemClickListener.onItemClick(adapterPosition, view);
                }
            }
        });

        ChangJingBean changJingBean = data.get(adapterPosition);
        // The rule content must parse to at least one element, because the first one is read
        // without a size check; an empty array throws here.
        List<RuleBean> ruleBeans = JSON.parseArray(changJingBean.getRuleContent(), RuleBean.class);
        RuleBean ruleBean = ruleBeans.get(0);

        // Category "xm" uses the bundled drawable instead of a remote icon; getCategory must not
        // return null, since equals is called on it.
        if (ruleBean.getCategory().equals("xm")) {
            holder.mIvFirst.setImageResource(R.drawable.aiphoto);
        } else {
            Glide.with(holder.itemView.getContext()).load(ruleBean.getIconUrl()).into(holder.mIvFirst);
        }

        // Same rule as the conditions: the relation content must hold at least one task for the
        // right icon.
        List<RuleBean> ruleBeanList = JSON.parseArray(changJingBean.getRelationContent(), RuleBean.class);
        RuleBean firstTask = ruleBeanList.get(0);

        if (firstTask.getCategory().equals("xm")) {
            holder.mIvSecond.setImageResource(R.drawable.aiphoto);
        } else {
            Glide.with(holder.itemView.getContext()).load(firstTask.getIconUrl()).into(holder.mIvSecond);
        }

        // Example: two conditions and one task give "2个执行条件 1执行任务".
        holder.mTvOffline.setText(ruleBeans.size() + "个执行条件 " + ruleBeanList.size() + "执行任务");
        holder.mIvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapterPosition, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ChangJingBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<ChangJingBean> getData() {
        return data;
    }

    class TuyaChangJingViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvTitle;
        private final ImageView mIvArrow;
        private final TextView mTvOffline;
        private final ImageView mIvFirst;
        private final ImageView mIvDirectivity;
        private final ImageView mIvSecond;
        private final SwitchButton mSbSwitch;
        private final LinearLayout ll_item;

        public TuyaChangJingViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
            mTvOffline = itemView.findViewById(R.id.tv_offline);
            mIvFirst = itemView.findViewById(R.id.iv_first);
            mIvDirectivity = itemView.findViewById(R.id.iv_directivity);
            mIvSecond = itemView.findViewById(R.id.iv_second);
            mSbSwitch = itemView.findViewById(R.id.sb_switch);

            ll_item = itemView.findViewById(R.id.ll_item);

        }
    }

    /**
     * The view argument is either the row container or the arrow, depending on which was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, View view);
    }
}
