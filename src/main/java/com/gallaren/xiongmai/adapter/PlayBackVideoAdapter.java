/*
 * RecyclerView adapter that lists FunDevRecordFile recordings, one row each, labelled with a
 * shared prefix string and the recording's start and end times. Callers set the prefix with
 * setTime and the rows with addAll. addAll sends no change notification, so rows are redrawn only
 * on a later notify, such as the one in setPlayingIndex. Each row's touch listener shows a press
 * overlay while the finger is down and reports a tap to the PlayBackLinister with false and the
 * row position. getRecordFile maps that position back to its file.
 */
package com.gallaren.xiongmai.adapter;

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
import com.gallaren.xiongmai.PlayBackLinister;
import com.lib.funsdk.support.models.FunDevRecordFile;

import java.util.ArrayList;
import java.util.List;

public class PlayBackVideoAdapter extends RecyclerView.Adapter<PlayBackVideoAdapter.PlayBackViewHolder> {
    private int mPlayingIndex = 0;
    private List<FunDevRecordFile> files = new ArrayList<>();
    /**
     * Prefix shown before each row's time range; if it is still null, string concatenation prints
     * it as "null".
     */
    private String time;
    private PlayBackLinister linister;

    @NonNull
    @Override
    public PlayBackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playback_video,null);
        return new PlayBackViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayBackViewHolder holder, final int position) {
        final FunDevRecordFile file=files.get(position);
        if (file!=null){
            // With time "T", start "10:00:00" and end "10:05:00", the row reads "T
            // 10:00:00-10:05:00".
            holder.itemTimeTv.setText(time+"  "+file.getRecStartTime()+"-"+file.getRecEndTime());
        }
        // A fresh listener is attached on every bind and replaces the old one, so a recycled
        // holder reports the position it was last bound to.
        holder.itemPlayBackLayout.setOnTouchListener(new View.OnTouchListener() {
            // Down point and drag flag live in the listener instance and carry over between the
            // events of one gesture.
            float x = 0;
            float y = 0;
            boolean moved = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        // Each new gesture starts as a possible click.
                        moved = false;

                        // The overlay acts as pressed feedback from down until up, cancel or a
                        // long drag.
                        holder.itemPlayBackView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // ACTION_UP counts as a click only when the finger stayed within 20 pixels
                        // of the down point.
                        holder.itemPlayBackView.setVisibility(View.GONE);
                        if (moved) {
                            break;
                        }
                        Log.d("test","--执行点击-");
                        if (linister!=null){
                            // This adapter passes false; the file adapter passes true to the same
                            // callback, so the listener can tell the two lists apart.
                            linister.onItemClick(false,position);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving more than 20 pixels marks the gesture as a drag, not a click.
                        if (Math.abs(event.getX() - x) > 20 || Math.abs(event.getY() - y) > 20) {
                            moved = true;
                        }
                        // A drag beyond 100 pixels hides the overlay before the finger lifts,
                        // while 20 pixels already rules out the click.
                        if (Math.abs(event.getX() - x) > 100 || Math.abs(event.getY() - y) > 100) {
                            holder.itemPlayBackView.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holder.itemPlayBackView.setVisibility(View.GONE);
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to this view; taps
                // are reported only through the ACTION_UP branch.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void  setTime(String time){
        this.time=time;
    }
    class PlayBackViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemPlayBackLayout;
        View itemPlayBackView;
        TextView itemTimeTv;

        public PlayBackViewHolder(@NonNull View itemView) {
            super(itemView);
            itemPlayBackLayout=itemView.findViewById(R.id.itemPlayBackLayout);
            itemPlayBackView=itemView.findViewById(R.id.itemPlayBackView);
            itemTimeTv=itemView.findViewById(R.id.itemTimeTv);
        }
    }
    /**
     * Clears the old list, which a previous caller may still hold, then keeps the new list by
     * reference, so later edits to it show up on the next bind.
     */
    public void  addAll(List<FunDevRecordFile> files){
        this.files.clear();
        this.files=files;
    }
    //设置播放位置
    public void setPlayingIndex(int i) {
        mPlayingIndex=i;
        // Rebinds every row after storing the index.
        notifyDataSetChanged();
    }
    public  void setLinister(PlayBackLinister linister){
        this.linister=linister;
    }
    public FunDevRecordFile getRecordFile(int position){
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return files.get(position);
    }

}
