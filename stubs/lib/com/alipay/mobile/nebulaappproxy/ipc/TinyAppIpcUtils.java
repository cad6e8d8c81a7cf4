// Stand-in for the mini-program container's IPC to the main process: the app is a single
// process here, so the task runs on a worker thread and its result goes to its callback.
package com.alipay.mobile.nebulaappproxy.ipc;

import com.alibaba.fastjson.JSONObject;

public class TinyAppIpcUtils {
    public static void runOnMainProcess(final TinyAppIpcTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = task.run(task.getParam());
                if (task.getCallback() != null) {
                    task.getCallback().callback(result);
                }
            }
        }, "TinyAppIpcTask").start();
    }
}
