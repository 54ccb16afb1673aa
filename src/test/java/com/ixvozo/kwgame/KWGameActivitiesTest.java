/*
 * Robolectric tests for the single-action screens that answer the companion app. Each test builds
 * a screen from an intent and then checks the screen's reply. Depending on the test, the reply is
 * the last broadcast sent, the sandbox install state read through KWGameManager, or the calls
 * recorded on a proxy for the companion's AIDL interface. The tests also check that the screen
 * finishes. setUp runs before each test and initializes KWGameManager on the Robolectric
 * application. Games are installed from small files written by apk. The test that swaps
 * NotifyKBManager's binder restores it to null in finally.
 */
package com.ixvozo.kwgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ixvozo.kwgame.activity.install.PlaceholderInstallActivity;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.ixvozo.virtualapp.IHYKBAIDL;
import com.torrera.lib.rx.Event;
import com.torrera.lib.rx.RxBus2;
import com.torrera.lib.utils.AppUtils;
import com.torrera.pluginbridge.PluginConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

/** The one-shot screens that the companion app starts. */
@RunWith(RobolectricTestRunner.class)
public class KWGameActivitiesTest {

    /**
     * The Robolectric application, fetched fresh for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        KWGameManager.getInstance().init(app, true, null);
    }

    /**
     * Writes a three-byte file under the cache directory and returns its path; calling it again
     * with the same name overwrites the file.
     */
    private String apk(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void toolsReadyAnswersCompanionWithPluginStatus() {
        // The callbackId is echoed back in the reply, and the asserts below match it against this
        // value.
        Intent intent = new Intent(app, KW32ApiActivity.class).putExtra("method", "tools_ready").putExtra("callbackId", "7");
        KW32ApiActivity activity = Robolectric.buildActivity(KW32ApiActivity.class, intent).create().get();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken as the reply, because earlier ones may have come from setup.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("action.hykb.kw.result", result.getAction());
        assertEquals(Const.PACKAGE_NAME_HYKB_APP, result.getPackage());
        assertEquals("tools_ready", result.getStringExtra("method"));
        assertEquals("7", result.getStringExtra("callbackId"));
        // The false default means this passes only when the extra is present and true.
        assertTrue(result.getBooleanExtra("plugin_load_status", false));
        assertTrue(activity.isFinishing());
    }

    /** The companion asks through the plugin's API whether a game is installed: yes for one in the sandbox, no for another. */
    @Test
    public void isInstallGameAnswersCompanionFromSandbox() throws Exception {
        KWGameManager.getInstance().install("com.example.i", apk("i.apk"), 2, 2, "");

        assertTrue(askIsInstallGame("com.example.i"));
        assertFalse(askIsInstallGame("com.example.missing"));
    }

    private boolean askIsInstallGame(String pkg) {
        Bundle extras = new Bundle();
        extras.putString(PluginConst.PARAM_PKG, pkg);
        Intent intent = new Intent(app, KW32ApiActivity.class).putExtra("method", PluginConst.METHOD_IS_INSTALL_GAME)
                .putExtra("callbackId", "8").putExtra("extras", extras);
        // Only create() is run, so the reply is expected by the time onCreate has returned.
        Robolectric.buildActivity(KW32ApiActivity.class, intent).create();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(PluginConst.METHOD_IS_INSTALL_GAME, result.getStringExtra("method"));
        assertEquals("8", result.getStringExtra("callbackId"));
        // The default is the opposite of hasExtra. A reply with no result extra therefore reads as
        // true, which fails the assertFalse for the missing package instead of passing it.
        return result.getBooleanExtra(PluginConst.PARAM_RESULT, !result.hasExtra(PluginConst.PARAM_RESULT));
    }

    @Test
    public void placeholderInstallClosesGuideAndInstallsGame() throws Exception {
        List<String> events = new ArrayList<>();
        // The subscription starts before the screen is built, so events posted during its setup
        // are captured. It is unsubscribed afterwards so that later events do not reach this list.
        Subscription subscription = RxBus2.getDefault().toObserverable(Event.class).subscribe(e -> events.add(e.getAction()));
        Intent intent = new Intent(app, PlaceholderInstallActivity.class)
                .putExtra(PlaceholderInstallActivity.PACKAGE_PATH, apk("p.apk"))
                .putExtra(PlaceholderInstallActivity.PACKAGE_NAME, "com.example.p");
        // setup() drives the screen through create, start and resume.
        PlaceholderInstallActivity activity = Robolectric.buildActivity(PlaceholderInstallActivity.class, intent).setup().get();
        subscription.unsubscribe();

        assertTrue(events.contains(PlaceholderInstallActivity.CLOSE_GUIDE));
        assertTrue(KWGameManager.getInstance().isInstall("com.example.p"));
        assertTrue(activity.isFinishing());
    }

    /** The old install screen whose own bind has not come in by the time it reports: the success still reaches the companion. */
    @Test
    public void installReportsSuccessWhenOwnBindIsLate() throws Exception {
        // Grants the permission and registers a package under the companion's name, so the
        // companion appears to be installed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo companion = new PackageInfo();
        companion.packageName = Const.PACKAGE_NAME_HYKB_APP;
        shadowOf(app.getPackageManager()).installPackage(companion);
        List<String> reports = new CopyOnWriteArrayList<>();
        // The proxy records each call as its method name followed by its arguments, and returns
        // null.
        NotifyKBManager.getInstance().mIHYKBAIDL = (IHYKBAIDL) Proxy.newProxyInstance(IHYKBAIDL.class.getClassLoader(),
                new Class<?>[]{IHYKBAIDL.class}, (proxy, method, args) -> reports.add(method.getName() + Arrays.toString(args)) ? null : null);
        try {
            Intent intent = new Intent(app, InstallActivity.class).putExtra(Const.EXTRA_PACKAGE_NAME, "com.example.n")
                    .putExtra(Const.EXTRA_FILE_PATH, apk("n.apk"));
            Robolectric.buildActivity(InstallActivity.class, intent).setup();
            // Polls up to 50 times at 100 ms (about 5 s) and stops at the first report, since the
            // report can arrive after setup returns. The list is a CopyOnWriteArrayList, so it can
            // be read while another thread adds to it.
            for (int i = 0; i < 50 && reports.isEmpty(); i++) Thread.sleep(100);
            // Exactly one call, installSuccess, with the package name as its only argument.
            assertEquals("[installSuccess[com.example.n]]", reports.toString());
        } finally {
            // Clears the proxy so that later tests do not report into it.
            NotifyKBManager.getInstance().mIHYKBAIDL = null;
        }
    }

    @Test
    public void uninstallRemovesGameFromSandbox() throws Exception {
        KWGameManager.getInstance().install("com.example.u", apk("u.apk"), 2, 2, "");
        Intent intent = new Intent(app, UninstallActivity.class).putExtra(Const.EXTRA_PACKAGE_NAME, "com.example.u");
        // Only create() is run, so the uninstall is expected to be done by the end of onCreate.
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class, intent).create().get();

        assertFalse(KWGameManager.getInstance().isInstall("com.example.u"));
        assertTrue(activity.isFinishing());
    }
}
