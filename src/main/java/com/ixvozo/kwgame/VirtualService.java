/*
 * Runs an Android bound service whose AIDL binder lets another process install, update, uninstall
 * and query games kept by KWGameManager. Every install entry point ends in startInstallGame, which
 * checks host support, records the package in installingList, installs it, then either stores its
 * CPU bits and reports success or runs an uninstall that was queued while it was installing.
 * Uninstall requests either remove an installed game, queue behind a running install, or only
 * report back. Install outcomes go back through NotifyKBManager rather than as return values.
 * installingList is shared between binder calls and guarded by the service's own monitor.
 */
package com.ixvozo.kwgame;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.KBVerSupportHelper;
import com.ixvozo.kwgame.entity.FastGameSupportBitEntity;
import com.ixvozo.kwgame.manager.InstallExtraManger;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.ixvozo.kwgame.manager.UninstallQueueManger;
import com.ixvozo.kwgame.manager.VirtualCPUBitManager;
import com.ixvozo.kwgame.threadpool.provider.GameMainProcessProviderHelper;
import com.ixvozo.virtualapp.IGameUserManager;
import com.ixvozo.virtualapp.IVirtualAIDL;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VirtualService extends Service {
    private String TAG = "VirtualService";
    /**
     * CPU-bit codes; BIT_32 is the fallback returned when no bit entry is stored and the default
     * that the older install entry points pass for both game and shell type.
     */
    public static final int BIT_32 = 1;
    public static final int BIT_64 = 2;
    public static final int BIT_32_64 = 3;


    /**
     * Holds the names of packages with an install in progress. Each access in this class locks the
     * service instance. A name is added before installing and removed in the finally block or when
     * the APK file is missing.
     */
    public List<String> installingList = new ArrayList<>();
    private Handler mHandle = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreate and cleared in onDestroy, so isExist reports whether a created service
     * instance is currently alive.
     */
    private static VirtualService mVirtualService;
    /**
     * Sent as the reason with ACTION_UNINSTALL_FAIL to hosts newer than version code 262.
     */
    private static final String UN_INSTALL_GAME = "un_install_game";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "VirtualService create");
        mVirtualService = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "VirtualService onDestroy");
        mVirtualService = null;
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "VirtualService onBind");
        return mBinder;
    }


    public static boolean isExist() {
        return mVirtualService != null;
    }


    /**
     * 卸载入口
     */
    private void startUnInstallKWGame(final String packageName) {
        // Uses the same monitor as isInstallingAPK and startInstallGame, so installingList cannot
        // change between the checks below; the nested lock in isInstallingAPK is re-entrant.
        synchronized (this) {
            LogUtils.i(TAG, "准备卸载:" + installingList.toString() + "isInstallingAPK:" + isInstallingAPK(packageName));
            // An installed game takes precedence. If it is not installed but an install is
            // running, the name is queued, and startInstallGame calls tryUnInstallAPK once that
            // install finishes.
            if (IsInstall(packageName)) {
                unInstallApk(packageName);
            } else {
                if (isInstallingAPK(packageName)) {
                    UninstallQueueManger.getInstance().add(packageName);
                } else {
                    // Dropping the bit entry makes later getRecommendBit and getCPUBit calls fall
                    // back to BIT_32.
                    VirtualCPUBitManager.get().removeCPUBit(packageName);
                    LogUtils.i("沙盒里没有该游戏，直接回调卸载成功");
                    //快爆当前版本的版本号
                    PackageInfo info = KBVerSupportHelper.getPackageInfo(this, "com.ixvozo.hykb");
                    // If the host's package info cannot be read, no notification is sent at all.
                    if (info == null) return;
                    LogUtils.i("packageInfo:" + info.versionCode);
                    // The host version picks the callback. For example, versionCode 262 gets
                    // ACTION_UNINSTALL_GAME, while 263 gets ACTION_UNINSTALL_FAIL with
                    // UN_INSTALL_GAME as the reason.
                    if (info.versionCode <= 262) {
                        NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_UNINSTALL_GAME, packageName);
                    } else {

                        NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_UNINSTALL_FAIL, packageName, UN_INSTALL_GAME);
                    }
                }

            }
        }
    }


    /**
     * 判断是否安装
     */
    private boolean IsInstall(String packageName) {
        return KWGameManager.getInstance().isInstall(packageName);
    }


    /**
     * 卸载游戏
     */
    public void unInstallApk(String packageName) {
        KWGameManager.getInstance().uninstallKWGame(getApplicationContext(), packageName);
        LogUtils.i(TAG, "卸载游戏成功:" + packageName);
    }

    /**
     * Scans the whole list with equals and does not stop at the first match. The result is true if
     * any entry matches.
     */
    private boolean isInstallingAPK(String packageName) {
        synchronized (this) {
            boolean flag = false;
            for (int i = 0; i < installingList.size(); i++) {
                if (installingList.get(i).equals(packageName))
                    flag = true;
            }
            return flag;
        }
    }


    /**
     * AIDL methods run on binder threads of the calling process's requests, which is why shared
     * state is locked and UI work is posted to the main looper.
     */
    private final IVirtualAIDL.Stub mBinder = new IVirtualAIDL.Stub() {
        @Override
        public void killProcess() throws RemoteException {
            // Clears the service's activity tasks first, then asks the game main process provider
            // to run its "kill_process" action.
            OSUtils.killActivityTask(VirtualService.this);
            GameMainProcessProviderHelper.doAction(getApplicationContext(), "kill_process");
        }


        @Override
        public String getRecommendBit(String packageName) throws RemoteException {
            // Returns fast_shell_type as a decimal string. For example, a stored entry with shell
            // type 2 gives "2", and no entry gives "1".
            FastGameSupportBitEntity shellType = VirtualCPUBitManager.get().getSupportBit(packageName);
            if (shellType == null) {
                return "" + BIT_32;
            }
            int recommendBit = shellType.getFast_shell_type();
            LogUtils.i(TAG, " getRecommendBit：" + recommendBit);
            return recommendBit + "";
        }

        @Override
        public String getCPUBit(String packageName) throws RemoteException {
            // Same lookup as getRecommendBit but returns fast_game_type, again "1" when nothing is
            // stored.
            FastGameSupportBitEntity bit = VirtualCPUBitManager.get().getSupportBit(packageName);
            if (bit == null) {
                return "" + BIT_32;
            }
            return bit.getFast_game_type() + "";
        }

        @Override
        public List<String> getHostList() throws RemoteException {
            return KWGameManager.getInstance().getHostList();
        }

        @Override
        public List<String> getShellList() throws RemoteException {
            return KWGameManager.getInstance().getShellList();
        }


        /**
         * 新版方式安装游戏
         *
         * @param icon        图标
         * @param apkName     apkName
         */
        @Override
        public void installGameWithNew(final String packageName, final String path, String icon, String apkName, List<String> obb, int gameType, int shellType) throws RemoteException {
            LogUtils.i("新版方式游戏安装:" + packageName + " bit:" + gameType + " recommend:" + shellType);

            // A null or empty OBB list means a plain install with an empty obbPath. Otherwise the
            // OBB directory is derived first.
            if (obb == null || obb.size() == 0) {
                startInstallGame(packageName, path, icon, apkName, gameType, shellType, "");
            } else {
                startInstallObb(packageName, path, icon, apkName, obb, gameType, shellType);
            }
        }

        @Override
        public boolean isInstall(String packageName) {
            LogUtils.i("isInstall :" + packageName + " install " + KWGameManager.getInstance().isInstall(packageName));
            return KWGameManager.getInstance().isInstall(packageName);
        }

        @Override
        public boolean isInstalling(String packageName) throws RemoteException {
            return isInstallingAPK(packageName);
        }

        @Override
        public long getKWGameSpace(String packageName) {
            return KWGameManager.getInstance().getKWGameSpace(packageName);
        }



        @Override
        public void uninstallKWGame(final String packageName) throws RemoteException {
            startUnInstallKWGame(packageName);
        }

        @Override
        public void updateKWGame(String path, String packageName, int gameType) throws RemoteException {
            // Reuses the icon and name saved by an earlier install and always passes BIT_32 as
            // shell type. On success this overwrites the stored bit entry.
            startInstallGame(packageName, path, InstallExtraManger.getIcon(packageName), InstallExtraManger.getName(packageName), gameType, BIT_32, "");
        }




        /*** Obb安装：以第一个OBB文件所在目录作为存储位置**/
        public void startInstallObb(final String packageName, final String path, String icon, String apkName, List<String> obb, int gameType, int shellType) throws RemoteException {
            LogUtils.i(TAG, "Obb游戏安装: " + obb.toString());
            // Only the first entry decides the location. For example, "/sdcard/x/main.obb" yields
            // "/sdcard/x".
            String obbPath = new File(obb.get(0)).getParentFile().getAbsolutePath();
            LogUtils.i("Obb存储位置:" + obbPath);
            startInstallGame(packageName, path, icon, apkName, gameType, shellType, obbPath);
        }


        @Override
        public void installObbGame(final String packageName, final String path, String icon, String apkName, List<String> obb) throws RemoteException {
            // An older OBB entry point that defaults both game and shell type to BIT_32.
            startInstallObb(packageName, path, icon, apkName, obb, BIT_32, BIT_32);
        }

        /***
         * 游戏安装，安装结果通过 NotifyKBManager 回调对应 code
         * */
        private void startInstallGame(final String packageName, final String path, String icon, String apkName, int gameType, int shellType, String obbPath) throws RemoteException {
            // Runs before installingList is touched, so a rejected request never needs cleanup.
            // The toast and dialog are posted to the main thread because this method runs on a
            // binder thread.
            if (!KBVerSupportHelper.isKbSupportHost64(getApplicationContext())) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    LogUtils.i(TAG, "需要更新快爆");
                    // The dialog is shown only when the user server is available. RemoteException
                    // is caught here because the lambda cannot throw it.
                    IGameUserManager serverSpaceApi = KWGameManager.getInstance().getGameUserServer();
                    ToastUtils.show("启动游戏异常，请更新快爆至最新版");
                    if (serverSpaceApi != null) {
                        try {
                            serverSpaceApi.showDialog(0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_FAIL, packageName, "");
                return;
            }
            // Checking and adding under one lock makes the check atomic. Of two concurrent
            // requests for the same package, the second gets ACTION_IN_INSTALL and returns.
            synchronized (VirtualService.this) {
                if (isInstallingAPK(packageName)) {
                    NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_IN_INSTALL, packageName);
                    return;
                }

                installingList.add(packageName);
            }
            final File file = new File(path);
            LogUtils.i(TAG, "即将安装快玩游戏:" + packageName + "文件存在:" + file.exists() + "路径:" + path);
            // Undoes the registration and clears any uninstall queued for this package, so it is
            // not run later against a game that was never installed.
            if (!file.exists()) {
                synchronized (VirtualService.this) {
                    installingList.remove(packageName);
                }
                UninstallQueueManger.getInstance().clear(packageName);
                NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_FAIL, packageName, "Apk不存在");
                return;
            }

            try {
                KWGameManager.getInstance().install(packageName, path, gameType, shellType, obbPath);
                LogUtils.i(TAG, "安装成功:" + packageName + "是否在卸载队列:" + UninstallQueueManger.getInstance().isInQueue(packageName));

                // If an uninstall arrived during the install, the success bookkeeping and
                // notification are skipped and the queued uninstall runs instead.
                if (!UninstallQueueManger.getInstance().isInQueue(packageName)) {
                    LogUtils.i(TAG, "工具缓存推荐位数:" + shellType);
                    VirtualCPUBitManager.get().addCPUBit(gameType, shellType, packageName);
                    NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_SUCCESS, packageName);
                    InstallExtraManger.save(packageName, icon, apkName);
                } else {
                    UninstallQueueManger.getInstance().tryUnInstallAPK(packageName);
                }
            } catch (Exception e) {
                // On failure, the queued uninstall and the bit entry are cleared, and the
                // exception message becomes the failure reason.
                e.printStackTrace();
                LogUtils.i(TAG, "安装失败:" + e.getMessage());
                UninstallQueueManger.getInstance().clear(packageName);
                VirtualCPUBitManager.get().removeCPUBit(packageName);
                NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_FAIL, packageName, e.getMessage());
            } finally {
                // Runs after success, failure and the queued-uninstall path alike, so the package
                // never stays marked as installing.
                synchronized (VirtualService.this) {
                    installingList.remove(packageName);
                }
                // From Android 11 on, the source APK is deleted after every attempt, successful or
                // not. Earlier versions leave it in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    final File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        }

        @Override
        public void installKWGame(final String packageName, final String path, String icon, String apkName) throws RemoteException {
            // An older entry point with no OBB files and BIT_32 for both game and shell type.
            startInstallGame(packageName, path, icon, apkName, BIT_32, BIT_32, "");
        }


        /**
         * 获取内部已安装App
         *
         * @return List
         */
        @Override
        public List<String> getInstallList() throws RemoteException {
            // Any exception from the manager becomes an empty list instead of being thrown back
            // across the binder.
            try {
                List<String> list = KWGameManager.getInstance().getInstallList();
                LogUtils.i(TAG, "拉取所有安装信息:" + list.toString());
                return list;
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }

        /**
         * 获取Code版本
         *
         * @param packageName 包名
         * @return code
         */
        @Override
        public long getApkVer(String packageName) throws RemoteException {
            PackageInfo packageInfo = KWGameManager.getInstance().getPackageInfo(packageName);
            // Returns -1 when no package info exists. Otherwise the int versionCode is widened to
            // long.
            if (packageInfo == null) return -1;
            LogUtils.i(TAG, "getApkVer :" + packageInfo.packageName + " code:" + packageInfo.versionCode);
            return packageInfo.versionCode;
        }

        /***
         * 获取具体
         * */
        @Override
        public PackageInfo getPackageInfo(String packageName) throws RemoteException {
            return KWGameManager.getInstance().getPackageInfo(packageName);
        }

        /**
         * 获取游戏图标
         */
        @Override
        public String getPackageIcon(String packageName) throws RemoteException {
            return InstallExtraManger.getIcon(packageName);
        }

        /**
         * 获取游戏apkName
         */
        @Override
        public String getPackageApkName(String packageName) throws RemoteException {
            return InstallExtraManger.getName(packageName);
        }

        @Override
        public boolean hasSDPermission() throws RemoteException {
            return checkHasSDPermission();
        }


    };

    private boolean checkHasSDPermission() {
        // Below API 23, permissions are granted at install time, so the result is true. From API
        // 23 on, it checks the runtime grant of WRITE_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
