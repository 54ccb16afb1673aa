package com.torrera.yuanshenmap.zennorio.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.torrera.lib.Common;
import com.torrera.servers.GameServers;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.AppScreen;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.UrlHelper;
import com.torrera.yuanshenmap.utils.SpUtilsConstants;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.ready.ReadyEnterGameActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.zennorio.GameStateInfo;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.zennorio.paas.AesCipher;
import com.zennorio.paas.ZennoRioManager;
import com.zennorio.paas.net.base.UrlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A cloud game opened from the companion app, against the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioPrepareActivityTest {

    @After
    public void stopServices() throws Exception {
        AppRun.stopServices();
        // the lines fetched here stay in the process-wide helper; later screens start without them
        Field lines = RegionalHelper.class.getDeclaredField("currentRegionalResultInfo");
        lines.setAccessible(true);
        lines.set(RegionalHelper.getInstance(), null);
    }

    private static CloudEntity game() {
        CloudEntity game = new CloudEntity();
        game.app_id = "1001";
        game.game_id = "g-8";
        game.game_name = "Demo";
        game.user_id = "u1";
        game.user_token = "t1";
        game.level = "1";
        game.type = "1";
        game.cloud_screen = "1";
        return game;
    }

    /** The guide opens the queue screen for the link, with the keep-alive service the guide started. */
    private static ZennoRioPrepareActivity openFromGuide(CloudEntity game) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zennorio://open?data=" + new Gson().toJson(game)));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, link).setup().get();

        // the guide starts the keep-alive service first (with the same intent object, which it then
        // points at the queue screen)
        assertNotNull(shadowOf(guide).getNextStartedService());
        Intent queue = shadowOf(guide).getNextStartedActivity();
        while (queue != null && !ZennoRioPrepareActivity.class.getName().equals(queue.getComponent().getClassName())) {
            queue = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull(queue);

        Robolectric.buildService(KeepService.class, queue).create();
        return Robolectric.buildActivity(ZennoRioPrepareActivity.class, queue).setup().get();
    }

    /**
     * The guide screen hands the link to the queue screen, which offers the game's lines, one per engine and the
     * members' line; the chosen line's queue shows its place as it moves up (a game without tips too, and the queue
     * can be left), then the game screen starts on the engine of that line (X4, whose signalling the stand-in
     * serves) and the game plays: the loading view lifts. A member (test code makes one at the stand-in, as a purchase
     * would) touches the members' line, 会员线路8, is queued there and plays on its engine.
     */
    @Test
    public void guideLinkQueuesOnTheChosenLineUntilTheGameScreen() throws Exception {
        AppRun.startServers();
        Robolectric.buildActivity(GuideActivity.class, AppRun.cloudLink("u-route", "g-route", "")).setup();
        assertTrue("line dialog", AppRun.runUntil(() -> AppRun.showingDialog() != null
                && AppScreen.visibleTexts(AppRun.showingDialog().getWindow().getDecorView()).contains("线路2"), 10_000));
        Dialog lines = AppRun.showingDialog();
        RecyclerView list = lines.findViewById(R.id.regional_recycler_view);
        List<String> names = new ArrayList<>();
        int x4 = -1, members = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.regional_queue_title_tv);
            if (name == null) continue;
            names.add(name.getText().toString());
            if (name.getText().toString().equals("线路4")) x4 = i;
            if (name.getText().toString().equals("会员线路8")) members = i;
        }
        assertEquals(Arrays.asList("线路1", "线路2", "线路3", "线路4", "线路5", "线路6", "线路7", "会员线路8"), names);
        list.scrollToPosition(x4);
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.touch(list.findViewHolderForAdapterPosition(x4).itemView.findViewById(R.id.regional_queue_title_tv));

        List<String> places = new ArrayList<>();
        Activity[] game = {null};
        assertTrue("game screen", AppRun.runUntil(() -> {
            Dialog queue = AppRun.showingDialog();
            TextView place = queue == null ? null : queue.findViewById(R.id.queue_position_tv);
            if (place != null && place.getText().length() > 0 && !places.contains(place.getText().toString())) {
                places.add(place.getText().toString());
                View exit = queue.findViewById(R.id.exit_queue_iv);
                assertTrue("the queue can be left", exit.hasOnClickListeners());
            }
            return onGameScreen(game);
        }, 20_000));
        assertEquals(Arrays.asList("第 2 位", "第 1 位"), places);
        assertEquals(Integer.valueOf(4), ZennoRioManager.INSTANCE.getEngineType());
        View loading = game[0].findViewById(R.id.loading_view);
        assertTrue("the game plays", AppRun.runUntil(() -> loading.getVisibility() == View.GONE, 20_000));
        // the in-game panel's quality row offers the engine's qualities, as the server lists them
        AppRun.touch(game[0].findViewById(R.id.floating_view));
        ViewGroup row = game[0].findViewById(R.id.cloud_info_view).findViewById(R.id.resolution_ll);
        List<String> qualities = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            qualities.add(((TextView) row.getChildAt(i).findViewById(R.id.resolution_item_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("自动", "流畅", "高清", "超清"), qualities);

        AppRun.stopServices();
        member("u-member");
        Robolectric.buildActivity(GuideActivity.class, AppRun.cloudLink("u-member", "g-member", "")).setup();
        assertTrue("the member's line dialog", AppRun.runUntil(() -> AppRun.showingDialog() != null
                && AppScreen.visibleTexts(AppRun.showingDialog().getWindow().getDecorView()).contains("线路2"), 10_000));
        RecyclerView memberLines = AppRun.showingDialog().findViewById(R.id.regional_recycler_view);
        memberLines.scrollToPosition(members);
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.touch(memberLines.findViewHolderForAdapterPosition(members).itemView.findViewById(R.id.regional_queue_title_tv));
        assertTrue("queued on the members' line", AppRun.runUntil(() -> KeepService.mService != null && KeepService.mService.isQueue()
                && KeepService.mService.getCloudEntity().game_id.endsWith("-vip-line7"), 10_000));
        assertTrue("the member's game screen", AppRun.runUntil(() -> onGameScreen(game), 20_000));
        assertEquals(Integer.valueOf(7), ZennoRioManager.INSTANCE.getEngineType());
        View memberLoading = game[0].findViewById(R.id.loading_view);
        assertTrue("the member's game plays", AppRun.runUntil(() -> memberLoading.getVisibility() == View.GONE, 20_000));
    }

    /** Follows what the app started; true once the newest activity, kept in game[0], is the game screen. */
    private static boolean onGameScreen(Activity[] game) {
        try {
            game[0] = AppRun.follow();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return game[0] instanceof ZennoRioDetailActivity;
    }

    /** Test code makes the user a member at the stand-in for the game's servers (its User.member). */
    private static void member(String uid) throws Exception {
        Method user = GameServers.class.getDeclaredMethod("user", String.class);
        user.setAccessible(true);
        synchronized (GameServers.class) {
            Object member = user.invoke(null, uid);
            Field field = member.getClass().getDeclaredField("member");
            field.setAccessible(true);
            field.setBoolean(member, true);
        }
    }

    /** The game-switch dialog of a queue_change link: 确认 hands the new game to the queue screen, which queues it. */
    @Test
    public void queueChangeConfirmQueuesTheNewGame() throws Exception {
        Intent change = AppRun.cloudLink("u-change", "g-change", "").putExtra("action", "queue_change");
        Activity ready = Robolectric.buildActivity(ReadyEnterGameActivity.class, change).setup().get();
        AppRun.touch(AppRun.showingDialog().findViewById(R.id.cloud_game_dialog_right_tv));

        Intent queue = shadowOf(ready).getNextStartedActivity();
        assertEquals(ZennoRioPrepareActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals("g-change", IntentHelper.getDataFromIntent(queue).game_id);
        assertNull("the queue screen queues it as a new game", queue.getStringExtra("action"));
        assertTrue(ready.isFinishing());
    }

    /**
     * With game A queued and its queue screen open, a queue_change link for game B and 确认 reach the open screen
     * (singleTask: a new intent), which queues B: the user is queued on B at the server.
     */
    @Test
    public void queueChangeConfirmWithTheQueueScreenOpenQueuesTheNewGame() throws Exception {
        AppRun.startServers();
        Robolectric.buildActivity(GuideActivity.class, AppRun.cloudLink("u-switch", "g-a", "")).setup();
        assertTrue(AppRun.runUntil(() -> AppRun.showingDialog() != null
                && AppRun.showingDialog().findViewById(R.id.regional_queue_title_tv) != null, 10_000));
        AppRun.touch(AppRun.showingDialog().findViewById(R.id.regional_queue_title_tv));
        assertTrue(AppRun.runUntil(() -> KeepService.mService != null && KeepService.mService.isQueue(), 10_000));
        Activity prepare = null;
        for (Activity open : IApplication.instance.getTask()) {
            if (open instanceof ZennoRioPrepareActivity) prepare = open;
        }
        assertNotNull("the queue screen is open", prepare);

        Intent change = AppRun.cloudLink("u-switch", "g-b", "").putExtra("action", "queue_change");
        Activity ready = Robolectric.buildActivity(ReadyEnterGameActivity.class, change).setup().get();
        AppRun.touch(AppRun.showingDialog().findViewById(R.id.cloud_game_dialog_right_tv));
        Intent queue = shadowOf(ready).getNextStartedActivity();
        assertEquals(ZennoRioPrepareActivity.class.getName(), queue.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(prepare, queue);

        assertTrue("B's line dialog", AppRun.runUntil(() -> AppRun.showingDialog() != null
                && AppRun.showingDialog().findViewById(R.id.regional_queue_title_tv) != null, 10_000));
        AppRun.touch(AppRun.showingDialog().findViewById(R.id.regional_queue_title_tv));
        assertTrue(AppRun.runUntil(() -> KeepService.mService.isQueue()
                && KeepService.mService.getCloudEntity().game_id.startsWith("g-b"), 10_000));
        GameStateInfo state = AppRun.userState("u-switch");
        assertEquals("queued at the server", 2, state.state);
        assertTrue(state.gameId, state.gameId.startsWith("g-b"));
        // B's queue ends here, so its polls do not run on into later tests
        ZennoRioHelper.getInstance().stopPrepare();
        // the restarted screen holds one binding of the keep-alive service, and none once destroyed
        assertEquals(1, bindings());
        AppRun.stopServices();
        assertEquals(0, bindings());
    }

    /** The queue screen's service connections still bound. */
    private static long bindings() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().stream().filter(c -> c.getClass().getName().startsWith(ZennoRioPrepareActivity.class.getName() + "$")).count();
    }

    /** A queue_show link (the floating ball's way back) for a game not queued: the queue is refused at once and the screen closes with its toast. */
    @Test
    public void queueShowLinkForAGameNotQueuedClosesWithItsToast() throws Exception {
        AppRun.startServers();
        // the keep-alive service runs, as it does while the floating ball is up
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), KeepService.class));
        AppRun.follow();
        Intent show = AppRun.cloudLink("u-show", "g-show", "").putExtra("action", "queue_show");
        Robolectric.buildActivity(GuideActivity.class, show).setup();
        Activity[] prepare = {null};
        assertTrue(AppRun.runUntil(() -> {
            for (Activity open : IApplication.instance.getTask()) {
                if (open instanceof ZennoRioPrepareActivity) prepare[0] = open;
            }
            return prepare[0] != null && prepare[0].isFinishing();
        }, 10_000));
        assertEquals("排队异常:9001，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The user's state on the cloud-game server (the game still held, on the fast channel) merges the
     * last entry type into the link's entity; the game screen that the queue's end opens reads the merged
     * enter_type and is_vip, not the link's.
     */
    @Test
    public void gameScreenReadsTheEntryDataMergedAtTheQueuesEnd() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/arcade/userStatus")) {
                    String data = "{\"status\":3,\"gid\":\"g-8\",\"ulevel\":1}";
                    return new MockResponse().setBody("{\"errCode\":1,\"errMsg\":\"\",\"data\":" + data
                            + ",\"sign\":\"" + AesCipher.INSTANCE.sign(data) + "\"}");
                }
                // the app server: the user's vip and time (no member), and the game's lines (none)
                return new MockResponse().setBody("{\"code\":100,\"msg\":\"\",\"result\":"
                        + "{\"vip\":{\"is_vip\":false},\"cloudtime\":{},\"list\":[]}}");
            }
        });
        server.start();
        int env = Common.ENV;
        try {
            // a test environment: the queue screen skips its check of the public network
            Common.ENV = Common.DEBUG;
            UrlHelper.BASE_URL = server.url("/api").toString();
            ZennoRioHelper.getInstance();
            UrlConfig.INSTANCE.init(server.url("/arcade/").toString(), "");
            // the last entry of this game was on the fast channel
            SpUtilsConstants.INSTANCE.setLastTimeEnterType("1001", "1");
            CloudEntity game = game();
            game.device = "d1";
            game.enter_type = "0";
            game.is_vip = "0";
            ZennoRioPrepareActivity prepare = openFromGuide(game);
            CloudEntity queued = CloudLocalManager.getInstance().getCurrentCloudEntity();
            for (int i = 0; i < 500 && !"1".equals(queued.enter_type); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("1", queued.is_vip);

            prepare.onPrepared("", "");
            Intent screen = shadowOf(prepare).getNextStartedActivity();
            while (screen != null && !ZennoRioDetailActivity.class.getName().equals(screen.getComponent().getClassName())) {
                screen = shadowOf(prepare).getNextStartedActivity();
            }
            assertNotNull(screen);
            CloudEntity read = Robolectric.buildActivity(ZennoRioDetailActivity.class, screen).create().get().getCloudEntity();
            assertEquals("1", read.enter_type);
            assertEquals("1", read.is_vip);
        } finally {
            Common.ENV = env;
            UrlHelper.init();
            server.shutdown();
        }
    }

    /**
     * Back on the queue screen, on a normal line, the refresh of the user's info answers without a vip part: it is
     * taken as a user who is no member, not shown as a network error.
     */
    @Test
    public void refreshAnsweredWithoutVipOnANormalLineIsNoNetworkError() throws Exception {
        boolean[] noVip = {false};
        int[] states = {0};
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/arcade/userStatus")) {
                    states[0]++;
                    String data = "{\"status\":0,\"gid\":\"\",\"ulevel\":0}";
                    return new MockResponse().setBody("{\"errCode\":1,\"errMsg\":\"\",\"data\":" + data
                            + ",\"sign\":\"" + AesCipher.INSTANCE.sign(data) + "\"}");
                }
                return new MockResponse().setBody("{\"code\":100,\"msg\":\"\",\"result\":{"
                        + (noVip[0] ? "" : "\"vip\":{\"is_vip\":false},") + "\"cloudtime\":{},\"list\":[]}}");
            }
        });
        server.start();
        int env = Common.ENV;
        try {
            Common.ENV = Common.DEBUG;
            UrlHelper.BASE_URL = server.url("/api").toString();
            ZennoRioHelper.getInstance();
            UrlConfig.INSTANCE.init(server.url("/arcade/").toString(), "");
            CloudEntity game = game();
            game.device = "d1";
            ZennoRioPrepareActivity prepare = openFromGuide(game);
            for (int i = 0; i < 500 && states[0] == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // the user is on a saved normal line; the refresh's answer holds no vip
            RegionalMappingMgr.get().save("1001", new Gson().fromJson("{\"id\":\"l1\",\"type\":\"0\"}", RegionalEntity.class));
            noVip[0] = true;
            ZennoRioPrepareActivity.isNeedUpdate = true;
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(prepare);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(prepare);
            for (int i = 0; i < 500 && UserInfoManager.getCacheVip() != null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNull(UserInfoManager.getCacheVip());
            assertFalse("no network error", ShadowToast.showedToast("当前网络可能异常，请检查重试。code：1001"));
        } finally {
            RegionalMappingMgr.get().clear("1001");
            Common.ENV = env;
            UrlHelper.init();
            server.shutdown();
        }
    }
}
