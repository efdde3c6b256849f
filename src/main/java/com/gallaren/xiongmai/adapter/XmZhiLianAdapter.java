/*
 * RecyclerView adapter that shows a list of XmZhiLianBean entries, two text fields per row from
 * each bean's serial and IP getters. addAll replaces the data without notifying, so callers
 * trigger a redraw themselves. A row responds to taps only if a listener was set before that row
 * was bound. The tap then reports the row's position and bean.
 */
package com.gallaren.xiongmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.xiongmai.bean.XmZhiLianBean;

import java.util.ArrayList;
import java.util.List;

public class XmZhiLianAdapter extends RecyclerView.Adapter<XmZhiLianAdapter.XmZhiLianHodler> {
    private List<XmZhiLianBean> datas = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public XmZhiLianAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public XmZhiLianHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout file that XmZhiLianParamsView inflates.
        return new XmZhiLianHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_xm_zhilian_params_view, null));
    }

    @Override
    public void onBindViewHolder(@NonNull XmZhiLianHodler holder, final int position) {
        final XmZhiLianBean xmZhiLianBean = datas.get(position);
        holder.tv_ip.setText(xmZhiLianBean.getDevSn());
        holder.tv_sn.setText(xmZhiLianBean.getDevIp());
        // The listener is read at bind time, so rows bound before setListener stay without a click
        // handler until they are rebound.
        if (listener != null) {
            holder.rlClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position and bean are fixed when the row is bound, not read again at click
                    // time.
                    listener.onclickListener(position, xmZhiLianBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public class XmZhiLianHodler extends RecyclerView.ViewHolder {
        TextView tv_ip, tv_sn;
        RelativeLayout rlClickView;
        ImageView mIvCheck;

        public XmZhiLianHodler(@NonNull View itemView) {
            super(itemView);
            tv_ip = itemView.findViewById(R.id.tv_ip);
            tv_sn = itemView.findViewById(R.id.tv_sn);
            rlClickView = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Passing the list already held skips the clear, which would otherwise empty the list that is
     * about to be kept.
     */
    public void addAll(List<XmZhiLianBean> list) {
        if (datas != list) {
            datas.clear();
        }
        // Clears the previous list unless it is the same one, then keeps the caller's list by reference; no notify is sent.
        this.datas = list;

    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the live backing list; edits to it change what later binds show.
     */
    public List<XmZhiLianBean> getDatas() {
        return datas;
    }

    public interface OnItemClickListener {
        void onclickListener(int pos, XmZhiLianBean bean);
    }
}
