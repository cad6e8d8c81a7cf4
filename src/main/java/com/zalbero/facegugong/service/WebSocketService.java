/*
 * Runs a foreground Android service that keeps one WebSocket connection alive and hands every
 * incoming text message to EventBus. The static client, handler and heartbeat runnable are shared
 * by the static helpers, so other code can call sendMsg, isSocketClient or closeConnect without
 * binding. onStartCommand builds the client and arms a heartbeat that checks it every 6 s and
 * rebuilds or reconnects it. Close and error callbacks pull the next heartbeat forward to 100 ms,
 * so a dropped link is retried almost at once. onDestroy stops the heartbeat and closes the
 * client.
 */
package com.zalbero.facegugong.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.bean.EventBusBean;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.JWebSocketClient;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service {
    private static final String TAG = WebSocketService.class.getSimpleName();
    private static final long HEART_BEAT_RATE = 6 * 1000;//每隔6秒进行一次对长连接的心跳检测
    /**
     * Shared by every static helper. initSocketClient replaces it, closeConnect clears it, and the
     * socket callbacks compare themselves against it to tell whether they still belong to the
     * current connection.
     */
    public static JWebSocketClient client;
    private static Context context;
    /**
     * A no-arg Handler binds to the Looper of the thread that initializes this class; every
     * heartbeat and reconnect delay is scheduled through it.
     */
    private static Handler mHandler = new Handler();
    /**
     * 本Service绑定Activity时的IBinder
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private static WindowManager windowManager1;
    private static final int GRAY_SERVICE_ID = 1001; //灰色保活
    private static final long CLOSE_RECON_TIME = 100; //关闭后重连时间 MS

    public WebSocketService() {
    }

    /**
     * Returns early when the service already runs, so repeated calls do not stack start commands;
     * from Android O on, startForegroundService obliges the service to call startForeground soon,
     * which onCreate does.
     */
    public static void start(Context context){
        if(ServiceUtils.isServiceRunning(WebSocketService.class))return;
        Intent intent = new Intent(context, WebSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    /**
     * Takes the same steps as start(Context): skip if running, otherwise start in the foreground
     * on Android O and above.
     */
    public static void start(Context context,String BootType){
        if(ServiceUtils.isServiceRunning(WebSocketService.class))return;
        Intent intent = new Intent(context, WebSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        //service被绑定时执行
        LogUtils.e(TAG,"WebSocketService onBind");
        return mBinder;
    }

    /**
     * 实现一个JWebSocketClientBinder的自定义Binder，
     * 增加一个方法getService()返回本Service，这样就
     * 可以在客户端调用这个Service 的方法了
     */
    public class JWebSocketClientBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Notification notification = createForegroundNotification();
        // Calling startForeground already in onCreate meets the deadline set by
        // startForegroundService; onStartCommand reuses id 100, so the same notification is
        // updated rather than a second one shown.
        startForeground(100, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = createForegroundNotification();
        startForeground(100, notification);

        context = this;
        // Each start command closes any old client, builds a new one and schedules a heartbeat 6 s
        // later.
        initSocketClient();
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测

        // START_STICKY asks the system to recreate the service after it is killed, which re-runs
        // onStartCommand and therefore reconnects.
        return START_STICKY;
    }

    // 使用一个内置的InnerService 启动相同Id的Service 并同时stop该InnerService实现不显示通知即灰色保活
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * On Android O and above, registers a minimum-importance channel with vibration off;
     * registering an existing channel id again does not create a duplicate. On older versions
     * NotificationCompat ignores the channel id.
     */
    private Notification createForegroundNotification() {

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationChannelId = "notification_channel_id_01";
        // Android8.0使用通知，需要设置 Notification Channel Id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "TRTC Foreground Service Notification";
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelId, channelName, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription("Channel description");
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // 构建启动 Foreground Service Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("运行中……");
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Discards any current client, reads the server address from Config, builds a client whose
     * callbacks feed EventBus and the heartbeat, then starts connecting in the background.
     */
    public static void initSocketClient() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs even if close() throws, so the old client is never reused after this point.
            client = null;
        }
        String WebSocketIP = Config.getWebSocketIPAddress(context);
        AppLogUtils.e(false,"","  WebSocketIP   地址  "+WebSocketIP);

        // URI.create throws IllegalArgumentException for a malformed address; it propagates to the
        // caller with client left null.
        URI uri = URI.create(WebSocketIP);
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                // Each text frame is wrapped with code 111 and posted on the socket's own thread;
                // each subscriber's thread mode decides where it is handled.
                EventBus.getDefault().post(new EventBusBean(111,message));


            }

            @Override
            public void onOpen(ServerHandshake handShakeData) {

                AppLogUtils.i(true,TAG,"WebSocket 连接成功");

            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
               AppLogUtils.i(true,TAG,"onClose() 连接断开_reason："+reason);
               // Callbacks from a client that has already been replaced or detached are ignored.
               // closeConnect relies on this by clearing the field before closing, so a deliberate
               // close does not schedule a reconnect.
               if (client != this) return;
               mHandler.removeCallbacks(heartBeatRunnable);
               // Removing first leaves only one pending heartbeat; the 100 ms delay makes the next
               // check find the closed client and call reconnectWs.
               mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);//开启心跳检测

            }

            @Override
            public void onError(Exception ex) {
                AppLogUtils.e(true,TAG,"onError() 连接出错："+ex.getMessage());
                if (client != this) return;
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);//开启心跳检测
            }
        };
        connect();
    }

    /**
     * 连接websocket
     */
    private static void connect() {
        // connectBlocking waits for the handshake, so it runs on its own thread; it reads the
        // static field when the thread starts, so it connects whichever client is current then.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.connectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public static void sendMsg(String msg) {
        // With no client the message is silently skipped; send failures, such as sending before
        // the socket is open, are printed and the message is dropped, not queued.
        if (null != client) {
            try {
                client.send(msg);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e(TAG,"Service onUnbind");
        return super.onUnbind(intent);


    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }

    /**
     * 心跳检测机制
     */
    private static Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    // reconnectWs removes pending runs, but the postDelayed at the end of this run
                    // re-arms the heartbeat afterwards.
                    reconnectWs();
                    AppLogUtils.i(true,"WebSocketService$5","心跳包检测WebSocket连接状态：已关闭");
                }else if(client.isOpen()){
                    AppLogUtils.d(false,"WebSocketService$5","心跳包检测WebSocket连接状态：已连接");
                }else {
                    AppLogUtils.i(true,"WebSocketService$5","心跳包检测WebSocket连接状态：已断开");
                    //既未关闭也未连接，重新初始化连接
                    initSocketClient();
                }

            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
                AppLogUtils.i(true,"心跳包检测WebSocket连接状态：client已为空，重新初始化连接");

            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };


    /**
     * Stops the heartbeat first so it cannot rebuild the client, then detaches the client before
     * closing it so the onClose guard skips the reconnect.
     */
    public static void closeConnect() {
        mHandler.removeCallbacks(heartBeatRunnable);
        JWebSocketClient closing = client;
        client = null;
        try {
            if (closing != null) {
                closing.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            client = null;
        }
    }
    /**
     * True only for a non-null client whose connection is open; connecting, closing and closed all
     * give false.
     */
    public static boolean isSocketClient(){
        if(client != null){
            if(client.isOpen()){
                return true;
            }
            return false;
        }else {
            return false;
        }
    }

    /**
     * Reuses the same client object, so its callbacks still pass the current-client guard;
     * reconnectBlocking blocks until the handshake ends, hence the worker thread.
     */
    public static void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    AppLogUtils.i(true,TAG,"开启重连");
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
