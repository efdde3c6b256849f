/*
 * RecyclerView adapter that lists FunFileData recordings in the same row layout as the record-file
 * adapter. Each row shows a prefix set by setTime and the file's begin and end time strings.
 * addAll swaps in the caller's list without notifying, so a redraw needs a later notify, such as
 * setPlayingIndex's notifyDataSetChanged. A per-row touch listener shows a press overlay while the
 * finger is down and, on a tap without drag, calls the PlayBackLinister with true and the
 * position. The listener can then fetch the file with getRecordFile.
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
import com.lib.funsdk.support.models.FunFileData;

import java.util.ArrayList;
import java.util.List;

public class PlayBackVideoFileAdapter extends RecyclerView.Adapter<PlayBackVideoFileAdapter.PlayBackViewHolder> {
    private int mPlayingIndex = 0;
    private List<FunFileData> files = new ArrayList<>();
    /**
     * Row prefix; a null value is printed as "null" by concatenation.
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
        final FunFileData file=files.get(position);
        if (file!=null){
            // With time "T", begin "08:00" and end "08:30", the text is "T  08:00-08:30".
            holder.itemTimeTv.setText(time+"  "+file.getBeginTimeStr()+"-"+file.getEndTimeStr());
        }
        // Rebinding installs a new listener, so a recycled holder always reports the position from
        // its latest bind.
        holder.itemPlayBackLayout.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state, kept on the listener between the down, move and up events.
            float x = 0;
            float y = 0;
            boolean moved = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        // Clearing the drag flag lets each new press count as a click again.
                        moved = false;

                        holder.itemPlayBackView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // An ACTION_UP is taken as a click only when no drag took place.
                        holder.itemPlayBackView.setVisibility(View.GONE);
                        if (moved) {
                            break;
                        }
                        Log.d("test","--执行点击-");
                        if (linister!=null){
                            // true is this adapter's tag in the shared callback; the record-file
                            // adapter passes false.
                            linister.onItemClick(true,position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture hides the overlay and reports nothing.
                        holder.itemPlayBackView.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement over 20 pixels marks the gesture as a drag.
                        if (Math.abs(event.getX() - x) > 20 || Math.abs(event.getY() - y) > 20) {
                            moved = true;
                        }
                        // Movement over 100 pixels also hides the overlay.
                        if (Math.abs(event.getX() - x) > 100 || Math.abs(event.getY() - y) > 100) {
                            holder.itemPlayBackView.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning true claims the whole gesture, so the up event arrives here and no
                // other click handling runs.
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
     * Empties the current list, which another owner may still reference, then holds the caller's
     * list by reference; no notify follows.
     */
    public void  addAll(List<FunFileData> list){
        files.clear();
        this.files=list;
    }

    //设置播放位置
    public void setPlayingIndex(int i) {
        mPlayingIndex=i;
        // Stores the index, then forces a full rebind.
        notifyDataSetChanged();
    }
    public FunFileData getRecordFile(int position){
        // Positions outside the list throw IndexOutOfBoundsException.
        return files.get(position);
    }

    public  void setLinister(PlayBackLinister linister){
        this.linister=linister;
    }
}
