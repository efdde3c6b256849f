/*
 * Feeds a RecyclerView of scene-building sections, one per ScenarioItemEntity, each with a title,
 * a content line and an optional list of RuleBean entries. A section with entries shows them in a
 * nested RecyclerView driven by a new TuyaCreateScenarioItemChildAdapter; a section without
 * entries hides that nested list. The add text and the add icon both report the section's position
 * to one OnItemClickListener, so the caller decides what is added where.
 */
package com.gallaren.tuya.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.tuya.bean.RuleBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaCreateScenarioItemAdapter extends RecyclerView.Adapter<TuyaCreateScenarioItemAdapter.TuyaCreateScenarioItemViewHolder> {
    private List<ScenarioItemEntity> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public TuyaCreateScenarioItemAdapter() {
    }

    @NonNull
    @Override
    public TuyaCreateScenarioItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tuya_create_scenario, null);
        return new TuyaCreateScenarioItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuyaCreateScenarioItemViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        // Shadows the field of the same name; within this method "data" is the single entry and
        // "this.data" is the list.
        ScenarioItemEntity data = this.data.get(adapterPosition);
        holder.mTvTitle.setText(data.title);

        // Content visibility follows the title, not the content: a null or empty title hides the
        // content line even if content is set, and a non-empty title shows it even if content is
        // empty.
        if (TextUtils.isEmpty(data.title)) {
            holder.mTvContent.setVisibility(View.GONE);
        } else {
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mTvContent.setText(data.content);
        }

        // A null list is treated like an empty one, so an entry can be built with null and still
        // bind.
        if (data.list != null && data.list.size() > 0) {
            holder.mTvAddCondition.setVisibility(View.VISIBLE);
            holder.mRvCondition.setVisibility(View.VISIBLE);
            // Turning off vertical scrolling keeps the nested list from scrolling by itself,
            // leaving scrolling to the outer list.
            holder.mRvCondition.setLayoutManager(new LinearLayoutManager(holder.mRvCondition.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A new child adapter is created on every bind, so nothing from a recycled row's
            // previous section remains in the nested list.
            TuyaCreateScenarioItemChildAdapter adapter = new TuyaCreateScenarioItemChildAdapter();
            holder.mRvCondition.setAdapter(adapter);
            adapter.setData(data.list);
        } else {
            // The add text is visible in both branches; only the nested list changes visibility.
            holder.mTvAddCondition.setVisibility(View.VISIBLE);
            holder.mRvCondition.setVisibility(View.GONE);
        }

        holder.mTvAddCondition.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(adapterPosition);
            }
        });

        holder.mIvAdd.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ScenarioItemEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * A plain holder with public fields; list may be null or empty.
     */
    public static class ScenarioItemEntity {
        public String title;
        public String content;
        public List<RuleBean> list;

        public ScenarioItemEntity(String title, String content, List<RuleBean> list) {
            this.title = title;
            this.content = content;
            this.list = list;
        }
    }

    class TuyaCreateScenarioItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvContent;
        private ImageView mIvAdd;
        private TextView mTvAddCondition;
        private RecyclerView mRvCondition;

        public TuyaCreateScenarioItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvAdd = itemView.findViewById(R.id.iv_add);
            mTvAddCondition = itemView.findViewById(R.id.tv_add_condition);
            mRvCondition = itemView.findViewById(R.id.rv_condition);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
