/*
 * Tracks one IPC request, named by a session id, until it gets a result or times out. The owner
 * calls send and then startTimeoutTimer. The first of setResult, fail or the timer task marks the
 * future done under its monitor, wakes threads blocked in get and notifies the listener. That
 * notice is posted to the handler when there is one. Later outcomes are ignored, so each round
 * completes once until reset clears the state and the timer for reuse.
 */
package com.alipay.iot.bpaas.api.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.alipay.iot.bpaas.api.log.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class IpcFuture<T> implements Future<IpcResponse<T>> {
    protected static final String TAG = "IpcFeature";

    /**
     * May be null, in which case completion is only seen through get or isDone.
     */
    protected final FutureListener<T> mListener;
    private String mSessionId;
    private Handler mHandler;
    private IpcResponse<T> mResult;
    /**
     * At most one of mIsTimeout and mIsRet becomes true per round. isDone returns true when either
     * is set.
     */
    private boolean mIsTimeout;
    private boolean mIsRet = false;
    /**
     * Milliseconds; 120000 by default.
     */
    private long mTimeoutDuration = 120 * 1000; //默认120s超时

    /**
     * Zero keeps the current value. A negative value stores -1, which startTimeoutTimer treats as
     * no timer. Example: 5000 fires the timeout 5 s after the start; -3 means only a result can
     * complete the future.
     */
    public void setTimeoutDuration(long timeoutDuration) {
        if (timeoutDuration > 0) {
            mTimeoutDuration = timeoutDuration;
        } else if (timeoutDuration < 0) {
            mTimeoutDuration = -1; //即使调用了这个方法，如果是负数最终超时还是永不超时
        }
    }

    /**
     * A single runnable instance, so removeCallbacks cancels exactly the task that was posted.
     */
    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timeout();
        }
    };

    public IpcFuture(String sessionId, Handler handler, FutureListener<T> listener) {
        mHandler = handler;
        this.mListener = listener;
        this.mSessionId = sessionId;
    }

    /**
     * Call before reusing the future for a new request: it drops any pending timer and the
     * previous outcome.
     */
    public void reset() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeoutTask);
        }
        mIsTimeout = false;
        mIsRet = false;
        mResult = null;
    }

    /**
     * Without a handler no timer starts, and only setResult, fail or a direct timeout() call can
     * complete the future.
     */
    public void startTimeoutTimer() {
        if (mHandler != null) {
            long timeout = getTimeoutDuration();
            if (timeout > 0) {
                mHandler.postDelayed(mTimeoutTask, timeout);
            }
            Log.w(TAG, "startTimeoutTimer duration=" + timeout);
        }
    }

    protected long getTimeoutDuration() {
        return mTimeoutDuration;
    }

    public void fail(int subCode, String subMsg) {
        // The failure is built and stored under the lock, so it cannot slip in after a result or a
        // timeout.
        synchronized (this) {
            if (isDone()) {
                return;
            }
            IpcResponse<T> resp = createFailResponse(subCode, subMsg);
            setResult(resp);
        }
    }

    protected IpcResponse<T> createSuccessResponse(T subData) {
        IpcResponse<T> result = new IpcResponse<>();
        result.success = true;
        result.result = subData;
        return result;
    }

    /**
     * 生成失败的 Result 对象.
     */
    protected IpcResponse<T> createFailResponse(int subCode, String subMsg) {
        IpcResponse<T> result = new IpcResponse<>();
        result.success = false;
        result.errCode = subCode;
        // The message text goes into the subCode field, and the numeric code goes into errCode.
        result.subCode = subMsg;
        return result;
    }

    /**
     * 响应超时回调, 需要加锁
     */
    public void timeout() {
        Log.w(TAG, "future timeout");
        // The listener is told outside the lock, after the state change is visible to get.
        synchronized (this) {
            if (isDone()) {
                return;
            }
            mIsTimeout = true;
            // Wakes every thread blocked in get, which then returns mResult, still null after a
            // timeout.
            notifyAll();
        }
        // With no handler, onTimeout runs on the thread that called timeout, which is the
        // handler's thread when the timer fired.
        if (mListener == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTimeout(IpcFuture.this);
                }
            });
        } else {
            mListener.onTimeout(IpcFuture.this);
        }
    }

    /**
     * 不支持取消请求.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Always false: a request cannot be abandoned, only timed out.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return mIsTimeout || mIsRet;
        }
    }

    public void setResult(IpcResponse<T> r) {
        synchronized (this) {
            // An outcome already recorded wins; a late response is logged and dropped.
            if (isDone()) {
                Log.w(TAG, "ignore result, already response");
                return;
            }
            mResult = r;
            mIsRet = true;
            notifyAll();
            // 这里取消掉超时任务
            if (mHandler != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }
            if (mListener == null) {
                return;
            }
            // With no handler, onResult runs synchronously while this thread still holds the
            // future's monitor.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onResult(IpcFuture.this);
                    }
                });
            } else {
                mListener.onResult(IpcFuture.this);
            }
        }
    }

    /**
     * 阻塞接口. 不应该在主线程调用
     */
    @Override
    public IpcResponse<T> get() throws ExecutionException, InterruptedException {
        try {
            // Waits up to one hour. A null return means no result arrived, through a timeout or a
            // failed wait.
            return get(1, TimeUnit.HOURS);
        } catch (TimeoutException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public IpcResponse<T> get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException,
            TimeoutException {
        // 已有结果时直接返回
        if (mIsRet) {
            return mResult;
        }

        // This only logs. A call from the main thread still blocks.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Log.w(TAG, "future get forbidden run in main thread");
        }

        // 未返回 and 防止获取锁前相应返回
        synchronized (this) {
            if (!isDone()) {
                // Returns on notify or when the wait runs out, and mResult is returned either way,
                // so a timeout gives null rather than an exception. A timeout below one
                // millisecond converts to wait(0), which waits until notified.
                wait(unit.toMillis(timeout));
            }
            return mResult;
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * 获取 ResponseResult inner object.
     */
    public IpcResponse<T> getResult() {
        return mResult;
    }

    public T getResponse() {
        // Null before an outcome, after a timeout, and after fail, whose response sets no result
        // object.
        return (mResult != null) ? mResult.result : null;
    }

    public interface FutureListener<T> {
        void onResult(IpcFuture<T> future);

        void onTimeout(IpcFuture<T> future);

        void onEvent(String name, String data, Bundle bundle);
    }

    /**
     * Implemented by subclasses, which are given the remote interface and a SendCallback that
     * takes a future. It may throw any Throwable.
     */
    public abstract void send(final IInterface service, final SendCallback callback) throws Throwable;

    public interface SendCallback {
        void onResponse(IpcFuture<?> future);
    }
}
