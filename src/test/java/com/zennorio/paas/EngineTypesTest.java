package com.zennorio.paas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jalsaro.PeerConnectionProtocol;
import com.jalsaro.core.DataChannel;
import com.torrera.yuanshenmap.AppRun;
import com.zennorio.paas.listener.OnCGGamePrepareListener;
import com.zennorio.paas.model.ZennoRioConfig;
import com.zennorio.paas.net.base.UrlConfig;
import com.zennorio.paas.model.ZennoRioPrepareInfo;
import com.zennorio.paas.model.ZennoRioVideoQualityInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Engine types 4 (X4), 6 (Wr) and 7 (Xf): the client service prepares a game on the engine of the given sid, the
 * game is started through ZennoRioManager, and the state that the engine's dispatcher reports reaches the app's
 * listener. The engine SDKs are the stand-ins under stubs/. The service is the stand-in for the game's servers
 * (a line's sid picks the engine; it serves X4's signalling too); a fixture server hands out the engine infos the
 * stand-in never gives (a signalling server that refuses, a missing access key, a game for an empty token).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTypesTest {
    private MockWebServer server;
    /** The engine info that the server's prepare answer hands out. */
    private JSONObject engineInfo;
    private final RecordingGamingListener gaming = new RecordingGamingListener();
    private final List<String> prepared = new CopyOnWriteArrayList<>();

    private final OnCGGamePrepareListener prepareListener = new OnCGGamePrepareListener() {
        @Override public void onPreparing(ZennoRioPrepareInfo info) { }
        @Override public void onPrepared(String regionCode, String regionName) { prepared.add("prepared"); }
        @Override public void onError(String code, String msg) { prepared.add("error " + code + " " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject data = new JSONObject().put("status", 1);
                    if (request.getPath().endsWith("/startGame")) {
                        data.put("gameInfo", new JSONObject().put("gid", "g1").put("osdkInfo", engineInfo));
                    }
                    JSONObject body = new JSONObject().put("errCode", 1).put("errMsg", "")
                            .put("data", data).put("sign", AesCipher.sign(data.toString()));
                    return new MockResponse().setBody(body.toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        AppRun.startServers();
    }

    /** Points the client at the fixture server. */
    private void useFixture() {
        UrlConfig.INSTANCE.init(server.url("/arcade/").toString(), "");
    }

    @After
    public void tearDown() throws Exception {
        ZennoRioManager.INSTANCE.stopGame(true);
        server.shutdown();
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** Prepares the game for this account on the engine the server names, then starts it in an activity. */
    private void prepareAndStart(String account, String token, String game) throws Exception {
        ZennoRioConfig config = new ZennoRioConfig();
        config.setGameId(game);
        config.setAccountId(account);
        config.setAccountToken(token);
        config.setAccountLevel(1);
        ZennoRioManager.INSTANCE.prepare(config, prepareListener);
        assertTrue(waitFor(() -> !prepared.isEmpty()));
        if (!prepared.get(0).equals("prepared")) return;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZennoRioManager.INSTANCE.startGame(activity, new FrameLayout(activity), false, gaming);
    }

    /**
     * On the stand-in's signalling, the remote device's track and input channel arrive once the stream connects: the
     * game plays; a quality change is answered with the device's new quality.
     */
    @Test
    public void x4StreamReachesPlayingWithItsInputChannelOpen() throws Exception {
        prepareAndStart("u-et-4", "t1", "et-line4");

        assertTrue(gaming.events.toString(), waitFor(() -> gaming.events.contains("loading 3/3")));
        gaming.events.remove("connected");
        assertEquals("[loading 1/3, loading 2/3, loading 3/3]", gaming.events.subList(0, 3).toString());
        assertTrue(gaming.errors.isEmpty());
        // input goes out on the channel the remote device opened
        PeerConnectionProtocol rtc = (PeerConnectionProtocol) ServiceRegistry.INSTANCE.getInstance(GamePadEventSink.class);
        assertEquals("input", rtc.getDataChannel().label());
        assertEquals(DataChannel.State.OPEN, rtc.getDataChannelState());

        ZennoRioManager.INSTANCE.setVideoQuality(new ZennoRioVideoQualityInfo(3, ""));
        assertTrue(waitFor(() -> ZennoRioManager.INSTANCE.getCurrentVideoQuality().getId() == 3));
    }

    @Test
    public void x4SignallingServerThatRefusesReachesTheAppAsAnErrorAfterItsRetries() throws Exception {
        int closedPort;
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = probe.getLocalPort();
        }
        engineInfo = new JSONObject().put("sid", 4).put("cid", "cloud-4").put("gameId", "x4-game")
                .put("appKey", "x4-key").put("appSecret", "x4-secret")
                .put("signalUrl", "ws://127.0.0.1:" + closedPort + "/").put("turnUrl", "turn:127.0.0.1:3478");
        useFixture();
        prepareAndStart("u1", "t1", "g1");

        assertTrue(waitFor(() -> !gaming.errors.isEmpty()));
        assertTrue(gaming.errors.get(0), gaming.errors.get(0).startsWith("40004 "));
    }

    @Test
    public void wrPlayerStartReachesTheAppAsTheLastLoadingStep() throws Exception {
        prepareAndStart("u-et-6", "t1", "et-line6");

        assertTrue(waitFor(() -> gaming.events.contains("loading 3/3")));
        assertTrue(gaming.errors.isEmpty());
    }

    @Test
    public void wrMissingAccessKeyReachesTheAppAsAnEngineError() throws Exception {
        engineInfo = new JSONObject().put("sid", 6).put("cid", "session-6").put("gameId", "wr-game")
                .put("AccessKey", "").put("AccessKeySecret", "sk");
        useFixture();
        prepareAndStart("u1", "t1", "g1");

        assertTrue(waitFor(() -> !gaming.errors.isEmpty()));
        assertTrue(gaming.errors.get(0), gaming.errors.get(0).contains("-1001 "));
        assertTrue(!gaming.events.contains("loading 3/3"));
    }

    @Test
    public void xfSessionOnTheAllocatedDeviceConnectsAndShowsItsFirstFrame() throws Exception {
        prepareAndStart("u-et-7", "t1", "et-line7");

        assertEquals("prepared", prepared.get(0));
        assertTrue(waitFor(() -> gaming.events.contains("loading 3/3")));
        assertEquals("[connected, loading 3/3]", gaming.events.toString());
        assertTrue(gaming.errors.isEmpty());
    }

    /** What the game screen's retry ("重新连接") calls after a disconnect reaches the Xf session, which connects again. */
    @Test
    public void xfReconnectAfterADisconnectReachesTheSession() throws Exception {
        prepareAndStart("u-et-7r", "t1", "et-line7");
        assertTrue(waitFor(() -> gaming.events.contains("loading 3/3")));

        // the SDK's RTC disconnect, as the engine's listener hears it
        LiveLinkGameEngine.INSTANCE.getListenerHub().getListener().onDisconnect();
        ZennoRioManager.INSTANCE.reconnect();

        assertTrue(gaming.events.toString(), waitFor(() -> gaming.events.contains("reconnected")));
        assertTrue(gaming.errors.isEmpty());
    }

    /** The game screen back from the background (onStop, then onResume) plays the Xf session again. */
    @Test
    public void xfSessionPlaysAgainWhenTheGameScreenResumes() throws Exception {
        prepareAndStart("u-et-7s", "t1", "et-line7");
        assertTrue(waitFor(() -> gaming.events.contains("loading 3/3")));
        gaming.events.clear();

        ZennoRioManager.INSTANCE.pauseGame();
        ZennoRioManager.INSTANCE.onStopGame();
        ZennoRioManager.INSTANCE.onStartGame();
        ZennoRioManager.INSTANCE.resumeGame();

        assertTrue(gaming.events.toString(), waitFor(() -> gaming.events.contains("connected")));
    }

    @Test
    public void xfLoginRefusesAnEmptyTokenAndThePrepareListenerHearsIt() throws Exception {
        engineInfo = new JSONObject().put("sid", 7).put("cid", "c7").put("gameId", "xf-game").put("bid", "biz-7");
        useFixture();
        prepareAndStart("u-empty-token", "", "g1");

        assertTrue(prepared.get(0), prepared.get(0).startsWith("error ") && prepared.get(0).endsWith("ErrorParamsWrong"));
    }
}
