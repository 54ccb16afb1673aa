/*
 * Reports whether a companion app is new enough for given features. Each check reads the app's
 * versionCode from the package manager through getPackageInfo and compares it with a fixed
 * threshold. Every check returns false when the context is null or the package is not found, so an
 * absent app counts as unsupported.
 */
package com.torrera.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class KBVerSupportHelper {
	//支持64位的最低版本号
	public static int HOST64 = 320;

	public static boolean isNotSupport64VerWithAndroidVer(Context context){
		if (context == null){
			return false;
		}
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if (packageInfo == null){
			return false;
		}
		// The bound is inclusive: versionCode 275 gives true and 276 gives false.
		return packageInfo.versionCode <= 275;
	}
	/**
	 * 是否支持vip
	 */
	public static boolean isSupportVip(Context context){
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if(packageInfo == null) return false;
		// The bound is strict: 271 gives false and 272 gives true.
		return packageInfo.versionCode> 271;
	}
	
	/**
	 * 是否支持1.5.7
	 */
	public static boolean isSupport1570(Context context){
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if(packageInfo == null) return false;
		// The bound is strict: 307 gives false and 308 gives true.
		return packageInfo.versionCode> 307;
	}

	/**
	 * 是否支持v1.5.6 app 联动
	 */
	public static boolean isSupport1569(Context context){
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if(packageInfo == null) return false;
		// 304 itself counts as supported here.
		return packageInfo.versionCode>= 304;
	}

	/**
	 * 是否支持v1.6.6 app 联动
	 */
	public static boolean isSupport1667(Context context){
		if (context == null){
			return false;
		}
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if (packageInfo == null){
			return false;
		}
		return packageInfo.versionCode >= 276;
	}


	/**
	 * 是否支持v1.5.6 该版本app联动
	 */
	public static boolean isSupport1564(Context context){
		if (context == null){
			return false;
		}
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if (packageInfo == null){
			return false;
		}
		return packageInfo.versionCode >= 276;
	}

	/**
	 * 是否支持64位
	 */
	public static boolean isKbSupportHost64(Context context){
		PackageInfo packageInfo = getPackageInfo(context,"com.ixvozo.hykb");
		if(packageInfo == null) return false;
		return packageInfo.versionCode>= 320;
	}

	/**
	 * Returns null for a null context or an empty name. Otherwise it first queries the name
	 * directly, and if that throws NameNotFoundException it scans the installed packages for an
	 * exact name match. A scan failure is printed and ends in null.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		if (context == null) {
			return null;
		}

		if (TextUtils.isEmpty(packageName)) {
			return null;
		}

		if (context == null) {
			return null;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo localPackageInfo = packageManager.getPackageInfo(packageName, 0);
			if (localPackageInfo != null)
			{
				return localPackageInfo;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
			if (installedPackages != null) {
				for (int i=0; i<installedPackages.size(); i++){
					if (installedPackages.get(i).packageName.equals(packageName)){
						return installedPackages.get(i);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
