/*
 * Shows a device's recorded video files as rows of a RecyclerView, each labelled with a shared
 * prefix string followed by the file's start and end times of day. The caller supplies the list
 * through addAll, the prefix through setTime and a tap callback through setLinister. Each bound
 * row tracks its own touch gesture: it shows an overlay while pressed and reports a tap back
 * through the callback with the row's position. setPlayingIndex flags one record as selected and
 * redraws every row.
 */
package com.gallaren.dongshun.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.dongshun.bean.DSFunDevRecordBean;
import com.gallaren.xiongmai.PlayBackLinister;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DSPlayBackVideoAdapter extends RecyclerView.Adapter<DSPlayBackVideoAdapter.PlayBackViewHolder> {
    /**
     * Index last passed to setPlayingIndex; it is only written there.
     */
    private int mPlayingIndex = 0;
    /**
     * Prefix placed before every row's time range; set it through setTime before rows are bound,
     * since onBindViewHolder concatenates it as is.
     */
    private String time;
    //录像文件列表
    private List<DSFunDevRecordBean> files = new ArrayList<>();
    /**
     * Receives tap callbacks; while it is null, taps only hide the overlay.
     */
    private PlayBackLinister linister;

    @NonNull
    @Override
    public PlayBackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playback_video, null);
        return new PlayBackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayBackViewHolder holder, int position) {
        DSFunDevRecordBean recordBean = files.get(position);
        if (recordBean!=null){
            // Both ends are cut down to HH:mm:ss, so a record running from 08:15:30 to 08:20:00
            // shows the prefix, two spaces, then "08:15:30-08:20:00".
            String startTime = timePeriodHandler(recordBean.getStartTime());
            String endTime = timePeriodHandler(recordBean.getEndTime());
            holder.itemTimeTv.setText(time+"  "+startTime+"-"+endTime);
        }
        //滑动及点击事件
        float[] downPoint = new float[2];
        // One-element arrays let the lambda below keep the down point and the moved flag across
        // events, because captured locals must be effectively final; fresh arrays on each bind
        // keep rows from sharing gesture state.
        boolean[] moved = new boolean[1];
        holder.itemPlayBackLayout.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY();
                    moved[0] = false;
                    //按下时显示控件
                    holder.itemPlayBackView.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    float moveY = event.getY();
                    //滑动点的范围
                    if (Math.abs(moveX - downPoint[0]) > 20 || Math.abs(moveY - downPoint[1]) > 20) {
                        // Example: a press at x=50 that moves to x=75 shifts 25 pixels, which is
                        // over 20, so the later UP counts as a drag, not a tap.
                        moved[0] = true;
                    }
                    //事件坐标（滑动出item）
                    if (Math.abs(moveX - downPoint[0]) > 100 || Math.abs(moveY - downPoint[1]) > 100) {
                        //超出item隐藏控件
                        holder.itemPlayBackView.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //松开隐藏控件并触发点击事件
                    holder.itemPlayBackView.setVisibility(View.GONE);
                    // A gesture that once moved past 20 pixels ends here without a click, even if
                    // the finger came back.
                    if (moved[0]) {
                        break;
                    }
                    Log.d("test", "--执行点击-");
                    if (linister!=null){
                        // Reports the position this row had when it was bound, with false as the
                        // first argument.
                        linister.onItemClick(false,position);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, such as a parent taking it over, only hides the
                    // overlay.
                    holder.itemPlayBackView.setVisibility(View.GONE);
                    break;
            }
            // Consuming every event means the row sees the whole gesture; an UP fires the click
            // only when the finger stayed within 20 pixels of the down point.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
    public void setTime(String time){
        this.time=time;
    }
    /**
     * Keeps the given list itself rather than a copy; when it differs from the current one, the
     * current list is emptied first. No refresh is requested here, so rows change only after a
     * later notify call.
     */
    public void addAll(List<DSFunDevRecordBean> files) {
        if (this.files != files) {
            this.files.clear();
        }
        this.files = files;
    }

    /**
     * index must lie within the list, or get throws IndexOutOfBoundsException; the whole list is
     * redrawn afterwards.
     */
    public void setPlayingIndex(int index) {
        mPlayingIndex = index;
        files.get(mPlayingIndex).setItemSelected(true);
        notifyDataSetChanged();
    }

    public void setLinister(PlayBackLinister linister) {
        this.linister = linister;
    }
    public DSFunDevRecordBean getRecordFile(int position){
        return files.get(position);
    }
    class PlayBackViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemPlayBackLayout;
        View itemPlayBackView;
        TextView itemTimeTv;
        public PlayBackViewHolder(@NonNull View itemView) {
            super(itemView);
            itemPlayBackLayout = itemView.findViewById(R.id.itemPlayBackLayout);
            itemPlayBackView = itemView.findViewById(R.id.itemPlayBackView);
            itemTimeTv = itemView.findViewById(R.id.itemTimeTv);
        }
    }

    /**
     * Parses a full timestamp and keeps only its time of day; input that cannot be parsed prints
     * the error and yields an empty string, leaving that end of the range blank.
     */
    private String timePeriodHandler(String str) {
        String strDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date = sdf.parse(str);
            strDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }
}
