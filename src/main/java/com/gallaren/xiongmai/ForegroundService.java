/*
 * Each start command builds a low-importance notification and passes it to startForeground. It
 * returns START_STICKY, so the system may recreate the service after killing it.
 */
package com.gallaren.xiongmai;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.gallaren.R;

/**
 * Keeps the app in the foreground while push is on, so the alarm pushes reach it.
 */
public class ForegroundService extends Service {
    private static final String CHANNEL = "push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder notification;
        // Android 8.0 and later require a channel; creating one with an existing id again is
        // harmless, so repeated starts reuse the same channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(this, CHANNEL);
        } else {
            notification = new Notification.Builder(this);
        }
        notification.setContentTitle(getString(R.string.app_name))
                .setContentText("推送服务运行中")
                .setSmallIcon(android.R.drawable.stat_notify_chat);
        // Id 1 is reused, so each start replaces the same notification rather than adding another.
        startForeground(1, notification.build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only started.
        return null;
    }
}
