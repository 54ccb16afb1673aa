/*
 * Exercises ZennoRioHelper against the local servers AppRun starts: preparing a queue and
 * switching quality on the engine the answer picks, counting queued users from a worker thread,
 * reading a user's status from a signed fixture answer, and loading the plugin. Tests wait on the
 * main looper with idleUntil, since callbacks arrive there, and the tests that join a queue leave
 * it with stopPrepare or stopGame.
 */
package com.torrera.zennorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.zennorio.entity.CloudEntity;
import com.zennorio.paas.AesCipher;
import com.zennorio.paas.ZennoRioManager;
import com.zennorio.paas.listener.OnCGGamePrepareListener;
import com.zennorio.paas.listener.OnCGGamingListener;
import com.zennorio.paas.model.ZennoRioConfig;
import com.zennorio.paas.model.ZennoRioInitialConfig;
import com.zennorio.paas.model.ZennoRioPrepareInfo;
import com.zennorio.paas.net.base.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's door to the cloud-game client against the stand-in for the game's servers; a fixture server only for
 * an answer the stand-in never gives (a user in the VIP channel).
 */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioHelperTest {

    /**
     * Runs before each test; the helper singleton is created first, then the servers are started.
     */
    @Before
    public void startServers() throws Exception {
        ZennoRioHelper.getInstance();
        AppRun.startServers();
    }

    /**
     * Up to 1000 rounds of draining the main looper and sleeping 10 ms, about 10 s; it returns
     * quietly on timeout, leaving the failure to the assertion that follows.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The queue is prepared through the helper; the server's answer names engine 1 (sid), the game
     * starts on it, and the in-game quality row (a screen's view) switches the quality through the
     * helper on that engine, whose stand-in reports the new current quality.
     */
    @Test
    public void qualityRowSwitchesOnTheEngineOfTheSid() throws Exception {
        CloudEntity entity = new CloudEntity();
        entity.game_id = "hq-line1";
        entity.user_id = "u-hq";
        entity.user_token = "t1";
        // Collects the prepare callbacks and, later, the names of the gaming callbacks, in arrival
        // order.
        List<String> events = new ArrayList<>();
        ZennoRioHelper.getInstance().prepare(entity, true, false, "gz", new AutoRegionEntity(), new OnGamePrepareListener() {
            @Override
            public void onPreparing(int pos) {
            }

            @Override
            public void onPrepared(String regionCode, String regionName) {
                events.add("prepared");
            }

            @Override
            public void onError(String code, String msg) {
                events.add(code);
            }
        });
        idleUntil(() -> !events.isEmpty());
        // Exactly one entry: prepared once, and no error code alongside it.
        assertEquals(Collections.singletonList("prepared"), events);
        // The engine type comes from the sid in the server's answer, here 1.
        assertEquals(Integer.valueOf(1), ZennoRioManager.INSTANCE.getEngineType());

        Application app = RuntimeEnvironment.getApplication();
        // The proxy records the name of every listener method called, so no callback has to be
        // written out; onError also records its arguments, which puts the code into a failure
        // message.
        OnCGGamingListener gaming = (OnCGGamingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnCGGamingListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (method.getName().equals("onError") ? java.util.Arrays.toString(args) : ""));
                    return null;
                });
        ZennoRioManager.INSTANCE.startGame(app, new FrameLayout(app), false, gaming);
        // Stops early on an error, whose entry starts with onError, instead of waiting out the
        // limit.
        idleUntil(() -> events.contains("onConnected") || events.toString().contains("onError"));
        assertTrue(events.toString(), events.contains("onConnected"));

        // The default quality id is 1, out of three entries with ids 0 to 2.
        CloudHelpEntity help = new Gson().fromJson("{\"image_quality_default\":1,\"image_quality_list\":"
                + "[{\"id\":0,\"name\":\"超清\"},{\"id\":1,\"name\":\"高清\"},{\"id\":2,\"name\":\"流畅\"}]}", CloudHelpEntity.class);
        // The view is created but never attached or laid out.
        new CloudResolutionView(app).autoChangeQuality(help, entity);

        VideoQualityInfo current = ZennoRioHelper.getInstance().getCurrentQuality();
        assertEquals(1, current.id);
        // The name is checked against the helper's supported list, not against the name in the
        // JSON above.
        assertEquals(ZennoRioHelper.getInstance().getSupportQuality().get(1).name, current.name);
        ZennoRioManager.INSTANCE.stopGame(true);
    }

    /**
     * The call runs on its own thread while this thread keeps draining the main looper, so a call
     * that blocks until a result arrives cannot stall the looper it may need; -1 stays if the call
     * never returns.
     */
    private static int syncGameQueueInfoOnAWorker(String type, String id) throws InterruptedException {
        int[] count = {-1};
        Thread worker = new Thread(() -> count[0] = ZennoRioHelper.getInstance().syncGameQueueInfo(type, id));
        worker.start();
        idleUntil(() -> !worker.isAlive());
        return count[0];
    }

    /**
     * Joins the queue of the line as the user and returns at the first onPreparing, taken as the
     * user being queued; the prepared and error callbacks are ignored.
     */
    private static void queueOn(String line, String uid) throws InterruptedException {
        boolean[] queued = {false};
        ZennoRioConfig config = new ZennoRioConfig();
        config.setGameId(line);
        config.setAccountId(uid);
        config.setAccountToken("t1");
        ZennoRioManager.INSTANCE.prepare(config, new OnCGGamePrepareListener() {
            @Override
            public void onPreparing(ZennoRioPrepareInfo info) {
                queued[0] = true;
            }

            @Override
            public void onPrepared(String regionCode, String regionName) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        idleUntil(() -> queued[0]);
    }

    @Test
    public void syncGameQueueInfoWaitsForTheServersCount() throws Exception {
        // Three distinct users on one line, so the server's count for it is 3.
        for (int i = 0; i < 3; i++) {
            queueOn("count-line1", "u-count-" + i);
        }
        try {
            assertEquals(3, syncGameQueueInfoOnAWorker("1", "count-line1"));
        } finally {
            // In finally, so the queues are left even when the assertion fails.
            ZennoRioManager.INSTANCE.stopPrepare();
        }
    }

    @Test
    public void syncGameQueueInfoGivesZeroWhenTheServerRefuses() throws Exception {
        queueOn("refused-line1", "u-refused");
        try {
            // With the first configuration the one queued user is counted.
            assertEquals(1, syncGameQueueInfoOnAWorker("0", "refused-line1"));
            Application app = RuntimeEnvironment.getApplication();
            // requests sealed with another secret do not open at the server, which refuses them
            ZennoRioManager.INSTANCE.init(app, new ZennoRioInitialConfig(app.getString(R.string.zennorio_base_url), "",
                    app.getString(R.string.zennorio_key), "0123456789abcdef01234567", "", ""));
            // A refusal yields 0, not the -1 that a call which never finished would leave.
            assertEquals(0, syncGameQueueInfoOnAWorker("0", "refused-line1"));
        } finally {
            ZennoRioManager.INSTANCE.stopPrepare();
        }
    }

    @Test
    public void getUserStatusTellsTheVipChannelFromTheUserLevel() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/arcade/", exchange -> {
            String data = "{\"status\":2,\"gid\":\"g1\",\"ulevel\":1}";
            // The sign is computed over exactly the data text placed in the body, so the signature
            // covers the same text the body carries.
            byte[] bytes = ("{\"errCode\":1,\"errMsg\":\"\",\"data\":" + data + ",\"sign\":\"" + AesCipher.INSTANCE.sign(data) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        UrlConfig.INSTANCE.init("http://127.0.0.1:" + server.getAddress().getPort() + "/arcade/", "");
        GameStateInfo[] state = {null};
        ZennoRioHelper.getInstance().getUserStatus("u1", "t1", new OnGameInfoListener() {
            @Override
            public void onState(GameStateInfo gameStateInfo) {
                state[0] = gameStateInfo;
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        idleUntil(() -> state[0] != null);
        // Stopped before the assertions, so a failing assertion does not leave the server running.
        server.stop(0);
        assertEquals(2, state[0].state);
        assertEquals("g1", state[0].gameId);
        // The fixture's only user-level field is ulevel 1, which is what inVipChannel is read from
        // here.
        assertTrue(state[0].inVipChannel);
    }

    /** The plugin is loaded on the ask itself, so the first answer is already success. */
    @Test
    public void getStatusLoadsThePluginBeforeAnswering() {
        List<String> heard = new ArrayList<>();
        ZennoRioHelper.getInstance().getStatus(new ZennoRioHelper.OnPluginLoadSuccessListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFail() {
                heard.add("fail");
            }
        });
        // Checked right after the call with no idling, so the callback must come during getStatus
        // itself.
        assertEquals(Collections.singletonList("success"), heard);
    }
}
