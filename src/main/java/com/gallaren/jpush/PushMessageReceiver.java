/*
 * Reacts to push-service callbacks. Custom messages and arriving notifications play an alarm
 * sound, and custom messages and new registration IDs are rebroadcast as intents under one action.
 * Opening a notification starts MainActivity carrying its title and content, while button clicks
 * on multi-action notifications are only logged by the extra they carry. Both sound triggers share
 * one MediaPlayer field, so a sound that is already playing suppresses a new one until it
 * completes. Tag, alias and mobile-number results go to the base class unchanged.
 */
package com.gallaren.jpush;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.gallaren.MainActivity;
import com.gallaren.R;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "极光推送";
    /**
     * Player of the current alarm sound, or null once it has completed and been released.
     */
    private MediaPlayer mediaPlayer;
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.i(TAG, "[onMessage] "+ customMessage);

        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        // Limiting the broadcast to this app's package keeps the message text inside the app.
        msgIntent.setPackage(context.getPackageName());
        context.sendBroadcast(msgIntent);

        play(context);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.i(TAG, "[onNotifyMessageOpened] "+ notificationMessage);
        try {
            Intent mainIntent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);//给Activity传递参数
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            mainIntent.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver's non-Activity context;
            // CLEAR_TOP finishes any activities above an existing MainActivity so that it comes to
            // the front.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//设置启动模式
            context.startActivity(mainIntent);
        } catch (Throwable throwable) {
            // Any failure to launch is logged and swallowed, so the callback returns normally.
            Log.e(TAG, "[onNotifyMessageOpened] start MainActivity failed", throwable);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.i(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The extra names which notification button was pressed; if it is missing, handling ends
        // early.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (null == nActionExtra) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only my_extra1 to my_extra3 are recognised; any other value is logged as undefined.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {

        Log.i(TAG, "[onNotifyMessageArrived] "+ notificationMessage);
        // Plays the same alarm as for custom messages, subject to the same overlap check in play.
        play(context);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.i(TAG, "[onNotifyMessageDismiss] "+ notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.i(TAG, "[onRegister] " + registrationId);
        Intent msgIntent = new Intent("com.jiguang.demo.message");//广播注册ID
        msgIntent.putExtra("rid", registrationId);
        // The registration ID goes out under the same action as custom messages and is told apart
        // by its rid extra instead of msg.
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.i(TAG,"[onConnected] "+  isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.i(TAG,"[onCommandResult] "+  cmdMessage);
    }

    /**
     * The tag, alias and mobile-number callbacks below only delegate to the base class.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.i(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
    /**
     * Skips when a sound is still playing, so rapid pushes never overlap; otherwise a new player
     * is created and released once it finishes playing.
     */
    private void play(Context context) {
        if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
            return;
        }
        // A fresh player is created for each sound that is allowed to start.
        mediaPlayer =MediaPlayer.create(context,R.raw.jingbao);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // Clears the field only if it still points at this player, so a newer player
                // assigned in the meantime is not dropped.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
        mediaPlayer.start();
    }
}
