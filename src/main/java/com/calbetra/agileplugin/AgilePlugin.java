/*
 * Installs, loads and updates one plugin APK inside a host Android application. The constructor
 * picks the version to use from a stored record, never going below the base version. install()
 * runs ordered InstallStep stages: get the APK, read package info, resolve components when dynamic
 * proxy is on, extract native libraries, load dex and build the plugin context. It stops at the
 * requested target and reports through InstallCallback, then creates the plugin Application either
 * inline or through AtomicTask. The APK, dex, native-library and version directories are derived
 * from pluginName and pluginVersion, so changing pluginVersion redirects them. Instances share a
 * static map of pending Runnables, and each instance keeps a ReentrantLock held around its install
 * and update work.
 */
package com.calbetra.agileplugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.entity.InstallStep;
import com.calbetra.agileplugin.exception.AgilePluginException;
import com.calbetra.agileplugin.runtime.PluginClassLoader;
import com.calbetra.agileplugin.task.AtomicTask;
import com.zennorio.paas.ApkLibExtractor;
import com.zennorio.paas.ApkPackageReader;
import com.zennorio.paas.AssetManagerFactory;
import com.zennorio.paas.DebugMode;
import com.zennorio.paas.DexInstaller;
import com.zennorio.paas.FileCleaner;
import com.zennorio.paas.IoUtils;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.Md5Util;
import com.zennorio.paas.PluginBridge;
import com.zennorio.paas.PluginComponentResolver;
import com.zennorio.paas.PluginContext;
import com.zennorio.paas.PluginHelper;
import com.zennorio.paas.PluginInfo;
import com.zennorio.paas.PluginLogger;
import com.zennorio.paas.PluginPathManager;
import com.zennorio.paas.PluginUpdateResult;
import com.zennorio.paas.ProcessUtils;
import com.zennorio.paas.ProxyIntentFactory;
import com.zennorio.paas.ResourceTableParser;
import com.zennorio.paas.ThirdPluginContext;
import com.zennorio.paas.VersionRecordStore;
import com.zennorio.paas.InstallResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件类，记录插件相关信息和安装状态
 */
public class AgilePlugin {

    /**
     * Returned by checkPrerequisites only when all four checks pass; each failing check returns
     * its own negative code instead.
     */
    public static final int INSTALL_RESULT_OK = 2;

    /**
     * Values of installPhase: INIT before any install, INSTALLING while steps run, READY when
     * finishIfReached stops early, APP_CREATED after the plugin Application's onCreate, FAILED
     * after reportError. updatePlugin reads READY and APP_CREATED to set waitInstall.
     */
    public static final int PHASE_INIT = 11;
    public static final int PHASE_APP_CREATED = 12;
    public static final int PHASE_INSTALLING = 13;
    public static final int PHASE_READY = 14;
    public static final int PHASE_FAILED = 15;

    /**
     * Values of updateState: UPDATING makes further updatePlugin calls return -2, and UPDATE_READY
     * makes them return pendingResult while its waitInstall is set.
     */
    public static final int STATE_NORMAL = 21;
    public static final int STATE_UPDATE_READY = 22;
    public static final int STATE_UPDATING = 23;

    /**
     * Static, so it is shared by every instance and keyed by plugin name; all access synchronizes
     * on the map itself. createApplication runs a name's list just before the plugin Application's
     * onCreate.
     */
    private static final Map<String/*plugin-name*/, List<Runnable>> pendingTasks = new HashMap<String/*plugin-name*/, List<Runnable>>();

    private int installPhase = PHASE_INIT;
    private int updateState = STATE_NORMAL;
    /**
     * Filled by setupResources from the resources.arsc package id; it stays 0 when the entry is
     * absent or parsing throws.
     */
    private int packageId = 0;
    private String logTag;
    /**
     * Holds the loader returned by PluginHelper.createBaseClassLoader. It is the parent for every
     * PluginClassLoader built here, and installDex and prepareDex both refuse to run while it is
     * null.
     */
    private ClassLoader baseClassLoader;
    private Application hostApplication;
    private String pluginName;
    private PluginInfo pluginInfo;
    private PluginContext pluginContext = null; // 插件Context
    private PluginComponentResolver pluginInstaller = null; // 插件apk安装器
    private PackageInfo packageInfo = null; // 插件apk的解析信息，在安装apk后读取
    private Resources resources = null; // 插件的资源
    private PluginClassLoader pluginClassLoader = null; // 插件的类加载器，在安装Dex后被初始化
    private Application pluginApplication = null; // 插件的Application
    private InstallResult installStatus; // 安装信息
    /**
     * Taken from pluginInfo.version and never reassigned, so it is the floor and reset target for
     * pluginVersion.
     */
    private String baseVersion; // 基础版本
    /**
     * Numeric string parsed with Long.parseLong in syncPluginVersion. Most path getters pass it to
     * PluginPathManager, so each reassignment moves the APK, dex and native-library locations.
     */
    private String pluginVersion; // 当前版本

    /**
     * Set only when a debug APK is picked up from external storage; while true, isOptStartUp
     * returns false.
     */
    private boolean localPluginLoaded = false;
    /**
     * Held through install's steps and through updatePlugin's APK and update check, so an update
     * cannot run while another thread is installing. Being reentrant, it lets the same thread take
     * it again.
     */
    private final ReentrantLock lock = new ReentrantLock();

    // 更新相关
    private PluginUpdateResult pendingResult;

    public AgilePlugin(ClassLoader baseClassLoader, Application hostApplication, String pluginName, PluginInfo pluginInfo) {
        this.baseClassLoader = PluginHelper.createBaseClassLoader(hostApplication, baseClassLoader);
        this.hostApplication = hostApplication;
        this.pluginName = pluginName;
        this.logTag = LogTagUtil.getLogTag(pluginName);
        // Must be assigned before syncPluginVersion, which compares the stored version with it.
        this.baseVersion = pluginInfo.version;
        syncPluginVersion();

        this.pluginInfo = pluginInfo;
        this.installStatus = new InstallResult(pluginName);
    }

    private void syncPluginVersion() {
        pluginVersion = VersionRecordStore.readVersion(hostApplication, pluginName);
        // Example: a stored null or "0" becomes the base version; a stored "5" with base "7" is
        // raised to "7" and saved; a stored "9" with base "7" is kept. A non-numeric stored value
        // makes Long.parseLong throw NumberFormatException, which is not caught here.
        if (pluginVersion == null || "0".equals(pluginVersion) || Long.parseLong(pluginVersion) < Long.parseLong(baseVersion)) {
            pluginVersion = baseVersion;
            VersionRecordStore.saveVersion(hostApplication, pluginName, pluginVersion);
        }
    }

    /**
     * Needs packageInfo from installPackageInfo, so install runs it only after that step; any
     * failure is wrapped with code -107.
     */
    private void installLoadedApk() throws AgilePluginException {
        try {
            pluginInstaller = new PluginComponentResolver(hostApplication, getPluginApkPath(), pluginName, isThirdPlugin(), packageInfo);
            pluginInstaller.resolve();
        } catch (Exception e) {
            throw new AgilePluginException(-107, e);
        }
    }

    /**
     * When the APK for the current pluginVersion already exists, nothing is done. Otherwise
     * pluginVersion falls back to the base version first, so the download or copy lands at the
     * base APK path. The base check code is recorded afterwards, and exceptions other than
     * AgilePluginException are wrapped with code -100.
     */
    private void installApk() throws AgilePluginException {
        try {
            File apk = new File(getPluginApkPath());
            if (apk.exists()) {
                return;
            }
            resetToBaseVersion();
            if (TextUtils.isEmpty(getLocalApkPath())) {
                PluginLogger.info(logTag, "install remote plugin: " + getRemoteUrl());
                PluginHelper.downloadApk(this, getRemoteUrl(), getPluginApkPath());
            } else {
                PluginLogger.info(logTag, "install local plugin: " + getLocalApkPath());
                PluginHelper.installLocalApk(this, hostApplication, getLocalApkPath(), getPluginApkPath());
            }
            recordBaseApkCheckCode();
        } catch (Exception e) {
            if (e instanceof AgilePluginException) {
                throw (AgilePluginException) e;
            } else {
                throw new AgilePluginException(-100, e);
            }
        }
    }

    /**
     * Third-party plugins get a ThirdPluginContext. Both kinds need pluginClassLoader from
     * installDex and resources from installPackageInfo, because setupResources rejects null
     * resources; failures are wrapped with code -103.
     */
    private PluginContext createPluginContext() throws AgilePluginException {
        try {
            PluginContext pluginContext = isThirdPlugin() ? new ThirdPluginContext(hostApplication, pluginClassLoader, this)
                    : new PluginContext(hostApplication, pluginClassLoader, this);
            setupResources(pluginContext);
            return pluginContext;
        } catch (Exception e) {
            throw new AgilePluginException(-103, e);
        }
    }

    /**
     * For opt start-up with multidex, the dex is installed from the host's own code path rather
     * than the plugin APK. The loader's library path comes from the nativeLibraryDir chosen in
     * installPackageInfo, so that step must run first; failures become code -102.
     */
    private void installDex() throws AgilePluginException {
        try {
            if (baseClassLoader == null) {
                throw new NullPointerException("base classloader is null, please check init.");
            }
            pluginClassLoader = new PluginClassLoader(getPluginApkPath(), getDexOptDir(), packageInfo.applicationInfo.nativeLibraryDir, baseClassLoader);
            if (isOptStartUp() && isMultiDexEnabled()) {
                PluginLogger.info(logTag, "isOptStartUp, install multi dex from host: " + hostApplication.getPackageCodePath());
                DexInstaller.install(hostApplication, hostApplication.getPackageCodePath(), getDexOptDir(), pluginClassLoader, pluginName);
                PluginLogger.info(logTag, "isOptStartUp, install complete, classloader: " + pluginClassLoader);
            } else {
                DexInstaller.install(hostApplication, getPluginApkPath(), getDexOptDir(), pluginClassLoader, pluginName);
            }
        } catch (Exception e) {
            throw new AgilePluginException(-102, e);
        }
    }

    /**
     * Reads the APK's package info, then overwrites its permissions, flags, uid and source paths
     * with the host's values so the plugin is resolved as part of the host. The resulting
     * applicationInfo is used to obtain the plugin Resources, and any failure becomes code -104.
     */
    @SuppressWarnings("deprecation")
    private void installPackageInfo() throws AgilePluginException {
        try {
            PackageInfo hostPackageInfo = hostApplication.getPackageManager().getPackageInfo(hostApplication.getPackageName(), PackageManager.GET_PERMISSIONS);
            packageInfo = ApkPackageReader.readPackageInfo(hostApplication.getPackageManager(), getPluginApkPath());
            PluginLogger.info(logTag, "read signatures from apk, signatures is null?: " + (packageInfo.signatures == null));
            packageInfo.requestedPermissions = hostPackageInfo.requestedPermissions;
            // requestedPermissionsFlags exists only from API 16, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                packageInfo.requestedPermissionsFlags = hostPackageInfo.requestedPermissionsFlags;
            }
            packageInfo.permissions = hostPackageInfo.permissions;
            packageInfo.applicationInfo.flags = hostApplication.getApplicationInfo().flags;
            packageInfo.applicationInfo.publicSourceDir = getPluginApkPath();
            packageInfo.applicationInfo.sourceDir = getPluginApkPath();
            // Third-party plugins get their own root as data dir and only their own library dir.
            // Other plugins share the host data dir and use either the host libraries alone (opt
            // start-up) or the plugin libraries followed by the host's, joined by ':' as a search
            // path.
            if (isThirdPlugin()) {
                packageInfo.applicationInfo.dataDir = getPathManager().getPluginRootDir(pluginName);
                packageInfo.applicationInfo.nativeLibraryDir = getSoLibPath();
            } else {
                packageInfo.applicationInfo.dataDir = hostApplication.getApplicationInfo().dataDir;
                if (isOptStartUp()) {
                    packageInfo.applicationInfo.nativeLibraryDir = hostApplication.getApplicationInfo().nativeLibraryDir;
                } else {
                    packageInfo.applicationInfo.nativeLibraryDir = getSoLibPath() + ":" + hostApplication.getApplicationInfo().nativeLibraryDir;
                }
            }
            PluginLogger.debug("nativeLibraryDir:" + packageInfo.applicationInfo.nativeLibraryDir + "isThirdPlugin():" + isThirdPlugin()
                    + ", isOptStartUp():" + isOptStartUp() + ", getSoLibPath():" + getSoLibPath()
                    + ", application libDir:" + hostApplication.getApplicationInfo().nativeLibraryDir);
            PluginLogger.info(logTag, "private data path is: " + packageInfo.applicationInfo.dataDir);
            // The uid and source dirs are set before getResourcesForApplication, which builds
            // Resources from this applicationInfo.
            packageInfo.applicationInfo.uid = hostApplication.getApplicationInfo().uid;
            resources = hostApplication.getPackageManager().getResourcesForApplication(packageInfo.applicationInfo);
            if (isThirdPlugin()) {
                PluginHelper.prepareAppInfo(packageInfo.applicationInfo);
            }
        } catch (Exception e) {
            throw new AgilePluginException(-104, e);
        }
    }

    /**
     * The library directory must already exist. The .mark file is created only after extraction
     * finishes, so an interrupted extraction is redone on the next install while a finished one is
     * skipped. Failures become code -101.
     */
    private void installSo() throws AgilePluginException {
        try {
            File soDir = new File(getSoLibPath());
            if (!soDir.isDirectory()) {
                throw new IOException("so lib is not a directory");
            }
            File mark = new File(soDir, ".mark");
            if (!mark.exists()) {
                File pluginApk = new File(getPluginApkPath());
                ApkLibExtractor.extractSo(pluginApk, getSoLibPath());
                if (!mark.createNewFile()) {
                    throw new IOException("create file: " + pluginApk + " fail.");
                }
            }
        } catch (Exception e) {
            throw new AgilePluginException(-101, e);
        }
    }

    /**
     * Plain string comparison, so it holds only when pluginVersion is exactly the base version
     * string.
     */
    private boolean isBaseVersionInstalled() {
        return baseVersion.equals(pluginVersion);
    }

    private boolean isPluginApkVersionMatch() {
        // Replaces packageInfo with the archive's info (no flags), which is null when the file
        // cannot be parsed. Example: an APK with versionCode 12 matches pluginVersion "12".
        packageInfo = hostApplication.getPackageManager().getPackageArchiveInfo(getPluginApkPath(), 0);
        return packageInfo != null && String.valueOf(packageInfo.versionCode).equals(pluginVersion);
    }

    private boolean isPluginApkPresent() {
        File apk = new File(getPluginApkPath());
        return apk.exists();
    }

    /**
     * Empties the dex-opt directory and runs a dex install with a throwaway loader so the
     * optimised output is produced ahead of time. A missing base loader or any exception yields
     * false.
     */
    private boolean prepareDex() {
        if (baseClassLoader == null) {
            return false;
        }
        try {
            FileCleaner.clean(getDexOptDir(), null);
            PluginClassLoader loader = new PluginClassLoader(getPluginApkPath(), getDexOptDir(), getSoLibPath(), baseClassLoader);
            DexInstaller.install(hostApplication, getPluginApkPath(), getDexOptDir(), loader, pluginName);
            return true;
        } catch (Exception e) {
            PluginLogger.error(logTag, "prepare plugin dex fail: ", e);
            return false;
        }
    }

    private String getSoLibPath() {
        return getPathManager().getSoLibPath(pluginName, pluginVersion);
    }

    /**
     * Empties the library directory, extracts the APK's native libraries into it and writes the
     * .mark file. It returns false when the path is not a directory afterwards, when extraction
     * throws, or when the mark file cannot be created.
     */
    private boolean prepareSo() {
        FileCleaner.clean(getSoLibPath(), null);
        File soLibDir = new File(getSoLibPath());
        if (soLibDir.isDirectory()) {
            File pluginApk = new File(getPluginApkPath());
            try {
                ApkLibExtractor.extractSo(pluginApk, getSoLibPath());
                if (!new File(soLibDir, ".mark").createNewFile()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Writes the base APK's MD5 once. It is skipped when the check file already exists or no base
     * APK has been installed, and write errors are only logged. checkBaseApkChange later compares
     * against this stored code.
     */
    private synchronized void recordBaseApkCheckCode() {
        File checkCodeFile = new File(getBaseApkCheckPath());
        if (checkCodeFile.exists()) {
            return;
        }
        File baseApk = new File(getBaseApkPath());
        if (!(baseApk.exists())) { // 本地或远程插件没有安装过
            return;
        }
        String baseCheckCode = Md5Util.md5(baseApk);
        PluginLogger.info(logTag, "record base apk check code: " + baseCheckCode + ", check code path: " + checkCodeFile);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(checkCodeFile);
            outputStream.write(baseCheckCode.getBytes());
        } catch (Exception e) {
            PluginLogger.error(logTag, "record base apk check code error: ", e);
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Deletes the current version directory after resetting the install status. It returns true
     * only when the delete succeeded and a base check code is recorded.
     */
    private boolean cleanupInstall() {
        installStatus.reset();
        boolean clean = FileCleaner.clean(getVersionDir(), null);
        return clean && isBaseCheckRecorded();
    }

    /**
     * Records the current version, then deletes everything under the version record path except
     * the current version directory, the base check file and, for remote plugins with no local
     * path, the base APK.
     */
    private void saveVersionRecords() {
        Set<String> keepFiles = new HashSet<String>();
        keepFiles.add(getPathManager().getVersionDir(pluginName, pluginVersion));
        if (isLocalPathEmpty()) {
            keepFiles.add(getBaseApkPath());
        }
        keepFiles.add(getPathManager().getBaseCheckPath(pluginName));
        VersionRecordStore.recordVersion(hostApplication, pluginName, pluginVersion);
        FileCleaner.clean(getVersionRecordPath(), keepFiles);
    }

    /**
     * Switching pluginVersion here redirects every version-based path to the base version. The
     * version record path is then wiped, and the result reports whether a record for the base
     * version still exists.
     */
    private boolean resetToBaseVersion() {
        pluginVersion = baseVersion;
        FileCleaner.clean(getVersionRecordPath(), null);
        return isVersionRecordSet();
    }

    /**
     * Static accessors like this and getPluginContextOf are what the application Runnable in
     * install calls.
     */
    public static InstallResult getInstallStatusOf(AgilePlugin plugin) {
        return plugin.installStatus;
    }

    public static PluginContext getPluginContextOf(AgilePlugin plugin) {
        return plugin.pluginContext;
    }

    /**
     * With no check file, the call counts as a first install and resets to the base version. When
     * pluginInfo.baseMd5 is set, it is compared with the stored code. Otherwise the MD5 of the
     * local APK is computed, and read errors are only printed. Any mismatch drops an updated
     * version back to base.
     */
    private void checkBaseApkChange() {
        File checkFile = new File(getBaseApkCheckPath());
        if (checkFile.exists()) {
            String checkCode = PluginHelper.readCheckCode(hostApplication, getBaseApkCheckPath());
            String baseMd5 = pluginInfo.baseMd5;
            if (baseMd5 != null) {
                if (!(baseMd5.equals(checkCode))) {
                    resetToBaseVersion();
                    PluginLogger.info(logTag, "base apk file has change, reset plugin version to " + pluginVersion);
                }
            } else {
                PluginLogger.info(logTag, "no md5 in plugin info.");
                Context context = hostApplication;
                String localApkPath = getLocalApkPath();
                String md5 = "";
                if (context != null && localApkPath != null) {
                    try {
                        InputStream inputStream;
                        // 本地路径可以是assets中的文件
                        if (localApkPath.startsWith("asset://")) {
                            inputStream = context.getAssets().open(localApkPath.replace("asset://", ""));
                        } else {
                            inputStream = new FileInputStream(new File(localApkPath));
                        }
                        md5 = Md5Util.md5OfStream(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!(md5.equals(checkCode))) {
                    resetToBaseVersion();
                    PluginLogger.info(logTag, "base apk file has change, reset plugin version to " + pluginVersion);
                }
            }
        } else {
            resetToBaseVersion();
            PluginLogger.info(logTag, "is first install app, reset plugin version to " + pluginVersion);
        }
    }

    private String getBaseApkCheckPath() {
        return getPathManager().getBaseCheckPath(pluginName);
    }

    private String getVersionDir() {
        return getPathManager().getVersionDir(pluginName, pluginVersion);
    }

    private String getDexOptDir() {
        return getPathManager().getDexOptDir(pluginName, pluginVersion);
    }

    /**
     * Returns an empty string when pluginInfo is null; installApk treats empty as "download from
     * the remote URL".
     */
    private String getLocalApkPath() {
        return pluginInfo == null ? "" : pluginInfo.localApkPath;
    }

    private PluginPathManager getPathManager() {
        return PluginPathManager.getInstance(hostApplication);
    }

    private String getPluginRootDir() {
        return getPathManager().getPluginRootDir(pluginName);
    }

    private String getVersionRecordPath() {
        return getPathManager().getVersionRecordPath(pluginName);
    }

    private String getRemoteUrl() {
        return pluginInfo == null ? "" : pluginInfo.remoteUrl;
    }

    /**
     * Once an APK has been read, the APK's own versionCode wins over the stored pluginVersion.
     */
    public String getVersion() {
        if (packageInfo == null) {
            return pluginVersion;
        }
        return String.valueOf(packageInfo.versionCode);
    }

    /**
     * Reports "0" until packageInfo has been read.
     */
    public String getVersionName() {
        if (packageInfo == null) {
            return String.valueOf(0);
        }
        return packageInfo.versionName;
    }

    public boolean isBundle() {
        return pluginInfo.bundle;
    }

    /**
     * Third-party plugins always count as dynamic-proxy plugins, whatever dynamicProxy says.
     */
    public boolean isDynamicProxyEnabled() {
        return pluginInfo.thirdPlugin || pluginInfo.dynamicProxy;
    }

    public boolean isMultiDexEnabled() {
        return pluginInfo.multiDex;
    }

    /**
     * Opt start-up applies only while the base version is in use, it is enabled in pluginInfo, and
     * no debug external APK was loaded.
     */
    public boolean isOptStartUp() {
        return isBaseVersionInstalled() && pluginInfo.optStartUp && !localPluginLoaded;
    }

    public boolean isLocalPathEmpty() {
        return TextUtils.isEmpty(pluginInfo.localApkPath);
    }

    public boolean isThirdPlugin() {
        return pluginInfo.thirdPlugin;
    }

    /**
     * Checks run in this order because the version check also loads packageInfo. Each failure
     * wipes the version directory and returns its own code: -200 missing APK, -203 version
     * mismatch, -201 native libraries, -202 dex.
     */
    public int checkPrerequisites() {
        if (!isPluginApkPresent()) {
            cleanupInstall();
            return -200;
        }
        if (!isPluginApkVersionMatch()) {
            cleanupInstall();
            return -203;
        }
        if (!prepareSo()) {
            cleanupInstall();
            return -201;
        }
        if (!prepareDex()) {
            cleanupInstall();
            return -202;
        }
        return INSTALL_RESULT_OK;
    }

    public boolean isVersionRecordSet() {
        // Checks the record against baseVersion, not the current pluginVersion.
        return VersionRecordStore.isVersionRecorded(hostApplication, pluginName, baseVersion);
    }

    public boolean isBaseCheckRecorded() {
        return VersionRecordStore.isBaseCheckRecorded(hostApplication, pluginName);
    }

    /**
     * Refusals return -2: debug mode, bundle plugins, wrong process, or an update already running.
     * Third-party plugins update only in the dynamic main process, and the others only when the
     * process name equals the host package name. A pending update that is waiting to install is
     * returned as is.
     */
    public synchronized PluginUpdateResult updatePlugin() {
        // 调试模式下禁止插件升级
        if (DebugMode.isDebug()) {
            PluginLogger.info(logTag, "is debug mode, forbid plugin update.");
            return new PluginUpdateResult(pluginName, -2);
        }
        // 对于Bundle插件，不会更新
        if (isBundle()) {
            PluginLogger.info(logTag, "is bundle, do not update.");
            return new PluginUpdateResult(pluginName, -2);
        }
        if (isThirdPlugin()) {
            // 第三方插件必须在动态代理进程里
            if (!ProcessUtils.isDynamicMainProcess(hostApplication)) {
                PluginLogger.info(logTag, "is not dynamic main process, do not update.");
                return new PluginUpdateResult(pluginName, -2);
            }
        } else {
            // 必须在宿主主进程
            String processName = ProcessUtils.getProcessName(hostApplication);
            if (processName == null || !processName.equals(hostApplication.getPackageName())) {
                PluginLogger.info(logTag, "is not main process, do not update.");
                return new PluginUpdateResult(pluginName, -2);
            }
        }
        if (updateState == STATE_UPDATING) {
            PluginLogger.info(logTag, "the plugin is updating.");
            return new PluginUpdateResult(pluginName, -2);
        }
        if (updateState == STATE_UPDATE_READY) {
            if (pendingResult != null && pendingResult.waitInstall) {
                PluginLogger.info(logTag, "the plugin has update wait to install.");
                return pendingResult;
            }
        }
        // Taken only after the early refusals, so those return without touching the lock; the
        // finally below releases it.
        lock.lock();
        updateState = STATE_UPDATING;
        // Re-reads the base APK check and stored version first so the update check starts from the
        // version actually on disk.
        checkBaseApkChange();
        syncPluginVersion();
        try {
            installApk();
            PluginUpdateResult result = PluginHelper.checkUpdate(this, hostApplication);
            pendingResult = result;
            // waitInstall is true when this instance already reached READY or APP_CREATED. Status
            // 1 moves to UPDATE_READY, which makes later calls return this result; any other
            // status returns to NORMAL.
            result.waitInstall = installPhase == PHASE_READY || installPhase == PHASE_APP_CREATED;
            if (result.status == 1) {
                updateState = STATE_UPDATE_READY;
            } else {
                updateState = STATE_NORMAL;
            }
            return result;
        } catch (Exception e) {
            updateState = STATE_NORMAL;
            // Unexpected failures are reported as status -1 with code -1000 and leave the state
            // NORMAL so a later call can retry.
            return new PluginUpdateResult(pluginName, -1, -1000, e);
        } finally {
            lock.unlock();
        }
    }

    public String getPluginApkPath() {
        // Follows pluginVersion, while getBaseApkPath below always uses baseVersion; the two are
        // the same path while the base version is in use.
        return getPathManager().getPluginApkPath(pluginName, pluginVersion);
    }

    public Application getPluginApplication() {
        return pluginApplication;
    }

    public String getBaseApkPath() {
        return getPathManager().getPluginApkPath(pluginName, baseVersion);
    }

    public Application getHostApplication() {
        return hostApplication;
    }

    public PluginClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public InstallResult getInstallStatus() {
        return installStatus;
    }

    public int getInstallPhase() {
        return installPhase;
    }

    public InstallStep getInstallStep() {
        return installStatus.getStep();
    }

    public PluginComponentResolver getPluginInstaller() {
        return pluginInstaller;
    }

    public int getPackageId() {
        return packageId;
    }

    /**
     * Holds whichever PackageInfo was read last, by either installPackageInfo or
     * isPluginApkVersionMatch.
     */
    public PackageInfo getPackageInfo2() {
        return packageInfo;
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public String getPluginName() {
        return pluginName;
    }

    public Resources getResources() {
        return resources;
    }

    public static void initApplication(AgilePlugin plugin, PluginContext pluginContext) throws AgilePluginException {
        plugin.createApplication(pluginContext);
    }

    public AgilePlugin copy() {
        // The stored, already wrapped base loader goes through the constructor again, and status,
        // phase and version are computed afresh; pluginInfo is passed as the same object.
        return new AgilePlugin(baseClassLoader, hostApplication, pluginName, pluginInfo);
    }

    public static int setInstallPhase(AgilePlugin plugin, int installPhase) {
        // Returns the value just assigned.
        return plugin.installPhase = installPhase;
    }

    /**
     * Bundle plugins and those with customAssets get a new AssetManager built from the host
     * resources and the plugin APK; others reuse the assets of the Resources from
     * installPackageInfo. The APK is then scanned for resources.arsc to read the package id.
     */
    private void setupResources(PluginContext pluginContext) throws Exception {
        Resources hostResources = hostApplication.getResources();
        Objects.requireNonNull(resources, "resources is null.");
        AssetManager pluginAssetManager = pluginInfo.bundle || pluginInfo.customAssets ? AssetManagerFactory.create(hostResources, getPluginApkPath()) : resources.getAssets();
        int packageId = 0;
        {
            InputStream inputStream = null;
            ZipFile zipFile = null;
            String pluginApkPath = getPluginApkPath();
            if (pluginApkPath != null) {
                try {
                    zipFile = new ZipFile(pluginApkPath);
                    Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                    while (zipEntries.hasMoreElements()) {
                        ZipEntry zipEntry = zipEntries.nextElement();
                        if (zipEntry != null && "resources.arsc".equals(zipEntry.getName())) {
                            inputStream = zipFile.getInputStream(zipEntry);
                            packageId = ResourceTableParser.parsePackageId(inputStream);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // ZipFile implements Closeable only from API 19, so earlier versions do not
                    // pass it to closeQuietly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        IoUtils.closeQuietly(zipFile);
                    }
                    IoUtils.closeQuietly(inputStream);
                }
            }
        }
        this.packageId = packageId;
        PluginLogger.info(logTag, "plugin: " + pluginName + ", package id: " + this.packageId);
        // Display metrics and configuration come from the plugin Resources, and the host Resources
        // are passed along with them.
        pluginContext.attachResources(pluginAssetManager, resources.getDisplayMetrics(), resources.getConfiguration(), hostResources);
    }

    public static void reportInstallError(AgilePlugin plugin, AgilePluginException e, InstallCallback callback) {
        plugin.reportError(e, callback);
    }

    /**
     * Lists are created on first use and keep duplicates, so each added Runnable runs once per
     * application creation, in the order added.
     */
    public static void addPendingTask(String pluginName, Runnable runnable) {
        synchronized (pendingTasks) {
            List<Runnable> list = pendingTasks.get(pluginName);
            if (list != null) {
                list.add(runnable);
            } else {
                list = new ArrayList<Runnable>();
                list.add(runnable);
                pendingTasks.put(pluginName, list);
            }
        }
    }

    /**
     * Only in debug mode: looks for localApkName, or "<pluginName>.apk", at the root of external
     * storage. A file found there becomes the local APK path, its baseMd5 is cleared so
     * checkBaseApkChange hashes that file, and opt start-up is turned off.
     */
    private void installFromExternalStorage() {
        if (DebugMode.isDebug() && (pluginInfo != null)) {
            String pluginApkName = TextUtils.isEmpty(pluginInfo.localApkName) ? (getPluginName() + ".apk") : pluginInfo.localApkName;
            int externalFlag = PluginPathManager.EXTERNAL_FLAG;
            String localPluginPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pluginApkName;
            File localPluginFile = new File(localPluginPath);
            if (localPluginFile.exists() && localPluginFile.isFile()) {
                setLocalApkPath(localPluginPath);
                pluginInfo.baseMd5 = null;
                localPluginLoaded = true;
            }
        }
    }

    /**
     * cleanupInstall resets the status before setError stores the failure, so the callback
     * receives the error rather than a cleared status.
     */
    private void reportError(AgilePluginException e, InstallCallback callback) {
        installPhase = PHASE_FAILED;
        cleanupInstall();
        installStatus.setError(e.exceptionId, e);
        callback.onInstallResult(installStatus);
    }

    /**
     * The class name comes from the APK's application entry, then pluginInfo.applicationClassName,
     * then the built-in default, and it is loaded through the plugin loader with its no-argument
     * constructor. The optional setters are called only if public; missing ones are just logged.
     */
    private void createApplication(PluginContext pluginContext) throws AgilePluginException {
        Class<?> applicationClass;
        try {
            String applicationName = packageInfo.applicationInfo == null ? null : packageInfo.applicationInfo.className;
            if (TextUtils.isEmpty(applicationName)) {
                applicationName = pluginInfo.applicationClassName;
            }
            if (TextUtils.isEmpty(applicationName)) {
                applicationName = "com.calbetra.agileplugin.component.AgilePluginApplication";
            }
            PluginLogger.info(logTag, "application class: " + applicationName);
            applicationClass = pluginClassLoader.loadClass(applicationName);
            pluginApplication = (Application) applicationClass.newInstance();
        } catch (Exception e) {
            throw new AgilePluginException(-105, "can not load application class.", e);
        }
        try {
            Method setApplicationMethod = applicationClass.getMethod("setHostApplication", Application.class);
            setApplicationMethod.setAccessible(true);
            setApplicationMethod.invoke(pluginApplication, hostApplication);
        } catch (Exception e) {
            PluginLogger.info(logTag, "no setHostApplication");
        }
        try {
            Method setApplicationMethod = applicationClass.getMethod("setPackageInfo", PackageInfo.class);
            setApplicationMethod.setAccessible(true);
            setApplicationMethod.invoke(pluginApplication, packageInfo);
        } catch (Exception e) {
            PluginLogger.info(logTag, "no setPackageInfo");
        }
        try {
            Method setApplicationMethod = applicationClass.getMethod("setPluginInfo", Map.class);
            setApplicationMethod.setAccessible(true);

            // String keys read by the plugin's Application through setPluginInfo;
            // dynamic_processes is added only when dynamic proxy is enabled.
            Map<String, Object> pluginInfo = new HashMap<String, Object>();
            pluginInfo.put("is_opt_startup", isOptStartUp());
            pluginInfo.put("is_third_plugin", isThirdPlugin());
            pluginInfo.put("agile_plugin_name", getPluginName());
            pluginInfo.put("agile_plugin_bridge", new PluginBridge());
            pluginInfo.put("dynamic_proxy_enable", isDynamicProxyEnabled());
            if (isDynamicProxyEnabled()) {
                pluginInfo.put("dynamic_processes", new ArrayList<String>(ProxyIntentFactory.getInstance().getDynamicProcesses()).toArray());
            }
            setApplicationMethod.invoke(pluginApplication, pluginInfo);
        } catch (Exception e) {
            PluginLogger.info(logTag, "no setPluginInfo");
        }

        try {
            // attachBaseContext is protected on ContextWrapper, so it is reached by reflection. It
            // must run before onCreate so the application already has the plugin context.
            Method attachBaseContextMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContextMethod.setAccessible(true);
            attachBaseContextMethod.invoke(pluginApplication, pluginContext);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                PluginHelper.patchApplicationInfo(pluginApplication, packageInfo.applicationInfo);
            }
            // Pending tasks run on the creating thread while the map's monitor is held, after the
            // context is attached and before onCreate.
            synchronized (pendingTasks) {
                List<Runnable> tasks = pendingTasks.get(pluginName);
                if (tasks != null) {
                    for (Runnable task : tasks) {
                        task.run();
                    }
                }
            }
            Method onCreateMethod = Application.class.getDeclaredMethod("onCreate");
            onCreateMethod.setAccessible(true);
            onCreateMethod.invoke(pluginApplication);
        } catch (Exception e) {
            throw new AgilePluginException(-105, "init application error.", e);
        }
    }

    /**
     * Example: with target INSTALL_SO, once installSo has advanced the step to INSTALL_SO,
     * compareTo gives 0, so the phase becomes READY, the callback fires and install returns.
     */
    private boolean finishIfReached(InstallStep target, InstallCallback callback) {
        if (installStatus.getStep().compareTo(target) >= 0) {
            installPhase = PHASE_READY;
            callback.onInstallResult(installStatus);
            return true;
        }
        return false;
    }

    /**
     * Rejects only null. Any other string, numeric or not, is taken and redirects the
     * version-based paths.
     */
    public boolean setPluginVersion(String version) {
        if (version == null) {
            return false;
        }
        pluginVersion = version;
        return true;
    }

    /**
     * A target already reached gets an immediate callback without taking the lock. Otherwise
     * preparation runs in a fixed order: the debug override first, since it clears baseMd5 for
     * checkBaseApkChange, then the version sync and the cleanup of old version files. Each step is
     * skipped if already passed, and the steps run in order because each uses earlier results.
     */
    public void install(final InstallStep target, final InstallCallback callback) {
        if (installStatus.getStep().compareTo(target) >= 0) {
            callback.onInstallResult(installStatus);
            return;
        }
        lock.lock();
        installStatus.advanceTo(InstallStep.INSTALL_PRE_INIT);
        installPhase = PHASE_INSTALLING;
        installFromExternalStorage();
        checkBaseApkChange();
        syncPluginVersion();
        saveVersionRecords();
        try {
            if (installStatus.getStep().compareTo(InstallStep.INSTALL_APK) < 0) {
                installStatus.advanceTo(InstallStep.INSTALL_APK);
                installApk();
                if (finishIfReached(target, callback)) {
                    return;
                }
            }
            if (installStatus.getStep().compareTo(InstallStep.INSTALL_PACKAGE_INFO) < 0) {
                installStatus.advanceTo(InstallStep.INSTALL_PACKAGE_INFO);
                installPackageInfo();
                if (finishIfReached(target, callback)) {
                    return;
                }
            }
            if (isDynamicProxyEnabled()) {
                Log.e(logTag, "this plugin support dynamic proxy.");
                if (installStatus.getStep().compareTo(InstallStep.INSTALL_LOADED_APK) < 0) {
                    installStatus.advanceTo(InstallStep.INSTALL_LOADED_APK);
                    installLoadedApk();
                    if (finishIfReached(target, callback)) {
                        return;
                    }
                }
            }
            if (installStatus.getStep().compareTo(InstallStep.INSTALL_SO) < 0) {
                installStatus.advanceTo(InstallStep.INSTALL_SO);
                installSo();
                if (finishIfReached(target, callback)) {
                    return;
                }
            }
            if (installStatus.getStep().compareTo(InstallStep.INSTALL_DEX) < 0) {
                installStatus.advanceTo(InstallStep.INSTALL_DEX);
                installDex();
                if (finishIfReached(target, callback)) {
                    return;
                }
            }
            if (installStatus.getStep().compareTo(InstallStep.INSTALL_CONTEXT) < 0) {
                installStatus.advanceTo(InstallStep.INSTALL_CONTEXT);
                pluginContext = createPluginContext();
                if (finishIfReached(target, callback)) {
                    return;
                }
            }
        } catch (AgilePluginException e) {
            reportError(e, callback);
            return;
        } catch (Exception e) {
            AgilePluginException cause = new AgilePluginException(-1000, e);
            reportError(cause, callback);
            return;
        } finally {
            lock.unlock();
        }
        // Application creation runs after the lock is released. It re-checks the step so the
        // plugin Application is created at most once, then always advances to INSTALL_COMPLETE.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (getInstallStatusOf(AgilePlugin.this).getStep().compareTo(InstallStep.INSTALL_APPLICATION) < 0) {
                        getInstallStatusOf(AgilePlugin.this).advanceTo(InstallStep.INSTALL_APPLICATION);
                        initApplication(AgilePlugin.this, getPluginContextOf(AgilePlugin.this));
                        setInstallPhase(AgilePlugin.this, PHASE_APP_CREATED);
                    }
                    getInstallStatusOf(AgilePlugin.this).advanceTo(InstallStep.INSTALL_COMPLETE);
                    callback.onInstallResult(getInstallStatusOf(AgilePlugin.this));
                } catch (AgilePluginException e) {
                    reportInstallError(AgilePlugin.this, e, callback);
                }
            }
        };
        // With asyncInit set, the Runnable runs at once on the calling thread; otherwise it is
        // handed to AtomicTask.execute.
        if (pluginInfo.asyncInit) {
            Log.e(logTag, "asyn init application for plugin: " + pluginName);
            r.run();
        } else {
            AtomicTask.execute(r);
        }
    }

    /**
     * Writes into the shared pluginInfo object, so the new local path is also what copy() passes
     * on.
     */
    private void setLocalApkPath(String absolutePath) {
        if (pluginInfo != null) {
            pluginInfo.localApkPath = absolutePath;
        }
    }

    /**
     * Receives the InstallResult on an early finish, on completion and on failure, on whichever
     * thread ran that stage.
     */
    public static interface InstallCallback {
        public void onInstallResult(InstallResult result);
    }

}
