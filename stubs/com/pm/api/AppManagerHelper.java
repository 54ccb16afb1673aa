package com.pm.api;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pm.api.core.AppCallback;

import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the virtual-app engine (outside code, a whole sandbox runtime that no registry serves).
 * It keeps the games that install() was given (package, APK path, install bundle) and reports them
 * back; start() runs no APK: it marks an installed game running and refuses (throws for) a game that is not
 * installed, which is no start and no failed start. For a started game the registered callback hears, later and
 * on the main thread, the start lifecycle that needs no game screen (beforeInit ... afterApplicationCreate with
 * an empty Application for the game, then appStartSuccess). Reached as INSTANCE, Companion.getINSTANCE() and Companion_2.getINSTANCE(),
 * the forms its callers use.
 */
public class AppManagerHelper {

    public static final AppManagerHelper INSTANCE = new AppManagerHelper();

    public static final class Companion {
        public static AppManagerHelper getINSTANCE() {
            return INSTANCE;
        }
    }

    public static final class Companion_2 {
        public static AppManagerHelper getINSTANCE() {
            return INSTANCE;
        }
    }

    private final Map<String, String> apkPaths = new LinkedHashMap<>();
    private final Map<String, Bundle> installExtras = new LinkedHashMap<>();
    private final Set<String> running = new LinkedHashSet<>();
    private final Set<String> whitePackages = new LinkedHashSet<>();
    private Application application;
    private AppCallback appCallback;
    private Thread.UncaughtExceptionHandler exceptionHandler;
    private String udId;

    public void attachBaseContext(Application application, String channel, String hostPkg, String extra, AppManager.Mode mode) {
        this.application = application;
    }

    public void registerAppCallback(AppCallback callback) {
        this.appCallback = callback;
    }

    public void registerExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        this.exceptionHandler = handler;
    }

    public void addWhitePackageName(String pkg) {
        whitePackages.add(pkg);
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    /**
     * Once attached, the APK is copied into the sandbox folder (files/sandbox/PKG.apk), so the caller may
     * delete its file.
     */
    public synchronized void install(String pkg, String apkPath, Bundle bundle) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            throw new IllegalArgumentException("no APK at " + apkPath);
        }
        if (application != null) {
            File copy = new File(application.getFilesDir(), "sandbox/" + pkg + ".apk");
            copy.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(apkPath); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                throw new IllegalStateException("install " + pkg + " failed: " + e.getMessage(), e);
            }
            apkPath = copy.getPath();
        }
        apkPaths.put(pkg, apkPath);
        installExtras.put(pkg, bundle == null ? new Bundle() : bundle);
    }

    public synchronized boolean isInstall(String pkg) {
        return apkPaths.containsKey(pkg);
    }

    public boolean isInstall(String pkg, Bundle bundle) {
        return isInstall(pkg);
    }

    public synchronized List<String> getAllGame() {
        return new ArrayList<>(apkPaths.keySet());
    }

    /**
     * shell: the games installed for the 32-bit shell (install bundle "recommendBit" is CpuBit_32);
     * otherwise the ones the host runs.
     */
    public synchronized List<String> getAllGame(boolean shell) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Bundle> entry : installExtras.entrySet()) {
            boolean inShell = entry.getValue().getInt("recommendBit") == CpuBitMode.CpuBit_32;
            if (inShell == shell) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public synchronized void uninstall(String pkg) {
        running.remove(pkg);
        String path = apkPaths.remove(pkg);
        if (path != null && application != null && path.startsWith(application.getFilesDir().getPath())) {
            new File(path).delete();
        }
        installExtras.remove(pkg);
    }

    public synchronized boolean isAppRunning(String pkg) {
        return running.contains(pkg);
    }

    public synchronized void killAppByPkg(String pkg) {
        running.remove(pkg);
    }

    public synchronized void start(String pkg, Bundle bundle, boolean preview, int[] flags) {
        final AppCallback callback = appCallback;
        if (!apkPaths.containsKey(pkg)) {
            throw new IllegalStateException(pkg + " is not installed");
        }
        running.add(pkg);
        if (callback != null) {
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = pkg;
            info.sourceDir = info.publicSourceDir = apkPaths.get(pkg);
            post(() -> {
                Application game = new Application();
                callback.beforeInit(pkg, pkg, info);
                callback.beforeStartApplication(pkg, pkg, game);
                callback.beforeApplicationCreate(pkg, pkg, game);
                callback.afterApplicationCreate(pkg, pkg, game);
                callback.appStartSuccess(pkg);
            });
        }
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public void startByIntent(Intent intent) {
        String pkg = intent.getPackage() != null ? intent.getPackage() : intent.getComponent().getPackageName();
        start(pkg, intent.getExtras(), false, new int[0]);
    }

    /**
     * The manifest of the installed APK, read by the platform; null when the game is not installed.
     */
    public PackageInfo getPackageInfo(String pkg) {
        String path;
        synchronized (this) {
            path = apkPaths.get(pkg);
        }
        if (path == null || application == null) {
            return null;
        }
        return application.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    /**
     * Bytes the game takes: its APK.
     */
    public synchronized long space(String pkg) {
        String path = apkPaths.get(pkg);
        return path == null ? 0 : new File(path).length();
    }

    public synchronized String getAppObbPath(String pkg, int cpuBit) {
        Bundle bundle = installExtras.get(pkg);
        return bundle == null ? null : bundle.getString("obbPath");
    }
}
