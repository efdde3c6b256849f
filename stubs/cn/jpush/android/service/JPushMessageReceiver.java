/*
 * Stand-in for the JPush SDK (a push service, not served): the app's receiver of what the push
 * service delivers. The service sends ACTION with TYPE and the message's fields; this hands each
 * delivery to the callback of its type.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Hands each broadcast to one callback chosen by its TYPE extra, building the message objects from
 * the TEXT, TITLE and SEQUENCE extras. Every callback body is empty here. onReceive never calls
 * onConnected, onCommandResult, the tag, mobile-number or notification-settings callbacks, and an
 * alias result always carries errorCode 0.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String TYPE = "type";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String SEQUENCE = "sequence";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_OPENED = "opened";
    public static final String TYPE_DISMISSED = "dismissed";
    public static final String TYPE_ACTION = "action";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_ALIAS = "alias";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type becomes the text "null", which falls to default, so that broadcast is
        // dropped.
        String type = String.valueOf(intent.getStringExtra(TYPE));
        switch (type) {
            case TYPE_MESSAGE:
                CustomMessage message = new CustomMessage();
                message.message = intent.getStringExtra(TEXT);
                onMessage(context, message);
                break;
            case TYPE_ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case TYPE_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case TYPE_DISMISSED:
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case TYPE_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case TYPE_REGISTER:
                onRegister(context, intent.getStringExtra(TEXT));
                break;
            case TYPE_ALIAS:
                JPushMessage result = new JPushMessage();
                result.alias = intent.getStringExtra(TEXT);
                result.sequence = intent.getIntExtra(SEQUENCE, 0);
                onAliasOperatorResult(context, result);
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage notification = new NotificationMessage();
        notification.notificationTitle = intent.getStringExtra(TITLE);
        notification.notificationContent = intent.getStringExtra(TEXT);
        return notification;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
