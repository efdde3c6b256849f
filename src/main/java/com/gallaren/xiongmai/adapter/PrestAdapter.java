/*
 * RecyclerView adapter that builds each preset row in code as a vertical, centered LinearLayout
 * holding a 45 by 45 pixel icon above a numbered label. The row count comes from presetIds, while
 * presetIsSet picks each row's state: theme colour with one icon when true, black with another
 * when false. A tap on a row passes its 0-based position to the PopwinowClick callback given to
 * the constructor. The Context used to create the child views is captured in onCreateViewHolder,
 * which RecyclerView runs before any bind.
 */
package com.gallaren.xiongmai.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;

public class PrestAdapter extends  RecyclerView.Adapter<PrestAdapter.PopwinViewHodler> {
    private String[] presetIds;
    /**
     * Must be at least as long as presetIds, or onBindViewHolder throws for the higher positions.
     */
    private Boolean[] presetIsSet;
    private PopwinowClick popwinowClick;
    private Context mContext;
    /**
     * Both arrays are held by reference, so changes made by the caller appear on the next bind.
     */
    public PrestAdapter(String[] presetIds,Boolean[] presetIsSet,PopwinowClick popwinowClick){
        this.presetIds=presetIds;
        this.presetIsSet=presetIsSet;
        this.popwinowClick=popwinowClick;
    }
    @NonNull
    @Override
    public PopwinViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which builds its child views with this Context.
        mContext=parent.getContext();
        // No layout file; the row content is added in onBindViewHolder.
        LinearLayout linearLayout=new LinearLayout(parent.getContext());
        return  new PopwinViewHodler(linearLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull PopwinViewHodler holder, final int position) {
        LinearLayout linearLayout= (LinearLayout) holder.itemView;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams  layoutParams=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // The last row also gets 20 pixels of bottom padding; with presetIds of length 3, that is
        // position 2.
        if (position>=presetIds.length-1){
            linearLayout.setPadding(0,20,0,20);
        }else {
            linearLayout.setPadding(0,20,0,0);
        }
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);
        // A recycled row still holds the icon and label from its last bind; without this, views
        // would pile up on each rebind.
        linearLayout.removeAllViews();
        //图标
        ImageView imageView=new ImageView(mContext);
        LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(45,45);
        imageView.setLayoutParams(iconParams);
        linearLayout.addView(imageView);

        //设置文字
        TextView textView=new TextView(mContext);
        LinearLayout.LayoutParams nameParams=new LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(nameParams);
        // The label number is 1-based: position 0 shows 1.
        textView.setText("预设点"+(position+1));
        textView.setTextSize(12);
        linearLayout.addView(textView);
        // The Boolean is unboxed here, so a null entry throws NullPointerException.
        if (presetIsSet[position]){
            textView.setTextColor(mContext.getResources().getColor(R.color.theme));
            imageView.setImageResource(R.drawable.app_image_kfb_location2);
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.black_background));
            imageView.setImageResource(R.drawable.app_image_kfb_location0);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popwinowClick!=null){
                    // The callback gets the 0-based position fixed at bind time.
                    popwinowClick.onclickListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Only presetIds sets the count; presetIsSet is never checked against it.
        return presetIds.length;
    }



    public class PopwinViewHodler extends RecyclerView.ViewHolder{

        public PopwinViewHodler(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface PopwinowClick{
        public void onclickListener(int pos);
    }

}
