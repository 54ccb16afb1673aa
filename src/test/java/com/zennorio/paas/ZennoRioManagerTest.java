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
import com.zennorio.paas.model.ZennoRioConfig;
import com.zennorio.paas.model.ZennoRioInitialConfig;
import com.zennorio.paas.model.ZennoRioPrepareInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The cloud-game client against a local server that answers its endpoints in the server's signed
 * envelope: init, then prepare and start through the engine that the session's sid picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioManagerTest {

    private MockWebServer server;
    private Application app;
    /** The sid the server's prepare answer hands out; it picks the engine. */
    private int sid = 1;
    private int prepareStatus = 1;
    /** When set, responses carry a sign that does not match their data. */
    private boolean tamperSign;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(request.getPath());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        String url = server.url("/arcade/").toString();
        ZennoRioManager.INSTANCE.init(app, new ZennoRioInitialConfig(url, "", "appKey",
                "0123456789abcdef01234567", "yjKey", "yjSecret"));
    }

    @After
    public void tearDown() throws Exception {
        ZennoRioManager.INSTANCE.stopGame(false);
        server.shutdown();
    }

    /** The envelope the LoggingInterceptor checks: errCode, data and the data's sign. */
    private MockResponse answer(String path) throws Exception {
        Object data;
        if (path.endsWith("/startGame")) {
            JSONObject engineInfo = new JSONObject()
                    .put("sid", sid).put("cid", "cid-7").put("gameId", "g1")
                    .put("bid", "bid-1").put("appchannel", "channel-1");
            JSONObject gameInfo = new JSONObject().put("gid", "g1").put("game_package", "com.example.game").put("osdkInfo", engineInfo);
            data = new JSONObject().put("status", prepareStatus).put("msg", "queue closed")
                    .put("gameInfo", gameInfo);
        } else if (path.endsWith("/ping")) {
            data = "token";
        } else {
            data = new JSONObject().put("status", 1);
        }
        String dataText = data.toString();
        JSONObject body = new JSONObject().put("errCode", 1).put("errMsg", "")
                .put("data", data).put("sign", tamperSign ? "0" : AesCipher.sign(dataText));
        return new MockResponse().setBody(body.toString());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static final class PrepareResult implements OnCGGamePrepareListener {
        volatile boolean prepared;
        volatile String errorCode;

        @Override
        public void onPreparing(ZennoRioPrepareInfo info) {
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

    private ZennoRioConfig config() {
        ZennoRioConfig config = new ZennoRioConfig();
        config.setGameId("g1");
        config.setAccountId("u1");
        config.setAccountToken("t1");
        return config;
    }

    @Test
    public void preparedSessionStartsThroughTheEngineItsSidPicks() throws Exception {
        PrepareResult result = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config(), result);
        waitFor(() -> result.prepared || result.errorCode != null);

        assertNull(result.errorCode);
        assertEquals(Integer.valueOf(1), ZennoRioManager.INSTANCE.getEngineType());

        RecordingGamingListener gaming = new RecordingGamingListener();
        FrameLayout view = new FrameLayout(app);
        ZennoRioManager.INSTANCE.startGame(app, view, false, gaming);
        waitFor(() -> gaming.events.contains("connected") || !gaming.errors.isEmpty());

        assertEquals(new ArrayList<String>(), gaming.errors);
        assertEquals("loading 1/3", gaming.events.get(0));
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void prepareWithASidOfNoEngineReportsEngineNotExists() throws Exception {
        sid = 9;
        PrepareResult result = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config(), result);
        waitFor(() -> result.prepared || result.errorCode != null);

        assertEquals(ErrorCodes.INSTANCE.getEngineNotExists().getFirst(), result.errorCode);
        assertEquals("", ZennoRioManager.INSTANCE.getGameSession());
    }

    @Test
    public void serverFailuresReachThePrepareListener() throws Exception {
        prepareStatus = 3;
        PrepareResult failed = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config(), failed);
        waitFor(() -> failed.errorCode != null);
        assertEquals(ErrorCodes.INSTANCE.getQueueFailed().getFirst(), failed.errorCode);
        // A failed queue also releases the session, so no engine is picked afterwards.
        assertNull(ZennoRioManager.INSTANCE.getEngineType());

        prepareStatus = 1;
        tamperSign = true;
        PrepareResult tampered = new PrepareResult();
        ZennoRioManager.INSTANCE.prepare(config(), tampered);
        waitFor(() -> tampered.errorCode != null || tampered.prepared);
        assertEquals(ErrorCodes.INSTANCE.getDataCheckFailed().getFirst(), tampered.errorCode);
    }

    @Test
    public void callsWithoutAGamingEngineFailOnTheirOwnCodes() {
        RecordingGamingListener gaming = new RecordingGamingListener();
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
        ZennoRioManager.INSTANCE.requestRegionList("u1", 1, "", regions);
        assertEquals(ErrorCodes.EngineErrorCodes.INSTANCE.getGameParamError().getFirst(), codes.get(0));
    }
}
