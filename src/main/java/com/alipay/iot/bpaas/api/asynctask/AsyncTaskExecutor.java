/*
 * Runs tasks strictly one at a time on a dedicated HandlerThread, but a task does not end when its
 * run returns. mRunning stays set until removeTransaction or clearTransactions names it, and only
 * then does scheduleNext post the next queued task. Callers add a task, get an id back, and must
 * remove that id once their asynchronous answer arrives, or every later task waits. mQueue's
 * monitor guards both the queue and mRunning.
 */
package com.alipay.iot.bpaas.api.asynctask;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.iot.bpaas.api.log.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serial queue of the booth and content transactions, run on its own thread. A transaction holds
 * the queue from its run until its id is removed (when its answer arrives); only then does the
 * next one run.
 */
public class AsyncTaskExecutor {

    private static final String TAG = "AsyncTaskExecutor";

    private static volatile AsyncTaskExecutor sInstance;

    private final Handler mHandler;
    private final LinkedList<Transaction> mQueue = new LinkedList<>();
    private final AtomicLong mIdCounter = new AtomicLong();
    /**
     * The transaction holding the queue, or null when none does; read and written only under
     * mQueue's lock.
     */
    private Transaction mRunning;

    private AsyncTaskExecutor() {
        HandlerThread thread = new HandlerThread("AsyncTaskExecutor");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static AsyncTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (AsyncTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new AsyncTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues the task and returns its transaction id.
     */
    public String addTransaction(Runnable task, String tag) {
        // Ids are the tag plus one counter shared by all tags, e.g. tag "booth" gives "booth#1",
        // then "booth#2", so ids never repeat across tags.
        Transaction transaction = new Transaction(tag + "#" + mIdCounter.incrementAndGet(), tag, task);
        synchronized (mQueue) {
            mQueue.add(transaction);
        }
        // Starts the task at once if nothing holds the queue; otherwise it waits in line.
        scheduleNext();
        return transaction.id;
    }

    /**
     * Removing the running transaction lets the next one run; a queued one is dropped.
     */
    public void removeTransaction(String transactionId) {
        if (transactionId == null) {
            return;
        }
        synchronized (mQueue) {
            // An id that is neither running nor queued changes nothing, though scheduleNext still
            // runs afterwards.
            if (mRunning != null && transactionId.equals(mRunning.id)) {
                mRunning = null;
            } else {
                Iterator<Transaction> iterator = mQueue.iterator();
                while (iterator.hasNext()) {
                    if (transactionId.equals(iterator.next().id)) {
                        iterator.remove();
                    }
                }
            }
        }
        scheduleNext();
    }

    /**
     * Drops the queued transactions with this tag ("" for all) and frees the queue from the
     * running one, whose answer no longer holds up what follows.
     */
    public void clearTransactions(String tag) {
        // A null tag counts like the empty string, so everything is cleared.
        boolean all = tag == null || tag.length() == 0;
        synchronized (mQueue) {
            Iterator<Transaction> iterator = mQueue.iterator();
            while (iterator.hasNext()) {
                Transaction transaction = iterator.next();
                if (all || tag.equals(transaction.tag)) {
                    iterator.remove();
                }
            }
            if (mRunning != null && (all || tag.equals(mRunning.tag))) {
                mRunning = null;
            }
        }
        scheduleNext();
    }

    private void scheduleNext() {
        final Transaction next;
        synchronized (mQueue) {
            // Both checks and the poll happen under the lock, so two callers cannot start two
            // tasks at once.
            if (mRunning != null || mQueue.isEmpty()) {
                return;
            }
            next = mQueue.poll();
            mRunning = next;
        }
        // The task runs later on the executor's own thread, never on the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run " + next.id);
                try {
                    next.task.run();
                } catch (Throwable t) {
                    Log.e(TAG, "transaction " + next.id + " failed", t);
                    removeTransaction(next.id);
                }
            }
        });
    }

    private static class Transaction {
        final String id;
        final String tag;
        final Runnable task;

        Transaction(String id, String tag, Runnable task) {
            this.id = id;
            this.tag = tag;
            this.task = task;
        }
    }
}
