/*
 * Second serial singleton with the same queue-and-schedule design as SerialManage, opening devices
 * at 9600 baud. open picks the device by model name and otherwise searches the device list for a
 * ttyACM node. send logs and then enqueues, and a scheduled task writes one queued message every
 * 100 ms once isConnect is true. init must run before open, since it creates serialHandle and
 * starts the task.
 */
package com.zalbero.facegugong.utile.Serial;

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

public class SerialManage2 {
    private static SerialManage2 instance;
    private SerialHandle serialHandle;
    private static SerialPort serialPort;
    /**
     * Separate from SerialManage's queue, so each singleton sends only what was passed to its own
     * send.
     */
    private Queue<String> queueMsg = new ConcurrentLinkedQueue<>();

    private boolean isConnect = false;

    private ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(8);
    private ScheduledFuture sendStrTask;

    private SerialManage2(){
    }
    public static SerialManage2 getInstance(){
        if (instance == null) {
            synchronized (SerialManage2.class) {
                if (instance == null) {
                    instance = new SerialManage2();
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
        if (serialHandle == null){
            serialHandle = new SerialHandle();
            startSendTask();
        }
        serialHandle.addSerialInter(serialInter);
    }

    /**
     * 打开串口操作
     */
    public void open(){
        // Model checks run in order: a name containing F2 uses /dev/ttyACM0; otherwise a name
        // containing TPS980 uses /dev/ttyS0; any other model searches the device list.
        if(Build.MODEL.indexOf("F2") != -1){
            isConnect = serialHandle.open("/dev/ttyACM0", 9600, true);
        }else if(Build.MODEL.indexOf("TPS980") != -1){
            isConnect = serialHandle.open("/dev/ttyS0", 9600, true);
        } else {
            SerialPortFinder mSerialPortFinder = new SerialPortFinder();
            String[] DevicesPath = mSerialPortFinder.getAllDevicesPath();
            boolean isACM = false;
            // The first pass only records whether any ttyACM path exists, so the error log below
            // fires when there is none.
            for (int i = 0; i < DevicesPath.length; i++) {
                if (DevicesPath[i].indexOf("/dev/ttyACM") != -1) {
                    isACM = true;
                }
            }
            if (isACM) {
                // Opens the first matching path in list order and stops; with paths /dev/ttyS1,
                // /dev/ttyACM1, /dev/ttyACM0 it opens /dev/ttyACM1.
                for (int i = 0; i < DevicesPath.length; i++) {
                    if (DevicesPath[i].indexOf("/dev/ttyACM") != -1) {
                        isConnect = serialHandle.open(DevicesPath[i], 9600, true);
                        return;
                    }
                }
            } else {
                // isConnect keeps its earlier value here, so the send task stays idle if no device
                // was ever opened.
                AppLogUtils.e(true, " 打开串口 - open() ", "未能找到对应串口，串口连接失败  ");
            }
        }
    }

    /**
     * 打开串口操作
     */
    public void open(String DevicesPath){
        isConnect = serialHandle.open(DevicesPath, 9600, true);
    }

    /**
     * 发送消息
     */
    public void send(String msg) {
        if (queueMsg != null){
            AppLogUtils.i(true," 串口发送指令 - send() ","发送指令  "+msg);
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
                // Messages queued before a successful open are held, not lost.
                if (!isConnect){
                    return;
                }

                if (serialHandle == null){
                    return;
                }

                //判断连接与否，以及队列是否为空
                String msg = queueMsg.poll();
                // Polls at most one message per 100 ms tick; empty strings are removed from the
                // queue without being written.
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

        // Cancels with interruption and pauses one tick period before clearing the reference; on
        // the first init the reference is null and this returns at once.
        sendStrTask.cancel(true);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendStrTask = null;
    }
}
