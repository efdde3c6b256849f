/*
 * Shows a device's recorded video for one chosen day and plays the clips in an embedded player.
 * onCreate builds the views with today's date, then initData reads the "acct" extra and queries
 * the day's record list. A successful query fills a new adapter and starts loading the first clip;
 * tapping a row, reported through the listener, loads that clip instead. Loading a clip is a
 * second request whose "fmp4" address is handed to the player. Picking another date re-runs the
 * list query, and one lazily created wait dialog covers the requests.
 */
package com.gallaren.dongshun.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.dongshun.adapter.DSPlayBackVideoAdapter;
import com.gallaren.dongshun.bean.DSFunDevRecordBean;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.PlayBackLinister;
import com.gallaren.xmview.common.DialogWaitting;
import com.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.RequestParams;

public class DSPlayBackVideoActivity extends AppCompatActivity{
    /**
     * Filled from the intent in initData and sent as both deviceId and channelId in both requests.
     */
    private String acct="";
    private JzvdStd jzvdStd;
    private List<DSFunDevRecordBean> list;
    private DSPlayBackVideoAdapter adapter;
    private Calendar calendar;
    private RecyclerView rc_file_time;
    private TextView timeSeldate;
    private ImageView toSeldateIv;
    private RelativeLayout top;
    private ImageButton top_left;
    private TextView top_center_text;
    /**
     * Handed to each new adapter; a row tap shows the wait dialog, then requests that row's play
     * address, and isReverse is ignored.
     */
    private PlayBackLinister linister=new PlayBackLinister(){
        @Override
        public void onItemClick(boolean isReverse,int position){
            // Before the first successful query the adapter is null, so taps do nothing.
            if (adapter!=null){
                DSFunDevRecordBean recordFile=adapter.getRecordFile(position);
                Log.i("视频回放-item点击",""+position);
                if (recordFile!=null){
                    showWaitDialog();
                    getRecordVideoUrlByTime(recordFile,position);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_ds_video);
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        initView();
        initData();
    }

    private void initView(){
        top_left=findViewById(R.id.top_left);
        top_left.setOnClickListener(view->onBackPressed());
        top_center_text=findViewById(R.id.top_center_text);
        top_center_text.setText("视频回放");
        top=findViewById(R.id.top);
        // The status bar is translucent and the root does not fit system windows, so the header is
        // padded down by the status bar height to stay visible.
        top.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);
        jzvdStd=findViewById(R.id.funVideoView);
        // Holds the selected day; it starts as today and seeds the date picker's initial values.
        calendar=Calendar.getInstance();
        timeSeldate=findViewById(R.id.timeSeldate);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        // The label's yyyy-MM-dd text is what both the list query and the adapter read as the
        // selected day.
        timeSeldate.setText(simpleDateFormat.format(calendar.getTime()));
        toSeldateIv=findViewById(R.id.toSeldateIv);
        toSeldateIv.setOnClickListener(view->timeSeletor());
        rc_file_time=findViewById(R.id.rc_file_time);
        rc_file_time.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData(){
        // Must be set before the query below, which sends acct as its device and channel ids.
        acct=getIntent().getStringExtra("acct");
        Log.i("视频回放-选择当前日期",timeSeldate.getText().toString());
        // Hidden by the list query's failure paths or by the later play-address response.
        showWaitDialog();
        api_gb_record_query();

    }

    private void recordListSuccess(List<DSFunDevRecordBean> recordList){


        // An empty or null list closes the screen, including after a later date pick that finds
        // nothing.
        if (recordList==null||recordList.size()==0){
            hideWaitDialog();
            Toast.makeText(this,R.string.device_camera_video_list_empty,Toast.LENGTH_LONG).show();
            finish();
        }else {
            // Each successful query builds a fresh adapter, so the previous day's rows are dropped
            // rather than merged.
            adapter=new DSPlayBackVideoAdapter();
            rc_file_time.setAdapter(adapter);
            adapter.setTime(timeSeldate.getText().toString());
            adapter.setLinister(linister);
            adapter.addAll(recordList);
            // Always true in this branch; the first clip autoplays, and the wait dialog stays up
            // until its address request answers.
            if (recordList.size()>0){
                getRecordVideoUrlByTime(recordList.get(0),0);
            }
        }

    }

    private void playRecordVideoByTime(String url){
        // The title is left empty; setUp must come before startVideo.
        jzvdStd.setUp(url,"");
        jzvdStd.startVideo();
    }

    /**
     * The position travels through so the response can mark that row as playing.
     */
    private void getRecordVideoUrlByTime(DSFunDevRecordBean recordFile,int postion){
        api_gb_download_start(recordFile,postion);
    }

    private void timeSeletor(){
        new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker,int year,int month,int day){

                // DatePicker months are zero-based, which matches Calendar.set, so no adjustment
                // is needed.
                calendar.set(year,month,day);
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                timeSeldate.setText(simpleDateFormat.format(calendar.getTime()));
                // No wait dialog is shown for this re-query, although its failure paths still call
                // hideWaitDialog.
                onSearchFile();
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onSearchFile(){
        Log.i("视频回放-选择当前日期",timeSeldate.getText().toString());
        api_gb_record_query();
    }


    /**
     *查询是否有录像，
     * */
    private void api_gb_record_query(){
        RequestParams requestData;
        requestData=FlowAPI.getRequestParams(FlowAPI.api_gb_record_query);
        // The range spans the selected day from 00:00:01 to 23:59:59, built by appending times to
        // the label text.
        String startTime=timeSeldate.getText().toString()+" 00:00:01";
        String endTime=timeSeldate.getText().toString()+" 23:59:59";
        requestData.addQueryStringParameter("startTime",startTime);
        requestData.addQueryStringParameter("endTime",endTime);
        requestData.addQueryStringParameter("deviceId",acct);
        requestData.addQueryStringParameter("channelId",acct);
        MXUtils.httpGet(requestData,new CommonCallbackImp("获取播放地址",requestData){
            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                JSONObject jsonObject=JSONObject.parseObject(result);
                Integer code=jsonObject.getInteger("code");
                String msg=jsonObject.getString("msg");
                // On success, "data" is read as a string and parsed again as an object, then its
                // "recordList" string is parsed into record beans.
                if (code==200){
                    JSONObject jsonData=JSONObject.parseObject(jsonObject.getString("data"));
                    String recordListStr=jsonData.getString("recordList");
                    List<DSFunDevRecordBean> recordFileArrayList=JSONArray.parseArray(recordListStr,DSFunDevRecordBean.class);
                    recordListSuccess(recordFileArrayList);
                }else {
                    // A non-200 code keeps the screen open and shows the server's msg.
                    hideWaitDialog();
                    Toast.makeText(DSPlayBackVideoActivity.this,msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable error,boolean isOnCallback){
                super.onError(error,isOnCallback);
                hideWaitDialog();
                Toast.makeText(DSPlayBackVideoActivity.this,"服务器内部错误",Toast.LENGTH_LONG).show();
                // A transport error closes the screen instead of leaving it without a list.
                finish();
            }
        });
    }

    private void api_gb_download_start(DSFunDevRecordBean recordFile,int itemPostion){

        RequestParams requestData;
        requestData=FlowAPI.getRequestParams(FlowAPI.api_gb_download_start);
        // The record's own start and end strings are sent back as they came from the list query.
        String startTime=recordFile.getStartTime();
        String endTime=recordFile.getEndTime();
        requestData.addQueryStringParameter("startTime",startTime);
        requestData.addQueryStringParameter("endTime",endTime);
        requestData.addQueryStringParameter("deviceId",acct);
        requestData.addQueryStringParameter("downloadSpeed","1");
        requestData.addQueryStringParameter("channelId",acct);
        // Current time in milliseconds, sent with the sign parameter.
        requestData.addQueryStringParameter("time",String.valueOf(System.currentTimeMillis()));
        requestData.addQueryStringParameter("sign","testSign");
        Log.i("视频回放-查询某个时间段的请求参数",requestData.toJSONString());
        MXUtils.httpGet(requestData,new CommonCallbackImp("获取播放地址",requestData){
            @Override
            public void onSuccess(String result){
                super.onSuccess(result);
                // Hidden first, so every response ends the wait whatever its code.
                hideWaitDialog();
                JSONObject jsonObject=JSONObject.parseObject(result);
                Integer code=jsonObject.getInteger("code");
                String msg=jsonObject.getString("msg");
                Log.i("视频回放-查询某个时间段参数返回",jsonObject.toJSONString());
                if (code==200){
                    JSONObject jsonData=JSONObject.parseObject(jsonObject.getString("data"));
                    // The "fmp4" field of the nested data object is used as the playable address.
                    String url=jsonData.getString("fmp4");
                    // The row is marked before playback starts, so the highlight follows the last
                    // address that arrived.
                    adapter.setPlayingIndex(itemPostion);
                    playRecordVideoByTime(url);
                }else {
                    Toast.makeText(DSPlayBackVideoActivity.this,msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable error,boolean isOnCallback){
                super.onError(error,isOnCallback);
                // An error only hides the dialog; the player and highlighted row are left as they
                // were.
                hideWaitDialog();
            }
        });
    }


    @Override
    public void onBackPressed(){
        // let the player leave fullscreen first
        if (Jzvd.backPress()){
            // The player handled the press, so the activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Releases every player so none keeps running after the screen is gone.
        Jzvd.releaseAllVideos();
    }



    /**
     * Created on the first show and reused for every later request.
     */
    private DialogWaitting mWaitDialog;

    public void showWaitDialog(){
        // Lazy creation means hideWaitDialog may run before any dialog exists, hence its null
        // check there.
        if (mWaitDialog==null){
            mWaitDialog=new DialogWaitting(this);
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog(){
        if (mWaitDialog!=null){
            mWaitDialog.dismiss();
        }
    }
}
