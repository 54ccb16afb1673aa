package com.torrera.yuanshenmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.torrera.servers.GameServers;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.zennorio.GameStateInfo;
import com.torrera.zennorio.OnGameInfoListener;
import com.torrera.zennorio.ZennoRioHelper;
import com.zennorio.paas.ZennoRioManager;
import com.zennorio.paas.model.ZennoRioInitialConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app as Android would under Robolectric, against the stand-in for the game's
 * servers (stubs/com/torrera/servers): starts what the screens start (services, then activities)
 * and lets time pass on the main looper while the servers answer.
 */
public final class AppRun {
    private static Activity top;
    private static final Set<Class<?>> running = new HashSet<>();
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private AppRun() {}

    /** Starts the stand-in and points the cloud-game client at it with facade.xml's settings (a test may have re-pointed it). */
    public static void startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServers.start(app);
        ZennoRioManager.INSTANCE.init(app, new ZennoRioInitialConfig(app.getString(R.string.zennorio_base_url),
                app.getString(R.string.zennorio_backup_url), app.getString(R.string.zennorio_key),
                app.getString(R.string.zennorio_secret), app.getString(R.string.zennorio_yj_key),
                app.getString(R.string.zennorio_yj_secret)));
        top = null;
        running.clear();
    }

    /** Stops the services and ends the activities that were started, so no queue or game screen outlives the test. */
    public static void stopServices() {
        for (ServiceController<? extends Service> controller : services) controller.destroy();
        services.clear();
        for (ActivityController<? extends Activity> controller : activities) controller.destroy();
        activities.clear();
        running.clear();
    }

    /** Creates the services and then the activities that were started, in order; returns the newest activity. */
    public static Activity follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // another app's service (the companion's, that NotifyKBManager binds) is that app's to run
            if (!app.getPackageName().equals(intent.getComponent().getPackageName())) continue;
            Class<?> named = Class.forName(intent.getComponent().getClassName());
            // Robolectric keeps the started intent itself, Android a copy: GuideActivity retargets the intent it started
            // KeepService with at the queue screen afterwards
            Class<? extends Service> cls = Service.class.isAssignableFrom(named) ? named.asSubclass(Service.class) : KeepService.class;
            // a running service is not created again (Robolectric lists a bind among the started services too)
            if (!running.add(cls)) continue;
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            services.add(controller);
            Service service = controller.get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(intent));
        }
        List<Intent> started = new ArrayList<>();
        // Robolectric hands out the newest started activity first: they are built oldest first, so the newest lies on top
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, intent);
        for (Intent intent : started) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller);
            top = controller.get();
        }
        return top;
    }

    /** Lets up to maxMillis pass (main looper and real time together) until done; follows what starts meanwhile. */
    public static boolean runUntil(BooleanSupplier done, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        return true;
    }

    /** Lets up to maxMillis of real time pass until done, moving the main looper's clock on by stepMillis each time. */
    public static boolean runUntil(BooleanSupplier done, long maxMillis, long stepMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            follow();
        }
        return true;
    }

    /** The companion app's link for a cloud game (type 1001) of user uid, shown on the landscape game screen. */
    public static Intent cloudLink(String uid, String game, String tips) {
        String data = "{\"app_id\":\"app-" + game + "\",\"game_id\":\"" + game + "\",\"game_name\":\"Demo\",\"user_id\":\""
                + uid + "\",\"user_token\":\"t-" + uid + "\",\"device\":\"d1\",\"level\":\"1\",\"type\":\"1\","
                + "\"enter_type\":\"0\",\"cloud_screen\":\"1\",\"cloud_game_type\":\"0\",\"tips\":\"" + tips + "\"}";
        return new Intent(Intent.ACTION_VIEW, Uri.parse("zennorio://open?data=" + data));
    }

    /** The user's state at the server, asked as the app asks it (token "t-" + uid, as cloudLink gives). */
    public static GameStateInfo userState(String uid) throws Exception {
        GameStateInfo[] state = {null};
        ZennoRioHelper.getInstance().getUserStatus(uid, "t-" + uid, new OnGameInfoListener() {
            @Override
            public void onState(GameStateInfo info) {
                state[0] = info;
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        if (!runUntil(() -> state[0] != null, 5_000)) throw new AssertionError("no state for " + uid);
        return state[0];
    }

    /**
     * A finger at the view's centre: down, then up, handed as the window manager hands it to the topmost window that
     * takes touches there (windows by type, the newest of a type on top): the one whose bounds hold that point, or a
     * modal one (a dialog), which takes the touches outside it too. A finished activity's window is gone.
     */
    public static void touch(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + view);
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        Set<View> finished = new HashSet<>();
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (activity.isFinishing()) finished.add(activity.getWindow().getDecorView());
            }
        }
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if (!window.isShown() || finished.contains(window) || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            window.getLocationOnScreen(at);
            boolean inside = x >= at[0] && y >= at[1] && x < at[0] + window.getWidth() && y < at[1] + window.getHeight();
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (!inside && !modal) continue;
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0));
            break;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the link at the guide screen, taps the first line of the line dialog and waits in the queue until the game screen starts. */
    public static Activity play(Intent link) throws Exception {
        startServers();
        Robolectric.buildActivity(GuideActivity.class, link).setup();
        follow();
        if (!runUntil(() -> showingDialog() != null && showingDialog().findViewById(R.id.regional_queue_title_tv) != null, 10_000)) {
            throw new AssertionError("no line dialog");
        }
        touch(showingDialog().findViewById(R.id.regional_queue_title_tv));
        if (!runUntil(() -> top instanceof ZennoRioDetailActivity, 20_000)) throw new AssertionError("no game screen");
        return top;
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
