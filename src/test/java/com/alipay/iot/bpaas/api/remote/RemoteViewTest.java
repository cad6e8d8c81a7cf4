/*
 * Tests the remote-view lifecycle obtained through BPaaSApi.getRemoteViewAPI: init,
 * createRemoteViewDelegate with a callback, then startApp, fireEvent, postMessageToLocal and
 * destroy. The callback appends short strings to seen, so one toString comparison checks both
 * which callbacks fired and in what order. The main looper is idled explicitly, and idleFor moves
 * the paused clock forward so that timeouts due in that span can fire.
 */
package com.alipay.iot.bpaas.api.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSTestSupport;
import com.alipay.iot.bpaas.api.BPaaSTestSupport.Recorder;
import com.alipay.iot.bpaas.host.BPaaSHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Remote views through BPaaSApi.getRemoteViewAPI on the rendering engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteViewTest {

    /**
     * Ordered record of callback calls, compared as a whole with seen.toString().
     */
    private final List<String> seen = new ArrayList<>();
    private Application app;

    /**
     * Each method records one entry; getRenderMode always answers texture.
     */
    private final RemoteViewCallback callback = new RemoteViewCallback() {
        @Override
        public void onRemoteViewCreated(String id) {
            seen.add("created");
        }

        @Override
        public void onRemoteViewRender(boolean success) {
            seen.add("render " + success);
        }

        @Override
        public void onRemoveViewRenderError(String code, int subCode, String subMsg) {
            // The entry keeps code and subMsg but not the int subCode.
            seen.add("error " + code + " " + subMsg);
        }

        @Override
        public void onRocketViewDisconnected() {
            seen.add("disconnected");
        }

        @Override
        public void onReceiveMessage(String eventName, Bundle bundle) {
            seen.add("message " + eventName);
        }

        @Override
        public RenderMode getRenderMode() {
            return RenderMode.texture;
        }
    };

    @Before
    public void setUp() throws Exception {
        BPaaSTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void delegateStartsAnAppAndFiresEventsOnTheEngine() {
        BPaaSHost.install(app, "3.0.1");
        RemoteViewAPI remote = BPaaSApi.getInstance().getRemoteViewAPI();
        Recorder init = new Recorder();
        remote.init(app, init);
        // init is checked without waiting, so with the host installed it reports success
        // synchronously.
        assertEquals("success", init.init);

        BPaaSRemoteViewDelegate delegate = remote.createRemoteViewDelegate(callback);
        assertTrue(delegate.startApp(new BPaaSRemoteViewStartAppRequest("2021001", null, "{}", null)));
        // The created and render callbacks arrive only once the main looper runs, and in that
        // order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[created, render true]", seen.toString());

        // The shown app answers with rocketResume, so the resume timeout never fires.
        assertTrue(delegate.fireEvent(BPaaSRemoteViewDelegate.EVENT_APP_SHOW, "{}"));
        // Moving the clock six seconds lets anything due in that span fire; only the jsEvent
        // message is expected to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[created, render true, message jsEvent]", seen.toString());

        assertTrue(delegate.postMessageToLocal("price", new Bundle()));
        assertTrue(delegate.destroy());
        // After destroy, fireEvent returns false.
        assertFalse(delegate.fireEvent(BPaaSRemoteViewDelegate.EVENT_APP_HIDE, "{}"));
    }

    @Test
    public void aLaunchAnsweredAfterDestroyReachesNobody() {
        BPaaSHost.install(app, "3.0.1");
        RemoteViewAPI remote = BPaaSApi.getInstance().getRemoteViewAPI();
        remote.init(app, new Recorder());

        BPaaSRemoteViewDelegate delegate = remote.createRemoteViewDelegate(callback);
        assertTrue(delegate.startApp(new BPaaSRemoteViewStartAppRequest("2021001", null, "{}", null)));
        // destroy comes before the looper runs the pending launch answer; seen stays empty, so
        // that answer reaches no callback.
        assertTrue(delegate.destroy());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", seen.toString());
    }

    @Test
    public void withoutTheHostTheEngineFailsAndAStartEndsInRenderFailure() {
        // No BPaaSHost.install here: init fails with a subCode starting "-16,", startApp returns
        // false, and after six seconds only "render false" has been recorded.
        RemoteViewAPI remote = BPaaSApi.getInstance().getRemoteViewAPI();
        Recorder init = new Recorder();
        remote.init(app, init);
        assertTrue(init.init.startsWith("-16,"));

        BPaaSRemoteViewDelegate delegate = remote.createRemoteViewDelegate(callback);
        assertFalse(delegate.startApp(new BPaaSRemoteViewStartAppRequest("2021001", null, "{}", null)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[render false]", seen.toString());
    }
}
