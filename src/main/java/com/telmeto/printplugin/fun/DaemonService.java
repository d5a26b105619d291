/*
 * Runs as a started foreground service. onCreate registers a notification channel, posts an
 * ongoing notification under it and moves the service to the foreground. Creation and every start
 * request each schedule a short toast one second later on the main thread. Binding is refused, so
 * the service can only be started.
 */
package com.telmeto.printplugin.fun;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.constants.TagConstants;

public class DaemonService extends Service {
    private static final String TAG = TagConstants.BASE_TAG + DaemonService.class.getSimpleName();
    private static final String CHANNEL_ID = "ForegroundServiceChannel";

    @Override
    public void onCreate() {
        super.onCreate();

        // 创建通知渠道
        createNotificationChannel();

        // 构建前台服务的通知
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("前台服务")
                .setContentText("运行中...") // 通知的正文内容
                .setSmallIcon(R.mipmap.ic_launcher) // 通知的小图标
                .build();

        // 启动前台服务
        startForeground(1, notification);
        // The no-argument Handler binds to the calling thread's looper, which for onCreate is the
        // main thread, so the toast is shown there after 1000 ms.
        new Handler().postDelayed(this::showDialog, 1000);
    }

    private void showDialog() {
        Log.d(TAG, "showDialog: ");
        Toast.makeText(this, "服务已启动", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs for every start request, including the first, so the first start queues two
        // toasts: one from onCreate and one from here.
        new Handler().postDelayed(this::showDialog, 1000);
        return START_NOT_STICKY; // 服务被杀后不会自动重启
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        // Returning null gives bind clients no binder, so the service works only through start
        // requests.
        return null;
    }

    /**
     * Must run before startForeground in onCreate, because on Android 8.0 and later a notification
     * needs a registered channel; creating a channel whose ID already exists does no harm.
     */
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "前台服务频道",
                NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }


}
