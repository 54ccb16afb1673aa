/*
 * Drives the sandbox service through the interface a bound client gets. setUp sets the app
 * context, toasts and KWGameManager, then creates VirtualService under Robolectric and wraps the
 * binder its onBind returns. Each test first fakes the companion's installed version in the shadow
 * package manager, since the refusal test shows installs depend on it. Each test then writes a
 * small dummy file in the cache directory to serve as the APK.
 */
package com.ixvozo.kwgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.virtualapp.IVirtualAIDL;
import com.torrera.lib.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The sandbox service as the companion app binds and drives it. */
@RunWith(RobolectricTestRunner.class)
public class VirtualServiceTest {

    private Application app;
    private IVirtualAIDL service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        ToastUtils.init(app);
        // The manager is attached and initialised before the service is built below.
        KWGameManager.getInstance().attachBaseContext(app);
        KWGameManager.getInstance().init(app, true, null);
        VirtualService virtualService = Robolectric.buildService(VirtualService.class).create().get();
        // For a binder from the same process, asInterface returns the Stub object itself, so every
        // call below runs in-process on the test thread.
        service = IVirtualAIDL.Stub.asInterface(virtualService.onBind(new Intent()));
    }

    /**
     * Registers a package under the companion's name with the given versionCode, which is all
     * these tests vary about the companion.
     */
    private void companionVersion(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = Const.PACKAGE_NAME_HYKB_APP;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The file holds four bytes and is not a real APK; that four-byte size is what getKWGameSpace
     * is expected to report in the first test.
     */
    private String apk(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file.getPath();
    }

    @Test
    public void companionInstallsGameWithItsIconNameAndBits_thenUninstallsIt() throws Exception {
        companionVersion(330);
        // The trailing 2 and 1 come back as the strings "2" and "1" from getCPUBit and
        // getRecommendBit.
        service.installGameWithNew("com.example.a", apk("a.apk"), "https://icon/a.png", "Game A", null, 2, 1);

        assertTrue(service.isInstall("com.example.a"));
        assertTrue(service.getInstallList().contains("com.example.a"));
        assertEquals("https://icon/a.png", service.getPackageIcon("com.example.a"));
        assertEquals("Game A", service.getPackageApkName("com.example.a"));
        assertEquals("2", service.getCPUBit("com.example.a"));
        assertEquals("1", service.getRecommendBit("com.example.a"));
        // 4 is the byte count apk() wrote.
        assertEquals(4, service.getKWGameSpace("com.example.a"));

        service.uninstallKWGame("com.example.a");
        assertFalse(service.isInstall("com.example.a"));
        // After uninstall the icon lookup gives an empty string, not null.
        assertEquals("", service.getPackageIcon("com.example.a"));
    }

    @Test
    public void companionOlderThan64BitHostGetsUpdateRequestAndNoInstall() throws Exception {
        // One below HOST64, so the companion counts as too old and the install must be refused
        // with an update toast.
        companionVersion(com.torrera.lib.KBVerSupportHelper.HOST64 - 1);
        service.installGameWithNew("com.example.b", apk("b.apk"), "", "Game B", null, 2, 1);
        // The toast is posted to the main looper, so the looper is drained before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(service.isInstall("com.example.b"));
        assertEquals("启动游戏异常，请更新快爆至最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingApkIsNotInstalled() throws Exception {
        companionVersion(330);
        // A path to a file that was never written.
        service.installGameWithNew("com.example.c", new File(app.getCacheDir(), "gone.apk").getPath(), "", "", null, 2, 1);
        assertFalse(service.isInstall("com.example.c"));
        assertFalse(service.isInstalling("com.example.c"));
    }

    @Test
    public void companionUpdatesGameKeepingItsIconNameAndBit() throws Exception {
        companionVersion(330);
        service.installGameWithNew("com.example.d", apk("d.apk"), "https://icon/d.png", "Game D", null, 2, 1);
        // The update passes only a new file and the cpu bit 2; the icon, name and recommend bit
        // are expected to carry over from the first install.
        service.updateKWGame(apk("d2.apk"), "com.example.d", 2);

        assertTrue(service.isInstall("com.example.d"));
        assertEquals("https://icon/d.png", service.getPackageIcon("com.example.d"));
        assertEquals("Game D", service.getPackageApkName("com.example.d"));
        assertEquals("2", service.getCPUBit("com.example.d"));
        assertEquals("1", service.getRecommendBit("com.example.d"));
    }

    @Test
    public void gameNeverInstalledReports32Bit() throws Exception {
        // With no record of the package, the cpu bit defaults to "1".
        assertEquals("1", service.getCPUBit("com.example.none"));
    }

}
