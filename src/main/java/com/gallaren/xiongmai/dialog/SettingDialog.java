/*
 * A full-screen settings dialog for one camera device. setmFunDeivce fills its switches, labels
 * and sliders from the device's current configs. User actions become calls on the
 * ParameterCallBack given through setParameterCallBack. Most actions go through switchView or a
 * list picker, and both show the shared wait dialog before the callback fires; hideWaitDialog,
 * which oneSettingResult also calls, is what closes it. The stored motion sensitivity, the push
 * interval on setting_seekbar and the two flip switches are read back whenever a related command
 * is sent, and every callback call is skipped while no callback is set.
 */
package com.gallaren.xiongmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gallaren.R;
import com.gallaren.xiongmai.ActivityGuideDeviceSystemInfo;
import com.gallaren.xiongmai.MyInterface.ParameterCallBack;
import com.gallaren.xiongmai.intelligentvigilance.view.IntelligentVigilanceActivity;
import com.gallaren.xmview.common.DialogWaitting;
import com.lib.funsdk.support.config.CameraParam;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.RecordParam;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog extends Dialog {
    private Context mContext;
    private Switch setting_imgupdown;
    private Switch setting_imgleftright;
    private TextView setting_dread;
    private TextView setting_dread_cancel;
    private TextView setting_only_fun;
    private Switch setting_humanoid;
    private Switch setting_moved;
    private Switch setting_video;
    private Switch setting_ps;
    private SeekBar setting_seekbar;
    private SeekBar laba_value_seekbar;
    private TextView setting_sensitivity;
    private TextView setting_recode;
    private TextView setting_time;
    private TextView setting_time_seek;
    private TextView text_laba_value;
    /**
     * One list picker shared by the sensitivity and recording choices; each opening replaces its
     * items and its listener, so only the handler of the picker opened last is active.
     */
    private DialogLists dialogLists;
    /**
     * Set through setParameterCallBack; while it is null, user actions change only what is shown
     * on screen.
     */
    private ParameterCallBack callBack;

    /**
     * mContext is taken from the constructor argument. The touch listeners pass it to
     * Toast.makeText.
     */
    public SettingDialog(@NonNull Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Both constructors run the same init, so the views and listeners exist before
        // setmFunDeivce or any other public method is called.
        init();
    }

    /**
     * Same as the one-argument form, but with a dialog theme resource passed to Dialog.
     */
    public SettingDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_xiongmai_setting);
        findViewById(R.id.top_left).setOnClickListener(v -> {
            // dismiss is followed by cancel, and cancel also notifies any cancel listener set on
            // this dialog.
            dismiss();
            cancel();
        });
        TextView topCenterText = findViewById(R.id.top_center_text);
        topCenterText.setText("参数设置");

        //上下翻转
        setting_imgupdown = findViewById(R.id.setting_imgupdown);
        //左右翻转
        setting_imgleftright = findViewById(R.id.setting_imgleftright);
        // Each flip switch sends both flip states together, because flipCamera takes the vertical
        // and horizontal values in one call.
        setting_imgupdown.setOnClickListener(v -> switchView(v, setting_imgupdown.isChecked()));
        setting_imgleftright.setOnClickListener(v -> switchView(v, setting_imgleftright.isChecked()));
        setting_dread = findViewById(R.id.setting_dread);
        setting_dread_cancel = findViewById(R.id.setting_dread_cancel);
        setting_only_fun = findViewById(R.id.setting_only_fun);
        // Subscribe and unsubscribe share one method and differ only in the flag; neither shows
        // the wait dialog.
        setting_dread.setOnClickListener(v -> subscribeAlarm(true));
        setting_dread_cancel.setOnClickListener(v -> subscribeAlarm(false));
        setting_only_fun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One-key setup is requested from the callback, and its outcome is shown through
                // oneSettingResult.
                requestOneKeyConfig();
            }
        });
        //人形侦察
        setting_humanoid = findViewById(R.id.setting_humanoid);
        //移动侦测
        setting_moved = findViewById(R.id.setting_moved);
        //布防和撤防
        setting_video = findViewById(R.id.setting_video);
        //警情推送
        setting_ps = findViewById(R.id.setting_ps);
        // Clicks on the humanoid, motion and blind switches all go through switchView, which picks
        // the command by view id.
        setting_humanoid.setOnClickListener(v -> switchView(v, setting_humanoid.isChecked()));
        setting_moved.setOnClickListener(v -> switchView(v, setting_moved.isChecked()));
        setting_video.setOnClickListener(v -> switchView(v, setting_video.isChecked()));
        //布防和撤防
        setting_video.setOnTouchListener(new View.OnTouchListener() {
            private float downX = 0.0f;
            private float downY = 0.0f;
            private final float MIN_DELT = 80.0f;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > MIN_DELT) {
                            //左右滑动
                        } else if (Math.abs(event.getY() - downY) > MIN_DELT) {
                            //上下滑动
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The toast is shown on each finger release, whether the gesture was a tap
                        // or a drag.
                        Toast.makeText(mContext, "请到详情界面开启布防和撤防", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });
        //警情推送
        setting_ps.setOnClickListener(v -> switchView(v, setting_ps.isChecked()));
        //警情推送
        setting_ps.setOnTouchListener(new View.OnTouchListener() {
            private float downX = 0.0f;
            private float downY = 0.0f;
            private final float MIN_DELT = 80.0f;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > MIN_DELT) {
                            //左右滑动
                        } else if (Math.abs(event.getY() - downY) > MIN_DELT) {
                            //上下滑动
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same touch handling as on setting_video, with a log line on release.
                        Log.i("布防和撤防：", "点击警情推送");
                        Toast.makeText(mContext, "请到详情界面开启布防和撤防", Toast.LENGTH_LONG).show();
                        break;
                }

                return true;
            }

        });
        //移动侦测
        setting_moved.setOnTouchListener(new View.OnTouchListener() {
            private float downX = 0.0f;
            private float downY = 0.0f;
            private final float MIN_DELT = 80.0f;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > MIN_DELT) {
                            //左右滑动
                        } else if (Math.abs(event.getY() - downY) > MIN_DELT) {
                            //上下滑动
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("布防和撤防：", "点击移动侦测");
                        Toast.makeText(mContext, "请到详情界面开启布防和撤防", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });
        //人形侦测
        setting_humanoid.setOnTouchListener(new View.OnTouchListener() {
            private float downX = 0.0f;
            private float downY = 0.0f;
            private final float MIN_DELT = 80.0f;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > MIN_DELT) {
                            //左右滑动
                        } else if (Math.abs(event.getY() - downY) > MIN_DELT) {
                            //上下滑动
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("布防和撤防：", "点击人形检测");
                        Toast.makeText(mContext, "请到详情界面开启布防和撤防", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });
        setting_seekbar = findViewById(R.id.setting_seekbar);
        setting_time_seek = findViewById(R.id.setting_time_seek);
        setting_time = findViewById(R.id.setting_time);
        // The push interval slider updates its labels live but reports to the device only when a
        // drag ends; see changeListener.
        setting_seekbar.setOnSeekBarChangeListener(changeListener);
        laba_value_seekbar = findViewById(R.id.laba_value_seekbar);
        // The speaker volume slider works the same way, through yingliangLister.
        laba_value_seekbar.setOnSeekBarChangeListener(yingliangLister);
        text_laba_value = findViewById(R.id.text_laba_value);
        setting_sensitivity = findViewById(R.id.setting_sensitivity);
        setting_sensitivity.setOnClickListener(v -> settingSensitivity());
        setting_recode = findViewById(R.id.setting_recode);
        setting_recode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingRecode();
            }
        });
        findViewById(R.id.aboutDevTv).setOnClickListener(v -> {
            // Device screens open only after setmFunDeivce has supplied a device, and they receive
            // it by id under FUN_DEVICE_ID.
            if (mFunDevice != null) {
                Intent it = new Intent(getContext(), ActivityGuideDeviceSystemInfo.class);
                it.putExtra("FUN_DEVICE_ID", mFunDevice.getId());
                getContext().startActivity(it);
            }
        });

        //智能警戒界面
        findViewById(R.id.zhinengjingjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a device has been set.
                if (mFunDevice == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), IntelligentVigilanceActivity.class);
                intent.putExtra("FUN_DEVICE_ID", mFunDevice.getId());
                getContext().startActivity(intent);
            }
        });

        // A white window background and a match-parent size on both axes make the dialog cover the
        // whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Passes the choice straight to linkDevice: true from the subscribe view and false from the
     * cancel view.
     */
    private void subscribeAlarm(boolean subscribe) {
        if (callBack != null) {
            callBack.linkDevice(subscribe);
        }
    }

    /**
     * 只看fun设置
     */
    private void settingOnlyFun() {
        setting_humanoid.setChecked(true);
        switchView(setting_humanoid, setting_humanoid.isChecked());
        setting_moved.setChecked(false);
        switchView(setting_moved, setting_moved.isChecked());
        setting_video.setChecked(false);
        switchView(setting_video, setting_video.isChecked());
        setting_ps.setChecked(false);
        switchView(setting_ps, setting_ps.isChecked());
        setting_sensitivity.setText("高度");
        sensitivity = 2;
        setting_recode.setText("全天录像");
        setting_seekbar.setProgress(30);
        setting_time.setText("" + setting_seekbar.getProgress() + "秒");
        setting_time_seek.setText("" + setting_seekbar.getProgress() + "s");
        if (callBack != null) {
            callBack.enableDetectMotion(setting_moved.isChecked(), sensitivity);
            callBack.recordMode(1);//全天录像
            callBack.networkPmsTime(false, setting_seekbar.getProgress());
        }
    }

    private void requestOneKeyConfig() {
        if (callBack != null) {
            // The wait dialog is shown only when a callback exists to do the work;
            // oneSettingResult is the method here that hides it again.
            showWaitDialog();
            callBack.oneKeyConfig();
        }
    }

    /**
     * On success, shows the one-key preset on screen: humanoid detection on, motion, blind and
     * push off, high sensitivity (2), a push interval of 30 and the all-day record label. Each
     * switchView call sends that switch's state through the callback again and shows the wait
     * dialog again; the closing hideWaitDialog dismisses the single shared instance. On failure
     * nothing on screen changes and only the wait dialog is hidden.
     */
    public void oneSettingResult(boolean isOk) {

        if (isOk) {
            setting_humanoid.setChecked(true);
            switchView(setting_humanoid, setting_humanoid.isChecked());
            setting_moved.setChecked(false);
            setting_sensitivity.setText("高度");
            // sensitivity must be 2 before the switchView call on setting_moved below, so the
            // motion command it sends is enableDetectMotion(false, 2).
            sensitivity = 2;
            switchView(setting_moved, setting_moved.isChecked());
            setting_video.setChecked(false);
            switchView(setting_video, setting_video.isChecked());
            setting_ps.setChecked(false);
            switchView(setting_ps, setting_ps.isChecked());
            // setProgress calls onProgressChanged only when the value changes, so the labels are
            // also set directly. onStopTrackingTouch runs only for user drags, so this line sends
            // no push command.
            setting_seekbar.setProgress(30);
            setting_time.setText("" + setting_seekbar.getProgress() + "秒");
            setting_time_seek.setText("" + setting_seekbar.getProgress() + "s");
            setting_recode.setText("全天录像");
        }
        hideWaitDialog();
    }

    /**
     * The motion sensitivity last loaded or chosen, normally 0 for low, 1 for standard and 2 for
     * high under setmFunDeivce's mapping; it goes with every motion-detection command.
     */
    private int sensitivity = 0;

    /**
     * 灵敏度编辑
     */
    private void settingSensitivity() {
        if (null == dialogLists) {
            dialogLists = new DialogLists(getContext());
        }
        List<String> list = new ArrayList<>();
        list.add("低度");
        list.add("标准");
        list.add("高度");
        dialogLists.setLists(list);
        // The picker's mode is sent as the sensitivity. The label and the wait dialog change even
        // without a callback, but the stored field is updated only when one exists.
        dialogLists.setListListener((data, mode) -> {
            showWaitDialog();
            setting_sensitivity.setText(data);
            if (callBack != null) {
                sensitivity = mode;
                callBack.enableDetectMotion(setting_moved.isChecked(), mode);
            }
        });
        dialogLists.show();
    }

    /**
     * 录像选择
     */
    private void settingRecode() {
        if (null == dialogLists) {
            dialogLists = new DialogLists(getContext());
        }
        List<String> list = new ArrayList<>();
        list.add("不录像");
        list.add("全天录像");
        dialogLists.setLists(list);
        // mode goes straight to recordMode, and the label shows the chosen text at once, before
        // the device answers.
        dialogLists.setListListener((data, mode) -> {
            showWaitDialog();
            setting_recode.setText(data);
            if (callBack != null) {
                callBack.recordMode(mode);
            }
        });
        dialogLists.show();
    }

    /**
     * The labels follow the slider in seconds while it moves. The device gets the interval once,
     * on release, together with the push switch's current state.
     */
    private SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            setting_time.setText("" + progress + "秒");
            setting_time_seek.setText("" + progress + "s");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d("test", "开始??");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("test", "停止---");
            if (callBack != null) {
                // For example, releasing the slider at 30 with push on sends networkPmsTime(true,
                // 30).
                callBack.networkPmsTime(setting_ps.isChecked(), setting_seekbar.getProgress());
            }
        }
    };

    /**
     * Shows the raw slider value while dragging and sends it to setLabaValue only when the drag
     * ends.
     */
    private SeekBar.OnSeekBarChangeListener yingliangLister = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            text_laba_value.setText("" + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d("test", "开始??");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("test", "停止---");
            if (callBack != null) {
                callBack.setLabaValue(laba_value_seekbar.getProgress());
            }
        }
    };


    /**
     * Always shows the wait dialog. Something outside this class must call hideWaitDialog.
     */
    private void switchView(View v, boolean b) {
        showWaitDialog();
        // Dispatch is by view id, so only the six switch ids send anything; any other view just
        // shows the wait dialog.
        switch (v.getId()) {
            case R.id.setting_imgupdown:
                if (callBack != null) {
                    // For example, turning vertical flip on while mirror is off sends
                    // flipCamera(true, false).
                    callBack.flipCamera(b, setting_imgleftright.isChecked());
                }
                break;
            case R.id.setting_imgleftright:
                if (callBack != null) {
                    callBack.flipCamera(setting_imgupdown.isChecked(), b);
                }
                break;
            case R.id.setting_moved:
                if (callBack != null) {
                    // Uses the stored sensitivity, so turning motion detection on or off keeps the
                    // last chosen level.
                    callBack.enableDetectMotion(b, sensitivity);
                }
                break;
            case R.id.setting_video:
                if (callBack != null) {
                    callBack.enableDetectBlind(b);
                }
                break;
            case R.id.setting_ps:
                if (callBack != null) {
                    // The push toggle carries the slider's current interval, so the interval and
                    // the switch stay in one command.
                    callBack.networkPmsTime(b, setting_seekbar.getProgress());
                }
                break;
            case R.id.setting_humanoid:
                if (callBack != null) {
                    callBack.enableHumanDetection(b);
                }
                break;
        }
    }

    /**
     * Created on first show and reused afterwards, so a single dismiss hides it however many times
     * it was shown.
     */
    DialogWaitting mWaitDialog;

    public void showWaitDialog() {
        if (mWaitDialog == null) mWaitDialog = new DialogWaitting(getContext());
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        // Does nothing if the wait dialog was never created.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    FunDevice mFunDevice;

    /**
     * Loads the device's current settings into the views; a null bean leaves its views as they
     * were, except the sensitivity label, which falls back to high. mFunDevice must not be null,
     * because its Record and Camera.Param configs are read without a check. setChecked and
     * setProgress do not run the click or stop-tracking listeners, so loading sends nothing
     * through the callback.
     */
    public void setmFunDeivce(FunDevice mFunDevice, DetectMotion detectMotion, HumanDetectionBean bean, NetworkPmsBean ps, DetectBlind blind, List<DevVolumeBean> mVolume) {
        this.mFunDevice = mFunDevice;
        String sensitivityLabel = "高度";
        if (detectMotion != null) {
            setting_moved.setChecked(detectMotion.Enable);
            // For example, level 6 maps to 2 (high), 4 maps to 1 (standard) and 2 maps to 0 (low);
            // any result outside 0 to 2 shows the standard label.
            sensitivity = changeLevelToDetect(detectMotion.Level);
            switch (sensitivity) {
                case 0:
                    sensitivityLabel = "低度";
                    break;
                case 1:
                    sensitivityLabel = "标准";
                    break;
                case 2:
                    sensitivityLabel = "高度";
                    break;
                default:
                    sensitivityLabel = "标准";
                    break;
            }
        }
        setting_sensitivity.setText(sensitivityLabel);
        if (blind != null) {
            setting_video.setChecked(blind.Enable);
        }
        if (bean != null) {
            setting_humanoid.setChecked(bean.isEnable());
        }
        if (ps != null) {
            setting_ps.setChecked(ps.getEnable());
            // The labels read getProgress rather than PushInterval, so they show the value after
            // the slider has clamped it to its range.
            setting_seekbar.setProgress(ps.PushInterval);
            setting_time.setText("" + setting_seekbar.getProgress() + "秒");
            setting_time_seek.setText("" + setting_seekbar.getProgress() + "s");
        }

        // A missing Record config is treated as ConfigRecord, which shows the all-day label.
        RecordParam recordParam = (RecordParam) mFunDevice.getConfig("Record");
        Log.d("test", "setting--recordParam---" + recordParam);
        if (recordParam != null) {
            setting_recode.setText(recordModeLabel(recordParam.getRecordMode()));
        } else {
            setting_recode.setText(recordModeLabel("ConfigRecord"));
        }
        CameraParam camera = (CameraParam) mFunDevice.getConfig("Camera.Param");
        if (camera != null) {
            setting_imgupdown.setChecked(camera.getPictureFlip());
            setting_imgleftright.setChecked(camera.getPictureMirror());
        }

        // Only the first volume entry's left channel is shown and loaded into the slider; a null
        // or empty list leaves both unchanged.
        if (mVolume != null && mVolume.size() != 0) {
            DevVolumeBean devVolumeBean = mVolume.get(0);
            text_laba_value.setText("" + devVolumeBean.getLeftVolume());
            laba_value_seekbar.setProgress(devVolumeBean.getLeftVolume());
        }
    }

    /**
     * Integer division rounds odd levels down: 5 gives 1, 3 gives 0, and both 0 and 1 give -1.
     */
    private int changeLevelToDetect(int level) {
        return level / 2 - 1;
    }

    /**
     * Only an exact ConfigRecord match gives the all-day label. Any other mode, null included,
     * gives the no-recording label, since TextUtils.equals treats null as unequal to a string.
     */
    private String recordModeLabel(String key) {
        String data = "全天录像";
        if (TextUtils.equals(key, "ConfigRecord")) {
            data = "全天录像";
        } else {
            data = "不录像";
        }
        return data;
    }

    /**
     * May be called at any time after construction; until it is, every action skips the callback.
     */
    public void setParameterCallBack(ParameterCallBack callBack) {
        this.callBack = callBack;
    }
}
