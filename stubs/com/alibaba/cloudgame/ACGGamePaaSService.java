// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGNotifyActionResultParams;
import com.alibaba.cloudgame.service.model.CGSlotObj;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK facade. Results reach the listeners added with addListener as events (type, code, msg,
 * level), on the main thread, through the CGPaaSListenerAdapter registered for the bizId (the key
 * given to init). Each answer comes from what the call was given: init checks key and secret,
 * prepare checks token, user and game and keeps them as the session, start loads that session into
 * the given view (which shows no video), and a refused call sends CODE_REFUSED with its reason.
 */
public class ACGGamePaaSService {
    public static final String TYPE_CORE = "10";
    public static final String TYPE_PREPARE = "20";
    public static final String TYPE_REGION = "40";
    public static final String TYPE_DEVICE = "270";
    public static final String CODE_INIT_SUCCESS = "103010";
    public static final String CODE_INIT_FAILED = "103030";
    public static final String CODE_REFUSED = "101099";
    public static final String CODE_PREPARED = "201010";
    public static final String CODE_REGION_LIST = "401010";
    public static final String CODE_SLOT = "401020";
    public static final String[] CODES_LOADING = {"2701010", "2701011", "2701040"};

    private static final CGPaaSListenerAdapter LISTENERS = new CGPaaSListenerAdapter("paas");
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final CoreManager CORE = new CoreManager();
    private static final ControllerManager CONTROLLER = new ControllerManager();
    private static final InteractManager INTERACT = new InteractManager();
    private static final RegionManager REGION = new RegionManager();
    private static final UtilManager UTIL = new UtilManager();
    private static final EnginePlugins PLUGINS = new EnginePlugins();

    private static String bizId = "";
    private static CGGamePrepareObj session;
    private static String gameSession;
    private static FrameLayout gameView;

    public static void addListener(CGPaaSListener listener) {
        LISTENERS.addListener(listener);
    }

    public static CoreManager getCoreManager() {
        return CORE;
    }

    public static ControllerManager getControllerManager() {
        return CONTROLLER;
    }

    public static InteractManager getInteractManager() {
        return INTERACT;
    }

    public static RegionManager getRegionManager() {
        return REGION;
    }

    public static UtilManager getUtilManager() {
        return UTIL;
    }

    public static EnginePlugins getCGPluginManager() {
        return PLUGINS;
    }

    /**
     * Stands in for the SDK's plugin loader (the in-tree plugin.CGPluginManager, left out of the
     * build): the engine plugin counts as loaded once loadPlugin() follows an init with key and secret,
     * and stays loaded through a later init with key and secret.
     */
    public static class EnginePlugins {
        private boolean initialized;
        private boolean loaded;

        public boolean isAllPluginReady() {
            return loaded;
        }
    }

    /** Posted, so that a listener added right after the call still hears its answer. */
    private static void send(String type, String code, Object msg, String level) {
        final String biz = bizId;
        HANDLER.post(() -> CGGameEventUtil.sendACGGameEventBroadcast(biz, level, type, code, msg));
    }

    private static void refuse(String reason) {
        send(TYPE_CORE, CODE_REFUSED, reason, "onError");
    }

    public static class CoreManager {
        public void init(Context context, String key, String secret) {
            bizId = key == null ? "" : key;
            ZennoRioService.registerMultipInstanceService(bizId, CGPaaSListenerProtocol.class, LISTENERS);
            PLUGINS.initialized = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret);
            PLUGINS.loaded = PLUGINS.loaded && PLUGINS.initialized;
            if (!PLUGINS.initialized) {
                send(TYPE_CORE, CODE_INIT_FAILED, "init: key and secret are required", "onError");
            } else {
                send(TYPE_CORE, CODE_INIT_SUCCESS, "init", "onSuccess");
            }
        }

        /** Loads the engine plugin, once init has been given a key and secret. */
        public void loadPlugin() {
            PLUGINS.loaded = PLUGINS.initialized;
        }

        /**
         * A null request cancels the pending one. Otherwise token, user id and game id are
         * required; a request for the game already prepared for that user is not answered again.
         */
        public void prepare(CGGamePrepareObj obj) {
            if (obj == null) {
                session = null;
                return;
            }
            if (TextUtils.isEmpty(obj.token) || TextUtils.isEmpty(obj.userId) || TextUtils.isEmpty(obj.mixGameId)) {
                refuse("prepare: token, userId and mixGameId are required");
                return;
            }
            if (session != null && obj.userId.equals(session.userId) && obj.mixGameId.equals(session.mixGameId)) {
                return;
            }
            session = obj;
            gameSession = TextUtils.isEmpty(obj.gameSession) ? UUID.randomUUID().toString() : obj.gameSession;
            send(TYPE_PREPARE, CODE_PREPARED, gameSession, "onSuccess");
            // the prepared game has its slot: the prepare requests stop
            send(TYPE_REGION, CODE_SLOT, "{\"slotstate\":\"" + CGSlotObj.STATE_DISPATCHEDG + "\"}", "onSuccess");
        }

        /** Loads the prepared session into the view: loading steps 1 to 3, the last one meaning loaded. */
        public void start(Context context, FrameLayout view) {
            if (session == null || view == null) {
                refuse("start: no prepared game or no view");
                return;
            }
            gameView = view;
            for (String code : CODES_LOADING) {
                send(TYPE_DEVICE, code, gameSession, "onSuccess");
            }
        }

        public void stop() {
            session = null;
            gameSession = null;
            gameView = null;
        }

        /** The session is ended either way; keeping the cloud instance alive is not possible here. */
        public void stop(boolean keepAlive) {
            stop();
        }

        /** Ends this user's game, if it is the one prepared. */
        public void stop(String gameId, String userId, String token) {
            if (session != null && session.userId.equals(userId) && session.mixGameId.equals(gameId)) {
                stop();
            }
        }

        public void pause() {
        }

        public void resume() {
        }

        /** What the business server needs from this client: the bizId, user, game and session. */
        public String getBizDataForServer() {
            JSONObject json = new JSONObject();
            json.put("bizId", bizId);
            if (session != null) {
                json.put("userId", session.userId);
                json.put("gameId", session.mixGameId);
                json.put("gameSession", gameSession);
            }
            return json.toJSONString();
        }
    }

    /** Input goes to a stream; there is none, so events are taken and dropped. */
    public static class ControllerManager {
        private final Map<String, Boolean> hidConfig = new HashMap<>();
        private int defaultGamepadIndex;

        public void setHidConfig(String device, boolean enable) {
            hidConfig.put(device, enable);
        }

        public void setDefaultGamepadIndex(int index) {
            defaultGamepadIndex = index;
        }

        public void customKeyboardEvent(CGKeyboardEventObj event) {
        }

        public void customGamepadEvent(CGCustomGamepadEventObj event) {
        }

        public void customMouseEvent(CGMouseEventObj event) {
        }

        public void defaultKeyDown(int keyCode, KeyEvent event) {
        }

        public void defaultKeyUp(int keyCode, KeyEvent event) {
        }

        public void defaultTouchEvent(MotionEvent event) {
        }

        public void defaultGenericMotionEvent(MotionEvent event) {
        }
    }

    public static class InteractManager {
        /** Reconnecting a session loads it again. */
        public void retryConnectServer() {
            if (gameView != null) {
                getCoreManager().start(gameView.getContext(), gameView);
            }
        }

        /** The size of the view the game was started in, "" before start. */
        public String getDisplaySize() {
            return gameView == null ? "" : gameView.getWidth() + "x" + gameView.getHeight();
        }

        public void notifyActionResult(CGNotifyActionResultParams params) {
        }

        public void setAudioMute(Context context, boolean mute) {
        }

        /** No game state is reported here; an empty account or token is refused. */
        public void requestGameState(String accountId, String accountToken) {
            if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountToken)) {
                refuse("requestGameState: accountId and accountToken are required");
            }
        }

        public void setVideoSize(Context context, int size) {
        }

        public void sendTextToGame(String text) {
        }

        public String getGameSession() {
            return gameSession;
        }

        public void sendDataToGame(byte[] data) {
        }

        public void setGamingConfig(JSONObject config) {
        }
    }

    public static class RegionManager {
        /** The one region is this machine, named by the region of the prepared game ("local" without one). */
        public void requestRegionList(String gameId) {
            if (TextUtils.isEmpty(gameId)) {
                refuse("requestRegionList: gameId is required");
                return;
            }
            JSONObject region = new JSONObject();
            region.put("regionId", getCurrentRegion());
            region.put("name", getCurrentRegion());
            region.put("rtt", 0);
            JSONArray list = new JSONArray();
            list.add(region);
            send(TYPE_REGION, CODE_REGION_LIST, list.toJSONString(), "onSuccess");
        }

        public String getCurrentRegion() {
            return session == null || TextUtils.isEmpty(session.region) ? "local" : session.region;
        }
    }

    public static class UtilManager {
        /** No cloud container, no address. */
        public String getContainerIP() {
            return null;
        }
    }
}
