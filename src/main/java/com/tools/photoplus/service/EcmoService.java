package com.tools.photoplus.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;

/**
 * Before API 26 AppLockService is put in the foreground from here with its "service running"
 * notification. The service itself only ends at once when started.
 */
public class EcmoService extends Service {

    /** Puts the given service in the foreground with the app-lock notification. */
    public static void startEcmoServiceNotification(Context context) {
        Notification notification = buildNotification(context);
        if (context instanceof Service) {
            ((Service) context).startForeground(AppLockService.NOTIFICATION_ID, notification);
        }
    }

    static Notification buildNotification(Context context) {
        Intent resultIntent = new Intent(context, ActController.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, AppLockService.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.lock_icon_64)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_service_running))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentIntent(pendingIntent)
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
