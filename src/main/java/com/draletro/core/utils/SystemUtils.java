/*
 * Gathers device and display facts for a streaming player and turns them into video sizes and
 * quality levels. Screen size comes from getDisplaySize, which reports the real metrics with the
 * long side first. getScreenResolution and getContainerSize swap that for the display mode's
 * physical size when the two areas differ by more than 30%. getDesiredSize scales the stream
 * height by the container's aspect ratio, getMaxQualityLevelForVcl checks the resulting width
 * against the decoder's upper range, and clampLevel caps a requested side by that level's height
 * and the screen's short side. Many of these read the DataCenter singleton's connect state and
 * stream config, so that state must be filled first.
 */
package com.draletro.core.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.GlobalData;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.binding.video.CodecProfileHelper;
import com.draletro.play.binding.video.LightPlayViewManager;
import com.draletro.play.deviceInfo.DeviceInfoEntity;
import com.draletro.play.deviceInfo.DeviceInfoManager;
import com.draletro.play.utils.AppExecutors;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {

    /**
     * getScreenResolution returns the long side first, so resArray[0] is the long side and the min
     * picks the short one. Example: a 2400x1080 screen has a short side of 1080 and gives P1080.
     */
    static public PlayQualityLevel getDisplayQualityLevel() {
        int[] resArray = getScreenResolution(GlobalData.getAppContext());
        VIULogger.water(3, "ScreenSize", "getMaxLevelForDisplay " + "ScreenSize " + "w:" + resArray[0] + ", h: " + resArray[1]);
        int maxSide = resArray[0];
        int minSide = resArray[1];
        int standardFlag = Math.min(maxSide, minSide);
        // The short side decides the level. 1080–1439 gives P1080, 1440–2159 gives P1440 and
        // 2160 and above gives P4K. A short side of 1–1079 gives P720, and a non-positive side also
        // lands on P1080 through the first inner branch.
        if (standardFlag >= 1080 || standardFlag <= 0) {
            if (standardFlag < 1440) {
                return PlayQualityLevel.P1080;
            } else if (standardFlag < 2160) {
                return PlayQualityLevel.P1440;
            } else if (standardFlag >= 2160) {
                return PlayQualityLevel.P4K;
            }
        }
        return PlayQualityLevel.P720;
    }

    /**
     * Same short side as getDisplayQualityLevel uses, e.g. 1080 for a 2400x1080 screen; clampLevel
     * uses it as the last cap.
     */
    static public int getMinDisplaySide() {
        int[] resArray = SystemUtils.getScreenResolution(GlobalData.getAppContext());
        VIULogger.water(3, "ScreenSize", "getMaxLevelForDisplay " + "ScreenSize " + "w:" + resArray[0] + ", h: " + resArray[1]);
        int maxSide = resArray[0];
        int minSide = resArray[1];
        return Math.min(maxSide,minSide);
    }

    static public int[] getDesiredSize() {
        // Screen mode 1 without full screen passes the stream's own width and height through
        // unchanged; every other case derives the width from the container's aspect ratio.
        if (DataCenter.getInstance().getConnectState().getScreenMode() == 1 && !DataCenter.getInstance().getConnectState().isFullScreen()) {
            int[] videoStreamSize = {DataCenter.getInstance().getStreamConfig().videoWidth, DataCenter.getInstance().getStreamConfig().videoHeight};
            VIULogger.water(9, "ScreenSize", "getDesiredWH PC NOT FULL " + "DesiredSize w:" + videoStreamSize[0] + ", h: " + videoStreamSize[1]);
            return videoStreamSize;
        } else {
            int[] sizeArray = getContainerSize(GlobalData.getAppContext());
            int desiredH = DataCenter.getInstance().getStreamConfig().videoHeight;
            // Example: container 2400x1080 and stream height 1080 give round(1080 * 2400/1080) =
            // 2400. sizeArray[1] is nonzero only because getContainerSize uses the view once its
            // height is not 0, or else the display size.
            int desiredW = Math.round((float) desiredH * ((float) sizeArray[0] / sizeArray[1]));
            VIULogger.water(9, "ScreenSize", "ScreenSize " + "w:" + sizeArray[0] + ", h: " + sizeArray[1] + ", DesiredSize w:" + desiredW + ", h: " + desiredH);
            // The offset, converted to stream pixels by getScaledHeight, is taken off the width;
            // an offsetWidth of 0 leaves the width as computed.
            return new int[]{desiredW - getScaledHeight(), desiredH};
        }
    }

    /**
     * 将屏幕像素的偏移宽度换算为视频流像素。
     */
    static public int getScaledHeight() {
        DisplayMetrics displayMetrics = DataCenter.getInstance().getConnectState().context.getResources().getDisplayMetrics();
        int videoH = DataCenter.getInstance().getStreamConfig().videoHeight;
        int offsetW = DataCenter.getInstance().getStreamConfig().offsetWidth;
        // Scales the offset by stream height over the screen's short side. Example: videoHeight
        // 1080, short side 1440 and offsetWidth 120 give 1080/1440*120 = 90; the int cast
        // truncates toward zero.
        return (int) ((float) videoH / Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * offsetW);
    }

    /**
     * 获取屏幕窗口的大小。
     *
     * @return 屏幕窗口的大小，格式为({width,height})，即{长边，短边}。
     */
    static public int[] getContainerSize(Context context) {
        int[] sizeArray = new int[2];
        // The container view is used only after layout has given it a nonzero height; before that
        // the display size is the fallback.
        if (LightPlayViewManager.getInstance().getContainerView() != null && LightPlayViewManager.getInstance().getContainerView().getHeight() != 0) {
            final int w = LightPlayViewManager.getInstance().getContainerView().getWidth();
            final int h = LightPlayViewManager.getInstance().getContainerView().getHeight();
            // Long side is stored first whatever the orientation, matching the display-size
            // branch.
            sizeArray[0] = Math.max(w, h);
            sizeArray[1] = Math.min(w, h);
            VIULogger.water(9, "ScreenSize", "getContainerWH use LP " + "w:" + sizeArray[0] + ", h: " + sizeArray[1]);
            return sizeArray;
        } else {
            sizeArray = getDisplaySize(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int[] physicalArray = getPhysicalSize(context);
                if (physicalArray != null) {
                    // Relative area gap measured against the display area. Example: display
                    // 2400x1080 (2,592,000) and physical 3200x1440 (4,608,000) give about 0.78,
                    // which is above 0.3, so the physical size is returned.
                    float rate = ((float) Math.abs(physicalArray[0] * physicalArray[1] - sizeArray[0] * sizeArray[1])) / (sizeArray[0] * sizeArray[1]);
                    if (rate > 0.3F) {
                        VIULogger.water(9, "ScreenSize", "getContainerWH use PhysicalWH w:" + physicalArray[0] + ", h: " + physicalArray[1]);
                        return physicalArray;
                    }
                }
            }
            VIULogger.water(9, "ScreenSize", "getContainerWH use DisplayWH w:" + sizeArray[0] + ", h: " + sizeArray[1]);
            return sizeArray;
        }
    }

    /**
     * Always returns {long side, short side}. From API 17 it uses getRealMetrics for the full
     * default display; below that it falls back to the stream config size.
     */
    static private int[] getDisplaySize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        int height;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.getDefaultDisplay().getRealMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        } else {
            width = DataCenter.getInstance().getStreamConfig().videoWidth;
            height = DataCenter.getInstance().getStreamConfig().videoHeight;
        }
        return new int[]{Math.max(width, height), Math.min(width, height)};
    }

    static private int[] getPhysicalSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // The first display whose state is not STATE_OFF wins. Null is returned below API 23
            // or when every display is off, and both callers check for it.
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    int width = display.getMode().getPhysicalWidth();
                    int height = display.getMode().getPhysicalHeight();
                    return new int[]{Math.max(width, height), Math.min(width, height)};
                }
            }
        }
        return null;
    }

    public static DisplayMetrics getRealDisplayMetrics() {
        // Reads the connect state's context rather than a passed one. Below API 17 only
        // widthPixels and heightPixels are filled, from the stream config, and other fields keep
        // their defaults.
        WindowManager manager = (WindowManager) DataCenter.getInstance().getConnectState().context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            displayMetrics.widthPixels = DataCenter.getInstance().getStreamConfig().videoWidth;
            displayMetrics.heightPixels = DataCenter.getInstance().getStreamConfig().videoHeight;
        }
        return displayMetrics;
    }

    public static int getDensityDpi() {
        // Returns 0 while the connect state has no context, so callers should read 0 as unknown.
        if (DataCenter.getInstance().getConnectState().context == null) {
            return 0;
        }
        new DisplayMetrics();
        return DataCenter.getInstance().getConnectState().context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取屏幕分辨率。
     * 注：物理分辨率与显示分辨率的面积相差超过30%时，使用物理分辨率。
     *
     * @return 屏幕分辨率，格式为({width, height})，即{长边，短边}。
     */
    static public int[] getScreenResolution(Context context) {
        // Same choice as the fallback branch of getContainerSize, without the container view or
        // logging.
        int[] sizeArray = getDisplaySize(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int[] physicalArray = getPhysicalSize(context);
            if (physicalArray != null) {
                float rate = ((float) Math.abs(physicalArray[0] * physicalArray[1] - sizeArray[0] * sizeArray[1])) / (sizeArray[0] * sizeArray[1]);
                if (rate > 0.3F) {
                    return physicalArray;
                }
            }
        }
        return sizeArray;
    }

    /**
     * 根据解码器支持的最大宽度和期望的画面比例，获取可用的最高清晰度级别。
     */
    static public PlayQualityLevel getMaxQualityLevelForVcl() {
        int video_level = 9;
        int upper = CodecProfileHelper.getUpperRange();
        VIULogger.water(3, "getMaxLevelForVCL", "upperRange: " + upper);
        PlayQualityLevel[] videoQualityLevelList = PlayQualityLevel.values();
        int[] desiredResolution = getDesiredSize();
        // Tries PlayQualityLevel.values() at indexes 5 down to 2, so the enum's declaration order
        // decides the levels and the order they are tried in. The first level whose height times
        // the desired aspect ratio fits within the decoder's upper range wins, and P720 is
        // returned when none fits.
        for (int i = 5; i >= 2; i--) {
            int[] qualityLevelSize = videoQualityLevelList[i].toResolution();
            // Example: desired 2400x1080 (ratio about 2.22); a 1440-high level needs width 3200,
            // which fails with an upper of 2560, while a 1080-high level needs 2400 and passes.
            int distance = (int) ((((float) qualityLevelSize[1] * ((float) desiredResolution[0] / desiredResolution[1]))));
            if (upper >= distance) {
                video_level = i;
                return videoQualityLevelList[video_level];
            }
        }
        return PlayQualityLevel.P720;
    }

    /**
     * Result is the smallest of sideHost, the allowed quality height and the screen's short side.
     * Example: 1440, 1080 and 1080 give 1080. Any exception, such as DataCenter state not yet set,
     * returns 0.
     */
    static public int clampLevel(int sideHost) {
        try {
            int homeVideoMaxSide = SystemUtils.getQualityHeight();
            int side = Math.min(sideHost, homeVideoMaxSide);
            // 根据设备显示窗最大级别，裁剪映射之后的值
            int maxSide = SystemUtils.getMinDisplaySide();
            return Math.min(side,maxSide);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns index 1 of the level's resolution, its height, or 0 when the level or its size array
     * is missing or not of length 2.
     */
    static public int getQualityHeight() {
        PlayQualityLevel videoQualityLevel = getMaxQualityLevelForVcl();
        if (videoQualityLevel != null) {
            int[] qualityLevelSize = videoQualityLevel.toResolution();
            if (qualityLevelSize != null && qualityLevelSize.length == 2) {
                return qualityLevelSize[1];
            }
        }
        return 0;
    }

    /**
     * Gets the current time on the device in milliseconds.
     *
     * @return Returns the time in milliseconds.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getNanoTimeMillis() {
        // Monotonic milliseconds from nanoTime; they are not wall-clock time, so they only suit
        // measuring intervals. Integer division drops the sub-millisecond part.
        return System.nanoTime() / 1000000;
    }

    public static String encodeBase64Url(String netUrl) {
        String temp = netUrl;
        try {
            // Base64.DEFAULT adds line breaks, so URL encoding is then needed to escape those
            // along with '+', '/' and '='. netUrl must not be null, since getBytes would throw.
            String result = Base64.encodeToString(netUrl.getBytes("UTF-8"), Base64.DEFAULT);
            result = URLEncoder.encode(result);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 is reported unsupported; the input is then returned unencoded.
        return temp;
    }

    public static String getClassName(Object object) {
        String simpleName = object.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the text after the last dot of the full
        // name is used, e.g. "com.x.Outer$1" gives "Outer$1".
        if (TextUtils.isEmpty(simpleName)) {
            simpleName = object.getClass().getName();
            if (simpleName.lastIndexOf(".") > 0) {
                return simpleName.substring(simpleName.lastIndexOf(".") + 1);
            }
        }
        return simpleName;
    }

    public static String[] resolveHostWithTimeout(final String host, int timeoutMillis) {
        Callable<String[]> callable = new Callable<String[]>() {
            @Override
            public String[] call() {
                return SystemUtils.resolveHost(host);
            }
        };
        // Runs resolveHost on the networkIO executor and waits at most timeoutMillis. Timeout,
        // interruption or a failure inside the task all give null.
        FutureTask<String[]> task = new FutureTask<>(callable);
        AppExecutors.networkIO().execute(task);
        String[] addresses;
        try {
            addresses = task.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            addresses = null;
        }
        return addresses;
    }

    public static String[] resolveHost(String host) {
        try {
            String[] addresses = null;
            // Addresses are returned as text in the order getAllByName gives them; an unknown host
            // gives null.
            InetAddress[] allByName = InetAddress.getAllByName(host);
            if (allByName != null && allByName.length > 0) {
                addresses = new String[allByName.length];
                for (int i = 0; i < allByName.length; i++) {
                    addresses[i] = allByName[i].getHostAddress();
                }
            }
            return addresses;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将换行符和制表符替换为空格。
     */
    public static String removeLineBreaks(String inText) {
        // Null or empty input gives "" instead of passing null on to normalizeWhitespace.
        if (TextUtils.isEmpty(inText)) return "";
        return normalizeWhitespace(inText);
    }

    public static String normalizeWhitespace(String txt) {
        // "\r\n" must be replaced first and becomes two spaces, which keeps the length. A lone
        // "\r" is left as is. Example: "a\r\nb\tc" gives "a  b c".
        return txt.replace("\r\n", "  ").replace("\n", " ").replace("\t", " ");
    }

    public static boolean isTablet(Context context) {
        try {
            // The four checks run in order and stop at the first true one; any exception is logged
            // and the result is false.
            return isLargeScreenLayout(context) || isLargeDiagonal(context) || isFoldableDevice(context) || isSw600dp(context);
        } catch (Exception e) {
            VIULogger.i("SystemUtils", e.toString());
        }
        return false;
    }

    public static String getDeviceType(Context context) {
        try {
            if (context == null){
                return "android-phone";
            }
            // Uses the same four checks as isTablet, mapped to "android-pad" or "android-phone". A
            // null context or any exception gives "android-phone".
            return isLargeScreenLayout(context) || isLargeDiagonal(context) || isFoldableDevice(context) || isSw600dp(context) ? "android-pad" : "android-phone";
        } catch (Exception e) {
            VIULogger.i("SystemUtils", e.toString());
        }
        return "android-phone";
    }

    public static boolean isLargeScreenLayout(Context context) {
        // The low four bits of screenLayout are the Android size class, where 3 is LARGE and 4 is
        // XLARGE.
        int screenLayout = context.getResources().getConfiguration().screenLayout & 15;
        return screenLayout >= 3;
    }

    public static boolean isLargeDiagonal(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Diagonal in inches from pixels over dpi on each axis. Example: 1600x2560 at 320 dpi
        // gives 5 and 8 inches, about 9.43, so the result is true. getMetrics may leave out areas
        // reserved by the system.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenSize = Math.sqrt(x + y);
        return screenSize >= 7.0;
    }

    public static boolean isFoldableDevice(Context context) {
        // Looks up a framework bool resource by name. If the resource is absent the id is 0 and
        // the result is false.
        int resourceId = context.getResources().getIdentifier("config_lidControlsDisplayFold", "bool", "android");
        if (resourceId > 0) {
            return context.getResources().getBoolean(resourceId);
        }
        return false;
    }

    private static boolean isSw600dp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A smallest width of 600dp or more counts, whatever the orientation.
        return applicationContext != null
                && applicationContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getLocalhostAddress() {
        return "127.0.0.1";
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Only SDK levels 16 to 33, except 20, have names. Anything else gives "SDK_INT-" and the
        // number, e.g. 34 gives "SDK_INT-34".
        switch (sdkInt) {
            case 16:
                return "4.1";
            case 17:
                return "4.2";
            case 18:
                return "4.3";
            case 19:
                return "4.4";
            case 21:
                return "5.0";
            case 22:
                return "5.1";
            case 23:
                return "6.0";
            case 24:
                return "7.0";
            case 25:
                return "7.1";
            case 26:
                return "8.0";
            case 27:
                return "8.1";
            case 28:
                return "9";
            case 29:
                return "10";
            case 30:
                return "11";
            case 31:
                return "12";
            case 32:
                return "12L";
            case 33:
                return "13";
            default:
                return "SDK_INT-" + sdkInt;
        }
    }

    public static String randomId() {
        return randomString(10);
    }

    public static String randomString(int length) {
        String string = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) covers exactly the 62 characters of the alphabet. A length of 0 or less
            // gives "".
            int number = random.nextInt(62);
            stringBuffer.append(string.charAt(number));
        }
        return stringBuffer.toString();
    }

    public static String extractIpAddress(String urlString) {
        String ipAddress = "";
        if (urlString != null) {
            Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
            Matcher matcher = pattern.matcher(urlString);
            if (matcher.find()) {
                String ip = matcher.group(0);
                ipAddress = ip;
            }
        }
        return ipAddress;
    }

    public static String getDeviceInfoJson(Context context) {
        DeviceInfoEntity deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
        JSONObject object = new JSONObject();
        // If a put fails, the fields added before it stay and the partial object is still returned
        // as text.
        try {
            object.put("brand", deviceInfo.brand);
            object.put("board", deviceInfo.board);
            object.put("model", deviceInfo.model);
            object.put("hardware", deviceInfo.hardware);
            object.put("version", Build.VERSION.RELEASE);
            object.put("screensize", getScreenSizeInches(context));
            // Height comes first, taken from getDisplayMetrics rather than the real metrics, e.g.
            // "2340*1080".
            object.put("resolution", "" + getResolutionString(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static boolean isNearScreenWidth(int width, Context context) {
        boolean returnValue = false;
        int screenWidth = getScreenWidth(context);
        // True within 4 pixels of the screen width, or when the width itself is within 4 of zero.
        // Example: 1078 against 1080 gives true, and so does 3.
        if (Math.abs(width - screenWidth) < 5) {
            returnValue = true;
        } else if (Math.abs(width) < 5) {
            returnValue = true;
        }
        return returnValue;
    }

    public static boolean isNearScreenHeight(int height, Context context) {
        boolean returnValue = false;
        int screenHeight = getScreenHeight(context);
        // Same rule as isNearScreenWidth, applied to the height.
        if (Math.abs(height - screenHeight) < 5) {
            returnValue = true;
        } else if (Math.abs(height) < 5) {
            returnValue = true;
        }
        return returnValue;
    }

    public static int getScreenWidth(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    public static String getScreenSizeInches(Context context) {
        // "#.0" keeps one decimal and drops a leading zero below 1, so 0.5 prints as ".5".
        // Example: 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, about 6.58, which prints as
        // "6.6".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int x = context.getResources().getDisplayMetrics().widthPixels;
        int y = context.getResources().getDisplayMetrics().heightPixels;
        float dx = x / xdpi;
        float dy = y / ydpi;
        float screenInches = (float) Math.sqrt(dx * dx + dy * dy);
        return decimalFormat.format(screenInches);
    }

    public static String getResolutionString(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
    }

    /**
     * @return a fixed placeholder mac address
     */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 getImei is looked up by reflection, so a missing method, a denied
                // permission or any other failure lands in the catch as "".
                Method method = telephonyManager.getClass().getMethod("getImei");
                imei = (String) method.invoke(telephonyManager);
            }else {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            Log.w("getIMEI", "err msg: " + e.getMessage());
            imei = "";
        }
        // Empty results and the literal text "null" are both reported as "unknown", so callers
        // never get null.
        if (TextUtils.isEmpty(imei) || "null".equalsIgnoreCase(imei)) {
            imei = "unknown";
        }
        return imei;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getDisplayVersion() {
        return android.os.Build.DISPLAY;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static boolean isMaliGpu(String gpu) {
        if (TextUtils.isEmpty(gpu)) {
            return false;
        }
        String malis = "Mali-T860,Mali-T720,Mali-G31,Mali-T760,Mali-T820,Mali-T830,Mali-T880,Mali-G51,Mali-G71,Mali-G52,Mali-G72,Mali-G76,Mali-G57,Mali-G77";
        // Matches by substring of the joined list rather than by whole entry; for example
        // "Mali-G72" is true, and null or empty input is false.
        return malis.contains(gpu);
    }
}
