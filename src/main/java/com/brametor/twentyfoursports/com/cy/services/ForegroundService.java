/*
 * Keeps the app's process in the foreground. Each start command posts a minimal notification, on
 * API 26 and up under a channel with IMPORTANCE_NONE, calls startForeground and then acquires a
 * partial wake lock so the CPU keeps running with the screen off. onDestroy releases the lock and
 * removes the notification.
 */
package com.brametor.twentyfoursports.com.cy.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brametor.twentyfoursports.com.cy.utils.Constants;

public class ForegroundService extends Service {

    private static final String TAG = ForegroundService.class.getSimpleName();
    private PowerManager.WakeLock mWakeLock;

    public class LocalBinder extends Binder {
        public ForegroundService getService() {
            return ForegroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createPartialWakelock() {
        // The lock is acquired with no timeout, so it stays held until onDestroy releases it; TAG
        // is its name in wake-lock diagnostics.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_NONE and VISIBILITY_SECRET keep this channel silent and its notification
            // off the lock screen.
            NotificationChannel channel = new NotificationChannel(Constants.PRIMARY_NOTIF_CHANNEL_ID, Constants.PRIMARY_NOTIF_CHANNEL_Name, NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(0);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);

            Notification notification =
                    new NotificationCompat.Builder(this, Constants.PRIMARY_NOTIF_CHANNEL_ID)
                            .setPriority(Notification.PRIORITY_MIN)
                            .build();

            // startForeground needs a notification, and both branches use the same
            // Constants.FOREGROUND_SERVICE id.
            startForeground(Constants.FOREGROUND_SERVICE, notification);
        } else {
            Notification notification =
                    new NotificationCompat.Builder(this)
                            .build();

            startForeground(Constants.FOREGROUND_SERVICE, notification);
        }

        createPartialWakelock();

        // START_STICKY asks the system to recreate the service, with a null intent, after killing
        // it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The null check covers a destroy before onStartCommand ran; isHeld keeps it from
        // releasing a lock that is no longer held.
        if(mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
        super.onDestroy();
    }
}
