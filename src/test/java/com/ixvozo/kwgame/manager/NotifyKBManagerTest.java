/*
 * Checks that NotifyKBManager's wait ends when the companion is installed but its service never
 * connects. The test sleeps a second so that wait can begin. It then submits a task that takes the
 * manager's monitor to the shared pool and waits at most 20 seconds. If the pool or the lock stays
 * held, the get throws TimeoutException and the test fails.
 */
package com.ixvozo.kwgame.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.ixvozo.kwgame.Const;
import com.ixvozo.kwgame.threadpool.SingleThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotifyKBManagerTest {

    /** The companion is installed but its service never connects: the wait gives up and frees the manager for later waits. */
    @Test
    public void waitForCompanionThatNeverConnectsEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KWGameManager.getInstance().init(app, true, null);
        PackageInfo companion = new PackageInfo();
        companion.packageName = Const.PACKAGE_NAME_HYKB_APP;
        shadowOf(app.getPackageManager()).installPackage(companion);
        NotifyKBManager manager = NotifyKBManager.getInstance();
        manager.init(app);
        manager.notifyAction(NotifyKBManager.ACTION_INSTALL_SUCCESS, "com.example.a");
        Thread.sleep(1000);
        SingleThreadPool.get().getPool().submit(() -> {
            synchronized (manager) {
                return true;
            }
        }).get(20, TimeUnit.SECONDS);
    }
}
