/*
 * Lists recorded video pieces (TimePieceBean) as rows labelled with each piece's play time, and
 * turns a tap on a row into a playback request. A per-row touch listener shows a press overlay on
 * down and hides it on a long drag, on cancel or on up. It reports a tap to the PlayBackLinister
 * as onItemClick(false, position) only when the finger stayed within 20 px of the down point.
 * addAll swaps the backing list without notifying, setPlayingIndex marks a piece selected and
 * redraws, and getRecordFile returns the piece at a position.
 */
package com.gallaren.tuya.adapter;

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
import com.gallaren.tuya.bean.TimePieceBean;
import com.gallaren.xiongmai.PlayBackLinister;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TuyaPlayBackVideoAdapter extends RecyclerView.Adapter<TuyaPlayBackVideoAdapter.PlayBackViewHolder> {

    /**
     * 当前播放录像的索引
     */
    private int mPlayingIndex = 0;

    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 数据
     */
    private List<TimePieceBean> files = new ArrayList<>();
    /**
     * Receives tap callbacks; while it is null, touches only toggle the overlay.
     */
    private PlayBackLinister linister;

    @NonNull
    @Override
    public PlayBackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playback_video, null);
        return new PlayBackViewHolder(view);

    }
    /**
     * If data is a different list, the old list is cleared before the reference is replaced, so a
     * list the caller handed in earlier ends up empty; the same list is kept as is. No notify call
     * is made here, so the caller has to refresh the view afterwards.
     */
    public void addAll(List<TimePieceBean> data){
        if (files != data) {
            files.clear();
        }
        files = data;
    }
    @Override
    public void onBindViewHolder(@NonNull PlayBackViewHolder holder, int position) {
        // When file is null the time text keeps whatever a recycled holder last showed, but the
        // touch listener is still attached.
        TimePieceBean file = files.get(position);
        if (file != null) {
            String start = file.getStartTime() + "";
            String end = file.getEndTime() + "";
            holder.itemTimeTv.setText(file.getPlayTime());

        }

        holder.itemPlayBackLayout.setOnTouchListener(new View.OnTouchListener() {
            // Down point, kept across touch events so MOVE measures the distance from it.
            private float x = 0, y = 0;
            // Set once the finger goes more than 20 px from the down point on either axis, and
            // cleared only on the next DOWN.
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        moved = false;
                        holder.itemPlayBackView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a down at (50, 50) followed by a move to (75, 52) gives dx 25 >
                        // 20, so moved becomes true and UP fires no click, while the overlay stays
                        // until the drag passes 100 px or the touch ends.
                        if (Math.abs(event.getX() - x) > 20 || Math.abs(event.getY() - y) > 20) {
                            moved = true;
                        }
                        // Dragging beyond 100 px from the down point hides the overlay; after a
                        // drag of over 20 px UP fires no click.
                        if (Math.abs(event.getX() - x) > 100 || Math.abs(event.getY() - y) > 100) {
                            //这里我要将该view给隐藏起来
                            holder.itemPlayBackView.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holder.itemPlayBackView.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.itemPlayBackView.setVisibility(View.GONE);
                        if (moved) {
                            break;
                        }
                        Log.d("test", "--执行点击-");
                        if (linister != null) {
                            // position is the value passed to this bind and captured by the
                            // listener, not a fresh adapter position.
                            linister.onItemClick(false, position);
                        }
                        break;
                }
                // Returning true consumes every event, so the framework does no separate click or
                // long-click handling for the layout.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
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
     * Throws IndexOutOfBoundsException for an index outside files; it sets the flag on this one
     * piece and does not clear the flag on pieces selected earlier.
     */
    public void setPlayingIndex(int index) {

        this.mPlayingIndex = index;
        TimePieceBean pieceBean = files.get(index);
        pieceBean.setItemSelected(true);
        notifyDataSetChanged();
    }

    public void setLinister(PlayBackLinister linister) {
        this.linister = linister;
    }

    public TimePieceBean getRecordFile(int position) {

        return this.files.get(position);

    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string to its time part, so a value ending in "14:05:09"
     * gives "14:05:09"; a string that fails to parse yields "" after the stack trace is printed.
     */
    private String timePeriodHandler(String input) {
        SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputformat = new SimpleDateFormat("HH:mm:ss");
        String res = "";
        try {
            res = outputformat.format(inputformat.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
}
