/*
 * A bottom-sheet style picker built entirely in code: a dimmed full-screen layer holds a
 * 400-pixel-high white list pinned to its bottom edge. Callers supply strings through setLists and
 * a receiver through setListListener. The adapter reads the shared lists field each time it counts
 * or binds rows. Tapping a row closes the dialog and reports the row's text and position, while
 * tapping the dimmed area closes it without a report.
 */
package com.gallaren.xiongmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动的列表
 */
public class DialogLists extends Dialog {
    /**
     * The list starts empty, so the adapter reports zero rows until setLists replaces this
     * reference.
     */
    private List<String> lists = new ArrayList<>();
    private DialogListAdapter adapter;
    private DialogListListener listListener;

    public DialogLists(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogLists(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // A tap that reaches the backdrop, meaning outside the list, closes the dialog.
        relativeLayout.setOnClickListener(v -> {
            this.dismiss();
            this.cancel();
        });
        // This is an ARGB colour: black at alpha 0x40, roughly a quarter opacity, which gives the
        // translucent dim.
        relativeLayout.setBackgroundColor(Color.parseColor("#40000000"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);


        RecyclerView recyclerView = new RecyclerView(getContext());
        // The list handles its own touches (so it can scroll) and then consumes them, which keeps
        // a tap on it from reaching the dimmed parent, whose click closes the dialog.
        recyclerView.setOnTouchListener((v, event) -> {
            v.onTouchEvent(event);
            return true;
        });
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        // The height is a fixed 400 pixels, not dp, so the list's physical size changes with
        // screen density.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 400);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//有背景的布局向下对齐
        recyclerView.setLayoutParams(params1);

        relativeLayout.addView(recyclerView);
        this.setContentView(relativeLayout);

        adapter = new DialogListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The window is sized to the whole display so the dim layer covers the full screen, and
        // bottom gravity anchors it to the lower edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }


    public void setListListener(DialogListListener listListener) {
        this.listListener = listListener;
    }

    /**
     * The caller's list object is kept, not copied, and every row is redrawn. The adapter is never
     * null here because both constructors run init first.
     */
    public void setLists(List<String> lists) {
        this.lists = lists;
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's text and its index in the current list.
     */
    public interface DialogListListener {
        void onclick(String str, int i);
    }

    public class DialogListViewHodler extends RecyclerView.ViewHolder {

        public DialogListViewHodler(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Rows are plain TextViews created in code, and all styling is applied at bind time so a
     * recycled view is fully reset.
     */
    public class DialogListAdapter extends RecyclerView.Adapter<DialogListViewHodler> {

        @NonNull
        @Override
        public DialogListViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            return new DialogListViewHodler(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull DialogListViewHodler holder, int position) {
            TextView textView = (TextView) holder.itemView;
            RecyclerView.LayoutParams params1 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // The default padding is set first so that a recycled view that once held row 0 loses
            // its extra space. For example, row 0 gets 20px top padding and every other row gets
            // 10px.
            textView.setPadding(10, 10, 10, 10);
            if (position == 0) {
                textView.setPadding(10, 20, 10, 10);
            }
            textView.setLayoutParams(params1);
            textView.setGravity(Gravity.CENTER);
            textView.setText(lists.get(position));
            textView.setTextColor(getContext().getResources().getColor(R.color.black_background));
            textView.setTextSize(16);
            // With no listener set, a tap on a row does nothing and the dialog stays open.
            // Otherwise the dialog closes before the callback receives the row's text and index.
            textView.setOnClickListener(v -> {
                if (listListener != null) {
                    DialogLists.this.dismiss();
                    DialogLists.this.cancel();
                    listListener.onclick(lists.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }
    }
}
