package com.torrera.yuanshenmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.torrera.servers.GameServers;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.zennorio.paas.ZennoRioManager;
import com.zennorio.paas.model.ZennoRioInitialConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app as Android would under Robolectric, against the stand-in for the game's
 * servers (stubs/com/torrera/servers): starts what the screens start (services, then activities)
 * and lets time pass on the main looper while the servers answer.
 */
public final class AppRun {
    private static Activity top;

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
    }

    /** Creates the services and then the activities that were started, in order; returns the newest activity. */
    public static Activity follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<?> named = Class.forName(intent.getComponent().getClassName());
            // Robolectric keeps the started intent itself, Android a copy: GuideActivity retargets the intent it started
            // KeepService with at the queue screen afterwards
            Class<? extends Service> cls = Service.class.isAssignableFrom(named) ? named.asSubclass(Service.class) : KeepService.class;
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(intent));
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            top = Robolectric.buildActivity(cls, intent).setup().get();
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

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
