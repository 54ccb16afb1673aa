/*
 * Reads device details through Android system services and the application context from
 * BaseApplication: model name, screen size, SIM state, battery level, and API-level names. The
 * unique id in getUniqueID tries the telephony device id, then a Wi-Fi MAC, then the Android ID.
 * getWifiMacAddress asks WifiManager first, and when it gets the placeholder MAC it tries the
 * wlan0 network interface and then the /sys address file. The file lookup switches Wi-Fi on for
 * the read and restores it afterwards.
 */
package com.m4399.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.manager.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息获取类
 */
public class DeviceUtils {

    /**
     * 获取设备名称
     * @return 设备名称
     */
    public static String getDeviceName(){
        // A non-empty "model" value in model.json under the app path takes precedence over
        // Build.MODEL.
        String deviceBrandName = null;
        String modelFile = StorageManager.getAppPath() + File.separator + "model.json";
        if( new File(modelFile).exists() ) {
            // 从文件中读取model信息
            deviceBrandName = JSONUtils.getString("model", JSONUtils.parseJSONObjectFromString(FileUtils.readFile(modelFile)));
        }
        if( TextUtils.isEmpty(deviceBrandName) ) {
            deviceBrandName = Build.MODEL;
        }
        return deviceBrandName;
    }

    /** 获取设备的宽度 (px) */
    public static int getDeviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 获取设备的高度 (px) */
    public static int getDeviceHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取设备唯一标识
     * 依次尝试 deviceId、wifi mac 地址，都不可用时使用 Android ID
     */
    public static String getUniqueID(){
        Context context = BaseApplication.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String wifiMacAddress = getWifiMacAddress();
        // String concatenation turns a null Android ID into the text "null" rather than leaving it
        // null.
        String androidID = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceId = "";
        try {
            // Any exception here, such as a missing permission, leaves deviceId as "" so the MAC
            // and Android ID fallbacks are used.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if( !TextUtils.isEmpty(deviceId) ){
            // An all-digit id is accepted only when it is not zero, e.g. "000000000000000" is
            // rejected; a non-numeric id is accepted unless it contains "unknow".
            if(deviceId.matches("[0-9]+")){
                long longDeviceNum = Long.valueOf(deviceId);
                if(longDeviceNum != 0){
                    return deviceId;
                }
            } else if( !deviceId.contains("unknow") ){
                return deviceId;
            }
        }
        // The placeholder MAC 02:00:00:00:00:00 counts as unavailable here.
        if( !TextUtils.isEmpty(wifiMacAddress) && !"02:00:00:00:00:00".equals(wifiMacAddress) ){
            String wifiMacAddressStr = wifiMacAddress.replace(":","");
            // mac 全为数字且为0时使用 Android ID
            if (wifiMacAddressStr.matches("[0-9]+")) {
                long longMacStr = Long.valueOf(wifiMacAddressStr);
                return longMacStr != 0 ? wifiMacAddress : androidID;
            }
            return wifiMacAddress;
        }
        return androidID;
    }

    /**
     * 得到Wifi mac地址
     * @return wifi的mac地址
     */
    public static String getWifiMacAddress() {
        String address = "";
        try {
            WifiManager wm = (WifiManager) BaseApplication.getApplication()
                    .getSystemService(Context.WIFI_SERVICE);
            address = wm.getConnectionInfo().getMacAddress();
            // 获取到的是默认值时改用其他方式获取
            if( "02:00:00:00:00:00".equals(address)) {
                address = getAdressMacByInterface();
                // The interface lookup gives null only when no wlan0 is found or an error occurs;
                // "" (wlan0 without a hardware address) skips the file read and becomes the
                // placeholder below, which passes the pattern and is returned.
                if(address == null){
                    address = getAddressMacByFile(wm);
                }
                if (TextUtils.isEmpty(address)) {
                    address = "02:00:00:00:00:00";
                }
            }
            if (!TextUtils.isEmpty(address)) {
                // Six hex pairs separated all by '-' or all by ':'. Anything else becomes "".
                String macReg = "^[a-fA-F0-9]{2}((-[a-fA-F0-9]{2}){5}|(:[a-fA-F0-9]{2}){5})$";
                Matcher m = Pattern.compile(macReg).matcher(address);
                address = m.find() ? address : "";
            } else {
                address = "";
            }
        } catch (Exception e) {
            // An exception returns whatever address held at that point, which is null if the file
            // read throws after the interface lookup returned null.
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Matches the interface name case-insensitively and writes each byte as two uppercase hex
     * digits followed by a colon, e.g. bytes 0x0A, 0x1B give "0A:1B:" before trimming.
     */
    private static String getAdressMacByInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }
                    // Removes the trailing colon; an empty byte array leaves "".
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 从 /sys/class/net/wlan0/address 文件读取MAC地址
     * @return mac
     * @throws Exception
     */
    private static String getAddressMacByFile(WifiManager wifiMan) throws Exception {
        // Wi-Fi is switched on before the read and restored in finally, and is left on afterwards
        // only if the earlier state was WIFI_STATE_ENABLED, so a state such as enabling ends up
        // switched off; exceptions propagate to getWifiMacAddress.
        String mac = "";
        int wifiState = wifiMan.getWifiState();
        wifiMan.setWifiEnabled(true);
        try {
            File fl = new File("/sys/class/net/wlan0/address");
            if(!fl.exists()){
                // A missing file gives "".
                return mac;
            }
            FileInputStream fin = new FileInputStream(fl);
            mac = crunchifyGetStringFromStream(fin).trim();
            fin.close();
        } finally {
            wifiMan.setWifiEnabled(wifiState == WifiManager.WIFI_STATE_ENABLED);
        }
        return mac;
    }

    /**
     * Reads the whole stream as UTF-8 in 2048-char chunks and closes the stream even when reading
     * fails; a null stream gives the text "No Contents".
     */
    private static String crunchifyGetStringFromStream(InputStream crunchifyStream) throws IOException {
        if (crunchifyStream != null) {
            Writer crunchifyWriter = new StringWriter();

            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(crunchifyStream, "UTF-8"));
                int counter;
                while ((counter = reader.read(buffer)) != -1)
                    crunchifyWriter.write(buffer, 0, counter);
            } finally {
                crunchifyStream.close();
            }
            return crunchifyWriter.toString();
        } else {
            return "No Contents";
        }
    }

    public static String getAndroidId() {
        Context context = BaseApplication.getApplication().getApplicationContext();
        // Gives "null" as text when no Android ID is available.
        return "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    public static String getImsi(){
        Context context = BaseApplication.getApplication().getApplicationContext();
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        try{
            imsi = mTelephonyManager.getSubscriberId();
        }catch(SecurityException e){
            e.printStackTrace();
        }

        // A missing subscriber id, or a SecurityException, gives "".
        imsi = imsi == null ? "" : imsi;
        return imsi;
    }

    public static int getDeviceWidthPixelsAbs(Context context){
         int horizontalScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
         int verticalScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
         // The shorter screen side, whatever the orientation, e.g. 1080 for both 1080×1920 and
         // 1920×1080.
         int absWidth = horizontalScreenWidth < verticalScreenHeight ? horizontalScreenWidth : verticalScreenHeight;;
         return absWidth;
    }

    public static float getBatteryLevel() {
        Context context = BaseApplication.getApplication();
        // Registering a null receiver registers nothing and returns the last sticky battery
        // broadcast, or null if there is none.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryIntent == null) {
            return 0;
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // 取不到电量信息时返回50
        if(level == -1 || scale == -1) {
            return 50.0f;
        }
        // A percentage, e.g. level 3 with scale 4 gives 75.0.
        return ((float)level / (float)scale) * 100.0f;
    }

    public static boolean isXiaoMiDevice() {
        // The prefix match is case-sensitive.
        if( Build.MANUFACTURER.startsWith("Xiaomi") ) {
            return true;
        }
        return false;
    }

    /**
     * 是否有SIM卡
     */
    public static boolean hasSimCard(Context context) {

        // 对于没有sim卡的手机可以用来进行测试，平时不能开启
        if ((Boolean) Config.getValue(SysConfigKey.IS_CLOSE_SIM_KA_TEST)) {
            return true;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A locked card still counts as present; the unknown state, and any state not listed such
        // as not-ready, gives false.
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT: //无卡
                return false;
            case TelephonyManager.SIM_STATE_UNKNOWN: //未知状态
                return false;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: //有卡但是被锁定
                return true;
            case TelephonyManager.SIM_STATE_READY: //ready
                return true;
        }

        return false;
    }

    /**
     * Maps an API level to its Android version name, e.g. 26 gives "8.0"; levels 19 and 20 both
     * give "4.4".
     */
    public static String getOSVersionNameByVersionCode(int versionCode) {
        String versionName;
        // Unlisted API levels, including 9 and anything above 36, give "2.3".
        switch (versionCode) {
            case 8:
                versionName = "2.2";
                break;
            case 10:
                versionName = "2.3.3";
                break;
            case 11:
                versionName = "3.0";
                break;
            case 12:
                versionName = "3.1";
                break;
            case 13:
                versionName = "3.2";
                break;
            case 14:
                versionName = "4.0";
                break;
            case 15:
                versionName = "4.0.3";
                break;
            case 16:
                versionName = "4.1";
                break;
            case 17:
                versionName = "4.2";
                break;
            case 18:
                versionName = "4.3";
                break;
            case 19:
            case 20:
                versionName = "4.4";
                break;
            case 21:
                versionName = "5.0";
                break;
            case 22:
                versionName = "5.1";
                break;
            case 23:
                versionName = "6.0";
                break;
            case 24:
                versionName = "7.0";
                break;
            case 25:
                versionName = "7.1";
                break;
            case 26:
                versionName = "8.0";
                break;
            case 27:
                versionName = "8.1";
                break;
            case 28:
                versionName = "9";
                break;
            case 29:
                versionName = "10";
                break;
            case 30:
                versionName = "11";
                break;
            case 31:
                versionName = "12";
                break;
            case 32:
                versionName = "12L";
                break;
            case 33:
                versionName = "13";
                break;
            case 34:
                versionName = "14";
                break;
            case 35:
                versionName = "15";
                break;
            case 36:
                versionName = "16";
                break;
            default: {
                versionName = "2.3";
                break;
            }
        }
        return versionName;
    }
}
