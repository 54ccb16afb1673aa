package com.ixvozo.kwgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.ixvozo.kwgame.gameshortcutkey.GameShortcutKeyManager;
import com.ixvozo.kwgame.gameshortcutkey.MenuAttachTask;
import com.ixvozo.kwgame.gameshortcutkey.MenuFloatingBtn;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.ixvozo.virtualapp.IGameUserManager;
import com.ixvozo.virtualapp.IHYKBAIDL;
import com.torrera.kwlogic.act.LaunchAct;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.zennorio.provider.GameProvider;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.AppScreen;
import com.torrera.yuanshenmap.fastgame.auth.KWHandlerManager;
import com.torrera.yuanshenmap.fastgame.view.KWGameAuthView;
import com.torrera.yuanshenmap.fastgame.view.KWGameFloatingGuideView;
import com.torrera.yuanshenmap.fastgame.view.KWGameToastView;
import com.torrera.yuanshenmap.fastgame.view.RecommendDataView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static final String GAME = "com.example.sandbox_game";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        KWGameManager.getInstance().init(app, true, null);
        File apk = new File(app.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        KWGameManager.getInstance().install(GAME, apk.getPath(), 2, 2, "");
    }

    /**
     * The companion app's launch intent: its user extras reach the game-user service, then the game starts. A game screen
     * that resumes gets the floating button and that user's real-name check, whose answer (may play) lays no overlay on it;
     * the companion's kill_ ends the game.
     */
    @Test
    public void companionLaunchHandsUserToGameUserServiceAndStartsGame() throws Exception {
        Intent intent = new Intent(app, LaunchActivity.class)
                .putExtra(Const.EXTRA_PACKAGE_NAME, GAME)
                .putExtra(Const.EXTRA_TOKEN, "token-1")
                .putExtra(Const.EXTRA_TYPE, "qq")
                .putExtra(Const.EXTRA_DEVICE, "device-1")
                .putExtra(Const.EXTRA_UID, "uid-1")
                .putExtra(Const.EXTRA_NICK, "nick-1")
                .putExtra(Const.EXTRA_KW_CRE, 1)
                .putExtra(Const.EXTRA_AUTH, false)
                .putExtra(Const.EXTRA_LEVEL, "3")
                .putExtra(Const.EXTRA_AUTH_TIME_left, 600L)
                .putExtra(Const.EXTRA_GAME_AUTH, "game-token");
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();

        IGameUserManager user = KWGameManager.getInstance().getGameUserServer();
        assertEquals(GAME, user.getPkg());
        assertEquals("token-1", user.getUserToken());
        assertEquals("qq", user.getUserType());
        assertEquals("device-1", user.getDevice());
        assertEquals("uid-1", user.getUid());
        assertEquals("nick-1", user.getNick());
        assertEquals(1, user.getKWCre());
        assertFalse(user.getNameAuth());
        assertEquals("3", user.getLevel());
        assertEquals(600L, user.getAuthTimeLeft());
        assertEquals("game-token", user.getGameToken());
        assertTrue(KWGameManager.getInstance().isRunning(app, GAME));
        assertTrue(controller.get().isFinishing());

        AppRun.startServers();
        ActivityController<GameScreen> game = Robolectric.buildActivity(GameScreen.class).setup();
        Activity screen = game.get();
        // the game's application hands the resume of its screen to the callbacks registered on it
        GameShortcutKeyManager.getInstance().onActivityResumed(screen);
        assertTrue(AppRun.runUntil(() -> windows().anyMatch(v -> v instanceof KWGameToastView || v instanceof KWGameAuthView), 10_000, 100));
        assertFalse(windows().anyMatch(v -> v instanceof KWGameAuthView));

        // the menu's button opens the menu; its exit closes the game and its hide removes the button
        assertTrue(AppRun.runUntil(() -> windows().anyMatch(v -> v instanceof MenuFloatingBtn), 5_000, 100));
        View menu = windows().filter(v -> v instanceof MenuFloatingBtn).findFirst().get();
        AppRun.touch(menu.findViewById(R.id.floating_view));
        assertTrue(AppRun.runUntil(() -> !menu.findViewById(R.id.floating_view).isShown(), 2_000, 50));
        assertEquals("[退出游戏, 意见反馈, 游戏论坛, 更多, 后台管理, 隐藏悬浮球]", AppScreen.visibleTexts(menu).toString());
        // 游戏论坛 (past the overlay guide) opens the game's forum, by the id that the real-name check answered
        AppRun.touch(menu.findViewById(R.id.forum_ll));
        AppRun.touch(windows().filter(v -> v instanceof KWGameFloatingGuideView).findFirst().get().findViewById(R.id.kw_game_dialog_left_tv));
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().matches("hykb://openforumdetail\\?forumId=\\d+"));
        AppRun.touch(menu.findViewById(R.id.exit_ll));
        // the exit shows the games the server recommends; its exit closes the game
        assertTrue(AppRun.runUntil(() -> windows().anyMatch(v -> v instanceof RecommendDataView), 2_000, 50));
        AppRun.touch(((RecommendDataView) windows().filter(v -> v instanceof RecommendDataView).findFirst().get()).getRecommendExit());
        assertFalse(KWGameManager.getInstance().isRunning(app, GAME));
        assertEquals("hykb://emptyact", shadowOf(screen).getNextStartedActivity().getDataString());
        // the closed game's screen ends, and the windows laid over it go with the game (Robolectric leaves them)
        IBinder token = screen.getWindow().getDecorView().getWindowToken();
        game.destroy();
        windows().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).token == token).collect(Collectors.toList())
                .forEach(screen.getWindowManager()::removeViewImmediate);

        // started again, the game's screen gets the button again; its hide removes it
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        assertTrue(KWGameManager.getInstance().isRunning(app, GAME));
        Activity again = Robolectric.buildActivity(GameScreen.class).setup().get();
        GameShortcutKeyManager.getInstance().onActivityResumed(again);
        assertTrue(AppRun.runUntil(() -> windows().anyMatch(v -> v instanceof MenuFloatingBtn), 5_000, 100));
        View button = windows().filter(v -> v instanceof MenuFloatingBtn).findFirst().get();
        AppRun.touch(button.findViewById(R.id.floating_view));
        try {
            AppRun.touch(button.findViewById(R.id.hide_ll));
            assertFalse(windows().anyMatch(v -> v instanceof MenuFloatingBtn));
            assertEquals("悬浮球已暂时隐藏，重启游戏可恢复展示", ShadowToast.getTextOfLatestToast());
        } finally {
            MenuAttachTask.isHide = false;
        }
        Robolectric.setupContentProvider(GameProvider.class, "com.torrera.yuanshenmap.GameProvider");
        app.getContentResolver().query(Uri.parse("content://com.torrera.yuanshenmap.GameProvider/kill_" + GAME), null, null, null, null).close();
        assertFalse(KWGameManager.getInstance().isRunning(app, GAME));
    }

    /**
     * A page opened from one game's menu and later from another game's leaves the back bubble: with the overlay
     * permission, a tap on it starts the game that opened the page last.
     */
    @Test
    public void backBubbleStartsTheGameThatOpenedThePageLast() throws Exception {
        String other = "com.example.other_game";
        KWGameManager.getInstance().install(other, new File(app.getFilesDir(), "game.apk").getPath(), 2, 2, "");
        ShadowSettings.setCanDrawOverlays(true);
        Activity screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        KWGameManager.getInstance().getKwGameMenuListener().open(screen, "", GAME, 2, "");
        KWGameManager.getInstance().getKwGameMenuListener().open(screen, "", other, 2, "");
        shadowOf(Looper.getMainLooper()).idle();
        try {
            View bubble = windows().<View>map(v -> v.findViewById(R.id.queue_floating_tv)).filter(v -> v != null).findFirst().get();
            AppRun.touch((View) bubble.getParent());
            assertTrue(KWGameManager.getInstance().isRunning(app, other));
            assertFalse(KWGameManager.getInstance().isRunning(app, GAME));
        } finally {
            // the next game screen's resume clears the bubble
            KWHandlerManager.get().clearFloating();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A service start whose screen goes before its delayed finish does not block the next start, which starts the service. */
    @Test
    public void serviceLaunchAfterEarlyDestroyStartsServiceAgain() {
        Intent intent = new Intent(app, LaunchActivity.class).putExtra(Const.EXTRA_ACTION, Const.EXTRA_LAUNCH)
                .putExtra(Const.EXTRA_FROM, Const.EXTRA_FROM_MAIN);
        Robolectric.buildActivity(LaunchActivity.class, intent).setup().destroy();
        shadowOf(app).clearStartedServices();
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        assertFalse(again.isFinishing());
        assertEquals(VirtualService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(again.isFinishing());
    }

    /** A screen of the game, in the game's package as the virtual-app engine runs it. */
    public static class GameScreen extends Activity {
        @Override
        public String getPackageName() {
            return GAME;
        }
    }

    private static Stream<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews().stream();
    }

    /** The companion starts the logic plugin's launch screen: the plugin starts the game that the intent names. */
    @Test
    public void companionStartOfLaunchActStartsNamedGame() {
        KWGameManager.getInstance().killGame(GAME);
        Intent intent = new Intent(app, LaunchAct.class).putExtra(Const.EXTRA_PACKAGE_NAME, GAME);
        LaunchAct activity = Robolectric.buildActivity(LaunchAct.class, intent).setup().get();

        assertTrue(KWGameManager.getInstance().isRunning(app, GAME));
        assertTrue(activity.isFinishing());
    }

    /**
     * The engine reports the start; the plugin hands it on to the bound companion as start success. A start the
     * engine refuses (a game not installed) reaches the companion as launchFail and is no failed start: no
     * start-error screen follows.
     */
    @Test
    public void startedGameReachesCompanionAsStartSuccess() {
        PackageInfo companion = new PackageInfo();
        companion.packageName = Const.PACKAGE_NAME_HYKB_APP;
        companion.versionCode = KBVerSupportHelper.HOST64;
        shadowOf(app.getPackageManager()).installPackage(companion);
        // The engine reports from its own threads too, so the list is read while it grows.
        List<String> reports = new CopyOnWriteArrayList<>();
        KWGameManager.KWGameLifecycleCallbacks callbacks = KWGameManager.getInstance().getKwGameLifecycleCallbacks();
        NotifyKBManager.getInstance().mIHYKBAIDL = (IHYKBAIDL) Proxy.newProxyInstance(IHYKBAIDL.class.getClassLoader(),
                new Class<?>[]{IHYKBAIDL.class}, (proxy, method, args) -> reports.add(method.getName() + Arrays.toString(args)) ? null : null);
        try {
            Robolectric.buildActivity(LaunchActivity.class, new Intent(app, LaunchActivity.class).putExtra(Const.EXTRA_PACKAGE_NAME, GAME)).setup();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, Collections.frequency(reports, "launchSuccess[" + GAME + "]"));

            KWGameManager.getInstance().setKWGameLifecycleCallbacks((KWGameManager.KWGameLifecycleCallbacks) Proxy.newProxyInstance(
                    KWGameManager.class.getClassLoader(), new Class<?>[]{KWGameManager.KWGameLifecycleCallbacks.class},
                    (proxy, method, args) -> reports.add(method.getName() + Arrays.toString(args)) ? null : null));
            Robolectric.buildActivity(LaunchAct.class, new Intent(app, LaunchAct.class).putExtra(Const.EXTRA_PACKAGE_NAME, "com.example.missing")).setup();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(reports.toString(), reports.get(reports.size() - 1).startsWith("launchFail[com.example.missing, "));
        } finally {
            KWGameManager.getInstance().setKWGameLifecycleCallbacks(callbacks);
            NotifyKBManager.getInstance().mIHYKBAIDL = null;
        }
    }
}
