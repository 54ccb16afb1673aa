package com.zennorio.paas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zennorio.paas.listener.OnCGGamePrepareListener;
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

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The engines of types 1, 2, 3 and 5 (over the stand-ins of their SDKs): a game is prepared and
 * started through ZennoRioManager with a session of the engine's sid, which a local server hands
 * out, and the state that the engine's dispatcher reports reaches the app's gaming listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStateTest {

    private MockWebServer server;
    private Application app;
    /** The engine info of the server's prepare answer (osdkInfo); its sid picks the engine. */
    private JSONObject engineInfo;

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
        ZennoRioManager.INSTANCE.init(app, new ZennoRioInitialConfig(server.url("/arcade/").toString(), "",
                "appKey", "0123456789abcdef01234567", "yjKey", "yjSecret"));
    }

    @After
    public void tearDown() throws Exception {
        ZennoRioManager.INSTANCE.stopGame(true);
        server.shutdown();
    }

    /** The server's signed envelope; prepare (startGame) answers ready with the game's engine info. */
    private MockResponse answer(String path) throws Exception {
        Object data;
        if (path.endsWith("/startGame")) {
            JSONObject gameInfo = new JSONObject().put("gid", "g1")
                    .put("game_package", "com.example.game").put("osdkInfo", engineInfo);
            data = new JSONObject().put("status", 1).put("gameInfo", gameInfo);
        } else if (path.endsWith("/ping")) {
            data = "token";
        } else {
            data = new JSONObject().put("status", 1);
        }
        JSONObject body = new JSONObject().put("errCode", 1).put("errMsg", "")
                .put("data", data).put("sign", AesCipher.sign(data.toString()));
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

    /** Prepares game g1 for user u1 with the given engine info, then starts it into a new view. */
    private RecordingGamingListener start(JSONObject info) throws Exception {
        engineInfo = info;
        ZennoRioConfig config = new ZennoRioConfig();
        config.setGameId("g1");
        config.setAccountId("u1");
        config.setAccountToken("t1");
        final String[] prepared = new String[1];
        ZennoRioManager.INSTANCE.prepare(config, new OnCGGamePrepareListener() {
            @Override
            public void onPreparing(ZennoRioPrepareInfo info) {
            }

            @Override
            public void onPrepared(String regionCode, String regionName) {
                prepared[0] = "prepared";
            }

            @Override
            public void onError(String code, String msg) {
                prepared[0] = code;
            }
        });
        waitFor(() -> prepared[0] != null);
        assertEquals("prepared", prepared[0]);
        assertEquals(Integer.valueOf(info.getInt("sid")), ZennoRioManager.INSTANCE.getEngineType());
        RecordingGamingListener gaming = new RecordingGamingListener();
        ZennoRioManager.INSTANCE.startGame(app, new FrameLayout(app), false, gaming);
        return gaming;
    }

    @Test
    public void type1ReportsLoadingThenConnected() throws Exception {
        RecordingGamingListener gaming = start(new JSONObject().put("sid", 1)
                .put("bid", "bid-1").put("appchannel", "channel-1").put("accessKey", "key-1"));
        waitFor(() -> gaming.events.contains("connected") || !gaming.errors.isEmpty());
        assertTrue(gaming.errors.isEmpty());
        assertTrue(gaming.events.toString(), gaming.events.contains("loading 3/3"));
    }

    @Test
    public void type2ReportsTheFirstFrameAsLoaded() throws Exception {
        RecordingGamingListener gaming = start(new JSONObject().put("sid", 2).put("remark", "connect-1"));
        waitFor(() -> gaming.events.contains("loading 3/3") || !gaming.errors.isEmpty());
        assertTrue(gaming.errors.toString(), gaming.errors.isEmpty());
    }

    @Test
    public void type2RefusesAnEmptyConnectTokenOnTheErrorPath() throws Exception {
        RecordingGamingListener gaming = start(new JSONObject().put("sid", 2).put("remark", ""));
        waitFor(() -> !gaming.errors.isEmpty());
        kotlin.Pair<String, String> refused = ErrorCodes.EngineErrorCodes.INSTANCE.getEngineStartParamError();
        // the refused parameters are reported; the start that follows them fails and is reported too
        String expected = ErrorCodes.INSTANCE.getEngineException().getFirst() + "-" + refused.getFirst() + " "
                + refused.getSecond();
        waitFor(() -> gaming.errors.contains(expected));
        assertTrue(gaming.errors.toString(), gaming.errors.contains(expected));
    }

    @Test
    public void types3And5LoadThroughTheAliEngine() throws Exception {
        for (int sid : new int[]{3, 5}) {
            RecordingGamingListener gaming = start(new JSONObject().put("sid", sid)
                    .put("gameId", "ali-g1").put("cid", "cid-" + sid));
            waitFor(() -> gaming.events.contains("loading 3/3") || !gaming.errors.isEmpty());
            assertTrue(gaming.errors.toString(), gaming.errors.isEmpty());
            ZennoRioManager.INSTANCE.stopGame(true);
        }
    }
}
