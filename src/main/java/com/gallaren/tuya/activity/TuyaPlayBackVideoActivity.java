/*
 * Lists one day's recordings of a Tuya camera and plays back the one tapped. onCreate creates the
 * P2P object for devId, binds it to the camera view and connects. Only a successful connect
 * triggers the first queryDay, and each day picked in the dialog sets the shared calendar and
 * queries again. Each query answer builds a new adapter. A tap on a row reaches play, which starts
 * playback of that slice and marks the row once playback starts. onDestroy destroys the P2P
 * object.
 */
package com.gallaren.tuya.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gallaren.R;
import com.gallaren.tuya.adapter.TuyaPlayBackVideoAdapter;
import com.gallaren.tuya.bean.TimePieceBean;
import com.gallaren.tuya.utils.ToastUtil;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The recordings of a Tuya camera ("devId" extra) on a day, today unless another is picked; a tap
 * on one plays it back in the camera view.
 */
public class TuyaPlayBackVideoActivity extends AppCompatActivity {
    private String devId;
    private ITuyaSmartCameraP2P mCameraP2P;
    private TuyaPlayBackVideoAdapter adapter;
    /**
     * The chosen day. It starts at now, so the first query is for today; pickDay changes only its
     * date, not its time of day.
     */
    private final Calendar calendar = Calendar.getInstance();
    private TextView timeSeldate;
    private TextView playTimeTv;
    private RecyclerView rc_file_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_playback_video);
        ((ImageButton) findViewById(R.id.top_left)).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.top_center_text)).setText("视频回放");
        RelativeLayout top = findViewById(R.id.top);
        // The translucent status bar lets content draw under it, so the top bar is pushed down by
        // the status bar's height.
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        timeSeldate = findViewById(R.id.timeSeldate);
        ((ImageView) findViewById(R.id.toSeldateIv)).setOnClickListener(v -> pickDay());
        playTimeTv = findViewById(R.id.playTimeTv);
        rc_file_time = findViewById(R.id.rc_file_time);
        rc_file_time.setLayoutManager(new LinearLayoutManager(this));

        devId = getIntent().getStringExtra("devId");
        mCameraP2P = TuyaIPCSdk.getCameraInstance().createCameraP2P(devId);
        if (mCameraP2P == null) {
            Toast.makeText(this, "p2p对象为空", Toast.LENGTH_LONG).show();
            finish();
            // Returning stops the rest of onCreate, which would otherwise use the null object.
            return;
        }
        TuyaCameraView videoView = findViewById(R.id.camera_video_view);
        videoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                // The P2P object is bound to the view only once the SDK reports the view created,
                // not right after findViewById.
                mCameraP2P.generateCameraView(view);
            }
        });
        videoView.createVideoView(devId);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The list is first filled only after the connection succeeds; on failure it stays
                // empty until a day is picked.
                queryDay();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ToastUtil.shortToast(TuyaPlayBackVideoActivity.this, "连接失败");
            }
        });
    }

    private void pickDay() {
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // DatePickerDialog months start at 0, like Calendar's, so they are stored unchanged: 5
            // March arrives as month 2.
            calendar.set(year, month, day);
            queryDay();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Lists the recordings of the chosen day. */
    private void queryDay() {
        timeSeldate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
        // The query takes months counted from 1, hence the +1: March, held as 2, is sent as 3.
        mCameraP2P.queryRecordTimeSliceByDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Each slice's start and end are seconds since 1970.
                        List<TimePieceBean> pieces = JSON.parseArray(data, TimePieceBean.class);
                        // A new adapter per answer replaces the previous day's rows; play reads
                        // slices from whichever adapter is current.
                        adapter = new TuyaPlayBackVideoAdapter();
                        adapter.setTime(timeSeldate.getText().toString());
                        adapter.setLinister((isByFile, index) -> play(index));
                        adapter.addAll(pieces);
                        rc_file_time.setAdapter(adapter);
                        // An empty answer still sets the empty adapter, so the previous day's rows
                        // disappear along with the toast.
                        if (pieces.isEmpty()) {
                            ToastUtil.shortToast(TuyaPlayBackVideoActivity.this, "当天没有录像");
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        ToastUtil.shortToast(TuyaPlayBackVideoActivity.this, "查询录像失败");
                    }
                });
    }

    private void play(int index) {
        TimePieceBean piece = adapter.getRecordFile(index);
        // The third argument, the point to start from, is the slice's own start, so playback
        // begins at the start of the recording.
        mCameraP2P.startPlayBack(piece.getStartTime(), piece.getEndTime(), piece.getStartTime(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The row is marked only on success, so a failed start leaves the previous row
                // marked.
                adapter.setPlayingIndex(index);
                playTimeTv.setText("正在回放 " + piece.getPlayTime());
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ToastUtil.shortToast(TuyaPlayBackVideoActivity.this, "回放失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mCameraP2P != null) {
            mCameraP2P.destroyP2P();
        }
        super.onDestroy();
    }
}
