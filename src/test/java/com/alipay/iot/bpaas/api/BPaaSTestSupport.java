/*
 * Gives each test a clean process state and a way to wait for asynchronous work. resetSingletons
 * nulls the static instances of BPaaSApi, SubscriberManager, AsyncTaskExecutor, RemoteViewManager
 * and ComponentFactory, so the next getInstance builds a fresh object. It must run before any
 * getInstance in a test. waitFor alternates running the paused Robolectric main looper with short
 * sleeps until a condition holds or ten seconds pass. Recorder collects responses, events and the
 * init outcome from callbacks that may arrive on other threads.
 */
package com.alipay.iot.bpaas.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.component.ComponentFactory;
import com.alipay.iot.bpaas.api.manager.SubscriberManager;
import com.alipay.iot.bpaas.api.remote.RemoteViewManager;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Fresh process-wide singletons per test, waiting on the paused main looper, and a recording callback. */
public final class BPaaSTestSupport {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private BPaaSTestSupport() {
    }

    public static void resetSingletons() throws Exception {
        // Reflection reaches the private static fields; if a field is renamed, getDeclaredField
        // throws NoSuchFieldException and setup fails instead of letting state leak between tests.
        clear(BPaaSApi.class, "sInstance");
        clear(SubscriberManager.class, "sInstance");
        clear(AsyncTaskExecutor.class, "sInstance");
        clear(RemoteViewManager.class, "sInstance");
        ComponentFactory._instance = null;
    }

    /**
     * field.set with a null target works only for a static field, so each named field must be
     * static.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (other threads run freely meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, and the condition is checked before each pass, so a
        // condition that already holds returns without running the looper at all.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            // idle runs only the tasks already due on the paused main looper; the sleep that
            // follows gives other threads time to post more work there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than ending the wait early with the
                // condition unmet.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Implements both callback interfaces so one object can serve init and service calls; the
     * lists are guarded by the recorder's monitor only through the synchronized methods, so code
     * that reads the list fields directly bypasses that lock.
     */
    public static class Recorder implements BPaaSCallback, BPaaSInitCallback {
        public final List<BPaaSResponse> responses = new ArrayList<>();
        public final List<String> events = new ArrayList<>();
        public final List<Bundle> eventBundles = new ArrayList<>();
        /**
         * Volatile because onSuccess and onFail are not synchronized while waitFor polls from the
         * test thread; it is null until either fires, then "success" or the reported subCode.
         */
        public volatile String init;

        @Override
        public synchronized void onResponse(BPaaSResponse response) {
            responses.add(response);
        }

        @Override
        public synchronized void onEvent(String eventId, String eventData, Bundle bundle) {
            // Stored as "id:data" so a test can compare both parts in one string.
            events.add(eventId + ":" + eventData);
            eventBundles.add(bundle);
        }

        @Override
        public void onSuccess() {
            init = "success";
        }

        @Override
        public void onFail(String subCode) {
            init = subCode;
        }

        public synchronized int count() {
            return responses.size();
        }

        /**
         * Throws IndexOutOfBoundsException when nothing has arrived, so callers wait for count()
         * first.
         */
        public synchronized BPaaSResponse last() {
            return responses.get(responses.size() - 1);
        }
    }
}
