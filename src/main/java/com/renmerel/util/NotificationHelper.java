/*
 * Posts notifications on the channel "my_channel_01": download state under one fixed ID and
 * messages under another. Since each kind reuses its ID, a new call replaces the earlier
 * notification of that kind instead of stacking. On Android O and later the channel is created
 * before each notify, as notifications there need a channel to be shown.
 */
package com.renmerel.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Helper of Notification
 * <p/>
 * explain: 构建通知栏，更新下载进度或显示新的消息
 */
public class NotificationHelper {
    /**
     * Shared by every download-state notification, so progress updates overwrite one entry.
     */
    public static final int NOTIFY_ID_PROGRESS = 284904;
    public static final int NOTIFY_ID_RESULT = 284905;

    /**
     * Values for the flag argument of showDownloadNotification.
     */
    public static final int STATE_COMPLETE = 0x01;
    public static final int STATE_DOWNLOADING = 0x02;
    public static final int STATE_FAILED = 0x03;
    public static final int STATE_PENDING = 0x04;

    public static void showDownloadNotification(Context context, String title, int flag, int progress, PendingIntent intent) {
        // This channel ID must match the one created below, or the notification lands on no
        // channel on O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
        builder.setSmallIcon(R.mipmap.logo);
        // The texts mean download complete, downloading and download failed. Any other flag,
        // STATE_PENDING included, sets neither title nor text, so only the icon is posted.
        if (flag == STATE_COMPLETE) {
            builder.setContentTitle(title);
            builder.setContentText("下载完成");
            if (intent != null) {
                builder.setContentIntent(intent);
            }
        } else if (flag == STATE_DOWNLOADING) {
            builder.setContentTitle(title);
            builder.setContentText("正在下载");
            // Maximum 100 makes progress a percentage: 40 fills the bar to 40 percent; false keeps
            // it determinate.
            builder.setProgress(100, progress, false);
            if (intent != null) {
                builder.setContentIntent(intent);
            }
        } else if (flag == STATE_FAILED) {
            builder.setContentTitle(title);
            builder.setContentText("下载失败");
            if (intent != null) {
                builder.setContentIntent(intent);
            }
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(NOTIFY_ID_PROGRESS, builder.build());
    }

    public static void showMessageNotification(Context context, String title, String content, PendingIntent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // Plays the default notification sound, and auto-cancel removes the entry once it is
        // tapped.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(NOTIFY_ID_RESULT, builder.build());
    }

}
