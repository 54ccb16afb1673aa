/*
 * Stand-in for the game's servers (not the real ones): one small HTTP server on this machine that
 * answers the app the way its callers expect, so the app's jobs run without the vendor's servers.
 * - the app server (UrlHelper.BASE_URL, routed by the query keys c / a), its CDN pages
 *   (UrlHelper.BASE_CDN), the net check (BackUpUrlHelper) and the update check (BaseService);
 * - the cloud-game server under /arcade/ (ZennoRioApiHelper): requests in the client's DESede
 *   envelope, answers in the signed envelope that its LoggingInterceptor checks.
 * It listens on the port of res/values/facade.xml's zennorio_base_url (servers.xml names the same
 * port) and answers from each request's parameters and a small state: each user's remaining time,
 * the queue of each line (a place moves up by one per poll), the game a user holds and a hang flag.
 * An X4 game's signalling is served beside it (X4Signalling).
 * It answers unpaid: no user is a member (the members' line and hang are refused) unless a test makes one.
 * Started by the start command (StartApp) and the tests; it stays up until the JVM ends.
 */
package com.torrera.servers;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torrera.yuanshenmap.R;
import com.zennorio.paas.AesCipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class GameServers {
    /** Play time a user the server has not seen yet starts with. */
    static final int FREE_SECONDS = 1800;
    /** Places ahead of the first user who joins a line's queue. */
    static final int PLACES_AHEAD = 2;
    /** Users one line's queue holds; one more is refused. */
    static final int LINE_CAPACITY = 5;
    /** The engines a game's lines lead to: a line id is the game id, "-line", the engine's sid. */
    static final int[] LINE_SIDS = {1, 2, 3, 4, 5, 6, 7};
    /** The engine of the members' line, offered beside them: its id is the game id, MEMBERS_LINE, the sid. */
    static final int MEMBERS_SID = 7;
    /** The qualities each engine (by sid) offers, as its SDK reports them: the id is the position. */
    static final String[][] QUALITIES = {{}, {"超清", "高清", "流畅"}, {"流畅", "标清", "高清"}, {"自动", "流畅", "标清", "高清"},
            {"自动", "流畅", "高清", "超清"}, {"自动", "流畅", "标清", "高清"}, {"流畅", "标清", "高清", "超高清"},
            {"自适应", "超清", "高清", "流畅"}};
    /** In the id of a members' line in place of "-line": only a member may queue on it. */
    static final String MEMBERS_LINE = "-vip-line";

    private static HttpServer server;
    private static X4Signalling signalling;
    private static String key;
    private static String secret;
    /**
     * The newest release the update check names: its version (the system property newest_version at start, else
     * "1.0"), its game id (the tool's game detail that the update dialog's 更新 opens) and its version text.
     */
    private static String newestVersion;
    private static final String NEWEST_GAME_ID = "10086";
    private static final String NEWEST_VERSION_INFO = "新版本：地图点位更新";

    /** What the server knows of one user. */
    static final class User {
        int seconds = FREE_SECONDS;
        /** The line (a game id of the cloud-game server) the user queues on or plays; null for none. */
        String line;
        int place;
        boolean playing;
        boolean hang;
        int hangMinutes;
        /** When the hang that the app set began (seconds), and the game (its id) it set it for. */
        long hangStart;
        String hangGame;
        /** Unpaid: the stand-in makes no user a member; only a test may set this. */
        boolean member;
    }

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, List<String>> queues = new HashMap<>();
    /** The error reports received (the game's package of each); a report's post id is its number here. */
    private static final List<String> feedbacks = new ArrayList<>();
    /**
     * The games the server has heard of (a fast game's package, a cloud game's app id): a game's id, and its forum's
     * id, is its number here.
     */
    private static final List<String> games = new ArrayList<>();
    /** The address of the stand-in's own plain pages (the game help's help and control-way pages). */
    private static String pages;

    private GameServers() {
    }

    /** Starts the server once per JVM; a later call (or one from another Robolectric sandbox) finds it listening. */
    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        key = context.getString(R.string.zennorio_key);
        secret = context.getString(R.string.zennorio_secret);
        newestVersion = System.getProperty("newest_version", "1.0");
        int port = Uri.parse(context.getString(R.string.zennorio_base_url)).getPort();
        pages = "http://127.0.0.1:" + port + "/pages/";
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException listening) {
            return;
        }
        server.createContext("/", GameServers::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-servers");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        signalling = X4Signalling.start("app-4", "secret-4");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        boolean page = exchange.getRequestURI().getPath().startsWith("/pages/");
        String body;
        try {
            body = answer(exchange);
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String request = read(exchange.getRequestBody());
        synchronized (GameServers.class) {
            if (path.startsWith("/arcade/")) {
                return arcade(path.substring("/arcade/".length()), exchange.getRequestHeaders().getFirst("TIME-STAMP"), request);
            }
            if (path.endsWith("/netcheck.html")) {
                return "ok";
            }
            if (path.endsWith("/update_version_info.php")) {
                return update();
            }
            if (path.endsWith("/api.zennorio.php")) {
                return app(query(exchange.getRequestURI().getRawQuery()));
            }
            if (path.endsWith(".htm")) {
                return cdn(path.substring(path.lastIndexOf('/') + 1));
            }
            if (path.startsWith("/pages/")) {
                return page(path.substring("/pages/".length()));
            }
            return null;
        }
    }

    // ---- the app server ----

    /** {code, msg, result}: code 100 is success. */
    private static String reply(int code, String msg, Object result) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("result", result == null ? JSONObject.NULL : result).toString();
    }

    private static JSONObject data(Object payload) throws Exception {
        return new JSONObject().put("data", payload);
    }

    private static String app(Map<String, String> p) throws Exception {
        String action = p.get("a");
        String uid = p.get("uid");
        if ("getExitAdviceGames".equals(action)) {
            return reply(100, "", new JSONObject().put("tips", "").put("data", new JSONArray()));
        }
        if (isEmpty(uid) || isEmpty(p.get("user_token"))) {
            return reply(2001, "登录信息已失效，请重新登录后再试", null);
        }
        User user = user(uid);
        switch (action == null ? "" : action) {
            case "getuserinfo":
                return reply(100, "", new JSONObject()
                        .put("cloudtime", new JSONObject().put("pay_time", "0"))
                        .put("vip", vip(user, uid))
                        .put("userinfo", new JSONObject().put("uid", uid).put("nickname", "用户" + uid).put("avatar", ""))
                        .put("side_banner", "")
                        .put("paytime_card_tip", ""));
            case "getCloudLineInfo":
                return reply(100, "", lines(p.get("param")));
            case "getUserTime":
                return reply(100, "", new JSONObject().put("time", new JSONObject().put("pay_time", "0")));
            case "zennorio":
                return charge(user, uid, p);
            case "selfOffline":
                // the game has ended: the user holds no line, as after cancelGame
                user.playing = false;
                user.line = null;
                return reply(100, "", status(user, uid, 101));
            case "getContainerInfo":
                return reply(100, "", data(new JSONObject().put("input_method_status", 1).put("input_method_switch", 1)
                        .put("image_quality_default", 1).put("image_quality_list", qualities(sid(p.get("param"))))));
            case "setUserHang":
                if (!user.member) {
                    return reply(3001, "云玩挂机是会员专属功能", null);
                }
                user.hang = true;
                user.hangMinutes = parse(p.get("hang_mins"));
                user.hangStart = System.currentTimeMillis() / 1000;
                user.hangGame = p.get("gid");
                return reply(100, "", data(hang(user)));
            case "stopUserHang":
                user.hang = false;
                return reply(100, "", data(hang(user)));
            case "addProtect":
                return reply(100, "", new JSONObject()
                        .put("add_result", new JSONObject().put("status", true).put("msg", ""))
                        .put("protect_data", new JSONObject().put("user_times", "1").put("valid_num", 1)));
            case "checkRealName":
                // KWGameAuthView's codes: 100 may play (a toast only), 10001 no time left (a dialog from pop59)
                return reply(100, "", new JSONObject().put("can", user.seconds > 0).put("ban_type", user.seconds > 0 ? 100 : 10001)
                        .put("time_left", user.seconds).put("msg_pop", user.seconds > 0 ? "云玩游戏时长剩余" + user.seconds / 60 + "分钟" : "你的游戏时长已用完")
                        .put("pop59", new JSONObject().put("title", "温馨提示").put("body", "你的游戏时长已用完").put("tip", ""))
                        .put("sid", isEmpty(p.get("pkg_name")) ? "" : String.valueOf(game(p.get("pkg_name")))));
            case "fetchIdcardResult":
                return reply(100, "", new JSONObject().put("idcard_status", 1).put("idcard_status2", 1).put("age", 18));
            case "logging":
            case "removeProtect":
            case "fastgame":
                return reply(100, "", new JSONObject());
            case "addfb":
                return feedback(p.get("pkg_name"), p.get("ids"));
            default:
                return reply(404, "未知的请求:" + action, null);
        }
    }

    /** An error report on a game (its package) with the chosen categories: answers its post and the game it is about. */
    private static String feedback(String pkg, String ids) throws Exception {
        if (isEmpty(pkg) || isEmpty(ids)) {
            return reply(1002, "请选择问题类型", null);
        }
        feedbacks.add(pkg);
        return reply(100, "", new JSONObject().put("topic_id", String.valueOf(feedbacks.size()))
                .put("gid", String.valueOf(game(pkg)))
                .put("packag", pkg).put("apkurl", ""));
    }

    /** Days a member's membership still runs: within three, the game screen's exit dialog reminds them to renew. */
    static final int MEMBERSHIP_DAYS = 2;

    /** A member's membership ends MEMBERSHIP_DAYS ahead (in seconds, as the app reads it); a non-member's expiry is "0". */
    private static JSONObject vip(User user, String uid) throws Exception {
        long expiry = user.member ? System.currentTimeMillis() / 1000 + MEMBERSHIP_DAYS * 24 * 3600L : 0;
        return new JSONObject().put("uid", uid).put("is_vip", user.member).put("expire_time", String.valueOf(expiry));
    }

    /** The per-minute charge: the seconds played come off the user's time; a game the user does not hold is refused. */
    private static String charge(User user, String uid, Map<String, String> p) throws Exception {
        if (!user.playing || !String.valueOf(p.get("line")).equals(user.line)) {
            return reply(5003, "云玩已结束或在其他设备上进行，请重新进入游戏", null);
        }
        user.seconds = Math.max(0, user.seconds - parse(p.get("cost_seconds")));
        return reply(100, "", status(user, uid, user.seconds > 0 ? 101 : -100));
    }

    private static JSONObject status(User user, String uid, int banCode) throws Exception {
        String minutes = String.valueOf(user.seconds / 60);
        String seconds = String.valueOf(user.seconds);
        JSONObject hang = hang(user);
        return new JSONObject().put("ban_code", banCode).put("ban_play", banCode == -100)
                .put("time", new JSONObject().put("total_time", seconds).put("free_time", seconds)
                        .put("money_time", "0").put("month_free_time", "0"))
                .put("vip_info", vip(user, uid))
                .put("msg", "").put("msg_pop", "").put("msg_prepay", "").put("msg_use_paytime", "")
                .put("msg_valid_time_left", user.seconds > 0 && user.seconds <= 600 ? "云玩时长剩余" + minutes + "分钟" : "")
                .put("hang_config", new JSONObject().put("max", 60).put("init", 10).put("gap", 10))
                .put("hang_time", hang.get("hang_time")).put("hang_info", hang.get("hang_info"));
    }

    /** The user's hang (none: null) and hang time, as the hang routes and the charge answer them; a game id is a number. */
    private static JSONObject hang(User user) throws Exception {
        return new JSONObject()
                .put("hang_info", user.hang ? new JSONObject().put("gid", parse(user.hangGame)).put("start_time", user.hangStart)
                        .put("end_time", user.hangStart + user.hangMinutes * 60L).put("seconds", user.hangMinutes * 60) : JSONObject.NULL)
                .put("hang_time", new JSONObject().put("total_hang", user.member ? user.seconds : 0)
                        .put("hang_free", user.member ? user.seconds : 0).put("hang_pay", 0));
    }

    /** A game's lines, one per engine of LINE_SIDS, and last the members' line (type "1") on MEMBERS_SID. */
    private static JSONObject lines(String gameId) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i <= LINE_SIDS.length; i++) {
            boolean members = i == LINE_SIDS.length;
            int sid = members ? MEMBERS_SID : LINE_SIDS[i];
            String id = gameId + (members ? MEMBERS_LINE : "-line") + sid;
            List<String> queue = queues.get(id);
            list.put(new JSONObject().put("id", id).put("container", "s" + sid)
                    .put("name", (members ? "会员线路" : "线路") + (i + 1)).put("type", members ? "1" : "0")
                    .put("queueNum", queue == null ? 0 : queue.size()).put("waiting_time", 30)
                    .put("hang_support", true).put("cmt", "").put("open_status", 0).put("optimal_num", 0));
        }
        return new JSONObject().put("list", list).put("bottom_tips", "")
                .put("busy_level", new JSONObject().put("leisure", "0-5").put("less", "5-15").put("busy", "15-30").put("full", "30-9999"))
                .put("input_method_status", 1).put("input_method_switch", 1);
    }

    private static JSONArray qualities(int sid) throws Exception {
        JSONArray list = new JSONArray();
        for (int id = 0; sid < QUALITIES.length && id < QUALITIES[sid].length; id++) {
            list.put(new JSONObject().put("id", id).put("name", QUALITIES[sid][id]));
        }
        return list;
    }

    /**
     * The game's key layout in the app's GlobalConfig form (KeyViewConfig's viewType, x/yPercent and sub-configs; key codes are
     * Android KeyEvent codes): a rocker mapped to WASD, the key E, a combo Q then E, the mouse's left key and its wheel.
     */
    static final String KEY_LAYOUT = ("{'list':["
            + "{'viewType':0,'xPercent':0.06,'yPercent':0.5,'rockerType':8199,'outRadio':3,'insideRadio':3,'showIndicator':true,'isMapping':true,"
            + "'mDirectionConfig':{'topText':'W','bottomText':'S','leftText':'A','rightText':'D',"
            + "'topMappingKey':51,'bottomMappingKey':47,'leftMappingKey':29,'rightMappingKey':32}},"
            + "{'viewType':3,'xPercent':0.62,'yPercent':0.45,'gamBtnConfig':{'gamePadIconType':1,'textRatio':3,'widgetRatio':3,"
            + "'showText':'E','gamePadKeyCode':33,'gamePadType':-1}},"
            + "{'viewType':13,'xPercent':0.62,'yPercent':0.72,'boardComboConfig':{'gameIconType':1,'textRatio':3,'widgetRatio':3,"
            + "'showText':'连招','comboList':[{'keyCode':45,'keyName':'Q','delay':0,'duration':100},"
            + "{'keyCode':33,'keyName':'E','delay':200,'duration':100}]}},"
            + "{'viewType':5,'xPercent':0.76,'yPercent':0.6,'mouseConfig':{'mouseType':8194,'viewRatio':3,'textRatio':3,'mouseTouchType':-1}},"
            + "{'viewType':10,'xPercent':0.76,'yPercent':0.3,'mouseWheelConfig':{'mouseType':8197,'viewRatio':3,'textRatio':3,'mouseTouchType':-1}}"
            + "]}").replace('\'', '"');

    // ---- CDN pages and the update check ----

    private static String cdn(String page) throws Exception {
        if (page.startsWith("cloudext-home-1571-")) {
            return reply(100, "", data(side(page.split("-id-|-param-|-level-")[1]).put("shop_url", "").put("waiting_time", 30)
                    .put("timeout", 60).put("timeout_vip", 120).put("protect_min_seconds", 60)
                    .put("image_quality_default", 1).put("image_quality_list", qualities(sid(page.split("-param-|-level-")[1])))
                    .put("input_method_status", 1).put("input_method_switch", 1).put("show_keyboard", 1)
                    .put("keyword_configs", new JSONArray().put(new JSONObject(KEY_LAYOUT).put("type", 1).put("typename", "默认"))
                            .put(new JSONObject(KEY_LAYOUT).put("type", 4).put("typename", "推荐")))));
        }
        if (page.startsWith("Recordplaytime-getRankingBanner-1575-")) {
            return reply(100, "", new JSONObject().put("promotion_tip", "").put("vip_guide_title", "开通云玩会员")
                    .put("vip_guide_msg", "会员专属线路，排队更快")
                    .put("banner", new JSONArray().put(action("新手福利", "https://activity.example/1"))
                            .put(action("会员特惠", "https://activity.example/2")))
                    .put("games", new JSONArray()));
        }
        if (page.startsWith("Recordplaytime-zennorioBootConfig-")) {
            return reply(100, "", data(new JSONArray()));
        }
        if (page.startsWith("Fasterrorfb-catelist-")) {
            return reply(100, "", new JSONArray().put(new JSONObject().put("id", "1").put("title", "无法启动"))
                    .put(new JSONObject().put("id", "2").put("title", "闪退")));
        }
        return null;
    }

    /**
     * The game help's side-panel content of a game (its app id): the help and control-way pages (the stand-in's own),
     * a strategy with a topic, one tool and one activity, and the game's forum (its number) with two posts.
     */
    private static JSONObject side(String app) throws Exception {
        String forum = String.valueOf(game(app));
        return new JSONObject().put("help", pages + "help.html").put("help_url", pages + "control.html")
                .put("strategy", new JSONObject().put("topic_info", action("游戏攻略站", "https://strategy.example/" + app))
                        .put("tool_list", new JSONArray().put(new JSONObject().put("title", "地图工具")
                                .put("cloud_link", "https://strategy.example/" + app + "/map")))
                        .put("activity_list_7201", new JSONArray().put(action("每日签到", "https://activity.example/" + app)
                                .put("content", "签到领取云玩时长")))
                        .put("strategy_list", new JSONArray()))
                .put("hot_topics", new JSONObject().put("section_info", new JSONObject().put("id", forum).put("title", "游戏论坛")
                                .put("focus_num", "12000").put("discuss_num", "300").put("link", "https://bbs.example/forum-" + forum + ".htm"))
                        .put("list", new JSONArray().put(post("新手入门指南", forum, 1)).put(post("版本更新说明", forum, 2))));
    }

    /** An ActionEntity: its interface_title and interface_link (which its getTitle and getLink fall back to). */
    private static JSONObject action(String title, String link) throws Exception {
        return new JSONObject().put("interface_title", title).put("interface_link", link);
    }

    private static JSONObject post(String title, String forum, int number) throws Exception {
        return new JSONObject().put("title", title).put("link", "https://bbs.example/thread-" + forum + "-" + number + ".htm");
    }

    /** The stand-in's own plain pages: the help page (帮助中心) and the control-way page (操作方式, the keys of KEY_LAYOUT). */
    private static String page(String name) {
        String body;
        if ("help.html".equals(name)) {
            body = "<h3>帮助中心</h3><p>排队时可在线路选择中换一条人少的线路。</p><p>游戏时长用完后，续时即可继续游戏。</p>";
        } else if ("control.html".equals(name)) {
            body = "<h3>操作方式</h3><p>W A S D：移动</p><p>E：技能</p><p>连招：Q 然后 E</p><p>鼠标左键：点击；滚轮：滚动</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** The newest release: newestVersion (the property newest_version at start, else "1.0"), its game id and version text. */
    private static String update() throws Exception {
        return new JSONObject().put("code", "ok").put("msg", "")
                .put("list", new JSONObject().put("new_version", newestVersion).put("force_update", "0")
                        .put("game_id", NEWEST_GAME_ID).put("version_info", NEWEST_VERSION_INFO)).toString();
    }

    // ---- the cloud-game server ----

    /** The signed envelope: errCode 1 with data and its sign, or a refusal (errCode <= 0) without data. */
    private static String envelope(Object data) throws Exception {
        return new JSONObject().put("errCode", 1).put("errMsg", "").put("data", data)
                .put("sign", AesCipher.sign(data instanceof String ? (String) data : data.toString())).toString();
    }

    private static String refuse(int errCode, String errMsg) throws Exception {
        return new JSONObject().put("errCode", errCode).put("errMsg", errMsg).toString();
    }

    private static String arcade(String name, String time, String request) throws Exception {
        JSONObject p = open(time, request);
        if (p == null) {
            return refuse(-16, "签名校验失败");
        }
        String uid = p.optString("uid");
        User user = isEmpty(uid) ? null : user(uid);
        switch (name) {
            case "userStatus": {
                if (user == null || isEmpty(p.optString("token"))) {
                    return refuse(-16, "用户信息校验失败");
                }
                int state = user.line == null ? 1 : user.playing ? 3 : 2;
                JSONObject data = new JSONObject().put("status", state).put("ulevel", 0).put("level", 0);
                if (user.line != null) {
                    data.put("gid", user.line).put("hang_ttl", user.hang ? user.hangMinutes * 60 : 0);
                }
                return envelope(data);
            }
            case "startGame":
                return envelope(prepare(uid, user, p));
            case "lineNums": {
                List<String> queue = queues.get(p.optString("gid"));
                return envelope(new JSONObject().put("status", 1).put("nums", queue == null ? 0 : queue.size()));
            }
            case "outLine":
                leaveQueue(uid, user);
                return envelope(new JSONObject().put("status", 1));
            case "cancelGame":
                if (user != null) {
                    leaveQueue(uid, user);
                    user.playing = false;
                    user.line = null;
                }
                return envelope(new JSONObject().put("status", 1));
            case "setHang":
                if (user == null || !user.member) {
                    return refuse(-1, "云玩挂机是会员专属功能");
                }
                user.hang = true;
                user.hangMinutes = p.optInt("duration") / 60;
                return envelope(new JSONObject().put("status", 1).put("msg", "挂机已开启"));
            case "cancelHang":
                if (user != null) {
                    user.hang = false;
                }
                return envelope(new JSONObject().put("status", 1).put("msg", "挂机已取消"));
            case "agreeGame":
                return envelope(new JSONObject().put("status", user != null && user.playing ? 1 : 2)
                        .put("msg", user != null && user.playing ? "" : "没有进行中的游戏"));
            case "ping":
                return envelope(user != null && user.playing ? md5(uid + ":" + user.line) : "");
            default:
                return refuse(-1, "未知的请求:" + name);
        }
    }

    /** One poll of the queue: the first joins the line's queue, each later poll moves the user up one place. */
    private static JSONObject prepare(String uid, User user, JSONObject p) throws Exception {
        String line = p.optString("gid");
        if (user == null || isEmpty(line) || isEmpty(p.optString("token"))) {
            return new JSONObject().put("status", 3).put("msg", "用户信息校验失败");
        }
        if (user.playing && line.equals(user.line)) {
            return ready(line);
        }
        if (user.seconds <= 0) {
            return new JSONObject().put("status", 3).put("msg", "云玩时长已用完，请续时后再来");
        }
        if (line.contains(MEMBERS_LINE) && !user.member) {
            return new JSONObject().put("status", 3).put("msg", "会员专属线路，开通云玩会员后可用");
        }
        if (!line.equals(user.line)) {
            leaveQueue(uid, user);
            List<String> queue = queues.get(line);
            if (queue == null) {
                queues.put(line, queue = new ArrayList<>());
            }
            if (queue.size() >= LINE_CAPACITY) {
                return new JSONObject().put("status", 3).put("msg", "当前线路排队已满，请选择其他线路");
            }
            queue.add(uid);
            user.line = line;
            user.playing = false;
            user.place = PLACES_AHEAD + queue.size();
        }
        user.place--;
        if (user.place > 0) {
            List<String> queue = queues.get(line);
            return new JSONObject().put("status", 2).put("index", user.place)
                    .put("gameUsedNum", new JSONArray().put(String.valueOf(queue.size())).put(String.valueOf(LINE_CAPACITY)));
        }
        queues.get(line).remove(uid);
        user.playing = true;
        return ready(line);
    }

    /** The game a user holds, on the engine its line names (sid), with what that engine's start needs. */
    private static JSONObject ready(String line) throws Exception {
        int sid = sid(line);
        String cid = md5(line).substring(0, 12);
        JSONObject engine = new JSONObject().put("sid", sid).put("cid", cid).put("gameId", line).put("bid", "biz-" + sid)
                .put("appchannel", "channel-" + sid).put("accessKey", "key-" + sid).put("remark", "connect-" + cid)
                .put("AccessKey", "ak-" + sid).put("AccessKeySecret", "sk-" + sid)
                .put("appKey", "app-" + sid).put("appSecret", "secret-" + sid);
        if (sid == 4) {
            engine.put("signalUrl", signalling.url());
        }
        return new JSONObject().put("status", 1).put("gameInfo", new JSONObject().put("gid", line)
                .put("game_name", line).put("game_package", "com.example." + line.replaceAll("[^A-Za-z0-9]", ""))
                .put("osdkInfo", engine));
    }

    /** The engine a line leads to: the sid that ends its id. */
    private static int sid(String line) {
        int at = line == null ? -1 : line.lastIndexOf("-line");
        return at < 0 ? 1 : parse(line.substring(at + "-line".length()));
    }

    /** Whether the user holds the game of this cloud id (what X4Signalling serves). */
    static synchronized boolean holds(String uid, String cid) throws Exception {
        User user = users.get(uid);
        return user != null && user.playing && md5(user.line).substring(0, 12).equals(cid);
    }

    private static void leaveQueue(String uid, User user) {
        if (user == null || user.line == null || user.playing) {
            return;
        }
        List<String> queue = queues.get(user.line);
        if (queue != null) {
            queue.remove(uid);
        }
        user.line = null;
    }

    /** The client's envelope: a JSON string of Base64 DESede/CBC (key: the app secret, iv: the TIME-STAMP seconds), signed with the app key. */
    private static JSONObject open(String time, String request) {
        try {
            long seconds = Long.parseLong(time);
            String sealed = (String) new JSONTokener(request).nextValue();
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(secret.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(ByteBuffer.allocate(8).putLong(seconds).array()));
            JSONObject params = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
            return md5(key + seconds).equalsIgnoreCase(params.optString("sign")) ? params : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers ----

    private static User user(String uid) {
        User user = users.get(uid);
        if (user == null) {
            users.put(uid, user = new User());
        }
        return user;
    }

    /** A game's number (its id and its forum's id): a game not heard of yet gets the next one. */
    private static int game(String name) {
        if (!games.contains(name)) {
            games.add(name);
        }
        return games.indexOf(name) + 1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
