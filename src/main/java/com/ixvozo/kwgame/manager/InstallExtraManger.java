/*
 * Keeps each package's icon, name and install time in shared preferences, keyed by the package
 * name plus a fixed suffix, and orders package lists by that saved time. save writes all three
 * entries, remove blanks the icon and name but keeps the time, and sortInstallList reads the times
 * back through getTime.
 */
package com.ixvozo.kwgame.manager;

import com.torrera.lib.utils.SPUtils;
import com.ixvozo.kwgame.entity.InstallPkg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstallExtraManger {

    private static final String FLAG_ICON = "_pkg_icon";//icon的key
    private static final String FLAG_NAME = "_pkg_name";
    private static final String FLAG_TIME = "_pkg_time";

    /**
     * 保存appIcon、appName和安装时间
     */
    public static void save(String pkg, String appIcon, String appName) {
        //安装的时候保存pkg的icon
        SPUtils.setString(getIconKey(pkg), appIcon);
        //安装的时候保存pkg的name
        SPUtils.setString(getNameKey(pkg), appName);
        //安装的时候保存pkg的安装时间
        long time = System.currentTimeMillis()/1000;
        // Stored in seconds and taken at save time, so saving the same package again moves it to
        // the end of the sorted order.
        SPUtils.setLong(getTimeKey(pkg), time);
    }

    private static String getIconKey(String pkg) {
        return pkg + FLAG_ICON;
    }

    private static String getTimeKey(String pkg) {
        return pkg + FLAG_TIME;
    }

    private static String getNameKey(String pkg) {
        return pkg + FLAG_NAME;
    }

    /**
     * Returns 0 for a package that was never saved, so such packages sort ahead of every saved
     * one.
     */
    public static long getTime(String pkg) {
        return SPUtils.getLong(getTimeKey(pkg), 0L);
    }

    public static String getIcon(String pkg){
        return SPUtils.getString(getIconKey(pkg), "");
    }

    public static String getName(String pkg) {
        return SPUtils.getString(getNameKey(pkg), "");
    }

    /**
     * 删除时间为了排序 不删除
     */
    public static void remove(String pkg) {
        // After this, getIcon and getName return "", just as they do for a package that was never
        // saved.
        SPUtils.setString(getIconKey(pkg), "");
        SPUtils.setString(getNameKey(pkg), "");
    }

    /**
     * 按安装时间排序
     */
    public static List<String> sortInstallList(List<String> installList) {
        // Pairs each package with its saved time so preferences are read once per package instead
        // of in every comparison.
        List<InstallPkg> installimeList = new ArrayList<>();
        for (int i=0; i<installList.size(); i++) {
            String pkg = installList.get(i);
            long time = getTime(pkg);
            installimeList.add(new InstallPkg(pkg, time));
        }

        // Oldest first; Collections.sort is stable, so equal times keep their input order.
        // Example: input a (200), b (100), c (unsaved, 0) returns c, b, a.
        Collections.sort(installimeList, new Comparator<InstallPkg>() {
            @Override
            public int compare(InstallPkg o1, InstallPkg o2) {
                //按安装时间升序
                if (o1.getInstall_time() >o2.getInstall_time()) {
                    return 1;
                }
                if (o1.getInstall_time() < o2.getInstall_time()) {
                    return -1;
                }
                return 0;
            }
        });
        // A new list is returned; installList itself is only read.
        List<String> ret = new ArrayList<>();
        for (int j=0; j<installimeList.size(); j++) {
            ret.add(installimeList.get(j).getPkg());
        }
        return ret;


    }
}
