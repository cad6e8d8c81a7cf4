/*
 * Exercises the booth and AdContent components through BPaaSApi.startBPaaSService and
 * stopBPaaSService, with a "type" entry in the params selecting the component. Each test starts
 * from fresh singletons and a Robolectric activity whose content view is the root FrameLayout that
 * the components draw into. BPaaSHost is installed and init awaited before service calls, except
 * in the test that stops before init. Answers come back through Recorder, and waitFor drives the
 * main looper so that posted view changes and callbacks land.
 */
package com.alipay.iot.bpaas.api.component;

import static com.alipay.iot.bpaas.api.BPaaSTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.alipay.iot.app.booth.module.BpaasBoothView;
import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSTestSupport;
import com.alipay.iot.bpaas.api.BPaaSTestSupport.Recorder;
import com.alipay.iot.bpaas.host.BPaaSHost;
import com.alipay.iot.bpaas.host.BPaaSHostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The booth and AdContent components, started through BPaaSApi with a "type", against the stand-in host. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * The same app id goes to init and to every service call, so the calls are addressed to the
     * app that was initialised.
     */
    private static final String APP = "2021004100000001";

    private Application app;
    private BPaaSApi api;
    private BPaaSHostService host;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance below so that api is a new BPaaSApi.
        BPaaSTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        api = BPaaSApi.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Installs the host before init and waits for either init outcome without checking which one
     * it was.
     */
    private void initApp() {
        host = BPaaSHost.install(app, "3.0.1");
        Recorder init = new Recorder();
        api.init(app, APP, "1.0.0", null, init);
        waitFor(() -> init.init != null);
    }

    /**
     * Returns a mutable HashMap so that callers can add further keys such as boothToken or
     * targetView.
     */
    private Map<String, Object> params(String type, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put(key, value);
        return params;
    }

    @Test
    public void boothViewIsAddedItsLayoutSentAndStopRemovesIt() {
        initApp();
        Map<String, Object> params = params("booth", "bootRootView", root);
        params.put("boothToken", "token-1");
        Recorder booth = new Recorder();
        api.startBPaaSService(APP, "boothService", params, booth);
        waitFor(() -> booth.count() == 1);

        // The test expects code 1000 with a true "success" flag in the result Bundle.
        assertEquals(1000, booth.last().getCode());
        assertTrue(booth.last().getResult().getBoolean("success"));
        assertTrue(root.getChildAt(0) instanceof BpaasBoothView);
        // Index 2 of the host's booth layout array is compared with the root width; the wait is
        // needed because the width is only known after the looper has laid out the view.
        waitFor(() -> host.getBoothLayout("token-1") != null && host.getBoothLayout("token-1")[2] == root.getWidth());
        assertTrue(root.getWidth() > 0);

        // The stop params carry no boothToken, yet the test expects both the view and the token-1
        // layout to be gone.
        api.stopBPaaSService(APP, "boothService", params("booth", "bootRootView", root), "", null);
        waitFor(() -> root.getChildCount() == 0 && host.getBoothLayout("token-1") == null);
    }

    @Test
    public void boothWithoutTokenIsRefusedAndItsViewRemoved() {
        initApp();
        Recorder booth = new Recorder();
        // Without a boothToken the start is answered with subCode E69003, and the booth view is
        // expected to leave root afterwards.
        api.startBPaaSService(APP, "boothService", params("booth", "bootRootView", root), booth);
        waitFor(() -> booth.count() == 1);
        assertEquals("E69003", booth.last().getSubCode());
        waitFor(() -> root.getChildCount() == 0);
    }

    /**
     * Sends one AdContent stage with root as targetView and waits for its single answer; the
     * recorder is returned so the caller can read the "state" result.
     */
    private Recorder stage(String stage) {
        Map<String, Object> params = params("AdContent", "stage", stage);
        params.put("targetView", root);
        Recorder recorder = new Recorder();
        api.startBPaaSService(APP, "adContent", params, recorder);
        waitFor(() -> recorder.count() == 1);
        return recorder;
    }

    @Test
    public void contentRunsItsStagesAndDestroyClearsTheView() {
        initApp();
        // start, pause and resume are expected to answer started, paused and started, in that
        // order.
        assertEquals("started", stage("start").last().getResult().getString("state"));
        assertEquals("paused", stage("pause").last().getResult().getString("state"));
        assertEquals("started", stage("resume").last().getResult().getString("state"));
        // The extra child makes the clearing done by destroy observable; getComponentView returns
        // root because it was passed as targetView.
        root.addView(new FrameLayout(root.getContext()));
        assertEquals(root, ComponentFactory.getInstance().getComponentView("AdContent"));

        // "destory" is the stage string sent to the component; these stop params have no
        // targetView, yet root is still expected to end with no children.
        api.stopBPaaSService(APP, "adContent", params("AdContent", "stage", "destory"), "", null);
        waitFor(() -> ComponentFactory.getInstance().getComponentView("AdContent") == null);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void contentPauseWithoutTargetViewKeepsTheView() {
        initApp();
        stage("start");
        Recorder pause = new Recorder();
        // This pause has no targetView, and the view registered earlier must stay in place.
        api.startBPaaSService(APP, "adContent", params("AdContent", "stage", "pause"), pause);
        waitFor(() -> pause.count() == 1);
        assertEquals(root, ComponentFactory.getInstance().getComponentView("AdContent"));
    }

    @Test
    public void contentStartDropsAStageStillQueued() {
        initApp();
        stage("start");
        // The answer to this pause waits for the main looper, so the resume stays queued behind it.
        api.startBPaaSService(APP, "adContent", params("AdContent", "stage", "pause"), new Recorder());
        api.startBPaaSService(APP, "adContent", params("AdContent", "stage", "resume"), new Recorder());
        // A new start must still get its own "started" answer while the pause and resume sent just
        // before it are outstanding.
        assertEquals("started", stage("start").last().getResult().getString("state"));
    }

    @Test
    public void contentStopBeforeInitDoesNotStallLaterStarts() {
        Recorder early = new Recorder();
        // Sent before init and read without waiting: the E69009 answer is expected synchronously,
        // and a later init and start must still work.
        api.stopBPaaSService(APP, "adContent", params("AdContent", "stage", "destory"), "", early);
        assertEquals("E69009", early.last().getSubCode());

        initApp();
        assertEquals("started", stage("start").last().getResult().getString("state"));
    }
}
