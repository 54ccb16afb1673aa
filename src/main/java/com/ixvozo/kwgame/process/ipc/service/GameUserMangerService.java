/*
 * Binder service for IGameUserManager that keeps one user entity in memory and serves its fields
 * to callers in other processes. The entity is loaded from a JSON string that SPUtils stores under
 * a fixed key. Setters change only the in-memory entity, and saveCache writes the whole entity
 * back. Most getters first call checkNeedReloadEntity, so an entity that is still empty is
 * refilled from storage. The service also records process ids for killProcess and maps packages to
 * gids. Several calls go to listeners held by KWGameManager; when no listener is set, these do
 * nothing or return a default.
 */
package com.ixvozo.kwgame.process.ipc.service;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.AppUtils;
import com.torrera.lib.utils.SPUtils;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.OSUtils;
import com.ixvozo.kwgame.entity.FastGameSupportBitEntity;
import com.ixvozo.kwgame.entity.GameUserEntity;
import com.ixvozo.kwgame.manager.InstallExtraManger;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.VirtualCPUBitManager;
import com.ixvozo.kwgame.process.ipc.Singleton;
import com.ixvozo.virtualapp.IGameUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameUserMangerService extends IGameUserManager.Stub {

    /**
     * SPUtils key whose value is the JSON of the entire user entity.
     */
    private static final String GAME_USER_CACHE = "game_user_cache";
    private static final String TAG = GameUserMangerService.class.getSimpleName();
    /**
     * Static, so the native library is loaded at most once per process, whichever instance calls
     * killProcess.
     */
    private static boolean isInitSo;
    /**
     * Filled by the instance initializer below before the constructor body runs, so it is set as
     * soon as construction ends.
     */
    private GameUserEntity cache;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Package name to gid, written by addTask and read by getGid; both are synchronized on this
     * instance.
     */
    private HashMap<String, String> gidMap = new HashMap<>();
    /**
     * Pids registered through addProcess; nothing removes them, so a pid added twice is killed
     * twice.
     */
    private List<Integer> processList = new ArrayList<>();

    {
        // Runs on every construction; a missing or empty stored string gives a fresh entity
        // instead of a parse.
        cache = getCacheMap(getJson());
    }
    private static final Singleton<GameUserMangerService> sService =
            new Singleton<GameUserMangerService>() {
                @Override
                protected GameUserMangerService create() {
                    // Supplies the instance that get() hands out through sService.
                    return new GameUserMangerService();
                }
            };

    private GameUserEntity getCacheMap(String json) {
        Gson gson = new Gson();
        // An empty string is never passed to Gson; a default entity is returned instead.
        if (TextUtils.isEmpty(json)) {
            return new GameUserEntity();
        }
        return gson.fromJson(json, GameUserEntity.class);
    }

    private void saveToJson() {
        Gson gson = new Gson();
        // Overwrites the whole stored JSON with the current entity, including fields still at
        // their defaults.
        SPUtils.setString(GAME_USER_CACHE, gson.toJson(cache));
    }

    private String getJson() {
        return SPUtils.getString(GAME_USER_CACHE, "");
    }

    public static GameUserMangerService get() {
        return sService.get();
    }

    @Override
    public String getAndroidUrl() throws RemoteException {
        if (KWGameManager.getInstance().getKwGameActionListener() == null) {
            // Fixed fallback used only while no action listener is registered.
            return "https://api.example/android/api.zennorio.php";
        }
        return KWGameManager.getInstance().getKwGameActionListener().getAndroidUrl();
    }

    @Override
    public synchronized void addProcess(int processId) throws RemoteException {
        if (this.processList == null) this.processList = new ArrayList<>();
        this.processList.add(processId);
    }

    @Override
    public synchronized void killProcess() throws RemoteException {
        if (!isInitSo) {
            // Loads the native library named "kill" before the first OSUtils.killProcess call.
            System.loadLibrary("kill");
            isInitSo = true;
        }

        if (this.processList == null || this.processList.size() == 0) {
            return;
        }

        LogUtils.i(" process :" + new Gson().toJson(this.processList));
        // Kills every recorded pid except this one first, so the loop can finish before this
        // process ends.
        for (int i = 0; i < this.processList.size(); i++) {
            Integer pid = this.processList.get(i);
            if (pid != android.os.Process.myPid()) {
                OSUtils.killProcess(pid);
            }
        }
        // This process is killed last, even if its own pid was never added.
        OSUtils.killProcess(android.os.Process.myPid());
    }

    @Override
    public void saveCache() throws RemoteException {
        saveToJson();
    }

    @Override
    public long getAuthTimeLeft() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.timeLeft;
    }

    @Override
    public void setAuthTimeLeft(long timeLeft) throws RemoteException {
        // Like the other setters, this changes only memory; it reaches storage only after
        // saveCache.
        this.cache.timeLeft = timeLeft;
    }

    @Override
    public int getRecommendBit(String pkg) throws RemoteException {
        FastGameSupportBitEntity supportBit = VirtualCPUBitManager.get().getSupportBit(pkg);
        if (supportBit == null) {
            // A package with no support-bit entry gets 1.
            return 1;
        }
        return supportBit.getFast_shell_type();
    }


    @Override
    public boolean getAuthConfig() throws RemoteException {
        if (KWGameManager.getInstance().getKwGameActionListener() == null) return false;
        return KWGameManager.getInstance().getKwGameActionListener().getAuthConfig();
    }

    @Override
    public String getLevel() {
        checkNeedReloadEntity();
        return this.cache.level;
    }

    @Override
    public void setLevel(String level) {
        this.cache.level = level;
    }

    @Override
    public synchronized String getGid(String pkg) throws RemoteException {
        return gidMap.get(pkg);
    }

    @Override
    public void addNick(String nick) throws RemoteException {
        this.cache.nick = nick;
    }

    @Override
    public void setGameToken(String token) throws RemoteException {
        this.cache.gameToken = token;
    }

    @Override
    public String getMiniGameId() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.miniGameId;
    }

    @Override
    public String getGameToken() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.gameToken;
    }

    @Override
    public String getUid() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.uid;
    }

    /**
     * When the entity still holds no value at all, it is replaced by the stored copy. Once a
     * setter has put a value in, memory is kept, saved through saveCache or not.
     */
    private void checkNeedReloadEntity() {
        // Equal JSON means every field still holds its default. After addUid("42"), the uid field
        // makes the two strings differ, so no reload happens and the unsaved value survives.
        if (new Gson().toJson(this.cache).equals(new Gson().toJson(new GameUserEntity()))) {
            this.cache = getCacheMap(getJson());
        }
    }

    @Override
    public String getDevice() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.device;
    }

    @Override
    public String getUserToken() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.userToken;
    }

    @Override
    public String getUserType() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.userType;
    }

    @Override
    public int getKWCre() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.cre;
    }

    @Override
    public synchronized void addTask(String pkg, String gid) throws RemoteException {
        gidMap.put(pkg, gid);
    }

    @Override
    public String getPkg() {
        checkNeedReloadEntity();
        if (TextUtils.isEmpty(this.cache.pkg)) {
            LogUtils.i("cache:" + this.cache.toString());
        }
        return this.cache.pkg;
    }

    @Override
    public void setPkg(String pkg) {
        this.cache.pkg = pkg;
    }

    @Override
    public void setMiniGameId(String miniGameId) throws RemoteException {
        this.cache.miniGameId = miniGameId;
    }

    @Override
    public void addDevice(String deviceId) throws RemoteException {
        this.cache.device = deviceId;
    }

    @Override
    public void addUid(String uid) throws RemoteException {
        this.cache.uid = uid;
    }

    @Override
    public void addUserToken(String userToken) throws RemoteException {
        this.cache.userToken = userToken;
    }

    @Override
    public void addUserType(String userType) throws RemoteException {
        this.cache.userType = userType;
    }

    @Override
    public void statistics(String gid, String device, String uid, String time) throws RemoteException {
        LogUtils.i(TAG, " statistics 当前进程:" + android.os.Process.myPid());
        // All four values must be non-empty; if any is empty, the event is silently dropped.
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(device) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(time)) {
            if (KWGameManager.getInstance().getOnGameStatisticsListener() == null)
                return;
            KWGameManager.getInstance().getOnGameStatisticsListener().onStatisticsTime(gid, device, uid, time);

        }
    }

    @Override
    public void setKWCre(int cre) throws RemoteException {
        this.cache.cre = cre;
    }

    @Override
    public void setNameAuth(boolean nameAuth) throws RemoteException {
        this.cache.nameAuth = nameAuth;
    }

    @Override
    public boolean getNameAuth() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.nameAuth;
    }

    @Override
    public void addSid(String sid) throws RemoteException {
        this.cache.sid = sid;
    }

    @Override
    public String getSid() throws RemoteException {
        checkNeedReloadEntity();
        return this.cache.sid;
    }

    @Override
    public void openForum() throws RemoteException {
        try {
            // Any exception, including a missing user server or a failed open, is swallowed, so
            // the caller gets no error.
            String sid = KWGameManager.getInstance().getGameUserServer().getSid();
            AppUtils.openKBForum(KWGameManager.getInstance().getApplication(), sid);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStartError(String packageName) throws RemoteException {
        if (KWGameManager.getInstance().getKwGameLifecycleCallbacks() == null)
            return;
        KWGameManager.getInstance().getKwGameLifecycleCallbacks().onGameStartError(packageName);
    }

    @Override
    public void showDialog(int type) throws RemoteException {
        if (KWGameManager.getInstance().getKwGameActionListener() == null)
            return;
        KWGameManager.getInstance().getKwGameActionListener().showDialog(type);
    }

    @Override
    public void MobclickAgentParam(String id, String param) throws RemoteException {
        // An empty id is dropped before the listener is looked up.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (KWGameManager.getInstance().getKwGameActionListener() == null)
            return;
        KWGameManager.getInstance().getKwGameActionListener().onMobclickAgentParam(id, param);
    }

    @Override
    public void MobclickAgent(String id) throws RemoteException {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (KWGameManager.getInstance().getKwGameActionListener() == null)
            return;
        KWGameManager.getInstance().getKwGameActionListener().onMobclickAgent(id);
    }

    @Override
    public String getChannel() throws RemoteException {
        return KWGameManager.getInstance().getChannel();
    }

    @Override
    public String getNick() throws RemoteException {
        // Unlike the other getters, this skips checkNeedReloadEntity and reads memory only.
        return cache.nick;
    }

    @Override
    public String getIcon(String pkg) throws RemoteException {
        return InstallExtraManger.getIcon(pkg);
    }

    @Override
    public boolean getSupport1564() throws RemoteException {
        return KBVerSupportHelper.isSupport1564(KWGameManager.getInstance().getApplication());
    }
}
