/*
 * Shows one device's live video stream and lets the user arm or disarm it, open its playback and
 * settings screens, and hold the pan buttons. onCreate builds the views, and initView ends in
 * initData, which fills acct, name and userType from the launching Intent or closes the screen.
 * Every onResume then asks the server for the stream address, which ijkPlay hands to
 * IJKPlayerManager, and for the arm state, which updateSwitchUI shows. The full-screen button only
 * requests an orientation; onConfigurationChanged then sets isFullScreen and resizes the player,
 * and onBackPressed reads that flag.
 */
package com.gallaren.dongshun.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.IJKPlayer.IJKPlayerManager;
import com.gallaren.R;
import com.gallaren.dongshun.utils.IOSLoadingView;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.dialog.XMUtils;
import com.gallaren.xmview.common.DialogWaitting;
import com.utils.StatusBarUtil;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

/**
 * Is its own click listener for the six bottom entries; onClick tells them apart by view id.
 */
public class DSPreviewActivity extends AppCompatActivity implements View.OnClickListener
{
    private TextView top_center_text;

    private ImageButton top_left;

    private RelativeLayout kfbLayout;

    /**
     * The top bar is hidden in landscape and layoutPlayWnd is stretched to the full height there;
     * both are restored in portrait.
     */
    private RelativeLayout layoutPlayWnd, top;

    private SurfaceView sv_play;

    private ImageView kfbLeft, kfbRight, kfbUp, kfbDown, fullScreeIv;

    private Button clickBtnShouting;

    private RelativeLayout operationLayout;

    private LinearLayout monitorLayout, definitionLayout, captureLayout, playbackLayout, faultLayout, parameterLayout;

    private TextView monitorTv,settingStatus;

    private ProgressBar pp_loading;

    private Switch switchSetting;

    private IOSLoadingView loading;

    /**
     * Set only in onConfigurationChanged from the new orientation, so it reports the orientation
     * the screen actually has, not the last button press.
     */
    private boolean isFullScreen = false;

    /**
     * The device serial number; it is sent as deviceId, and also as channelId, in every request,
     * and passed to the playback and settings screens.
     */
    private String acct = "";

    /**
     * The rtmp address from the last successful stream request; it stays null until one succeeds
     * and is forwarded to the settings screen.
     */
    private String url;

    /**
     * The value "2" shows the parameter entry and hides the fault entry (see handlerUserType).
     */
    private String userType = "";

    /** The camera's name from JS's fields; the settings screen sends it with each change. */
    private String name;

    /**
     * Created on first use and reused, so repeated arm or disarm requests show the same dialog.
     */
    private DialogWaitting mWaitDialog = null;

    /** Posts the stream's retries, so that onDestroy can drop the one still pending. */
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // The root view does not fit system windows, so initView pads the top bar by the status
        // bar height to keep it below the translucent status bar.
        setContentView(R.layout.activity_device_ds);
        initView();
    }

    private void initView()
    {
        top_left = findViewById(R.id.top_left);
        top_left.setOnClickListener(view -> onBackPressed());
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("视频实时预览");
        top = findViewById(R.id.top);
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        // 云台控制
        {
            kfbLayout = findViewById(R.id.kfbLayout);
            kfbLayout.setVisibility(View.VISIBLE);
            kfbLeft = findViewById(R.id.kfbLeft);
            kfbRight = findViewById(R.id.kfbRight);
            kfbUp = findViewById(R.id.kfbUp);
            kfbDown = findViewById(R.id.kfbDown);

            // All four pan arrows share one listener class; MyOnTouch picks the direction from the
            // touched view's id.
            kfbLeft.setOnTouchListener(new MyOnTouch());
            kfbRight.setOnTouchListener(new MyOnTouch());
            kfbUp.setOnTouchListener(new MyOnTouch());
            kfbDown.setOnTouchListener(new MyOnTouch());

            // 喊话
            clickBtnShouting = findViewById(R.id.clickBtnShouting);
            // The talk button reacts to press and release, not to clicks: press starts talking and
            // release stops it.
            clickBtnShouting.setOnTouchListener(mIntercomTouchLs);
        }

        //视频播放
        {
            layoutPlayWnd = findViewById(R.id.layoutPlayWnd);
            operationLayout = findViewById(R.id.operationLayout);
            fullScreeIv = findViewById(R.id.fullScreeIv);
            fullScreeIv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    handlerFullScree();
                }
            });

            monitorLayout = findViewById(R.id.monitorLayout);
            definitionLayout = findViewById(R.id.definitionLayout);
            captureLayout = findViewById(R.id.captureLayout);
            playbackLayout = findViewById(R.id.playbackLayout);
            faultLayout = findViewById(R.id.faultLayout);
            parameterLayout = findViewById(R.id.parameterLayout);

            monitorLayout.setOnClickListener(this);
            definitionLayout.setOnClickListener(this);
            captureLayout.setOnClickListener(this);
            playbackLayout.setOnClickListener(this);
            faultLayout.setOnClickListener(this);
            parameterLayout.setOnClickListener(this);

            monitorTv = findViewById(R.id.monitorTv);

            settingStatus = findViewById(R.id.settingStatus);
            pp_loading = findViewById(R.id.pp_loading);
            switchSetting = findViewById(R.id.switchSetting);
            // A touch listener, not a change listener, so the switch never flips on its own; it
            // only shows what the server confirmed.
            switchSetting.setOnTouchListener(new SettingStatusOnTouch());

            sv_play = findViewById(R.id.sv_play);

            loading = findViewById(R.id.loading);
        }
        // Runs last, after every view is found, because handlerUserType changes the visibility of
        // the bottom entries.
        initData();
    }

    @Override
    protected void onResume()
    {
        // Both requests run on every resume, not just once, so returning from the settings screen
        // reloads the stream and the arm state.
        api_media_play();
        api_query_devices_status();
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    private void initData()
    {
        // Two launch forms: the QR pairing flow passes acct and userType directly, and any other
        // caller must pass a comma-separated mUpdateUrl.
        String type = getIntent().getStringExtra("type");
        if (type != null && type.equals("二维码配网"))
        {
            acct = getIntent().getStringExtra("acct");
            userType = getIntent().getStringExtra("userType");
        }
        else
        {
            String mUpdateUrl = getIntent().getStringExtra("mUpdateUrl");
            if (StringUtils.isEmpty(mUpdateUrl))
            {
                Log.e("gallaRen", "传递的用户信息为空");
                Toast.makeText(this, "传递的用户信息为空", Toast.LENGTH_LONG).show();
                // A finish() inside onCreate makes Android skip onResume, so no request goes out
                // with an empty acct.
                finish();
                return;
            }
            // String.split drops trailing empty fields, so "a,b,SN,,,,,,," gives 3 parts, not 10,
            // and is rejected below.
            String[] splits = mUpdateUrl.split(",");
            // 下面会读取到下标 9
            if (splits == null || splits.length < 10)
            {
                Toast.makeText(this, "用户信息获取异常", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Example: "u,x,SN1,y,D9,H1,Gate,2,z,U5" gives acct "SN1", deviceId "D9", name "Gate"
            // and userType "2"; index 9 is the highest read, hence at least 10 parts.
            String username = splits[0];
            acct = splits[2];//devSN
            String deviceId = splits[4];//deviceId
            String hostId = splits[5];
            name = splits[6];//设备名称
            userType = splits[7];//用户类型
            String dianhui_userId = splits[9];
            if (acct.length() == 0)
            {
                Toast.makeText(this, "devSN设备序列码为空", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            Log.i("设备视频预览", "username:" + username + ",devSN:" + acct + ",deviceId:" + deviceId + ",hostId:" + hostId + ",userType:" + userType + ",dianhui_userId:" + dianhui_userId);
        }
        // Reached in both branches; on the QR path name stays null.
        handlerUserType(userType);
    }
    //动视设备视频地址对接接口
    private void api_media_play()
    {
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.api_media_play);
        params.addQueryStringParameter("channelId", acct);
        // The same serial number fills both channelId and deviceId.
        params.addQueryStringParameter("deviceId", acct);
        params.addQueryStringParameter("time",String.valueOf(System.currentTimeMillis()));
        params.addQueryStringParameter("sign", "testSign");

        Log.i("设备视频预览-视频点播流地址请求参数", params.toJSONString());

        MXUtils.httpGet(params, new CommonCallbackImp("获取播放地址", params)
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                JSONObject responseObj = JSONObject.parseObject(result);
                Integer code = responseObj.getInteger("code");
                String message = responseObj.getString("msg");
                Log.i("设备视频预览-视频点播流地址响应", responseObj.toJSONString());
                if (code == 200)
                {
                    // data is read as a string and parsed again, so the reply may carry it as a
                    // JSON object or as a JSON string.
                    JSONObject dataObj = JSONObject.parseObject(responseObj.getString("data"));
                    // Saved to the field before playback starts, so the settings entry can forward
                    // the address even while the player is still retrying.
                    url = dataObj.getString("rtmp");
                    ijkPlay(url);
                }
                else
                {
                    // Any code other than 200 shows the server's msg text and leaves the loading
                    // view shown, since no playback starts.
                    Toast.makeText(DSPreviewActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                super.onError(ex, isOnCallback);
                Toast.makeText(DSPreviewActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //查询动视设备状态接口
    private void api_query_devices_status()
    {
        {
            RequestParams params = FlowAPI.getRequestParams(FlowAPI.api_query_devices_status);
            params.addQueryStringParameter("deviceId", acct);
            params.addQueryStringParameter("time", String.valueOf(System.currentTimeMillis()));
            params.addQueryStringParameter("sign", "testSign");

            Log.i("设备视频预览-查询设备状态请求参数", params.toJSONString());

            MXUtils.httpGet(params, new CommonCallbackImp("获取播放地址", params)
            {
                @Override
                public void onSuccess(String result)
                {
                    super.onSuccess(result);
                    JSONObject responseObj = JSONObject.parseObject(result);
                    Integer code = responseObj.getInteger("code");
                    String msg = responseObj.getString("msg");

                    Log.i("设备视频预览-查询设备状态响应", responseObj.toJSONString());
                    if (code == 200)
                    {
                        JSONObject dataObj = JSONObject.parseObject(responseObj.getString("data"));
                        String alarmStatus = dataObj.getString("alarmStatus");
                        // Only the exact value "OFFDUTY" shows the switch off; every other
                        // alarmStatus shows it on.
                        if (alarmStatus.equals("OFFDUTY"))
                        {
                            Log.i("设备视频预览-设备状态为布防状态", alarmStatus);
                            updateSwitchUI(false);
                        }
                        else
                        {
                            Log.i("设备视频预览-设备状态为撤防状态", alarmStatus);
                            updateSwitchUI(true);
                        }

                    }
                    else
                    {
                        Toast.makeText(DSPreviewActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Swaps the progress bar for the switch and its label, so the switch only appears once the arm
     * state is known; status true means armed.
     */
    private void updateSwitchUI(boolean status)
    {
        Log.i("设备视频预览-更新布防和撤防ui", "" + status);

        pp_loading.setVisibility(View.INVISIBLE);

        switchSetting.setVisibility(View.VISIBLE);
        switchSetting.setChecked(status);

        settingStatus.setVisibility(View.VISIBLE);
        if (status)
        {
            settingStatus.setText("已布防");
        }
        else
        {
            settingStatus.setText("已撤防");
        }
    }

    /**
     * Registers the callback before setFile, so the ready and error events of this start are
     * caught; each call, retries included, registers a fresh callback on the shared manager.
     */
    private void ijkPlay(String url)
    {
        IJKPlayerManager.getInstance().setCallBack(new IJKPlayerManager.ICallBack()
        {
            @Override
            public void playerIsReady()
            {
                Log.i("设备视频预览", "开始播放");
                // The loading view is hidden only when the player reports ready; errors keep it
                // shown.
                loading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void playError()
            {
                Log.i("设备视频预览", "播放出错");
                // On error the same address is played again after 500 ms through retryHandler;
                // onDestroy clears that handler, so no retry runs after the screen is gone.
                retryHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ijkPlay(url);
                    }
                }, 500);
            }

            @Override
            public void playComplete()
            {
                Log.i("设备视频预览", "播放完成");

            }

            @Override
            public void playerPos(long pos, long duration)
            {
            }
        });
        // 设置播放器
        IJKPlayerManager.getInstance().setFile(sv_play, url);
    }


    private void handlerUserType(String userType)
    {
        // TextUtils.equals tolerates a null userType, which only happens when the Intent lacks the
        // extra; then the layout keeps its defaults.
        if (TextUtils.equals("2", userType))
        {
            parameterLayout.setVisibility(View.VISIBLE);
            faultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only playback and parameters open screens; the other four entries just show a toast.
        switch (view.getId())
        {
            case R.id.monitorLayout:
                Toast.makeText(this, "开发中", Toast.LENGTH_LONG).show();
                break;
            case R.id.definitionLayout:
                Toast.makeText(this, "开发中", Toast.LENGTH_LONG).show();
                break;
            case R.id.captureLayout:
                Toast.makeText(this, "开发中", Toast.LENGTH_LONG).show();
                break;
            case R.id.playbackLayout:
                // The playback screen gets only the serial number.
                Intent playbackIntent = new Intent(this, DSPlayBackVideoActivity.class);
                playbackIntent.putExtra("acct", acct);
                startActivity(playbackIntent);
                break;
            case R.id.faultLayout:
                Toast.makeText(this, "开发中", Toast.LENGTH_LONG).show();
                break;
            case R.id.parameterLayout:
                // name is null on the QR pairing path, and url is null until a stream request has
                // succeeded.
                Intent intent = new Intent(this, DSSettingActivity.class);
                intent.putExtra("acct", acct);
                intent.putExtra("name", name);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns a finger lift on the arm switch into a request for the opposite of the switch's
     * current state.
     */
    private class SettingStatusOnTouch implements View.OnTouchListener
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // x and y are locals, set again on every call, so a move event never sees the
            // coordinates of the earlier press.
            float x = 0;  //第一次按下的时候X坐标
            float y = 0;    //第一次按下的时候Y坐标
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    {
                        //获取到手指 第一次按下的坐标
                        x = event.getX();
                        y = event.getY();
                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    {
                        if (Math.abs(event.getX() - x) > 80)
                        {
                        }
                        else if (Math.abs(event.getY()) > 80)
                        {

                        }
                        break;
                    }
                case MotionEvent.ACTION_UP:
                    // Example: the switch is checked (armed), so the lift sends ResetGuard; only a
                    // 200 reply unchecks it and shows "已撤防".
                    api_gb_device_control_humanGuard(!switchSetting.isChecked());
                    break;
            }
            // Returning true consumes every event, which is what stops the Switch from toggling
            // itself.
            return true;
        }
    }

    /**
     * 设备布防、撤防控制
     *
     * @param arm true :布防   false :撤防
     */
    private void api_gb_device_control_humanGuard(boolean arm)
    {
        showWaitDialog();
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.api_gb_device_control_humanGuard);
        params.addBodyParameter("deviceId", acct);
        //布防：SetGuard   撤防：ResetGuard
        params.addBodyParameter("guardCmdStr", arm ? "SetGuard" : "ResetGuard");
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("sign", "testSign");

        Log.i("设备视频预览-布防和撤防请求参数", params.toJSONString());

        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-列表布防和撤防", params)
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                hideWaitDialog();
                JSONObject retJson = JSONObject.parseObject(result);
                Integer code = retJson.getInteger("code");
                String msg = retJson.getString("msg");
                // A failure code leaves the switch and label unchanged, so they still show the
                // last confirmed state.
                if ((code == 200))
                {
                    Log.i("设备视频预览-布防和撤防响应", "resultObj:" + retJson.toJSONString());
                    Toast.makeText(DSPreviewActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
                    if (arm)
                    {
                        settingStatus.setText("已布防");
                        switchSetting.setChecked(true);
                    }
                    else
                    {
                        settingStatus.setText("已撤防");
                        switchSetting.setChecked(false);
                    }
                }
                else
                {
                    Toast.makeText(DSPreviewActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                super.onError(ex, isOnCallback);
                hideWaitDialog();
                // Network or server errors get a blocking dialog instead of a toast, which the
                // user must dismiss.
                showmsgDialog("服务器内部错误请重新操作");
            }
        });
    }


    /**
     * Receives each pan event's direction code (0 up, 1 down, 2 left, 3 right) and stop flag, and
     * only writes them to the log.
     */
    private void onContrlPTZ1(int nPTZCommand, boolean bStop)
    {
        Log.i("设备视频预览-云台控制", "nPTZCommand:" + nPTZCommand + ",bStop:" + bStop);
    }

    private View.OnTouchListener mIntercomTouchLs = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Exceptions from starting or stopping are printed and swallowed, so a failure never
            // reaches the touch dispatch.
            try
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    startTalk();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    stopTalk();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Returning false leaves the event to the button's own handling, such as its pressed
            // state.
            return false;
        }
    };

    public void startTalk()
    {
        // Without the microphone permission a press only asks for it (request code 1001); the user
        // must press again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) { // 读取麦克风权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }else{
            Log.i("设备视频预览-点击喊话","开始喊话");
        }
    }

    public void stopTalk()
    {
        Log.i("设备视频预览-点击喊话","停止喊话");
    }

    //横竖屏切换
    private void handlerFullScree()
    {
        // Only the window flag and the requested orientation change here; the layout and
        // isFullScreen follow in onConfigurationChanged.
        if (isFullScreen)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//portrait竖屏    landscape横屏
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//portrait竖屏    landscape横屏
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation;  //获取屏幕方向
        Log.d("test", "切换：=" + ori + "  " + Configuration.ORIENTATION_LANDSCAPE);
        // Landscape hides the bottom controls and top bar and stretches the player to the parent's
        // height; portrait restores them and sets the height back to R.dimen.video_height.
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            isFullScreen = true;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_shrink_screen);

            operationLayout.setVisibility(View.GONE);
            top.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutPlayWnd.setLayoutParams(layoutParams);
        }
        else
        {
            isFullScreen = false;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_full_screen);

            operationLayout.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.video_height);
            layoutPlayWnd.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed()
    {
        // In full screen, Back goes through the full-screen button and returns to portrait instead
        // of leaving the screen.
        if (isFullScreen)
        {
            fullScreeIv.performClick();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        Log.i("播放器", "对象被销毁");
        // Pending retries are dropped before the player is stopped, so a queued retry cannot start
        // playback again after the stop.
        retryHandler.removeCallbacksAndMessages(null);
        IJKPlayerManager.getInstance().stopPlay();
        super.onDestroy();
    }

    /**
     * Turns each touch on a pan arrow into one onContrlPTZ1 call with a direction code and a stop
     * flag, tinting the arrow while it is held.
     */
    private class MyOnTouch implements View.OnTouchListener
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            float x = 0;  //第一次按下的时候X坐标
            float y = 0;    //第一次按下的时候Y坐标
            boolean isStop = false;
            int cmd = -1;
            // cmd stays -1 for a view that is none of the four arrows.
            switch (v.getId())
            {
                case R.id.kfbLeft:
                    //向左转
                    cmd = 2;
                    break;
                case R.id.kfbRight:
                    //向右转
                    cmd = 3;
                    break;
                case R.id.kfbUp:
                    //向上
                    cmd = 0;
                    break;
                case R.id.kfbDown:
                    //向下转
                    cmd = 1;
                    break;
            }
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    //获取到手指 第一次按下的坐标
                    x = event.getX();
                    y = event.getY();
                    ((ImageView) v).setColorFilter(Color.parseColor("#80FFFFFF"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A point beyond the view's width or height counts as a stop, like a lift.
                    if (Math.abs(event.getX()) > v.getWidth() || Math.abs(event.getY()) > v.getHeight())
                    {
                        //判断触摸点是否超出了边框,如果超出则按照抬起处理  否则按照移动处理
                        isStop = true;
                    }
                    else
                    {
                        //按照移动处理
                        isStop = false;
                    }
                    // The move distance is measured from x and y, which are zero on move events,
                    // so it is measured from the view's top-left corner: a move at (160, 20)
                    // exceeds 150 and clears the tint, while (40, 30) keeps it.
                    if ((Math.abs(event.getX() - x) > 150) || (Math.abs(event.getY() - y) > 150))
                    {
                        //设置透明
                        ((ImageView) v).setColorFilter(Color.parseColor("#00FFFFFF"));
                    }
                    else
                    {
                        ((ImageView) v).setColorFilter(Color.parseColor("#80FFFFFF"));
                    }
                    break;
                default:
                    // Every action other than press and move, lift and cancel included, sets the
                    // stop flag.
                    isStop = true;
                    break;
            }
            switch (event.getAction())
            {
                // A separate switch so that a lift also clears the tint, which the default branch
                // above does not do.
                case MotionEvent.ACTION_UP:
                    //设置正常颜色
                    ((ImageView) v).setColorFilter(Color.parseColor("#00FFFFFF"));
                    isStop = true;
                    break;
            }
            // Runs for every event, so a held arrow sends repeated move calls followed by a final
            // call with the stop flag set.
            onContrlPTZ1(cmd, isStop);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The only request this class makes is the microphone one, so the result is handled
        // without checking requestCode; an empty result, as after an interrupted request, takes
        // the refusal branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "麦克风权限设置成功,请再次点击喊话", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请设置麦克风权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when XMUtils.isDestroy reports this activity as destroyed, so no dialog is
     * shown on a closing screen.
     */
    public void showWaitDialog()
    {
        if (XMUtils.isDestroy(this))
        {
            return;
        }
        if (mWaitDialog == null)
        {
            mWaitDialog = new DialogWaitting(this);
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog()
    {
        // Safe to call before any dialog exists; the null check covers it.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    private void showmsgDialog(String msg) {
        if (XMUtils.isDestroy(this)) {
            return;
        }
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        // Not cancelable, so only the ok button closes it; AlertDialog buttons close the dialog by
        // default, which is why the listener is empty.
        normalDialog.setTitle("点汇APP提醒您").setCancelable(false).setMessage(msg);
        normalDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        normalDialog.show();
    }
}
