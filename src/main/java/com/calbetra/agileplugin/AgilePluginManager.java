/*
 * Keeps one shared set of named plugin handles for the application: it installs them on per-plugin
 * task queues, records failed installs and updates that need a restart, and runs repeating update
 * checks on a private handler thread. initPluginManagerWithLoader stores the application and class
 * loader and parses the declared plugins into the map. Adding plugins to the map also runs any
 * install requests that were queued before those plugins were known. An install request resolves
 * the plugin and registers the caller's listeners. When the plugin's install callback fires, the
 * registered init listeners are told the outcome and an event is posted; unless markStarted was
 * called or the name was skipped, an UpdateRunnable chain then starts and keeps re-posting itself.
 */
package com.calbetra.agileplugin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.tbhandler.HandlerThreadFactory;
import com.calbetra.agileplugin.dynamic.PluginIntentRouter;
import com.calbetra.agileplugin.entity.InstallStep;
import com.calbetra.agileplugin.event.PluginEventBus;
import com.calbetra.agileplugin.exception.AgilePluginException;
import com.calbetra.agileplugin.task.PluginTaskRunner;
import com.zennorio.paas.AppUtils;
import com.zennorio.paas.ContextHolder;
import com.zennorio.paas.DebugConfig;
import com.zennorio.paas.DynamicPluginManager;
import com.zennorio.paas.NetworkUtils;
import com.zennorio.paas.PluginCallback;
import com.zennorio.paas.PluginEvent;
import com.zennorio.paas.PluginEventListener;
import com.zennorio.paas.PluginFileUtils;
import com.zennorio.paas.PluginInfo;
import com.zennorio.paas.PluginInfoParser;
import com.zennorio.paas.PluginInitListener;
import com.zennorio.paas.PluginInitResult;
import com.zennorio.paas.PluginLog;
import com.zennorio.paas.PluginLogListener;
import com.zennorio.paas.PluginPaths;
import com.zennorio.paas.PluginTag;
import com.zennorio.paas.PluginUpdateListener;
import com.zennorio.paas.PluginUpdateResult;
import com.zennorio.paas.PluginVersionStore;
import com.zennorio.paas.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AgilePluginManager {

    private static final int ONE_HOUR_MS = 1000 * 60 * 60;
    private static final int HALF_HOUR_MS = 1000 * 60 * 30;
    /**
     * Two hours, 2 × 3,600,000 = 7,200,000 ms. This is the starting value of updateInterval, the
     * delay between successful update checks; failed checks retry after half of it.
     */
    private static final int DEFAULT_UPDATE_INTERVAL_MS = ONE_HOUR_MS * 2;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly built.
     */
    private static volatile AgilePluginManager INSTANCE = null;

    /**
     * Update listeners per plugin name. The map is concurrent, but its ArrayList values are not,
     * so registering, removing and iterating all synchronize on this map object itself.
     */
    private final ConcurrentHashMap<String, ArrayList<PluginUpdateListener>> updateListeners;
    /**
     * Plugin handles keyed by plugin name. Entries are put only by addPluginsToMap while it holds
     * this map's monitor; installPluginStep and installPluginByName take the same monitor.
     */
    private final HashMap<String, AgilePlugin> plugins;
    /**
     * The most recent failed init result per plugin name. It is put when an install ends in a
     * status other than 12 or 14, and removed when a later install reaches 12.
     */
    private HashMap<String, PluginInitResult> installFailures;
    /**
     * Successful update results whose code is 1 and that need a restart. Adding a result here also
     * ends that plugin's update chain.
     */
    private ArrayList<PluginUpdateResult> updateResults;
    /**
     * Plugin names whose finished installs must not start an update chain; filled by
     * addSkipAutoInstall.
     */
    private HashSet<String> skipAutoInstall;

    /**
     * Bound to the looper of the "AgilePluginHandler" thread started in the constructor, so
     * delayed update checks run off the caller's thread.
     */
    private Handler handler;
    private int updateInterval = DEFAULT_UPDATE_INTERVAL_MS;
    /**
     * Set by markStarted. Once it is true, install callbacks no longer schedule update checks.
     */
    private boolean started = false;
    private PluginCallback pluginCallback = null;
    /**
     * Holds the parse failure from initPluginInfo with id -300. It becomes the cause of the -301
     * error reported for installs of unknown plugins, and is null if parsing succeeded.
     */
    private AgilePluginException initException = null;
    /**
     * Set once initPluginManagerWithLoader has parsed plugin info. Until then, install requests
     * for unknown names are queued instead of failing.
     */
    private boolean initialized = false;
    /**
     * Install requests for names not yet in plugins. Guarded by the plugins monitor, and drained
     * by addPluginsToMap as the names appear.
     */
    private final List<PendingInstall> pendingInstalls = new ArrayList<>();
    private Application application;
    private ClassLoader classLoader;

    /**
     * Init listeners per plugin name. Unlike updateListeners, this map is not locked; its lists
     * are changed inside runnables given to PluginTaskRunner for that plugin name.
     */
    private ConcurrentHashMap<String, ArrayList<PluginInitListener>> initListeners;

    /**
     * Starts a dedicated handler thread that lives as long as this singleton and serves all
     * delayed update checks.
     */
    private AgilePluginManager() {
        initListeners = new ConcurrentHashMap<String, ArrayList<PluginInitListener>>();
        updateListeners = new ConcurrentHashMap<String, ArrayList<PluginUpdateListener>>();
        plugins = new HashMap<String, AgilePlugin>();
        installFailures = new HashMap<String, PluginInitResult>();
        updateResults = new ArrayList<PluginUpdateResult>();
        skipAutoInstall = new HashSet<>();
        HandlerThread handlerThread = HandlerThreadFactory.handlerThread(
                "AgilePluginHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static AgilePluginManager getInstance(){
        if (INSTANCE == null) {
            synchronized(AgilePluginManager.class){
                if(INSTANCE == null){
                    INSTANCE = new AgilePluginManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean hasUpdateResults() {
        return updateResults.size() > 0;
    }

    public boolean hasInstallFailures() {
        return installFailures.size() > 0;
    }

    public static void scheduleUpdateStatic(AgilePluginManager manager, AgilePlugin plugin) {
        manager.scheduleUpdate(plugin);
    }

    public static void bindUpdateListener(AgilePluginManager manager, String pluginName, PluginUpdateListener listener) {
        manager.registerUpdateListener(pluginName, listener);
    }

    /**
     * Returns a new list copied from the map's values, so callers can change it without touching
     * the registry.
     */
    public List<AgilePlugin> listPlugins() {
        return new ArrayList<AgilePlugin>(plugins.values());
    }

    @Deprecated
    public List<AgilePlugin> getPluginList() {
        return new ArrayList<AgilePlugin>(plugins.values());
    }

    public AgilePlugin getPlugin(String pluginName) {
        return plugins.get(pluginName);
    }

    public void setPluginCallback(PluginCallback callback) {
        this.pluginCallback = callback;
    }

    public PluginCallback getPluginCallback() {
        return pluginCallback;
    }

    /**
     * Returns false when the info, its name or its version is null. Returns true when the stored
     * version's directory exists but is empty. Otherwise it compares the declared version with the
     * version read from the APK at the primary path: declared "2.1" against installed "2.0" gives
     * true, and so does a null read, because equals(null) is false.
     */
    public boolean checkNeedsUpdate(PluginInfo info) {
        if ((info == null) || (info.name == null) || (info.version == null)) {
            return false;
        } else if (isPluginDirEmpty(info.name)) {
            return true;
        } else {
            Application app = application;
            PluginPaths paths = PluginPaths.primary(app);
            String apkPath = paths.getPluginApkPath(info.name);
            String installedVersion = PluginInfoParser.readVersion(app, apkPath);
            return !info.version.equals(installedVersion);
        }
    }

    /**
     * Each call builds a fresh runnable with a retry count of 0. With network available, it goes
     * straight to TaskExecutor with an argument of 100. Without network, its retry count is
     * increased and it is posted to the handler to run after 15,000 ms.
     */
    private void scheduleUpdate(final AgilePlugin plugin) {
        final AgilePluginManager.UpdateRunnable runnable = new AgilePluginManager.UpdateRunnable(plugin);
        if (NetworkUtils.isAvailable(plugin.getContext())) {
            TaskExecutor.execute(runnable, 100);
        } else {
            PluginLog.e(PluginTag.of(plugin.getPluginName()), "network is unavailable, try again...");
            if (runnable.isTryAgain()) {
                runnable.tryAgain();
                handler.postDelayed(runnable, 15000L);
            } else {
                handler.postDelayed(runnable, (long) updateInterval);
            }
        }
    }

    /**
     * Runs one update check for one plugin and re-posts itself on the handler, so a single
     * instance becomes a repeating chain. Code -2 ends the chain silently. Code -1 is a failure
     * and retries after half the interval. Any other code is a success and repeats after the full
     * interval, unless code 1 needs a restart, which ends the chain.
     */
    public class UpdateRunnable implements Runnable {
        private int mTryUpgradeCount;
        private AgilePlugin mPlugin;

        public UpdateRunnable(AgilePlugin plugin) {
            this.mTryUpgradeCount = 0;
            this.mPlugin = plugin;
        }

        /**
         * True for retry counts 0 through 4, which allows at most five counted retries per
         * instance.
         */
        public boolean isTryAgain() {
            return this.mTryUpgradeCount < 5;
        }

        public void tryAgain() {
            ++this.mTryUpgradeCount;
        }

        @Override
        public void run() {
            // checkUpdate runs on whichever thread called run: either TaskExecutor's thread or the
            // handler thread.
            PluginUpdateResult result = this.mPlugin.checkUpdate();
            String pluginName = result.pluginName;
            int code = result.code;
            // Returns without re-posting or notifying, so no further checks run for this chain.
            if (code == -2) {
                return;
            }
            if (code == -1) {
                PluginLog.e(PluginTag.of(pluginName), "update plugin fail, error code: " +
                        result.errorCode, result.exception);
                // Removing the callback before posting keeps at most one queued copy of this
                // runnable. With the default interval of 7,200,000 ms, the retry is posted after
                // 3,600,000 ms.
                peekHandler(AgilePluginManager.this).removeCallbacks(this);
                peekHandler(AgilePluginManager.this).postDelayed(
                        this, (long) (peekUpdateInterval(AgilePluginManager.this)
                                / 2));
                // Locks on the same map as registerUpdateListener and removeUpdateListener, so no
                // list is changed while it is being iterated.
                synchronized (peekUpdateListeners(AgilePluginManager.this)) {
                    ArrayList<PluginUpdateListener> listeners;
                    if ((listeners = (ArrayList<PluginUpdateListener>) peekUpdateListeners(AgilePluginManager.this)
                            .get(pluginName)) != null) {
                        Iterator<PluginUpdateListener> iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            iterator.next().onUpdateFailure(result);
                        }
                    }
                }
                // Event type 5 is posted for both failed and successful checks; the result's code
                // tells them apart.
                PluginEventBus.post(PluginEvent.create(pluginName, 5, result));
            } else {
                PluginLog.i(PluginTag.of(pluginName), "update plugin success.");
                // A restart is needed before the new version takes effect, so the result is kept
                // for getUpdateResults and no next check is posted.
                if (result.code == 1 && result.needRestart) {
                    peekUpdateResults(AgilePluginManager.this).add(result);
                } else {
                    peekHandler(AgilePluginManager.this).removeCallbacks(this);
                    peekHandler(AgilePluginManager.this).postDelayed(
                            this, (long) peekUpdateInterval(AgilePluginManager.this));
                }
                synchronized (peekUpdateListeners(AgilePluginManager.this)) {
                    ArrayList<PluginUpdateListener> listeners;
                    if ((listeners = (ArrayList<PluginUpdateListener>) peekUpdateListeners(AgilePluginManager.this)
                            .get(pluginName)) != null) {
                        Iterator<PluginUpdateListener> iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            iterator.next().onUpdateSuccess(result);
                        }
                    }
                }
                PluginEventBus.post(PluginEvent.create(pluginName, 5, result));
            }
        }
    }

    /**
     * In debug mode, logging a new Exception records the caller's stack. An unknown name produces
     * a finished result with version "-1" and error -301 wrapping initException. Only the
     * initListener passed in hears about it, and an event of type 4 is posted. For a known plugin,
     * an event of type 6 is posted with its current init result. The rest then runs on that
     * plugin's task runner.
     */
    private void installPluginInternal(final String pluginName, final InstallStep step,
                                       final PluginInitListener initListener, final PluginUpdateListener updateListener) {
        if (DebugConfig.isDebug()) {
            PluginLog.e(PluginTag.of(pluginName), "install plugin by: ", new Exception());
        }
        final AgilePlugin plugin;
        if ((plugin = plugins.get(pluginName)) == null) {
            PluginLog.e(PluginTag.of(pluginName), "install plugin fail, can not find the plugin.");
            final PluginInitResult failResult = new PluginInitResult(pluginName, "-1");
            AgilePluginException exception = new AgilePluginException(-301, initException);
            failResult.setError(exception.exceptionId, exception);
            failResult.finish();
            if (initListener != null) {
                initListener.onInitFailure(failResult);
            }
            PluginEventBus.post(PluginEvent.create(pluginName, 4, failResult));
        } else {
            PluginEventBus.post(PluginEvent.create(pluginName, 6, plugin.getInitResult()));
            PluginTaskRunner.execute(pluginName, new Runnable() {
                @Override
                public void run() {
                    // notifyFailure is false, so a listener joining a plugin in status 15 is
                    // stored rather than failed at once, and it hears the outcome of the retried
                    // install. In status 12 it gets onInitSuccess immediately and is not stored.
                    AgilePluginManager.bindInitListener(AgilePluginManager.this,
                            plugin.getPluginName(), initListener, false);
                    AgilePluginManager.bindUpdateListener(
                            AgilePluginManager.this, plugin.getPluginName(), updateListener);
                    // Only statuses 11, 14 and 15 start an install. Any other status, such as 12,
                    // only registers the listeners.
                    if ((plugin.getStatus() == 14)
                            || (plugin.getStatus() == 15)
                            || (plugin.getStatus() == 11)) {
                        plugin.install(step, new AgilePlugin.InstallCallback() {
                            @Override
                            public void onInstalled(final PluginInitResult result) {
                                try {
                                    int status;
                                    // The status after installing decides the outcome: 12 is
                                    // success, 14 is suspension, and anything else is recorded as
                                    // a failure.
                                    if ((status = plugin.getStatus()) == 12) {
                                        PluginLog.i(PluginTag.of(pluginName),
                                                "install plugin success, version: " +
                                                        plugin.getVersion() +
                                                        ", init time: " +
                                                        result.getInitTime());
                                        // Clears a failure recorded by an earlier attempt, so
                                        // hasInstallFailures stops counting this plugin.
                                        AgilePluginManager.
                                                peekInstallFailures(AgilePluginManager.
                                                        this).remove(pluginName);
                                        if (AgilePluginManager.peekInitListeners(AgilePluginManager.this).
                                                containsKey(pluginName)) {
                                            ArrayList<PluginInitListener> listeners;
                                            if ((listeners = (ArrayList<PluginInitListener>) AgilePluginManager.peekInitListeners(AgilePluginManager.this).
                                                    get(pluginName)) != null) {
                                                Iterator<PluginInitListener> iterator = listeners.iterator();

                                                while (iterator.hasNext()) {
                                                    iterator.next().
                                                            onInitSuccess(result);
                                                }
                                            }
                                        }
                                        PluginEventBus.post(PluginEvent.create(pluginName,
                                                4, result));
                                    } else if (status == 14) {
                                        if (AgilePluginManager.peekInitListeners(AgilePluginManager.this).
                                                containsKey(pluginName)) {
                                            ArrayList<PluginInitListener> listeners;
                                            if ((listeners = (ArrayList<PluginInitListener>) AgilePluginManager.
                                                    peekInitListeners(AgilePluginManager.this).
                                                    get(pluginName)) != null) {
                                                Iterator<PluginInitListener> iterator = listeners.iterator();

                                                while (iterator.hasNext()) {
                                                    iterator.next().
                                                            onInitSuspend(result);
                                                }
                                            }
                                        }
                                    } else {
                                        // Stores this result as the plugin's latest failure,
                                        // replacing any earlier one.
                                        AgilePluginManager.peekInstallFailures(AgilePluginManager.this).
                                                put(pluginName, result);
                                        PluginLog.e(PluginTag.of(pluginName),
                                                "install plugin fail, error code: "
                                                        + result.getErrorCode(), result.getException());
                                        if (AgilePluginManager.peekInitListeners(AgilePluginManager.this).
                                                containsKey(pluginName)) {
                                            ArrayList<PluginInitListener> listeners;
                                            if ((listeners = (ArrayList<PluginInitListener>) AgilePluginManager.peekInitListeners(AgilePluginManager.this).
                                                    get(pluginName)) != null) {
                                                Iterator<PluginInitListener> iterator = listeners.iterator();

                                                while (iterator.hasNext()) {
                                                    iterator.next().
                                                            onInitFailure(result);
                                                }
                                            }
                                        }
                                        PluginEventBus.post(PluginEvent.create(pluginName,
                                                4, result));
                                    }

                                    // Both success and failure start an update chain; suspension
                                    // does not. No chain starts once markStarted has run or when
                                    // the name was added through addSkipAutoInstall.
                                    if (status != 14) {
                                        if (!peekStarted(AgilePluginManager.this)) {
                                            if (!peekSkipAutoInstall(AgilePluginManager.this).
                                                    contains(pluginName)) {
                                                AgilePluginManager.scheduleUpdateStatic(
                                                        AgilePluginManager.this, plugin);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Null listeners and listeners already in the plugin's list are ignored. A listener joining a
     * plugin in status 12 (or 15 when notifyFailure is true) is answered at once and not stored,
     * so it hears no later outcomes. In status 14 it hears onInitSuspend and is still stored.
     * Names with no plugin just store the listener. This method takes no lock, so both shown
     * callers run it on the plugin's task runner.
     */
    private void registerInitListener(final String pluginName, final PluginInitListener listener, final boolean notifyFailure) {
        ArrayList<PluginInitListener> listeners = null;
        if (listener == null) {
            return;
        }
        if (initListeners.containsKey(pluginName)
                && (listeners = initListeners.get(pluginName)) != null
                && listeners.contains(listener)) {
            return;
        }
        AgilePlugin plugin;
        if ((plugin = plugins.get(pluginName)) != null) {
            int status;
            if ((status = plugin.getStatus()) == 12) {
                listener.onInitSuccess(plugin.getInitResult());
                return;
            }

            if ((status == 15) && notifyFailure) {
                listener.onInitFailure(plugin.getInitResult());
                return;
            }

            if (status == 14) {
                listener.onInitSuspend(plugin.getInitResult());
            }
        }

        if (initListeners.containsKey(pluginName)) {
            listeners = initListeners.get(pluginName);
        }

        if (listeners == null) {
            listeners = new ArrayList<PluginInitListener>();
            initListeners.put(pluginName, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Adds the listener under the updateListeners monitor, creating the list on first use; nulls
     * and duplicates are ignored.
     */
    private void registerUpdateListener(final String pluginName, final PluginUpdateListener listener) {
        if (listener == null) {
            return;
        }
        ArrayList<PluginUpdateListener> listeners = null;
        synchronized (updateListeners) {
            if (updateListeners.containsKey(pluginName)
                    && (listeners = updateListeners.get(pluginName)) != null
                    && listeners.contains(listener)) {
                return;
            }
            if (updateListeners.containsKey(pluginName)) {
                listeners = updateListeners.get(pluginName);
            }

            if (listeners == null) {
                listeners = new ArrayList<PluginUpdateListener>();
                updateListeners.put(pluginName, listeners);
            }

            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not present, or using an unknown name, leaves the map unchanged.
     */
    public void removeUpdateListener(String pluginName, PluginUpdateListener listener) {
        synchronized (updateListeners) {

            if (updateListeners.containsKey(pluginName)) {
                ArrayList<PluginUpdateListener> listeners;
                if ((listeners = updateListeners.get(pluginName)) != null) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Does nothing for unknown plugins or null listeners. Removal runs on the plugin's task
     * runner, so it comes after registrations and install callbacks already queued for that name.
     */
    public void removeInitListener(final String pluginName, final PluginInitListener listener) {
        if (plugins.get(pluginName) != null) {
            if (listener == null) {
                return;
            }
            PluginTaskRunner.execute(pluginName, new Runnable() {
                @Override
                public void run() {
                    if (initListeners.containsKey(pluginName)) {
                        ArrayList<PluginInitListener> listeners;
                        if ((listeners = initListeners.get(pluginName)) != null) {
                            listeners.remove(listener);
                        }
                    }

                }
            });
        }
    }

    /**
     * Looks in the directory for the version currently stored for the plugin. It returns true only
     * when that directory can be listed and has no entries; a missing or unlistable path gives
     * null from listFiles, which yields false.
     */
    public boolean isPluginDirEmpty(String pluginName) {
        Application app = application;
        PluginPaths paths = PluginPaths.primary(app);
        String dirPath = paths.getPluginVersionDir(pluginName, PluginVersionStore.getVersion(app, pluginName));
        File[] files;
        if ((files = new File(dirPath).listFiles()) == null) {
            return false;
        } else {
            return files.length <= 0;
        }
    }

    public boolean needsUpdate(String pluginName) {
        AgilePlugin plugin;
        if ((plugin = getPlugin(pluginName)) != null) {
            return checkNeedsUpdate(plugin.getPluginInfo());
        } else {
            return false;
        }
    }

    /**
     * A null or unknown name gives 11, the same code a known plugin can report, so callers cannot
     * tell "absent" from that status.
     */
    public int getPluginStatus(String pluginName) {
        if (pluginName == null) {
            return 11;
        }
        AgilePlugin plugin;
        return (plugin = plugins.get(pluginName)) == null
                ? 11 : plugin.getStatus();
    }

    public void updatePlugin(String pluginName) {
        AgilePlugin plugin;
        if ((plugin = plugins.get(pluginName)) != null) {
            scheduleUpdate(plugin);
        }
    }

    /**
     * Status 12 is the same status the install callback treats as success.
     */
    public boolean isInstalled(String pluginName) {
        return getPluginStatus(pluginName) == 12;
    }

    /**
     * Sums the sizes of the plugin's install directory and data directory under the primary paths.
     */
    public long getPluginSize(Context context, String pluginName) {
        PluginPaths paths = PluginPaths.primary(context);
        long size = 0L + PluginFileUtils.getSize(paths.getPluginDir(pluginName));
        paths = PluginPaths.primary(context);
        size += PluginFileUtils.getSize(paths.getPluginDataDir(pluginName));
        return size;
    }

    /**
     * The same sum as getPluginSize, taken under the secondary paths.
     */
    public long getPluginSizeAlt(Context context, String pluginName) {
        PluginPaths paths = PluginPaths.secondary(context);
        long size = 0L + PluginFileUtils.getSize(paths.getPluginDir(pluginName));
        paths = PluginPaths.secondary(context);
        size += PluginFileUtils.getSize(paths.getPluginDataDir(pluginName));
        return size;
    }

    /**
     * Runs only for a non-null context and name, and only if the plugin is unknown or in status
     * 11. Steps run in order and return false at the first failed deletion, so files deleted
     * before that point stay deleted. The final result comes from deleting the primary cache
     * directory.
     */
    public boolean uninstallPlugin(Context context, String pluginName) {
        if ((context != null) && (pluginName != null)) {
            Log.e("APlugin", "uninstall plugin: " + pluginName);
            AgilePlugin plugin;
            if (((plugin = getPlugin(pluginName)) == null)
                    || (plugin.getStatus() == 11)) {
                // shared_prefs sits beside the files directory, inside the app's data directory.
                File prefsDir = new File(context.getFilesDir().getParentFile(), "shared_prefs");
                // The prefix replaces dots with underscores: "com.demo.map" matches files starting
                // with "agile_plugin_com_demo_map_".
                if (!PluginFileUtils.deleteByPrefix(prefsDir,
                        "agile_plugin_" + pluginName.replace(".", "_") + "_")) {
                    return false;
                }
                if (!PluginFileUtils.delete(PluginPaths.primary(context).getPluginDir(pluginName), (HashSet) null)) {
                    return false;
                }
                if (!PluginFileUtils.delete(PluginPaths.primary(context).getPluginDataDir(pluginName), (HashSet) null)) {
                    return false;
                }
                if (!PluginFileUtils.delete(PluginPaths.secondary(context).getPluginDir(pluginName), (HashSet) null)) {
                    return false;
                }
                if (!PluginFileUtils.delete(PluginPaths.secondary(context).getPluginDataDir(pluginName), (HashSet) null)) {
                    return false;
                }
                return PluginFileUtils.delete(PluginPaths.primary(context).getPluginCacheDir(pluginName), (HashSet) null);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Application getApplication() {
        return application;
    }

    public HashMap<String, PluginInitResult> getInstallFailures() {
        return installFailures;
    }

    public ArrayList<PluginUpdateResult> getUpdateResults() {
        return updateResults;
    }

    /**
     * The peek accessors return the live internal objects, not copies, so the runnables and
     * callbacks above change the manager's real state through them.
     */
    public static HashMap peekInstallFailures(
            AgilePluginManager agilePluginManager) {
        return agilePluginManager.installFailures;
    }

    public static ConcurrentHashMap peekInitListeners(
            AgilePluginManager agilePluginManager) {
        return agilePluginManager.initListeners;
    }

    public static boolean peekStarted(AgilePluginManager agilePluginManager) {
        return agilePluginManager.started;
    }

    public static HashSet peekSkipAutoInstall(
            AgilePluginManager agilePluginManager) {
        return agilePluginManager.skipAutoInstall;
    }

    public static Handler peekHandler(AgilePluginManager agilePluginManager) {
        return agilePluginManager.handler;
    }

    public static ArrayList peekUpdateResults(
            AgilePluginManager agilePluginManager) {
        return agilePluginManager.updateResults;
    }

    public static int peekUpdateInterval(AgilePluginManager agilePluginManager) {
        return agilePluginManager.updateInterval;
    }

    public static ConcurrentHashMap peekUpdateListeners(
            AgilePluginManager agilePluginManager) {
        return agilePluginManager.updateListeners;
    }

    public static void bindInitListener(AgilePluginManager agilePluginManager,
                                        String pluginName, PluginInitListener listener, boolean notifyFailure) {
        agilePluginManager.registerInitListener(pluginName, listener, notifyFailure);
    }

    /**
     * Each call starts a new chain per plugin. removeCallbacks only matches the same runnable
     * instance, so repeated calls leave several chains running side by side.
     */
    public void updateAllPlugins() {
        Iterator<AgilePlugin> iterator = plugins.values().iterator();

        while (iterator.hasNext()) {
            AgilePlugin plugin = iterator.next();
            scheduleUpdate(plugin);
        }
    }

    public void addSkipAutoInstall(String pluginName) {
        skipAutoInstall.add(pluginName);
    }


    /**
     * A parse failure is stored as initException instead of being thrown. Plugins that were not
     * parsed are then reported with -301 when installed after initialization.
     */
    private void initPluginInfo(Application application, ClassLoader classLoader) {
        PluginLog.e(PluginTag.of("init"),
                "add plugin info for application: " + application +
                        ", classloader: " + classLoader);
        try {
            List<PluginInfo> pluginInfoList = PluginInfoParser.parse(application);
            addPluginsToMap(pluginInfoList, application, classLoader);
        } catch (Exception e) {
            initException = new AgilePluginException(-300, e);
        }
    }

    /**
     * The first handle for a name wins; later infos with the same name are skipped, not merged.
     * The loop then runs queued installs whose names are now present and leaves the rest queued.
     * installPluginInternal is called while the plugins monitor is held.
     */
    private void addPluginsToMap(List<PluginInfo> pluginInfoList, Application application, ClassLoader classLoader) {
        synchronized (plugins) {
            for (PluginInfo info : pluginInfoList) {
                if (plugins.containsKey(info.name)) {
                    continue;
                }
                AgilePlugin pluginHandle = new AgilePlugin(classLoader, application, info.name, info);
                plugins.put(info.name, pluginHandle);
            }

            Iterator<PendingInstall> iterator = pendingInstalls.iterator();
            while (iterator.hasNext()) {
                PendingInstall ready = iterator.next();
                if (plugins.containsKey(ready.pluginName)) {
                    installPluginInternal(ready.pluginName, ready.step, ready.initListener, ready.updateListener);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 内部类，待安装插件
     */
    public static class PendingInstall {
        /**
         * equals compares only pluginName, so requests for the same name with different steps or
         * listeners count as equal. pendingInstalls still adds them one by one.
         */
        public String pluginName;
        public PluginInitListener initListener;
        public PluginUpdateListener updateListener;
        public InstallStep step;

        public PendingInstall(String pluginName, InstallStep step, PluginInitListener initListener, PluginUpdateListener updateListener) {
            this.pluginName = pluginName;
            this.initListener = initListener;
            this.updateListener = updateListener;
            this.step = step;
        }


        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof PendingInstall)) {
                return false;
            }

            PendingInstall other = (PendingInstall) o;
            if (pluginName == null) {
                return other.pluginName == null;
            }
            return pluginName.equals(other.pluginName);
        }
    }

    @Deprecated
    public void legacyStub(String key1, String key2, String key3) {
    }


    /**
     * 初始化插件管理器，使用当前ClassLoader
     * 注意：调用此方法会开启插件的安装
     * @param application 持有Context用于访问插件存储
     */
    public void initPluginManager(Application application) {
        // A null class loader is stored as is and passed to every AgilePlugin created from parsed
        // info.
        initPluginManagerWithLoader(application, null);
    }


    /**
     * 初始化插件管理器
     * 注意：调用此方法会开启插件的安装
     * @param application 持有Context用于访问插件存储
     * @param classLoader 使用来自外部ClassLoader
     */
    public void initPluginManagerWithLoader(Application application, ClassLoader classLoader) {
        // The application field is the guard, so any later call is ignored, even one with a
        // different class loader.
        if (this.application != null) {
            Log.e(PluginTag.of("init"), "had init plugin info...");
            return;
        }

        // 初始化Context，方便继续使用
        ContextHolder.init(application);
        Log.e(PluginTag.of("init"), "init plugin info, for " + AppUtils.getProcessName(application));

        // 记录Application、ClassLoader用于安装和持久化数据隔离
        this.application = application;
        this.classLoader = classLoader;

        // 初始化插件信息
        initPluginInfo(application, classLoader);

        // Set after parsing, and only here. From now on, installs of names missing from the map
        // fail instead of being queued.
        initialized = true;

        // 初始化动态插件信息，使用原始PackageInfo以注册相同组件
        try {
            // Three lookups are merged: the meta-data query is the base, activities come from the
            // second query, and services, receivers and providers come from the first. A failure
            // is logged and not rethrown, so plugin installs still work without the dynamic
            // manager.
            PackageInfo minInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            PackageInfo actInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            PackageInfo originalInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            originalInfo.activities = actInfo.activities;
            originalInfo.services = minInfo.services;
            originalInfo.receivers = minInfo.receivers;
            originalInfo.providers = minInfo.providers;
            DynamicPluginManager.getInstance().init(this.application, originalInfo);
            Log.e(PluginTag.of("initPlugin"), "init dynamic plugin manager success!");
        } catch (Exception e) {
            Log.e(PluginTag.of("initPlugin"), "init dynamic plugin manager error: ", e);
        }

    }

    /**
     * 标记后，插件安装完成时不再自动安排更新检查
     */
    public void markStarted() {
        // Only install callbacks read this flag. Update chains that are already running, and
        // explicit updatePlugin calls, go on as before.
        started = true;
    }


    /**
     * 注册插件事件监听器，可以通过事件监听器获取当前插件状态和事件数据
     * @param listener 事件监听器
     */
    public void registerEventListener(PluginEventListener listener) {
        PluginEventBus.register(listener);
    }

    /**
     * 设置Debug信息
     * @param isDebug 是否为DEBUG模式，Debug模式下会输出详细日志信息
     */
    public void setDebug(boolean isDebug){
        DebugConfig.setDebug(isDebug);
    }

    /**
     * 设置日志重定向
     * @param logListener 日志管理类
     */
    public void setLogListener(PluginLogListener logListener){
        PluginLog.setListener(logListener);
    }

    /**
     * 设置插件更新周期，不设置默认为1000 * 60 * 60 * 2
     * @param updateInterval 插件更新周期
     */
    public void setUpdateInterval(int updateInterval){
        // Read each time an UpdateRunnable re-posts itself, so a new value applies from the next
        // post. For example, 600,000 makes failed checks retry after 300,000 ms.
        this.updateInterval = updateInterval;
    }

    /**
     * 安装一个插件，同时设置插件安装成功、失败的回调接口
     *
     * @param info         待安装的插件信息
     * @param initListener 安装成功、失败回调
     * @param updaterListener 更新回调
     */
    public void installPlugin(PluginInfo info, PluginInitListener initListener, PluginUpdateListener updaterListener) {
        installPluginStep(info, InstallStep.INSTALL_APPLICATION, initListener, updaterListener);
    }

    /**
     * 安装一个插件的指定步骤，同时设置插件安装成功、失败的回调接口
     *
     * @param info         待安装的插件信息
     * @param step         待执行的安装步骤
     * @param initListener 安装成功、失败回调
     * @param updaterListener 更新回调
     */
    public void installPluginStep(PluginInfo info, InstallStep step, PluginInitListener initListener, PluginUpdateListener updaterListener) {
        // If init has not run yet, application and classLoader are still null at this point and
        // the handle is built with those nulls. Adding the name here also means
        // installPluginByName will not queue it.
        synchronized (plugins) {
            if (!plugins.containsKey(info.name)) {
                ArrayList<PluginInfo> pluginInfoList = new ArrayList<>(1);
                pluginInfoList.add(info);
                addPluginsToMap(pluginInfoList, application, classLoader);
            }
        }
        // 开始安装
        installPluginByName(info.name, step, initListener, updaterListener);
    }

    /**
     * 安装一个插件，同时设置插件安装成功、失败回调接口
     *
     * @param pluginName 插件名
     * @param initListener 插件安装成功、失败回调接口
     * @param updaterListener 更新回调
     */
    public void installPluginWithListeners(String pluginName, PluginInitListener initListener, PluginUpdateListener updaterListener) {
        installPluginByName(pluginName, InstallStep.INSTALL_APPLICATION, initListener, updaterListener);
    }

    /**
     * 安装一个插件指定步骤，同时设置初始化插件成功、失败回调
     *
     * @param pluginName 待安装的插件名
     * @param step 待执行的安装步骤
     * @param initListener 插件初始化成功、失败回调
     * @param updaterListener 更新回调
     */
    public void installPluginByName(String pluginName, InstallStep step, PluginInitListener initListener, PluginUpdateListener updaterListener) {
        // A request is queued only when the name is unknown and init has not finished. After init,
        // unknown names go straight to installPluginInternal and fail with -301.
        boolean inited;
        synchronized (plugins) {
            inited = initialized;
            if (!plugins.containsKey(pluginName) && !inited) { // 检查插件是否加载
                PendingInstall pending = new PendingInstall(pluginName, step, initListener, updaterListener);
                pendingInstalls.add(pending);
                return;
            }
        }

        installPluginInternal(pluginName, step, initListener, updaterListener);
    }

    /**
     * 添加插件初始化监听器
     *
     * @param pluginName   插件名
     * @param initListener 插件安装成功、失败回调
     */
    public void addInitListener(final String pluginName, final PluginInitListener initListener) {
        // Ignores empty names and null listeners. Registration runs with notifyFailure true, so a
        // plugin already in status 15 reports the failure at once.
        if (TextUtils.isEmpty(pluginName) || initListener == null) return;

        PluginTaskRunner.execute(pluginName, new Runnable() {
            @Override
            public void run() {
                registerInitListener(pluginName, initListener, true);
            }
        });
    }

    /**
     * 将Uri转换为插件对应的Uri，找不到插件时原样返回
     *
     * @param pluginName 插件名
     * @param uri 待转换的Uri
     */
    public Uri resolvePluginUri(String pluginName, Uri uri) {
        // Returns the Uri unchanged when no plugin has this name; otherwise PluginIntentRouter
        // maps it using the plugin's info.
        AgilePlugin plugin = getPlugin(pluginName);
        if (plugin == null) return uri;
        return PluginIntentRouter.resolveUri(plugin.getPluginInfo(), uri);
    }

    /**
     * 清理插件根目录中除保留目录以外的文件
     *
     * @param context 上下文
     */
    public void cleanPluginData(Context context) {
        // Deletes everything under the primary root except the install, data, download and config
        // paths.
        HashSet<String> excludePaths = new HashSet<String>();
        excludePaths.add(PluginPaths.primary(context).getInstallPath());
        excludePaths.add(PluginPaths.primary(context).getDataPath());
        excludePaths.add(PluginPaths.primary(context).getDownloadPath());
        excludePaths.add(PluginPaths.primary(context).getConfigPath());
        PluginFileUtils.delete(PluginPaths.primary(context).getRootDir(), excludePaths);
    }

    /**
     * 将动态插件组件注册到指定上下文
     *
     * @param context 上下文
     */
    public void setupDynamicPlugins(Context context) {
        // Registers the dynamic manager's components with the context first, then tells the
        // dynamic manager that registration is done.
        AppUtils.registerComponents(context, DynamicPluginManager.getInstance().getComponents());
        DynamicPluginManager.getInstance().onRegistered();
    }

    /**
     * 启动插件组件
     *
     * @param info        插件信息
     * @param intent      待启动的Intent
     * @param context     上下文
     * @param bundle      启动参数
     */
    public void startPluginComponent(PluginInfo info, Intent intent, Context context, Bundle bundle) {
        PluginIntentRouter.startComponent(info, intent, context, bundle);
    }

    public void startPluginService(PluginInfo info, Intent intent, Context context) {
        // Same as startPluginComponent but with no extra Bundle.
        startPluginComponent(info, intent, context, null);
    }

    public void startPluginActivity(PluginInfo info, Activity activity, Intent intent, int requestCode, Bundle bundle) {
        // Routes the start through PluginIntentRouter, passing the request code for the activity
        // result.
        PluginIntentRouter.startActivityForResult(info, activity, intent, requestCode, bundle);
    }

    public boolean bindPluginService(PluginInfo info, Intent intent, ServiceConnection serviceConnection, int flags, Context context) {
        // Returns whatever PluginIntentRouter.bindService reports for the bind attempt.
        return PluginIntentRouter.bindService(info, intent, serviceConnection, flags, context);
    }

    public ComponentName resolveComponent(PluginInfo info, Intent intent, Context context) {
        return PluginIntentRouter.resolveComponent(info, intent, context);
    }
}
