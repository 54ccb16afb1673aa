/*
 * Helpers around the running device and other packages, most reaching the system through
 * BaseApplication's application context: finding the foreground package, loading package icons,
 * killing background processes to reclaim memory, exiting the app, checking process names and
 * listing browser packages. Most methods catch exceptions and fall back to an empty string, null,
 * false or 0 rather than throw.
 */
package com.m4399.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.m4399.framework.BaseApplication;

import java.util.List;

import timber.log.Timber;

public class AppUtils {
    /**
     * Package name tested by isQQInstalled and appended to the browser list.
     */
    protected final static String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    /** 获取顶层activity 包名，需要判断L版本 */
    public static String getRunningPackageName() {
        String currentPkgName = "";
        try {
            // From Lollipop the running-task list no longer exposes other apps, so usage
            // statistics are asked instead; earlier versions read the top activity of the most
            // recent task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 解析
                currentPkgName = UsageStatsUtils.getRunningPackageName(BaseApplication.getApplication());
            } else {
                ActivityManager am = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskinfo = am.getRunningTasks(1);
                if (taskinfo != null && taskinfo.size() > 0) {
                    currentPkgName = taskinfo.get(0).topActivity.getPackageName();
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Error occured getRunningPackageName");
        }
        return currentPkgName;
    }

    /** 获取顶层activity 图标drawable，一个不存在的包名会返回一个null值 */
    public static Drawable getRunningPackageIcon(String packageName) {
        // Returns null when no package manager is available, the package is unknown, or any other
        // exception occurs.
        Drawable icon = null;

        try {
            PackageManager pm = BaseApplication.getApplication().getPackageManager();
            if (pm == null){
                return null;
            }
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return icon;
    }

    /** 结束其他应用的后台进程，返回估算释放的内存大小 */
    public static long releaseMemory(String keepProcessName) {
        long released = 0;
        try {
            ActivityManager am = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> original = AndroidProcesses.getRunningAppProcessInfo(BaseApplication.getApplication());
            // A process is a candidate only if its name does not start with this app's package,
            // does not contain keepProcessName, and its importance value is at least
            // IMPORTANCE_VISIBLE (larger values are less important), which leaves foreground
            // processes out.
            for (ActivityManager.RunningAppProcessInfo info : original) {
                String processName = info.processName;
                boolean filterable = true;
                // 过滤本应用及keepProcessName包含的进程
                if (processName.startsWith(BaseApplication.getApplication().getPackageName())){
                    filterable = false;
                }
                // An empty keepProcessName is contained in every name, so nothing is killed.
                if (filterable && processName.contains(keepProcessName)) {
                    filterable = false;
                }
                // 过滤前台进程
                if (filterable && info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    filterable = true;
                } else {
                    filterable = false;
                }

                if (filterable) {
                    Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{info.pid});
                    // Processes reporting zero total PSS are skipped; otherwise private dirty
                    // memory, which Debug.MemoryInfo gives in kB, is scaled by 1000 into the
                    // estimate, e.g. 2,048 kB adds 2,048,000, before the kill is requested.
                    if (memoryInfo[0].getTotalPss() != 0) {
                        released += memoryInfo[0].getTotalPrivateDirty() * 1000;
                        am.killBackgroundProcesses(processName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the running sum and reports 0 even if some processes were
            // already killed.
            return 0;
        }

        return released;
    }

    /**
     * 检查当前页面，打开类型
     */
    public static boolean checkIntentStartsWith(final Activity activity, final String startWith) {
        final Intent intent = activity.getIntent();
        // An intent without an action counts as no match.
        return !TextUtils.isEmpty(intent.getAction()) && intent.getAction().startsWith(startWith);
    }

    /**
     * 获取某个安装包(软件) icon
     *
     * @param packageName
     * @return
     */
    public static Drawable getIconDrawableByPackageName(String packageName) {
        // Same lookup as getRunningPackageIcon: null when the package is missing or the manager is
        // unavailable.
        Drawable drawable = null;
        try {
            PackageManager pm = BaseApplication.getApplication().getPackageManager();
            if (pm != null) {
                drawable = pm.getApplicationIcon(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static Bitmap getIconBitmapByPackageName(String packageName) {
        // The null from an unknown package is passed on to drawable2Bitmap as is.
        return BitmapUtils.drawable2Bitmap(getIconDrawableByPackageName(packageName));
    }

    public static void killCurrentProcess() {
        Context context = BaseApplication.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Home is launched before exiting so the launcher is shown; FLAG_ACTIVITY_NEW_TASK is
        // required because the start comes from an application context, not an activity.
        context.startActivity(intent);

        // Terminates the whole process, so nothing after this call runs.
        System.exit(0);
    }

    /**
     * 检测进程是否存在
     *
     * @param processName
     * @return
     */
    public static boolean checkCurrentProcess(String processName) {
        // True only when the entry carrying this process's own pid has processName, so it tells
        // whether the calling process is the named one, not whether some other process exists.
        boolean isExist = false;
        ActivityManager am = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        if (appProcessList == null) {
            return false;
        }
        int currentPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == currentPid && processName.equals(appProcess.processName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public static String getBrowserPackages() {
        // An http URL resolves to the installed browsers; the result joins their packages with
        // commas, leaving a trailing comma, with QQ_PACKAGE_NAME appended last when installed,
        // e.g. "a,b," or "a,b,com.tencent.mobileqq".
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://www.google.com");
        intent.setData(content_url);
        List<ResolveInfo> list = BaseApplication.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        StringBuilder sb = new StringBuilder();
        for (ResolveInfo info : list) {
            sb.append(info.activityInfo.packageName);
            sb.append(",");
        }

        if (isQQInstalled(BaseApplication.getApplication())) {
            sb.append(QQ_PACKAGE_NAME);
        }
        return sb.toString();
    }

    public static boolean isQQInstalled(Context context) {
        boolean isInstall = false;
        try {
            PackageManager manager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false.
            PackageInfo qqInfo = manager.getPackageInfo(QQ_PACKAGE_NAME, 0);
            if (qqInfo != null) {
                isInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false;
        }

        return isInstall;
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {
        // Returns "" for a null context or a missing process list, but null when no entry matches
        // this pid.
        if (context == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
