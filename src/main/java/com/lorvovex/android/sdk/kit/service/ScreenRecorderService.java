/*
 * Runs a foreground service that passes a screen-capture permission result on to ScreenRecorder.
 * The static start packs the result code and data into extras and starts the service.
 * onStartCommand then posts a low-importance notification, reads the extras back and forwards them
 * to ScreenRecorder with request code 1011, or stops itself when the code is not RESULT_OK or the
 * data is missing. stop and onDestroy end the service and remove the notification.
 */
package com.lorvovex.android.sdk.kit.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorvovex.android.sdk.mix.record.ScreenRecorder;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

public class ScreenRecorderService extends Service {
    public static void start(Context context, int resultCode, Intent data) {
        // Returns early only when both checks fail, so RESULT_OK with null data, or data with
        // another code, still starts the service, and onStartCommand checks both again.
        if (resultCode != Activity.RESULT_OK && data == null) {
            return;
        }

        Intent intent = new Intent(context, ScreenRecorderService.class);
        intent.putExtra("extra_result_code", resultCode);
        intent.putExtra("extra_result_data", data);
        // A service started with startForegroundService must call startForeground soon after,
        // which onStartCommand does before anything else.
        context.startForegroundService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ScreenRecorderService.class);
        context.stopService(intent);
    }

    public final void startForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentText("屏幕录制中...").setWhen(System.currentTimeMillis())
                .setSmallIcon(ResourceUtils.getDrawableId("apollo_icon_floating_ball"));
        final String NOTIFICATION_CHANNEL_ID = "notification_id";
        final String NOTIFICATION_CHANNEL_NAME = "notification_name";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        // The channel is created before the notification is built and posted, and its id matches
        // the one set on the builder above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = builder.build();
        startForeground(11210, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and works only through start and stop.
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("startCommand...");

        // Posting the notification before the extras are checked keeps the foreground requirement
        // met even when the start is rejected just below.
        startForegroundNotification();

        int resultCode = intent.getIntExtra("extra_result_code", -1);
        Intent data = intent.getParcelableExtra("extra_result_data");
        if(resultCode == Activity.RESULT_OK&&data!=null) {
            // Hands the result over as if it had reached onActivityResult directly, using request
            // code 1011.
            ScreenRecorder.getInstance().onActivityResult(1011,resultCode,data);
        }
        else{
            // On a rejected result the notification is removed and the service stops at once.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }
}
