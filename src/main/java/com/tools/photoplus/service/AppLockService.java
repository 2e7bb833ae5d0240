package com.tools.photoplus.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.applock.view.AppLockView;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.helper.Functions;
import com.tools.photoplus.helper.TCommUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppLockSettings;
import unnamed.LayoutUtil;
import unnamed.BackgroundExecutor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Foreground service that polls which app is in front and covers locked apps with a full-screen
 * AppLockView overlay until the user unlocks them.
 */
public class AppLockService extends Service {

    /** 控制服务停止 */
    private static final String stopAppLockService = "stopAppLockService";
    private static final String TAG = "AppLockService";
    private WindowManager windowManager;
    private ActivityManager activityManager;

    private Disposable disposable;
    private int timerGeneration;
    private String prePackName = "";
    private String curPackName = "";
    public static AppLockService appLockService ;
    private AppLockView appLockView;
    private BroadcastReceiver mReceiver = null;
    private UsageStatsManager localUsageStatsManager;
    private UsageEvents.Event localEvent;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final String NOTIFICATION_CHANNEL = "AppLocker";
    public static final int NOTIFICATION_ID = 20;

    public static void startService(Context c) {
        // On API 26+ nothing starts unless notifications and this channel are enabled, since the
        // service runs in the foreground with a notification on that channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            if(!isNotificationChannelEnabled(c, NOTIFICATION_CHANNEL)) return;
            if (!NotificationManagerCompat.from(c).areNotificationsEnabled()) return;
        }
        Intent stepCountServiceIntent = new Intent(c, AppLockService.class);
        ContextCompat.startForegroundService(c, stepCountServiceIntent);
    }

    public static boolean isNotificationChannelEnabled(Context context, @Nullable String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!TextUtils.isEmpty(channelId)){
                NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = manager.getNotificationChannel(channelId);
                // A channel that does not exist yet counts as enabled; createNotificationImp26
                // creates it when the service starts.
                return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
            // On API 26+ an empty channel id counts as disabled.
            return false;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    public static void stopService(Context c) {
        try {
            Intent i = new Intent(c, AppLockService.class);
            i.setAction(stopAppLockService);
            c.stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Points to the live instance until onDestroy clears it.
        appLockService = this;
        super.onCreate();
        try {
            // Runs first in onCreate because a service started through startForegroundService must
            // call startForeground promptly.
            myStartForeground();
        } catch (Exception e) {
            e.printStackTrace();
        }
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Only one of the two managers is fetched, and the other stays null, so getTopPackName
        // must test the same hasModule condition.
        if(TCommUtil.hasModule(this)){
            localUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        }else{
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            appLockService = null;
            stopTimerTask();
            mainHandler.removeCallbacksAndMessages(null);
            remView();
            stopForeground(true);
            // Kept last in the try because it throws when the receiver was never registered.
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void myStartForeground() {
        NLog.i("mystartForeground invoke");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationImp26();
        } else {
            try {
                // Before API 26 the notification is posted through EcmoService instead.
                EcmoService.startEcmoServiceNotification(this);
                this.startService(new Intent(this, EcmoService.class));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationImp26(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL);
        // Channel settings take effect only when the channel is created; an existing channel keeps
        // its current settings.
        if(notificationChannel == null){
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL,NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false); //取消指示灯
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false); //取消角标
            notificationChannel.setSound(null, null);  //取消声音
            notificationChannel.setVibrationPattern(null); //取消震动
            notificationChannel.enableVibration(false); //设置是否应在此渠道的通知上振动
            notificationChannel.enableLights(false); //设置是否应在此渠道的通知上显示闪光灯
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); //设置锁屏下的通知可见性
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent resultIntent = new Intent(this, ActController.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.lock_icon_64)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_service_running))
                .setSound(null)
                .setVibrate(null)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentIntent(resultPendingIntent)
                .build();

        int id = NOTIFICATION_ID;
        // Above API 33 a foreground service type must be passed; this one uses special use.
        if(Build.VERSION.SDK_INT>33) {
            startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        }else{
            startForeground(id, notification);
        }
        NLog.i("createNotificationImp26 startForeground");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop action ends the service and returns before the timer or receiver is started.
        if(null!=intent && intent.getAction()!=null && intent.getAction().equals(stopAppLockService)){
            stopSelf();
            stopForeground(true);
            return super.onStartCommand(intent, flags, startId);
        }
        // Each start restarts the poll, while initReceiver registers only once.
        startTimerTask();
        initReceiver();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void initReceiver() {
        if(null==mReceiver){
            IntentFilter intentFilter = new IntentFilter();
            // Screen on resumes polling; screen off pauses it and clears the unlock session.
            intentFilter.setPriority(1000);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mReceiver = new Receiver();
            registerReceiver(mReceiver, intentFilter);
        }
    }

    private void startTimerTask() {
        // Disposes any earlier subscription first, so at most one poll runs.
        stopTimerTask();
        final int generation = timerGeneration;
        BackgroundExecutor.execute(()->{
            // The setting is read on a worker thread; if the lock is off, no poll starts until the
            // next start command or screen-on.
            if(!AppLockSettings.isEnabled()){
                return;
            }

            // Calls checkAppForeground repeatedly on a background thread at the given period and
            // unit; errors from the stream are dropped.
            synchronized (AppLockService.this) {
                if (generation != timerGeneration) {
                    return;
                }
                disposable = Observable.interval(200, 200, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe(aLong -> {
                            checkAppForeground();
                        }, throwable -> {

                        });
            }
        });
    }

    private synchronized void stopTimerTask() {
        timerGeneration++;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Runs on the timer thread for every tick.
     */
    private void checkAppForeground() {
        try {
            if (!AppLockSettings.isEnabled()){
                return;
            }

            if(!AppLockSettings.hasUsageAccess()){
                return;
            }
            getTopPackName();
            if (TextUtils.isEmpty(curPackName)) {
                return;
            }

            if (prePackName == null) {
                prePackName = "";
            }
            // Acts only when the front package changes, so staying inside one app does nothing.
            if (prePackName.equalsIgnoreCase(curPackName)) {
                return;
            }

            // An app unlocked in this session is skipped without updating prePackName, so it is
            // checked again on every tick.
            if(AppLockSettings.isUnlocked(curPackName)){
                return;
            }

            // A locked app gets the overlay; any other app removes a leftover overlay.
            // The overlay is added and removed on the main thread, which the window needs.
            final String packName = curPackName;
            if (AppLockSettings.isLocked(curPackName)) {
                mainHandler.post(() -> addView(packName));
            } else {
                mainHandler.post(this::remView);
            }

            prePackName = curPackName;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void getTopPackName() {
        try {
            if(TCommUtil.hasModule(this)){
                long time = System.currentTimeMillis();
                // Scans from 6 s back to 3 s ahead and keeps the last MOVE_TO_FOREGROUND package;
                // if there is none, the result is "".
                UsageEvents usageEvents = localUsageStatsManager.queryEvents(time - 6000L, time + 1000 * 3);
                if (localEvent == null) {
                    // One Event object is reused, since getNextEvent fills the object it is given.
                    localEvent = new UsageEvents.Event();
                }
                List<String> namelist = new ArrayList<>();
                UsageEvents.Event event = localEvent;
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        namelist.add(event.getPackageName());
                    }
                }
                if (!namelist.isEmpty()) {
                    curPackName = namelist.get(namelist.size() - 1);
                } else {
                    curPackName = "";
                }
            }else{
                // Takes the first package of the first running process if that process is in the
                // foreground, otherwise "".
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses.size() > 0) {
                    if (runningAppProcesses.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        curPackName = runningAppProcesses.get(0).pkgList[0];
                    } else {
                        curPackName = "";
                    }
                } else {
                    curPackName = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void addView(String packName) {
        try {
            // Only one overlay exists at a time, so an old one is removed first.
            if(appLockView!=null){
                remView();
            }
            appLockView = new AppLockView(this);
            appLockView.initData(packName);
            // Either result removes the overlay; only a true result marks the package unlocked for
            // the session.
            appLockView.setAppLockerViewListener((result)->{
                remView();
                if(result){
                    AppLockSettings.unlock(packName);
                }

                FBEvent.addFbEvent("应用锁_解锁");
            });

            WindowManager.LayoutParams layoutParams = getLockViewLayoutParams();
            windowManager.addView(appLockView, layoutParams);

            FBEvent.addFbEvent("应用锁_锁屏");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void remView(){
        if(windowManager==null || appLockView==null){
            return;
        }
        try {
            final AppLockView view = appLockView;
            windowManager.removeView(view);
            // Recycled 300 ms after removal, and only if the removed view is still detached at that
            // point.
            Functions.delayFunction(()->{
                if(view.getParent()==null){
                    view.recycle();
                    if(appLockView==view){
                        appLockView = null;
                    }
                }
            },300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WindowManager.LayoutParams getLockViewLayoutParams(){
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older versions use system
        // window types.
        if (TCommUtil.isVersionUpper(Build.VERSION_CODES.O)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // One board value gets TYPE_SYSTEM_DIALOG; every other board gets TYPE_SYSTEM_ALERT.
            if(Build.BOARD.equalsIgnoreCase("xiaomi")){
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            }else{
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-screen, shown over the keyguard and laid out beyond screen limits, so the overlay
        // covers the whole locked app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        // Lets the overlay extend into the display cutout: ALWAYS from API 30, SHORT_EDGES on API
        // 28 and 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LayoutUtil.setCutoutMode(layoutParams ,WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutUtil.setCutoutMode(layoutParams,WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        layoutParams.windowAnimations = R.style.Animation_LockView;
        return layoutParams;
    }

    public final class Receiver extends BroadcastReceiver {
        private Receiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if(intent.getAction()==null)return;
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    startTimerTask();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    stopTimerTask();
                    // After screen off, apps unlocked earlier have to be unlocked again.
                    BackgroundExecutor.execute(AppLockSettings::clearSession);
                    // With re-lock on, the app in front is checked again as if just opened.
                    if (AppLockSettings.isScreenOffEnabled()) {
                        prePackName = "";
                    }
                    break;
            }
        }
    }
}
