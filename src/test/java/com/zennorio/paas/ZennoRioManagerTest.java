package com.zennorio.paas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zennorio.paas.listener.OnCGGameInfoListener;
import com.zennorio.paas.listener.OnCGGamePrepareListener;
import com.zennorio.paas.model.CGGameRegionInfo;
import com.torrera.yuanshenmap.AppRun;
import com.zennorio.paas.model.ZennoRioConfig;
import com.zennorio.paas.model.ZennoRioPrepareInfo;
import com.zennorio.paas.net.base.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The cloud-game client against the stand-in for the game's servers (its signed envelope): init, then prepare
 * through the queue of a line and start through the engine that the line's sid picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Used both as the Context for startGame and as the parent of the game's FrameLayout; no
        // activity is built here.
        app = RuntimeEnvironment.getApplication();
        AppRun.startServers();
    }

    @After
    public void tearDown() {
        ZennoRioManager.INSTANCE.stopGame(false);
    }

    /**
     * Polls every 20 ms for up to 10 seconds and throws AssertionError on timeout, so a missing
     * callback fails the test instead of hanging it.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks queued on the main looper; listener answers that are posted there are
            // delivered only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The fields are volatile so that the polling loop sees writes made on whichever thread
     * delivers the callback. A non-null errorCode marks failure, and prepared marks success.
     */
    private static final class PrepareResult implements OnCGGamePrepareListener {
        volatile boolean prepared;
        volatile String errorCode;

        volatile boolean preparing;

        @Override
        public void onPreparing(ZennoRioPrepareInfo info) {
            preparing = true;
        }

        @Override
        public void onPrepared(String regionCode, String regionName) {
            prepared = true;
        }

        @Override
        public void onError(String code, String msg) {
            errorCode = code;
        }
    }

    /** The user's prepare on a line (a game id of the server; "-line" and the sid end it). */
    private static ZennoRioConfig config(String user, String line) {
        // Only the game id, account and token are set. The line name carries the sid: "mgr-line1"
        // picks engine 1, and "mgr-line9" names a sid with no engine.
        ZennoRioConfig config = new ZennoRioConfig();
        config.setGameId(line);
        config.setAccountId(user);
        config.setAccountToken("t1");
        return config;
    }

    @Test
    public void preparedSessionStartsThroughTheEngineItsSidPicks() throws Exception {
        PrepareResult result = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config("u-mgr-1", "mgr-line1"), result);
        waitFor(() -> result.prepared || result.errorCode != null);

        assertNull(result.errorCode);
        assertEquals(Integer.valueOf(1), ZennoRioManager.INSTANCE.getEngineType());

        RecordingGamingListener gaming = new RecordingGamingListener();
        FrameLayout view = new FrameLayout(app);
        ZennoRioManager.INSTANCE.startGame(app, view, false, gaming);
        // Stops on the first error as well as on "connected", so a failure ends the wait early
        // instead of timing out.
        waitFor(() -> gaming.events.contains("connected") || !gaming.errors.isEmpty());

        assertEquals(new ArrayList<String>(), gaming.errors);
        assertEquals("loading 1/3", gaming.events.get(0));
        // The started engine has put its own view inside the container.
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void prepareWithASidOfNoEngineReportsEngineNotExists() throws Exception {
        PrepareResult result = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config("u-mgr-9", "mgr-line9"), result);
        waitFor(() -> result.prepared || result.errorCode != null);

        assertEquals(ErrorCodes.INSTANCE.getEngineNotExists().getFirst(), result.errorCode);
        // After a failed prepare, the session is the empty string rather than null.
        assertEquals("", ZennoRioManager.INSTANCE.getGameSession());
    }

    @Test
    public void serverFailuresReachThePrepareListener() throws Exception {
        // a full line refuses one more user
        for (int i = 0; i < 5; i++) {
            // Each of the five users waits for onPreparing, so all of them are queued before the
            // sixth request arrives.
            PrepareResult queued = new PrepareResult();
            ZennoRioManager.INSTANCE.prepare(config("u-full-" + i, "full-line1"), queued);
            waitFor(() -> queued.preparing);
        }
        PrepareResult failed = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config("u-full-5", "full-line1"), failed);
        waitFor(() -> failed.errorCode != null);
        assertEquals(ErrorCodes.INSTANCE.getQueueFailed().getFirst(), failed.errorCode);
        // A failed queue also releases the session, so no engine is picked afterwards.
        assertNull(ZennoRioManager.INSTANCE.getEngineType());

        // an answer whose sign does not match its data (the stand-in never sends one): a fixture server
        MockWebServer tampering = new MockWebServer();
        // The sign "0" does not match the data, so the client must reject the answer with
        // DataCheckFailed.
        tampering.enqueue(new MockResponse().setBody("{\"errCode\":1,\"errMsg\":\"\",\"data\":{\"status\":1},\"sign\":\"0\"}"));
        tampering.start();
        try {
            // Re-points the manager at the tampering server, which has exactly one answer queued.
            UrlConfig.INSTANCE.init(tampering.url("/arcade/").toString(), "");
            PrepareResult tampered = new PrepareResult();
            ZennoRioManager.INSTANCE.prepare(config("u-mgr-t", "mgr-line1"), tampered);
            waitFor(() -> tampered.errorCode != null || tampered.prepared);
            assertEquals(ErrorCodes.INSTANCE.getDataCheckFailed().getFirst(), tampered.errorCode);
        } finally {
            // Runs even when an assertion fails, so a prepare that is still pending does not
            // outlive this test.
            ZennoRioManager.INSTANCE.stopPrepare();
            tampering.shutdown();
        }
    }

    @Test
    public void callsWithoutAGamingEngineFailOnTheirOwnCodes() {
        RecordingGamingListener gaming = new RecordingGamingListener();
        // Nothing was prepared, so EngineNotExists is reported before startGame returns; the list
        // is checked without waiting.
        ZennoRioManager.INSTANCE.startGame(app, new FrameLayout(app), false, gaming);
        assertEquals(1, gaming.errors.size());
        assertTrue(gaming.errors.get(0).startsWith(ErrorCodes.INSTANCE.getEngineNotExists().getFirst()));

        List<String> codes = new ArrayList<>();
        OnCGGameInfoListener<List<CGGameRegionInfo>> regions = new OnCGGameInfoListener<List<CGGameRegionInfo>>() {
            @Override
            public void onResponse(List<CGGameRegionInfo> info) {
                codes.add("response");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                codes.add(errorCode);
            }
        };
        // With no engine and an empty string argument, the listener hears GameParamError
        // synchronously, which is why codes.get(0) is read at once.
        ZennoRioManager.INSTANCE.requestRegionList("u1", 1, "", regions);
        assertEquals(ErrorCodes.EngineErrorCodes.INSTANCE.getGameParamError().getFirst(), codes.get(0));
    }
}
