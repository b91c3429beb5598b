/*
 * Runs a once-a-minute check in a started service that compares the phone's current "HH:mm" time
 * with the reminder time saved under "achieveTime" in the "DATA" preferences, and posts a
 * step-reminder notification when they match. onStartCommand opens the preferences and schedules
 * the showTime runnable on the service's Handler. showTime then reschedules itself on each minute
 * boundary, and onDestroy removes it to end the chain. RemindAlarm builds the notification,
 * creating a notification channel first on API 26 and later, and posts it under id 0 in both
 * branches so a new reminder replaces the previous one.
 */
package com.ixmezo.healthcare.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.MyLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RemindService extends Service {

    /**
     * Created with the service on the main thread, so every scheduled check runs on that thread.
     */
    private Handler handler = new Handler();
    private String setTime;
    private SharedPreferences sp;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.i("RemindService","RemindService onStartCommand");
        // The first check runs 60 seconds later, so sp below is assigned before showTime reads it.
        // Any pending check is removed first, so repeated calls keep a single chain of checks.
        handler.removeCallbacks(showTime);
        handler.postDelayed(showTime, 60* 1000);
        sp = getSharedPreferences("DATA",MODE_PRIVATE);
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and restarts the checks.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.i("RemindService","RemindService onDestroy");
        // Removing the pending callback ends the self-rescheduling chain; without it showTime
        // would keep running after the service is gone.
        handler.removeCallbacks(showTime);
    }

    // 每分钟检查一次当前时间是否等于设定的提醒时间
    private Runnable showTime = new Runnable() {
        @Override
        public void run() {
            // Read on every run, so a newly saved time takes effect at the next check; "08:00" is
            // used when nothing was saved.
            setTime = sp.getString("achieveTime","08:00");

            Calendar c = Calendar.getInstance();
            // Equality is a plain string match, so the saved time must be zero-padded 24-hour
            // text: "08:00" matches at 08:00, but "8:00" never matches.
            String str_NowTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
            MyLog.i("RemindService","Phone_NowTime "+str_NowTime);
            // Later runs land on minute boundaries: a run at 12:00:45.300 is 45300 ms into its
            // minute, so the next run is posted 14700 ms later, at 12:01:00, and each minute is
            // compared once.
            if (setTime.equals(str_NowTime)) {
                MyLog.i("RemindService","str_NowTime:"+str_NowTime+" setTime:"+setTime);
                RemindAlarm(setTime,"您所设定的计步时间已到");
            }
            // Re-posts itself at the start of the next minute, so checking continues until
            // onDestroy removes the callback and no minute is skipped.
            handler.postDelayed(this,60* 1000 - System.currentTimeMillis() % (60* 1000));
        }
    };

    /**
     * Tapping the notification opens MainActivity through a one-shot PendingIntent, and
     * FLAG_INSISTENT keeps the alert sound repeating until the user responds.
     */
    private void RemindAlarm(String time, String msg) {

        // On API 26 and later a notification needs a channel, so the channel is created here
        // before posting; creating it again with the same id on every reminder is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "com.ixmezo.healthcare.service";
            String channelName = "健康随护";

            // 初始化渠道
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // 初始化通知管理器
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 创建渠道
            notificationManager.createNotificationChannel(notificationChannel);
            // Intent
            Intent intent = new Intent(this, MainActivity.class);
            // 延迟 Intent
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            // 初始化 Notification
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this, channelId)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentTitle("计步提醒")
                    .setContentText(msg)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis());
            Notification notification = nb.build();
            // 点击后自动取消，并持续提醒直到用户处理
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            // 显示通知
            notificationManager.notify(0, notification);

        } else {


            // Older versions have no channels, so the platform builder is used directly.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            //点击通知要触发的Intent
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);

            MyLog.i("RemindService","RemindsetService "+msg);
            Notification.Builder builder = new Notification.Builder(this);
            builder.setAutoCancel(true)
                    .setContentTitle("计步提醒")
                    .setContentText(msg)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis());
            Notification notification = builder.build();
            //把通知加到NotificationManager里，用0作为标识
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            // The fixed id 0 makes each reminder replace the last one instead of stacking.
            notificationManager.notify(0, notification);

        }
    }


}
