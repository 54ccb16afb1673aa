/*
 * Runs the console screens of the cp build under Robolectric: setUp marks the channel as "cp" and
 * initialises KWGameManager. Tests then open CPMainActivity or InstallGameActivity. Test APKs are
 * zips of the compiled resources with one native-library entry under a chosen ABI folder, so the
 * screen reads a real manifest and sees that ABI. The pick helper taps the choose button and
 * answers the file-picker request with a file path.
 */
package com.torrera.gamecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.torrera.gamecp.file.FilePickerActivity;
import com.torrera.lib.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CPMainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        // the cp build: its UMENG_CHANNEL meta-data is "cp"
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "cp");
        KWGameManager.getInstance().init(app, true, null);
    }

    /** The cp channel's screen: its toolbar is the action bar and its three actions are there. */
    @Test
    public void cpChannelOpensConsoleScreen() {
        // Confirms the channel change took effect before the screen is opened.
        assertTrue(AppUtils.isCpChannel(KWGameManager.getInstance().getChannel()));
        CPMainActivity activity = Robolectric.buildActivity(CPMainActivity.class).setup().get();
        // Non-null only when the activity has set its toolbar as the support action bar.
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.choose_apk_btn).isShown());
        assertTrue(activity.findViewById(R.id.install_game).isShown());
        assertTrue(activity.findViewById(R.id.load_exit_game).isShown());
    }

    /** A picked APK with arm64 libraries: its manifest is shown, and confirming installs it in the sandbox. */
    @Test
    public void pickedArm64ApkShowsManifestAndInstalls() throws Exception {
        File apk = apkWithLib("arm64-v8a");
        CPMainActivity activity = pick(apk);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the AlertDialog's message view, which holds the manifest
        // summary.
        String info = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The expected package, version code and target SDK are this app's own, because the test
        // APK carries this app's compiled manifest.
        assertTrue(info, info.contains("包名 : com.torrera.yuanshenmap"));
        assertTrue(info, info.contains("appVersionCode : 219"));
        assertTrue(info, info.contains("targetSdkVersion : 34"));

        // The positive button starts the install; the loop polls isInstalled32 at most 100 times
        // 20 ms, about 2 seconds, since the result is not there at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !KWGameManager.getInstance().isInstalled32("com.torrera.yuanshenmap"); i++) {
            Thread.sleep(20);
        }
        // The short sleep and the looper drain let the success toast, posted to the main thread,
        // be shown before it is read.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KWGameManager.getInstance().isInstalled32("com.torrera.yuanshenmap"));
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        // The screen stays open after a successful install.
        assertFalse(activity.isFinishing());
    }

    /** An APK with only 32-bit libraries is refused before its manifest is read. */
    @Test
    public void picked32BitOnlyApkIsRefused() throws Exception {
        // An armeabi-v7a-only zip must bring up the refusal toast.
        pick(apkWithLib("armeabi-v7a"));
        assertEquals("不支持仅32位的Apk，请重新编译包含arm64-v8a架构的Apk", ShadowToast.getTextOfLatestToast());
        // The latest dialog is no AlertDialog, so the manifest dialog was never built.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The installed-games screen lists each sandbox game with its package name. */
    @Test
    public void installedGamesAreListed() throws Exception {
        KWGameManager.getInstance().attachBaseContext(app);
        // Any games already in the sandbox are removed first, so the list holds exactly the one
        // installed below.
        for (String other : KWGameManager.getInstance().getInstallList()) {
            KWGameManager.getInstance().uninstallKWGame(app, other);
        }
        // Installs through the manager directly, skipping the pick and dialog flow.
        KWGameManager.getInstance().install("com.torrera.yuanshenmap", apkWithLib("arm64-v8a").getPath(), 2, 2, "");
        InstallGameActivity activity = Robolectric.buildActivity(InstallGameActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.torrera.yuanshenmap", ((TextView) row.findViewById(R.id.pkg_tv)).getText().toString());
    }

    /** Uninstalling a game from the installed-games screen takes its row off the list. */
    @Test
    public void uninstalledGameLeavesTheList() throws Exception {
        KWGameManager.getInstance().attachBaseContext(app);
        KWGameManager.getInstance().install("com.torrera.yuanshenmap", apkWithLib("arm64-v8a").getPath(), 2, 2, "");
        InstallGameActivity activity = Robolectric.buildActivity(InstallGameActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.list_view);
        // The count is read first because this test does not clear other games from the list.
        int count = list.getAdapter().getCount();
        // Taps row 0's delete control; the adapter is expected to shrink by one right after the
        // click, with no looper drain.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_tv).performClick();
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    /** Taps "choose APK" and answers the file picker with the file. */
    private CPMainActivity pick(File apk) {
        CPMainActivity activity = Robolectric.buildActivity(CPMainActivity.class).setup().get();
        activity.findViewById(R.id.choose_apk_btn).performClick();
        // The click must have started an activity for result, and its intent must target
        // FilePickerActivity.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The chosen file goes back under the extra name result_file_path, as the picker's answer.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", apk.getAbsolutePath()));
        // Drains work the result posts to the main looper, such as the refusal toast or the
        // manifest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** This app's own compiled manifest and resources (the build's resources.ap_) plus one native library. */
    private File apkWithLib(String abi) throws Exception {
        // Named by ABI, so each ABI gets its own file; a second call with the same ABI overwrites
        // it.
        File apk = new File(app.getCacheDir(), abi + ".apk");
        // The path is relative to the working directory, so the tests must run where
        // target/resources.ap_ exists.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream("target/resources.ap_"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // A new entry with only the name is written, so the source entry's sizes and
                // method are not carried over; ZipOutputStream would check those against the data
                // actually written.
                out.putNextEntry(new ZipEntry(entry.getName()));
                copy(in, out);
            }
            // Added last, under lib/ and the ABI folder; the tests vary only this folder name.
            out.putNextEntry(new ZipEntry("lib/" + abi + "/libgame.so"));
            out.write(new byte[]{0x7f, 'E', 'L', 'F'});
        }
        return apk;
    }

    private static void copy(InputStream in, ZipOutputStream out) throws Exception {
        // ZipInputStream.read returns -1 at the end of the current entry, so this copies one
        // entry, not the whole archive.
        byte[] buffer = new byte[8192];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
    }
}
