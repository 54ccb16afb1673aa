/*
 * Runs a background plugin upgrade check for the host app. startUpgradeCheck filters by process
 * name and throttles to once an hour. initAndGetConfigFile loads the stored config under a file
 * lock, and checkUpgrade asks the package-specific ConfigLoader for the server version, then
 * downloads and installs a newer plugin. sp, pluginLoader and config are set only by
 * initAndGetConfigFile, so it must run before checkUpgrade or obtainUdid. The checkedEnv and
 * checkStarted flags keep a finished initialisation and a started check to once per process.
 */
package app.model

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.m4399.hotfix.utils.ProcessUtils
import com.pm.api.AppManagerHelper
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import kotlin.concurrent.thread

object UpgradeManager {
    const val TAG = "UpgradeManager"
    const val ENABLED = true
    lateinit var sp: SharedPreferences
    lateinit var pluginLoader: PluginLoader
    lateinit var config: UpgradeConfig
    var udid: String? = null
    private var upgradeTestMode = false
    private var checkedEnv = false
    private var checkStarted = false

    /**
     * Evaluated once per process by reflection on a system property. Any failure, such as the
     * class being missing, yields false.
     */
    private val testConfig by lazy {
        try {
            ReflectUtils.invokeStatic(Class.forName("android.os.SystemProperties"), "get", "log.tag.quheconfig", "") == "quhetest"
        } catch (e: Exception) {
            false
        }
    }
    private val trustedProcesses: Set<String> = mutableSetOf(
        "com.m4399.gamecenter",
        "com.m4399.gamecenter.shell:CoreManager",
        "com.ixvozo.hykb",
        "com.torrera.yuanshenmap",
        "com.ssbq.vending"
    )
    private var currentPackage = "unknow"
    val configs: MutableMap<String, ConfigLoader> = mutableMapOf(
        "com.m4399.gamecenter" to PluginPatchSource(),
        "com.m4399.gamecenter.shell" to PluginPatchSource(),
        "com.plugingame.demo" to VendingUrlBuilder(),
        "com.ssbq.vending" to VendingUrlBuilder(),
        "com.ixvozo.hykb" to UpgradeUrlBuilder(),
        "com.torrera.yuanshenmap" to UpgradeUrlBuilder()
    )

    val configLoader: ConfigLoader
        get() {
            return configs[currentPackage] ?: PluginPatchSource()
        }

    fun isTestConfig(): Boolean = testConfig

    /**
     * The flag from init() takes precedence. Otherwise the system property must equal "true", and
     * reflection failures count as false.
     */
    private fun isTestModeProperty(): Boolean {
        if (upgradeTestMode) {
            return true
        }
        return try {
            ReflectUtils.invokeStatic(
                Class.forName("android.os.SystemProperties"),
                "get",
                "log.tag.quhe.upgrade",
                ""
            ) == "true"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Caches the id in memory and in SharedPreferences, creating a random UUID on first use.
     */
    fun obtainUdid(): String {
        if (udid.isNullOrEmpty()) {
            udid = sp.getString("udid", "")
            if (udid.isNullOrEmpty()) {
                udid = UUID.randomUUID().toString()
                sp.edit().putString("udid", udid).apply()
            }
        }
        return udid!!
    }

    fun startUpgradeCheck(context: Context) {
        if (ENABLED) {
            if (!isTrustedProcess(context)) {
                HotFixLogger.warn(
                    TAG,
                    "current process:${ProcessUtils.getProcessName()}, packageName:${context.packageName} ignore upgrade"
                )
                return
            }
            // Each call starts a new thread. Repeated calls do no duplicate work because the
            // callees are synchronized and guarded by flags.
            thread(name = "CheckUpgrade") {
                HotFixLogger.info(TAG, "check upgrade in main process, checkedEnv:$checkedEnv, upgradeTestMode:${isTestModeProperty()}")
                try {
                    initAndGetConfigFile(context)
                    // Test mode bypasses the hourly throttle and does not record checkTime.
                    if (isTestModeProperty()) {
                        checkUpgrade(context)
                        return@thread
                    }
                    val lastCheckTime = sp.getLong("checkTime", 0)
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: a last check 3,000,000 ms ago is under the 3,600,000 ms window, so
                    // it is skipped. A clock set backwards gives a negative difference and is
                    // skipped too.
                    if (currentTimeMillis - lastCheckTime < 60 * 60 * 1000L) {
                        HotFixLogger.warn(TAG, "Ignore check upgrade, currentTimeMillis:$currentTimeMillis, lastCheckTime:$lastCheckTime")
                        return@thread
                    }
                    checkUpgrade(context)
                    // Stored only after checkUpgrade returns. Because checkUpgrade catches its own
                    // errors, a failed check still starts a new hour window.
                    sp.edit().putLong("checkTime", currentTimeMillis).commit()
                } catch (e: Exception) {
                    HotFixLogger.warn(TAG, "invoke getAllGame error ", e)
                }
            }
        }
    }

    @Synchronized
    @Throws(FileNotFoundException::class)
    fun initAndGetConfigFile(context: Context): File {
        if (checkedEnv) {
            return File(config.path)
        }
        currentPackage = context.packageName
        sp = context.getSharedPreferences("QuHe", Context.MODE_MULTI_PROCESS)
        pluginLoader = PluginLoader(context, sp)
        context.filesDir.let {
            // The lock file under filesDir serialises plugin cleanup and config loading across
            // processes. unlock runs in finally even if loading throws.
            val locker = FileLocker(File(it, "quhe/2.0.576/.lock"))
            try {
                locker.lock()
                val isHostProcess = ProcessUtils.getProcessName() == context.packageName
                HotFixLogger.warn(TAG, "isHostProcess:$isHostProcess")
                // Old plugins are cleared only from the process named after the package, and only
                // while no manager or plugin process is listed as running.
                if (isHostProcess && isSoleHostProcess(context)) {
                    pluginLoader.clearOldPlugins()
                }
                config = pluginLoader.loadConfig()
            } finally {
                locker.unlock()
            }
        }
        // Set only after loading succeeds, so an exception leaves initialisation to be retried on
        // the next call.
        checkedEnv = true
        return File(config.path)
    }

    @Synchronized
    fun checkUpgrade(context: Context) {
        // Set before any work and never cleared, so a blocked, failed or finished check is not
        // repeated in this process.
        if (checkStarted) {
            return
        }
        checkStarted = true
        try {
            HotFixLogger.info(TAG, "current config : $config")
            if (UpgradeGuard.isBlocked(context)) {
                return
            }
            val serverConfig = configLoader.load(context)
            HotFixLogger.info(TAG, "server version : $serverConfig")
            // An equal or higher local versionCode ends the check, e.g. local 12 against server
            // 12. A reply without the expected keys parses as versionCode 0.
            if (config.versionCode >= serverConfig.versionCode) {
                HotFixLogger.warn(TAG, "The current version is already up to date")
                notifyRemoteShell(config)
                HotFixLogger.finish()
                return
            }
            // Any throwable from download, install or scheduling is logged below and leaves
            // checkStarted set.
            val downloadFile = downloadPlugin(serverConfig)
            pluginLoader.installPlugin(downloadFile, serverConfig)
            HotFixLogger.info(TAG, "UpgradeNextTime:$serverConfig")
            UpgradeScheduler(context)
        }catch (e : Throwable){
            HotFixLogger.error(TAG,"checkUpgrade error ${e.message}",e)
        }
    }

    fun isTrustedProcess(context: Context): Boolean {
        context.packageName
        return trustedProcesses.contains(ProcessUtils.getProcessName())
    }

    /**
     * A null process list counts as sole.
     */
    private fun isSoleHostProcess(context: Context): Boolean {
        val activityManager = context.getSystemService("activity") as ActivityManager
        activityManager.runningAppProcesses?.forEach {
            if (ProcessUtils.isManagerProcess(it.processName)
                || ProcessUtils.isPluginProcess(it.processName)
            ) {
                return false
            }
        }
        return true
    }

    private fun downloadPlugin(serverConfig: UpgradeConfig): File {
        val file = pluginLoader.getPluginFile(serverConfig.version)
        // The block is passed to retry with a count of 3 and receives the attempt number. An
        // existing file whose md5() matches skips the network.
        retry("download", 3) {
            HotFixLogger.info(TAG, "has new version, start download, times $it")
            if (file.exists() && file.md5() == serverConfig.md5) {
                HotFixLogger.info(TAG, "本地文件已存在且MD5一致")
            } else {
                HttpClient.download(serverConfig.url, file, serverConfig.md5)
            }
        }
        HotFixLogger.info(TAG, "Download file success to $file")
        return file
    }

    /**
     * The bundle's isDebug flag, defaulting to the current test-mode result, sets upgradeTestMode.
     */
    fun init(url: String, param: Bundle) {
        BaseUrlBuilder.baseUrl = url
        BaseUrlBuilder.commonParams = param
        upgradeTestMode = param.getBoolean("isDebug", isTestModeProperty())
    }

    private fun notifyRemoteShell(config: UpgradeConfig) {
        // The remote shell is told the current version only when the test-config property matched.
        // Its failures are logged and ignored.
        if(UpgradeManager.isTestConfig()){
            try {
                AppManagerHelper.INSTANCE.notifyUpgrade(
                    config.packageName,
                    config.versionCode,
                    config.version,
                    config.md5
                )
            } catch (e: Throwable) {
                HotFixLogger.error(TAG, "notify remote shell error,", e)
            }
        }
    }
}
