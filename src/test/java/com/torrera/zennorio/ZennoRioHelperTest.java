package com.torrera.zennorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.zennorio.entity.CloudEntity;
import com.zennorio.paas.AesCipher;
import com.zennorio.paas.ZennoRioManager;
import com.zennorio.paas.listener.OnCGGamingListener;
import com.zennorio.paas.net.base.UrlConfig;

import org.junit.After;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZennoRioHelperTest {
    private static final String REFUSE = "refuse";
    /** The cloud-game server on this machine: each path answers its data (status 1 by default) in the signed envelope. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/arcade/", exchange -> {
            String data = answers.getOrDefault(exchange.getRequestURI().getPath().substring("/arcade/".length()), "{\"status\":1}");
            String body = data.equals(REFUSE) ? "{\"errCode\":-1,\"errMsg\":\"refused\"}"
                    : "{\"errCode\":1,\"errMsg\":\"\",\"data\":" + data + ",\"sign\":\"" + AesCipher.INSTANCE.sign(data) + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ZennoRioHelper.getInstance();
        UrlConfig.INSTANCE.init("http://127.0.0.1:" + server.getAddress().getPort() + "/arcade/", "");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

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
        answers.put("startGame", "{\"status\":1,\"gameInfo\":{\"gid\":\"g1\",\"game_package\":\"com.example.game\","
                + "\"osdkInfo\":{\"sid\":1,\"cid\":\"cid-7\",\"gameId\":\"g1\",\"bid\":\"bid-1\",\"appchannel\":\"channel-1\"}}}");
        answers.put("ping", "\"token\"");
        CloudEntity entity = new CloudEntity();
        entity.game_id = "g1";
        entity.user_id = "u1";
        entity.user_token = "t1";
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
        assertEquals(Collections.singletonList("prepared"), events);
        assertEquals(Integer.valueOf(1), ZennoRioManager.INSTANCE.getEngineType());

        Application app = RuntimeEnvironment.getApplication();
        OnCGGamingListener gaming = (OnCGGamingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnCGGamingListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (method.getName().equals("onError") ? java.util.Arrays.toString(args) : ""));
                    return null;
                });
        ZennoRioManager.INSTANCE.startGame(app, new FrameLayout(app), false, gaming);
        idleUntil(() -> events.contains("onConnected") || events.toString().contains("onError"));
        assertTrue(events.toString(), events.contains("onConnected"));

        CloudHelpEntity help = new Gson().fromJson("{\"image_quality_default\":1,\"image_quality_list\":"
                + "[{\"id\":0,\"name\":\"超清\"},{\"id\":1,\"name\":\"高清\"},{\"id\":2,\"name\":\"流畅\"}]}", CloudHelpEntity.class);
        new CloudResolutionView(app).autoChangeQuality(help, entity);

        VideoQualityInfo current = ZennoRioHelper.getInstance().getCurrentQuality();
        assertEquals(1, current.id);
        assertEquals(ZennoRioHelper.getInstance().getSupportQuality().get(1).name, current.name);
        ZennoRioManager.INSTANCE.stopGame(true);
    }

    private static int syncGameQueueInfoOnAWorker(String type, String id) throws InterruptedException {
        int[] count = {-1};
        Thread worker = new Thread(() -> count[0] = ZennoRioHelper.getInstance().syncGameQueueInfo(type, id));
        worker.start();
        idleUntil(() -> !worker.isAlive());
        return count[0];
    }

    @Test
    public void syncGameQueueInfoWaitsForTheServersCount() throws Exception {
        answers.put("lineNums", "{\"nums\":7}");
        assertEquals(7, syncGameQueueInfoOnAWorker("1", "g1"));
    }

    @Test
    public void syncGameQueueInfoGivesZeroWhenTheServerRefuses() throws Exception {
        answers.put("lineNums", REFUSE);
        assertEquals(0, syncGameQueueInfoOnAWorker("0", "g1"));
    }

    @Test
    public void getUserStatusTellsTheVipChannelFromTheUserLevel() throws Exception {
        answers.put("userStatus", "{\"status\":2,\"gid\":\"g1\",\"ulevel\":1}");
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
        assertEquals(2, state[0].state);
        assertEquals("g1", state[0].gameId);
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
        assertEquals(Collections.singletonList("success"), heard);
    }
}
