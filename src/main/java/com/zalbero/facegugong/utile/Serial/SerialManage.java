/*
 * Singleton that queues strings for a serial port and writes them out on a background schedule.
 * init creates the handler and starts the send task; open connects at 115200 baud and sets
 * isConnect; send only enqueues; and the scheduled task drains one message per 100 ms tick while
 * connected. init must run before either open method, because serialHandle is only created there.
 */
package com.zalbero.facegugong.utile.Serial;

import android.app.Activity;
import android.os.Build;

import com.aill.androidserialport.SerialPort;
import com.zalbero.facegugong.utile.SerialPortFinder;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 说明：串口管理
 */

public class SerialManage <A> {
    String[] SerialPaths = {"/dev/smd11","/dev/smd4","/dev/smdcntl8","/dev/smd21","/dev/smd1","/dev/smd6","/dev/smd8","/dev/smdcntl0","/dev/smd3","/dev/smd7",
    "/dev/smd36","/dev/smd2","/dev/smd5","/dev/smd22","/dev/smd_pkt_loopback","/dev/ttyHSL3","/dev/ttyHSL1","/dev/ttyHSL0","/dev/ttyHSL2","/dev/ttyHSL3","/dev/ttyHSL1","/dev/ttyHSL0","/dev/ttyHSL2"};
    private static SerialManage instance;
    private SerialHandle serialHandle;
    private static SerialPort serialPort;
    /**
     * Thread-safe queue shared between callers of send and the scheduler thread that polls it.
     */
    private Queue<String> queueMsg = new ConcurrentLinkedQueue<>();

    /**
     * Gate for the send task: messages stay queued until an open call reports success.
     */
    private boolean isConnect = false;

    private int YOUR_VID = 5418;
    private int YOUR_PID = 34831;

    private ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(8);
    private ScheduledFuture sendStrTask;

    private SerialManage(){
    }
    /**
     * Double-checked lazy creation; the class lock makes concurrent first callers share one
     * instance.
     */
    public static SerialManage getInstance(){
        if (instance == null) {
            synchronized (SerialManage.class) {
                if (instance == null) {
                    instance = new SerialManage();
                }
            }
        }
        return instance;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * 初始化连接
     */
    public void init(SerialInter serialInter){
        // Only the first init builds the handler and starts the send task; later calls just
        // register another listener.
        if (serialHandle == null){
            serialHandle = new SerialHandle();
            startSendTask();
        }
        serialHandle.addSerialInter(serialInter);
    }

    /**
     * 打开串口操作
     */
    public void open(Activity activity){
        SerialPortFinder mSerialPortFinder = new SerialPortFinder();
        mSerialPortFinder.getAllDevicesPath();

        // Default device path; any model name containing F2 or 980 opens /dev/ttyS4 instead.
        String DevicesPaths = "/dev/ttyHSL2";
        if ((Build.MODEL.indexOf("F2") != -1)||(Build.MODEL.indexOf("980") != -1)){
            DevicesPaths= "/dev/ttyS4";
        }
        AppLogUtils.i(true," 打开串口 - open() ","串口地址为 "+DevicesPaths);
        isConnect = serialHandle.open(DevicesPaths, 115200, true);
    }

    /**
     * 打开串口操作
     */
    public void open(String DevicesPath){
        isConnect = serialHandle.open(DevicesPath, 115200, true);
    }

    /**
     * 发送消息
     */
    public void send(String msg) {
        if (queueMsg != null){
            queueMsg.offer(msg);
        }
    }

    /**
     * 关闭
     */
    public void colse() {
        if (serialHandle != null){
            serialHandle.close();
        }
    }

    /**
     * 启动消息发送任务
     */
    private void startSendTask() {
        cancelSendTask();

        // 启动消息发送任务
        sendStrTask = scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Messages offered before a successful open wait in the queue rather than being
                // dropped.
                if (!isConnect){
                    return;
                }

                if (serialHandle == null){
                    return;
                }

                //判断连接与否，以及队列是否为空
                String msg = queueMsg.poll();
                // Sends one message per tick, so the rate is at most ten per second: five queued
                // messages take about half a second to go out. Empty strings are dequeued and
                // discarded.
                if (msg != null && !"".equals(msg)) {
                    serialHandle.send(msg);
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消消息发送任务
     */
    private void cancelSendTask() {
        if (sendStrTask == null){
            return;
        }

        // Interrupts a tick in progress, then waits one period before clearing the reference.
        sendStrTask.cancel(true);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendStrTask = null;
    }
}
