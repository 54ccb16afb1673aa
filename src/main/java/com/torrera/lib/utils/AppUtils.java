/*
 * Launches screens of a separate companion app, either through implicit VIEW intents on
 * custom-scheme URIs or through explicit component names, with ids and options packed into the
 * query string or into intent extras. Each launcher starts its activity in a new task. Most catch
 * any failure and show a toast asking the user to upgrade, while openEmptyAct and
 * openFloatingGuideWindow fail silently and openRank lets exceptions escape. The class also holds
 * a process-wide Context, checks whether a package is installed, reads manifest meta-data and
 * debounces the floating guide window with a static timestamp; getAppContext returns null until
 * setAppContext has run.
 */
package com.torrera.lib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.KBVerSupportHelper;

import java.util.Map;

/**
 * All members are static; apart from the stored Context and the debounce timestamp, the class
 * keeps no state.
 */
public class AppUtils {

    /**
     * Shared by all callers; it stays null until setAppContext runs, and each later call replaces
     * it.
     */
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean checkInstalled(Context context, String packageName) {
        // The helper's result is only tested for null, so any non-null PackageInfo counts as
        // installed, with no version check.
        PackageInfo mainPkg = KBVerSupportHelper.getPackageInfo(context, packageName);
        return mainPkg != null ? true : false;
    }

    /**
     * Post id that openKWAuthTips sends both in the URI query and as the interface_id extra.
     */
    public static final String FORUM_ID = "2316237";
    /**
     * Sent under the "action" extra key by openKBKWGameDetail, only when needStart is true.
     */
    private static final int ACTION_START_KWGAME = 100;
    private static final String ACTION = "action";

    /**
     * Epoch milliseconds of the last accepted openFloatingGuideWindow call; it starts at 0, so the
     * first call always passes the one-second debounce.
     */
    private static long lastOpenFloatingGuideMillis;

    /**
     * 打开快爆管理页
     */
    public static void openKWManagerSpace(Context context) {
        try {
            Uri uri = Uri.parse("hykb://fastgame_manager");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // setFlags replaces any existing flags; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
            // Context, such as the stored application Context, start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆反馈
     */
    public static void openKBFeedBack1564(Context context, String kb_game_type, String packagename, String game_id) {
        try {
            // The three arguments are concatenated without encoding, so they must already be
            // URL-safe; a null argument becomes the text "null" in the query.
            Uri uri = Uri.parse("hykb://openplayhelpandfeedbackactivity" + "?kb_game_type=" + kb_game_type + "&packagename=" + packagename + "&game_id=" + game_id);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * Sent as the interface_type extra by openKBFeeBack, together with a fixed interface_ext
     * string.
     */
    private static int CLOUD_TYPE = 10001;

    /**
     * 打开快爆反馈
     */
    public static void openKBFeeBack(Context context) {
        try {
            // Same target URI as openKBFeedBack1564, but here the routing details travel in extras
            // instead of the query.
            Uri uri = Uri.parse("hykb://openplayhelpandfeedbackactivity");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("interface_type", CLOUD_TYPE);
            intent.putExtra("interface_ext", "action_open_feed_back");
            context.startActivity(intent);
        } catch (Exception e) {
            // Only this launcher and openZennoRioDetailToFuliTab also print the stack trace before
            // showing the toast.
            e.printStackTrace();
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆实名认证页
     */
    public static final int OPEN_CERTIFICATION = 33;

    public static void openKWIDCard(Context context) {
        try {
            Uri uri = Uri.parse("hykb://openidcard");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The page is identified both by the URI and by OPEN_CERTIFICATION in the
            // interface_type extra.
            intent.putExtra("interface_type", OPEN_CERTIFICATION);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆认证教程页面
     *
     * @param context
     */
    public static void openKWAuthTips(Context context) {
        try {
            Uri uri = Uri.parse("hykb://openpostdetail?postId=" + FORUM_ID);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // OPEN_FORUM_POST_DETAIL is declared further down; as a compile-time constant, its
            // value 26 is inlined here.
            intent.putExtra("interface_type", OPEN_FORUM_POST_DETAIL);
            intent.putExtra("interface_id", FORUM_ID);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * Does the same as openKWAuthTips for any post id, which goes into both the query and the
     * interface_id extra; openKBPostDetail sends the same URI with no extras.
     */
    public static void openFromWithID(Context context, String formid) {
        try {
            Uri uri = Uri.parse("hykb://openpostdetail?postId=" + formid);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("interface_type", OPEN_FORUM_POST_DETAIL);
            intent.putExtra("interface_id", formid);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    public static void openFastPlayHomeGameList(Context context, String game_id) {
        try {
            Uri uri = Uri.parse("hykb://fastplayhomegamelist" + "?game_id=" + game_id);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // addFlags keeps flags already set, but a new Intent has none, so the result matches
            // setFlags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    public static void openEmptyAct(Context context) {
        try {
            Uri uri = Uri.parse("hykb://emptyact");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 打开快爆首页
     */
    public static void openFastPlayHome(Context context) {
        try {
            Uri uri = Uri.parse("hykb://fastplayhome");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆云游戏详情页
     */
    public static void openKWZennoRioDetail(Context context, String id) {
        try {
            // id goes only into the query string, unencoded.
            Uri uri = Uri.parse("hykb://openclouddetail" + "?id=" + id);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    public static void openZennoRioDetailToFuliTab(Context context, String app_id) {
        try {
            Intent intent = new Intent();
            // Explicit component: the target is addressed by package and class name, bypassing URI
            // routing, so a renamed or unexported activity ends in the catch below.
            intent.setComponent(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.play.CloudPlayGameDetailActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", app_id);
            // position2 is 4 both here and in openKBGameDetailToFuliTab; the two methods differ
            // only in the target activity class.
            intent.putExtra("position2", 4);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    public static void openKBGameDetailToFuliTab(Context context, String app_id) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.gamedetail.GameDetailActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", app_id);
            intent.putExtra("position2", 4);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆游戏详情页
     */
    public static void openKBGameDetail(Context context, String id) {
        try {
            Uri uri = Uri.parse("hykb://opengamedetail");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The game is identified by the "id" extra; openKBGameDetailByPkg uses the same URI
            // with a "packagename" extra instead.
            intent.putExtra("id", id);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆游戏详情页
     */
    public static void openKBGameDetailByPkg(Context context, String pkgName) {
        try {
            Uri uri = Uri.parse("hykb://opengamedetail");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packagename", pkgName);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆游戏
     */
    public static void openKBKWGameDetail(Context context, String packageName) {
        // Delegates with needStart false, so no start action is sent.
        openKBKWGameDetail(context, packageName, false);
    }

    public static void openKBKWGameDetail(Context context, String packageName, boolean needStart) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.play.FastPlayGameDetailActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", packageName);
            // With needStart true the intent also carries action = ACTION_START_KWGAME (100);
            // packageName itself is always sent under "id".
            if (needStart) {
                intent.putExtra(ACTION, ACTION_START_KWGAME);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }

    }


    public static void openKBMiniGame(Context context, Map<String, String> params) {
        // Null or empty params, or a device without com.ixvozo.hykb, return silently with no toast,
        // unlike the launch failures below.
        if (params == null || params.isEmpty()) {
            return;
        }
        PackageInfo mainPkg = KBVerSupportHelper.getPackageInfo(context, "com.ixvozo.hykb");
        if (mainPkg == null) {
            return;
        }
        try {
            // Versions below 335 get a toast and a fixed web page inside the companion app instead
            // of the mini game; versionCode 334 takes this branch, while 335 builds the launch
            // URI.
            if (mainPkg.versionCode < 335) {
                ToastUtils.show("当前快爆版本较低，请更新后再试");
                Uri uri = Uri.parse("hykb://activitydetail");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.putExtra("url", "https://events.example/n/hykb/fb2/m/?comm_id=21&imm=0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If this fallback launch throws, the catch shows a second toast after the first
                // one.
                context.startActivity(intent);
                return;
            }
            // Every key is always emitted, with missing ones as empty values. Example: only appid
            // "a1" gives "...?&appid=a1&status=&icon=&...". Values are URL-encoded here, except
            // username, path and extData, which the caller passes already URL-encoded.
            Uri uri = Uri.parse("hykb://luanchMiniGame?&appid=" + Uri.encode(getParam(params, "appid", "")) + "" +
                    "&status=" + Uri.encode(getParam(params, "status", ""))
                    + "&icon=" + Uri.encode(getParam(params, "icon", ""))
                    + "&packag=" + Uri.encode(getParam(params, "packag", ""))
                    + "&appname=" + Uri.encode(getParam(params, "appname", ""))
                    + "&id=" + Uri.encode(getParam(params, "id", ""))
                    + "&miniType=" + Uri.encode(getParam(params, "miniType", ""))
                    + "&username=" + getParam(params, "username", "")
                    + "&path=" + getParam(params, "path", "")
                    + "&extData=" + getParam(params, "extData", "")
                    + "&fitAgeIcon=" + Uri.encode(getParam(params, "fitAgeIcon", ""))
                    + "&filingNumber=" + Uri.encode(getParam(params, "filingNumber", ""))
                    + "&producer=" + Uri.encode(getParam(params, "producer", ""))
                    + "&needInternet=" + Uri.encode(getParam(params, "needInternet", ""))
            );
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }

    }

    /**
     * A null map, an absent key or a key mapped to null all yield defValue, so openKBMiniGame
     * never concatenates null into its URI.
     */
    private static String getParam(Map<String, String> params, String key, String defValue) {
        if (params == null) {
            return defValue;
        }
        String value = params.get(key);
        return value != null ? value :defValue;
    }

    /**
     * 打开快爆帖子详情页
     */
    public static void openKBPostDetail(Context context, String forumId) {
        try {
            Uri uri = Uri.parse("hykb://openpostdetail?postId=" + forumId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * Both constants are 26: openKBForum sends FORUM_POST_DETAIL, and the post-detail launchers
     * send OPEN_FORUM_POST_DETAIL.
     */
    public static final int FORUM_POST_DETAIL = 26;
    public static final int OPEN_FORUM_POST_DETAIL = 26;

    /**
     * 打开快爆攻略
     */
    public static void openKBForumStrategy(Context context, String gameid) {
        try {
            // No query here; the game goes in extras, with data fixed to "strategy" and data2 to
            // an empty string.
            Uri uri = Uri.parse("hykb://openforumdetail");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("game_id", gameid);
            intent.putExtra("data", "strategy");
            intent.putExtra("data2", "");

            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆论坛
     */
    public static void openKBForum(Context context, String gameid) {
        try {
            String url = "hykb://openforumdetail?forumId=" + gameid;
            // Logs the full URI, including the caller-supplied id, at info level before launching.
            Log.i("AppUtils", "openforum url:" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same id is sent both as forumId in the query and as the interface_id extra, even
            // though the parameter is named gameid.
            intent.putExtra("interface_type", FORUM_POST_DETAIL);
            intent.putExtra("interface_id", gameid);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    /**
     * 打开快爆链接
     */
    public static void openKBWeb(Context context, String link, String title) {
        try {
            Uri uri = Uri.parse("hykb://activitydetail");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // link and title travel only as extras; openKBMiniGame uses the same URI for its
            // low-version fallback page.
            intent.putExtra("url", link);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    public static void openBuyCloudVip(Context context) {
        try {
            Uri uri = Uri.parse("hykb://buycloudvip");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }

    }

    public static void openAllCategoryGame(Context context) {
        try {
            Uri uri = Uri.parse("hykb://allcategorygame");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }

    }

    public static void openYouXiDan(Context context, String interface_id) {
        try {
            // interface_id is sent twice: raw in the query and as the id extra.
            Uri uri = Uri.parse("hykb://youxidandetail" + "?id=" + interface_id);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", interface_id);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本");
        }
    }

    public static String getAppMetaData(Context context, String metaDataName) {
        // Returns null for a null Context or a null or empty name before touching PackageManager.
        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return null;
        }
        String metaDataValue = null;
        try {
            PackageManager pm;
            ApplicationInfo applicationInfo;
            pm = context.getPackageManager();
            if (pm != null) {
                // Reads the calling app's own manifest; without GET_META_DATA the metaData bundle
                // would be null.
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // Bundle.getString returns null both for a missing key and for an entry stored
                    // as a non-String type, such as a numeric meta-data value.
                    metaDataValue = applicationInfo.metaData.getString(metaDataName);
                }
            }
        } catch (Exception e) {
        }
        // NameNotFoundException or any other failure leaves metaDataValue null, so null means
        // either absent or unreadable.
        return metaDataValue;
    }

    /**
     *  CP1-获取渠道来源
     */
    public static boolean isCpChannel(String channel){
        // Exact, case-sensitive match: "cp" gives true, while "CP" and null give false.
        return channel != null && channel.equals("cp");
    }


    public static void openRank(Context context, int index) {
        // There is no try/catch here, so ActivityNotFoundException or SecurityException reaches
        // the caller, unlike in the other launchers.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.ranklist.RankActivity"));
        // index is sent as an int extra under "data".
        intent.putExtra("data", index);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开悬浮球
     * @param context
     * @param gameId
     * @param fullScreen
     * @param gameTitie
     */
    public static void openFloatingGuideWindow(Context context, String gameId, boolean fullScreen, String gameTitie) {
        // An empty id returns before the timestamp is touched, so it does not use up the debounce
        // window.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        long time = System.currentTimeMillis();
        // A call within 1000 ms of the last accepted one is dropped. For example, if a call was
        // accepted at 5000, a call at 5600 gives 600 < 1000 and returns, while a call at 6000 goes
        // through.
        if (time - lastOpenFloatingGuideMillis < 1 * 1000) {
            return;
        }
        // The timestamp is set before launching, so a launch that fails still blocks further calls
        // for one second.
        lastOpenFloatingGuideMillis = time;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("new_strategytool://open?");
            if (fullScreen) {
                sb.append("p=1&open=1&"); //全屏
            }
            if (!TextUtils.isEmpty(gameTitie)) {
                sb.append("gj_title=").append(gameTitie).append("&"); //标题参数
            }
            sb.append("url=").append(gameId);
            Uri uri = Uri.parse(sb.toString());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
