package com.zennorio.paas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nortetec.commonplaysdk.PlayMCISdkManager;
import com.torrera.yuanshenmap.AppRun;
import com.zennorio.paas.engine.am.AMCGGameEngine;
import com.zennorio.paas.engine.am.AMCGGameOperator;
import com.zennorio.paas.listener.OnCGGamePrepareListener;
import com.zennorio.paas.model.ZennoRioConfig;
import com.zennorio.paas.net.base.UrlConfig;
import com.zennorio.paas.model.ZennoRioPrepareInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The engines of types 1, 2, 3 and 5 (over the stand-ins of their SDKs): a game is prepared and started through
 * ZennoRioManager on a line of the stand-in for the game's servers, whose sid picks the engine, and the state that
 * the engine's dispatcher reports reaches the app's gaming listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRun.startServers();
    }

    @After
    public void tearDown() {
        ZennoRioManager.INSTANCE.stopGame(true);
    }

    /** A local server whose prepare (startGame) answers ready at once with the given engine info (osdkInfo). */
    private static MockWebServer fixture(JSONObject engineInfo) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    Object data = request.getPath().endsWith("/ping") ? "token" : new JSONObject().put("status", 1)
                            .put("gameInfo", new JSONObject().put("gid", "g1").put("game_package", "com.example.game")
                                    .put("osdkInfo", engineInfo));
                    JSONObject body = new JSONObject().put("errCode", 1).put("errMsg", "")
                            .put("data", data).put("sign", AesCipher.sign(data.toString()));
                    return new MockResponse().setBody(body.toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        UrlConfig.INSTANCE.init(server.url("/arcade/").toString(), "");
        return server;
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

    /** Prepares the line (its id ends in "-line" and the engine's sid) for the user, then starts it into a new view. */
    private RecordingGamingListener start(String user, String line, int sid) throws Exception {
        ZennoRioConfig config = new ZennoRioConfig();
        config.setGameId(line);
        config.setAccountId(user);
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
        assertEquals(Integer.valueOf(sid), ZennoRioManager.INSTANCE.getEngineType());
        RecordingGamingListener gaming = new RecordingGamingListener();
        ZennoRioManager.INSTANCE.startGame(app, new FrameLayout(app), false, gaming);
        return gaming;
    }

    @Test
    public void type1ReportsLoadingThenConnected() throws Exception {
        RecordingGamingListener gaming = start("u-es-1", "es-line1", 1);
        waitFor(() -> gaming.events.contains("connected") || !gaming.errors.isEmpty());
        assertTrue(gaming.errors.isEmpty());
        assertTrue(gaming.events.toString(), gaming.events.contains("loading 3/3"));
    }

    @Test
    public void type2ReportsTheFirstFrameAsLoaded() throws Exception {
        RecordingGamingListener gaming = start("u-es-2", "es-line2", 2);
        waitFor(() -> gaming.events.contains("loading 3/3") || !gaming.errors.isEmpty());
        assertTrue(gaming.errors.toString(), gaming.errors.isEmpty());
    }

    /** Muting through the manager reaches the AM SDK of the game playing (a recording SDK in its place). */
    @Test
    public void type2MuteReachesTheSdk() throws Exception {
        RecordingGamingListener gaming = start("u-es-2", "es-line2", 2);
        waitFor(() -> gaming.events.contains("loading 3/3") || !gaming.errors.isEmpty());
        List<Boolean> muted = new ArrayList<>();
        Field sdk = AMCGGameOperator.class.getDeclaredField("sdkManager");
        sdk.setAccessible(true);
        Object real = sdk.get(AMCGGameEngine.INSTANCE.getOperator());
        sdk.set(AMCGGameEngine.INSTANCE.getOperator(), new PlayMCISdkManager(null, false) {
            @Override public void audioPauseOrResume(boolean pause) { muted.add(pause); }
        });
        ZennoRioManager.INSTANCE.setAudioMute(app, true);
        sdk.set(AMCGGameEngine.INSTANCE.getOperator(), real);
        assertEquals("[true]", muted.toString());
    }

    @Test
    public void type2RefusesAnEmptyConnectTokenOnTheErrorPath() throws Exception {
        // an empty connect token (the stand-in never hands one out): a fixture server
        MockWebServer server = fixture(new JSONObject().put("sid", 2).put("remark", ""));
        try {
            RecordingGamingListener gaming = start("u1", "g1", 2);
            waitFor(() -> !gaming.errors.isEmpty());
            kotlin.Pair<String, String> refused = ErrorCodes.EngineErrorCodes.INSTANCE.getEngineStartParamError();
            // the refused parameters are reported, and no start is tried on them
            String expected = ErrorCodes.INSTANCE.getEngineException().getFirst() + "-" + refused.getFirst() + " "
                    + refused.getSecond();
            waitFor(() -> gaming.errors.contains(expected));
            assertEquals("[" + expected + "]", gaming.errors.toString());
        } finally {
            server.shutdown();
        }
    }

    /** A later session of the same game is prepared again: the engine's prepare requests end once its slot is dispatched. */
    @Test
    public void types3And5LoadThroughTheAliEngine() throws Exception {
        for (int sid : new int[]{3, 5, 5}) {
            RecordingGamingListener gaming = start("u-es-" + sid, "es-line" + sid, sid);
            waitFor(() -> gaming.events.contains("loading 3/3") || !gaming.errors.isEmpty());
            assertTrue(gaming.errors.toString(), gaming.errors.isEmpty());
            ZennoRioManager.INSTANCE.stopGame(true);
            if (sid == 5) {
                // past the time of the operator's next prepare request (every 5 s)
                long after = System.currentTimeMillis() + 5_500;
                waitFor(() -> System.currentTimeMillis() > after);
            }
        }
    }
}
