/*
 * Sorts the mobile data connection into a generation name from MobileNetworkType, and reports
 * whether the active network is connected. Both classifiers first switch on a telephony network
 * type id, then fall back to matching a radio type name string case-insensitively, and give
 * UNKNOWN if neither matches. For one id, getNetworkMobileName checks the ServiceState of the
 * default data subscription to choose between 5G and 4G. That check needs the phone-state and
 * coarse-location permissions, and it uses getSubId and isServiceState5GAvailable.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.privilin.hmcp.enums.MobileNetworkType;

import java.lang.reflect.Method;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * 根据 ServiceState 字符串中的 nrState 判断 5G 是否可用
     */
    private static boolean isServiceState5GAvailable(String serviceState) {
        // Works on the text of ServiceState.toString(). A null or empty string gives false, and so
        // does any nrState value other than the two listed.
        return !TextUtils.isEmpty(serviceState) && (serviceState.contains("nrState=NOT_RESTRICTED")
                || serviceState.contains("nrState=CONNECTED"));
    }

    /**
     * Returns only the 5G or 4G name, never UNKNOWN. A missing permission, a null ServiceState or
     * any exception all give 4G.
     */
    private static String adjustNetworkType(Context context, TelephonyManager tm) {
        try {
            String permission = "android.permission.READ_PHONE_STATE";
            String permission2 = "android.permission.ACCESS_COARSE_LOCATION";

            // Both permissions must be granted; otherwise the block is skipped and the final 4G
            // return applies.
            if (PermissionChecker.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(context, permission2)
                    == PackageManager.PERMISSION_GRANTED) {
                ServiceState serviceState = null;
                int id;
                // Below API 24 getSubId gives -1, and the O check then fails too, so serviceState
                // stays null and the result is 4G. On newer releases -1 also equals
                // SubscriptionManager.INVALID_SUBSCRIPTION_ID, so with no default data
                // subscription the device-wide state is read on API 26+.
                if ((id = getSubId()) == -1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serviceState = tm.getServiceState();
                    }
                } else {
                    try {
                        // getServiceStateForSubscriber is not public API, so it is reached by
                        // reflection. Any Throwable from the lookup or the call falls back to the
                        // device-wide ServiceState.
                        Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                        method.setAccessible(true);
                        serviceState = (ServiceState) method.invoke(tm, id);
                    } catch (Throwable e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serviceState = tm.getServiceState();
                        }
                    }
                }
                // A state whose text contains "nrState=CONNECTED" gives 5G, and a null state gives
                // 4G.
                boolean is5G = serviceState != null && isServiceState5GAvailable(serviceState.toString());
                if (is5G) {
                    return MobileNetworkType.NETWORK_TYPE_5G.getNetworkTypeName();
                } else {
                    return MobileNetworkType.NETWORK_TYPE_4G.getNetworkTypeName();
                }
            }
        } catch (Exception e) {
            // Catches failures such as a SecurityException from getServiceState. The error is
            // logged and the connection is treated as 4G.
            LogUtils.e(TAG, e.getMessage());
            return MobileNetworkType.NETWORK_TYPE_4G.getNetworkTypeName();
        }

        return MobileNetworkType.NETWORK_TYPE_4G.getNetworkTypeName();
    }

    /**
     * A null context or manager gives UNKNOWN. Otherwise tm.getNetworkType() is mapped, and any
     * unmatched id, including 0, defers to typeName. A null typeName then simply yields UNKNOWN,
     * because the literal's equalsIgnoreCase(null) is false.
     */
    public static String getNetworkMobileName(Context context, TelephonyManager tm, String typeName) {
        if (context == null || tm == null) {
            return MobileNetworkType.UNKNOWN.getNetworkTypeName();
        }
        int networkTypeId = tm.getNetworkType();

        switch (networkTypeId) {
            case 20:
                return MobileNetworkType.NETWORK_TYPE_5G.getNetworkTypeName();

            case 13:
                // This is the only id refined through ServiceState, so the result is 5G or 4G.
                String temp = adjustNetworkType(context, tm);
                return temp;

            case 8:  // 8 HSDPA     //9 HSUPA   //10 HSPA
            case 10:
            case 9:
                return MobileNetworkType.NETWORK_TYPE_3G.getNetworkTypeName();

            case 3:  // 3  UMTS
            case 5:  // 5  EVDO_0
            case 6:  // 6 EVDO_A
            case 12: // 12 EVDO_B
            case 14: // 14 EHRPD
            case 15: // 15  HSPA+
                return MobileNetworkType.NETWORK_TYPE_3G.getNetworkTypeName();

            case 1: // 1 GPRS
            case 2: // 2 EDGE
                return MobileNetworkType.NETWORK_TYPE_2_5G.getNetworkTypeName();

            case 4: // 4    CDMA
            case 7: // 7 1xRTT
            case 11: // 11  iDen
                return MobileNetworkType.NETWORK_TYPE_2G.getNetworkTypeName();

            case 0:// NETWORK_TYPE_UNKNOWN
            default:
                break;
        }
        // Fallback on the caller's name. For example, id 0 with typeName "lte" returns the 4G
        // name.
        if ("TD-SCDMA".equalsIgnoreCase(typeName)
                || "WCDMA".equalsIgnoreCase(typeName)
                || "CDMA2000".equalsIgnoreCase(typeName)) {
            return MobileNetworkType.NETWORK_TYPE_3G.getNetworkTypeName();
        } else if ("TD-LTE_CA".equalsIgnoreCase(typeName)
                || "LTE_CA".equalsIgnoreCase(typeName)
                || "LTE".equalsIgnoreCase(typeName)) {

            return MobileNetworkType.NETWORK_TYPE_4G.getNetworkTypeName();
        } else if ("NR".equalsIgnoreCase(typeName)) {

            return MobileNetworkType.NETWORK_TYPE_5G.getNetworkTypeName();
        }
        return MobileNetworkType.UNKNOWN.getNetworkTypeName();
    }

    /**
     * Same mapping as getNetworkMobileName, but it takes the id from the caller and does no
     * ServiceState check. So 13 and 19 both give 4G, and no Context or TelephonyManager is needed.
     */
    public static String getMobileNetworkTypeName(int dataNetworkTypeId, String typeName) {
        switch (dataNetworkTypeId) {

            case 20:
                return MobileNetworkType.NETWORK_TYPE_5G.getNetworkTypeName();

            case 13:
            case 19: { //LTE_CA
                return MobileNetworkType.NETWORK_TYPE_4G.getNetworkTypeName();
            }

            case 3: //UMTS
            case 9: //HSUPA
            case 10://HSPA
            case 8: //HSDPA
            case 5: //CDMA - EvDo rev. 0
            case 6: //CDMA - EvDo rev. A
            case 12:   //CDMA - EvDo rev. B
            case 14:   // EHRPD
            case 15:
                return MobileNetworkType.NETWORK_TYPE_3G.getNetworkTypeName();

            case 1: //GPRS
            case 2: { //EDGE
                return MobileNetworkType.NETWORK_TYPE_2_5G.getNetworkTypeName();
            }
            //CDMA - 1xRTT
            case 7: {
                return MobileNetworkType.NETWORK_TYPE_2G.getNetworkTypeName();
            }

            case 4: // CDMA
            case 11: { //IDEN
                return MobileNetworkType.NETWORK_TYPE_2G.getNetworkTypeName();
            }

            // Any other id, such as 0, is decided by typeName below.
            default: {
                break;
            }
        }
        if ("TD-SCDMA".equalsIgnoreCase(typeName)
                || "WCDMA".equalsIgnoreCase(typeName)
                || "CDMA2000".equalsIgnoreCase(typeName)) {
            return MobileNetworkType.NETWORK_TYPE_3G.getNetworkTypeName();
        } else if ("TD-LTE_CA".equalsIgnoreCase(typeName)
                || "LTE_CA".equalsIgnoreCase(typeName)
                || "LTE".equalsIgnoreCase(typeName)) {
            return MobileNetworkType.NETWORK_TYPE_4G.getNetworkTypeName();
        } else if ("NR".equalsIgnoreCase(typeName)) {
            return MobileNetworkType.NETWORK_TYPE_5G.getNetworkTypeName();
        }

        return MobileNetworkType.UNKNOWN.getNetworkTypeName();
    }

    /**
     * Only the active network counts. It must be both available and connected, and a null context
     * or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            boolean isConnect = networkInfo.isConnected();
            String typeName = networkInfo.getTypeName();
            boolean isAvailable = networkInfo.isAvailable();
            LogUtils.d(TAG, "==isNetworkConnected:" + isAvailable + "; isConnect:" + isConnect + "; typeName:" + typeName);
            return isAvailable && isConnect;
        } else {
            return false;
        }
    }

    /**
     * Returns the default data subscription id on API 24+ and -1 below that; adjustNetworkType
     * reads -1 as "use the device-wide ServiceState".
     */
    private static int getSubId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        } else {
            return -1;
        }
    }

}
