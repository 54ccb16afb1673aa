package com.torrera.zennorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennorio.paas.AesCipher;
import com.zennorio.paas.net.base.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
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
    /** The cloud-game server on this machine: each path answers its data in the signed envelope, others refuse. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/arcade/", exchange -> {
            String data = answers.get(exchange.getRequestURI().getPath().substring("/arcade/".length()));
            String body = data == null ? "{\"errCode\":-1,\"errMsg\":\"refused\"}"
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
