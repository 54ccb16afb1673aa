/*
 * Process-wide singleton that holds the virtual controller's shared state: the loaded all-entity
 * config, a default group, mouse and edit flags, and the group being edited. The edited group is
 * kept as a JSON string, so every read returns a fresh copy. The manager also builds new key
 * entities, either from keyboard line beans or from a JSON template for combined keys, and assigns
 * each new key the next free id in the edited group. Edit indexes are persisted per game id and
 * virtual type.
 */
package com.controller.input.virtualController.entity;

import android.text.TextUtils;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.view.VirtualControllerConfigLoader;
import com.controller.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.api.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VirtualEntityManager {
    private static final String TAG = "VirtualEntityManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile VirtualEntityManager sVirtualEntityManager;
    private VirtualAllEntity mVirtualAllEntity;
    public int curEditIndex = 0;
    public int mouseMode;
    public float game_mouse_sensitivity;
    /**
     * Keyed by virtual type; holds the index last passed to setCurrentEditIndex for that type.
     */
    private Map<Integer, Integer> map = new ConcurrentHashMap<>();
    /**
     * A JSON snapshot rather than a live object. Changes to a group returned by
     * getCurrentEditEntity are kept only if the group is passed back through setCurrentEditEntity.
     */
    private String mCurrentEntity;
    /**
     * -1 means no type has been chosen yet; clear restores it.
     */
    public int virtualType = -1;
    private boolean isMouseEnable;
    private boolean isInEditHandleMode;
    private String userId;
    private boolean isDisplayDesc = false;
    private String gid;
    private VirtualGroupEntity defaultJsonEntity;

    private VirtualEntityManager() {
    }

    public static VirtualEntityManager getInstance() {
        if (sVirtualEntityManager == null) {
            synchronized (VirtualEntityManager.class) {
                if (sVirtualEntityManager == null) {
                    sVirtualEntityManager = new VirtualEntityManager();
                }
            }
        }
        return sVirtualEntityManager;
    }

    /**
     * Nulling the static reference makes the next getInstance build a fresh manager, so fields not
     * reset here also start empty there. Callers that kept the old reference still see its userId,
     * gid, default group and edit snapshot.
     */
    public void clear() {
        mVirtualAllEntity = null;
        virtualType = -1;
        isMouseEnable = false;
        isInEditHandleMode = false;
        isDisplayDesc = false;
        sVirtualEntityManager = null;
        mouseMode = 0;
    }

    /**
     * Builds a 60x60 key from a keyboard bean, with desc copied from name and fixed background
     * names. The cmd list is the bean's own list, not a copy. Layout position fields are left at
     * their defaults.
     */
    public VirtualViewEntity creatVirtualViewEntity(LineNumberBean leineNumberBean) {
        VirtualViewEntity virtualViewEntity = new VirtualViewEntity();
        int id = leineNumberBean.id;
        virtualViewEntity.id = id;

        VirtualLayoutEntity virtualLayoutEntity = new VirtualLayoutEntity();
        virtualLayoutEntity.width = 60;
        virtualLayoutEntity.height = 60;
        virtualViewEntity.keyLayout = virtualLayoutEntity;

        VirtualKeyDataEntity virtualKeyDataEntity = new VirtualKeyDataEntity();
        virtualKeyDataEntity.viewType = leineNumberBean.keyData.viewType;
        virtualKeyDataEntity.pressMode = leineNumberBean.keyData.pressMode;
        List<Integer> cmds = leineNumberBean.keyData.cmd;
        virtualKeyDataEntity.name = leineNumberBean.keyData.name;
        virtualKeyDataEntity.desc = virtualKeyDataEntity.name;
        virtualKeyDataEntity.cmd = cmds;
        virtualKeyDataEntity.bgH = "button_hl_bg";
        virtualKeyDataEntity.bgN = "controller_joystick_bg_right_uia";
        virtualKeyDataEntity.src = leineNumberBean.keyData.src;

        virtualViewEntity.keyData = virtualKeyDataEntity;

        return virtualViewEntity;
    }

    /**
     * Uses the simple-nodesc.json template when GamePadDataCenter reports isShowNameDesc,
     * otherwise simple.json. It takes the template key with id 3, the last one if several match.
     * That key gets the next free id, viewType 109 for a combined key or 110 otherwise, and the
     * name "组合" when name is empty.
     */
    public VirtualViewEntity createCombineKeyEntity(HashMap<Integer, Map<Integer, Integer>> cmd,
                                              boolean isCombineKey, String name) {
        String filePath;
        boolean isExitSidebar = GamePadDataCenter.getInstance().isShowNameDesc();
        if (isExitSidebar) {
            filePath = "simple-nodesc.json";
        } else {
            filePath = "simple.json";
        }

        VirtualGroupEntity virtualGroupEntity =
                VirtualControllerConfigLoader.getVritualConfigLocal(filePath);
        VirtualViewEntity keys = null;
        for (int i = 0; i < virtualGroupEntity.keys.size(); i++) {
            VirtualViewEntity key = virtualGroupEntity.keys.get(i);
            if (3 == key.id) {
                keys = key;
            }
        }

        int nextId = getNextHandleKeyId();
        keys.id = nextId;
        keys.keyData.viewType = isCombineKey ? 109 : 110;
        keys.keyData.desc = TextUtils.isEmpty(name) ? "组合" : name;
        keys.keyData.name = TextUtils.isEmpty(name) ? "组合" : name;
        List<CombineKeyEntity> childKeyData = new ArrayList<>();
        if (isCombineKey) {
            List<Integer> cmdList = new ArrayList<>();
            // Flattens the values of every inner map into one cmd list, in HashMap iteration order
            // rather than insertion order.
            for (Integer integer : cmd.keySet()) {
                Map<Integer, Integer> stringIntegerMap = cmd.get(integer);
                for (Integer key : stringIntegerMap.keySet()) {
                    Integer integer1 = stringIntegerMap.get(key);
                    cmdList.add(integer1);
                }
            }
            keys.keyData.cmd = cmdList;
        } else {
            // Makes one child per outer entry: the inner key becomes viewType and its value the
            // single cmd, so {0:{101:5}} yields a child with viewType 101 and cmd [5]. If an inner
            // map has several entries, only the last one iterated is kept.
            for (Integer integer : cmd.keySet()) {
                CombineKeyEntity combineKeyEntity = new CombineKeyEntity();
                Map<Integer, Integer> stringIntegerMap = cmd.get(integer);
                for (Integer key : stringIntegerMap.keySet()) {
                    Integer integer1 = stringIntegerMap.get(key);
                    combineKeyEntity.viewType = key;
                    List<Integer> cmdList = new ArrayList<>();
                    cmdList.add(integer1);
                    combineKeyEntity.cmd = cmdList;
                }
                childKeyData.add(combineKeyEntity);
            }
            keys.childKeyData = childKeyData;
        }

        return keys;
    }

    /**
     * The Gson round trip copies nested objects too, unlike the shallow clone() on
     * VirtualViewEntity.
     */
    public VirtualViewEntity deepClone(VirtualViewEntity key) {
        String json = new Gson().toJson(key);
        VirtualViewEntity fromJson = new Gson().fromJson(
                json
                , new TypeToken<VirtualViewEntity>() {
                }.getType());
        return fromJson;
    }

    /**
     * The preference key joins gid and virtualType as text, so gid 12 with type 3 reads key "123";
     * setCurrentEditIndex writes under the same key format.
     */
    public int getCurEditIndex(int virtualType) {
        int gid = APIFactory.getIGamePadBridgeService().getGid();
        return SPUtils.getInputData(GamePadDataCenter.getInstance().getContext(), "" + gid + virtualType);
    }

    public VirtualGroupEntity getCurrentEditEntity() {
        VirtualGroupEntity fromJson = new Gson().fromJson(mCurrentEntity,
                new TypeToken<VirtualGroupEntity>() {
                }.getType());
        return fromJson;
    }

    public VirtualGroupEntity getDefaultJsonEntity() {
        return defaultJsonEntity;
    }

    public String getGid() {
        return gid;
    }

    /**
     * Falls back from the loaded all-entity to the default group, then to 0 when neither is set.
     */
    public int getLeftId() {
        if (null == mVirtualAllEntity) {
            if (null == defaultJsonEntity) return 0;
            return defaultJsonEntity.left_screen_joystick_id;
        }
        return mVirtualAllEntity.left_screen_joystick_id;
    }

    /**
     * Scans every row and keeps the last bean whose id matches, or returns null if none does.
     */
    public LineNumberBean getLineNumberBean(Integer integer, NewKeyboardEntry newKeyboardEntry) {
        LineNumberBean lineNumberBean = null;
        for (int i = 0; i < newKeyboardEntry.keys.size(); i++) {
            List<LineNumberBean> lineNumberBeans = newKeyboardEntry.keys.get(i);
            for (int j = 0; j < lineNumberBeans.size(); j++) {
                if (integer == lineNumberBeans.get(j).id) {
                    lineNumberBean = lineNumberBeans.get(j);
                }
            }

        }
        return lineNumberBean;
    }

    /**
     * Returns the highest key id in the edited group plus one, so ids 1, 4, 2 give 5 and an empty
     * list gives 1. setCurrentEditEntity must have been called first, or the deserialized group is
     * null.
     */
    public int getNextHandleKeyId() {
        VirtualGroupEntity currentEditEntity = getCurrentEditEntity();
        int id = 0;
        for (int i = 0; i < currentEditEntity.keys.size(); i++) {
            VirtualViewEntity key = currentEditEntity.keys.get(i);
            id = Math.max(id, key.id);
        }
        return id + 1;
    }

    public int getRightId() {
        if (null == mVirtualAllEntity) {
            if (null == defaultJsonEntity) return 0;
            return defaultJsonEntity.right_screen_joystick_id;
        }
        return mVirtualAllEntity.right_screen_joystick_id;
    }

    public String getUserId() {
        return userId;
    }

    public VirtualAllEntity getVirtualAllEntity() {
        return mVirtualAllEntity;
    }

    public int getVirtualType() {
        return virtualType;
    }

    public boolean isDisplayDesc() {
        return isDisplayDesc;
    }

    public boolean isInEditHandleMode() {
        return isInEditHandleMode;
    }

    public boolean isMouseEnable() {
        return isMouseEnable;
    }

    /**
     * True only when the all-entity is loaded and its flag equals exactly 1.
     */
    public boolean isPinchMouseScrollOpen() {
        if (null != mVirtualAllEntity) {
            return mVirtualAllEntity.pinch_to_mouse_scroll == 1;
        }
        return false;
    }

    public void setCurrentEditEntity(VirtualGroupEntity currentEntity) {
        mCurrentEntity = new Gson().toJson(currentEntity);
    }

    /**
     * Logs, persists the index for the current game id, then mirrors it into the in-memory map.
     */
    public void setCurrentEditIndex(int virtualType, int index) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setCurrentEditIndex,mode:" + virtualType + ",index:" + index);
        int gid = APIFactory.getIGamePadBridgeService().getGid();
        SPUtils.saveInputData(GamePadDataCenter.getInstance().getContext(), "" + gid + virtualType, index);
        if (null != map) {
            map.put(virtualType, index);
        }
    }

    public void setDefaultJsonEntity(VirtualGroupEntity defaultJsonEntity) {
        this.defaultJsonEntity = defaultJsonEntity;
    }

    /**
     * The default mode turns the mouse on and selects mouse mode 4.
     */
    public void setDefaultMode() {
        setMouseEnable(true);
        setMouseMode(4);
    }

    public void setDisplayDesc(boolean displayDesc) {
        isDisplayDesc = displayDesc;
    }

    public void setGame_mouse_sensitivity(float game_mouse_sensitivity) {
        this.game_mouse_sensitivity = game_mouse_sensitivity;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setInEditHandleMode(boolean inEditHandleMode) {
        isInEditHandleMode = inEditHandleMode;
    }

    public void setMouseEnable(boolean mouseEnable) {
        isMouseEnable = mouseEnable;
    }

    public void setMouseMode(int mode) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setMouseMode" + mode);
        mouseMode = mode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVirtualAllEntity(VirtualAllEntity virtualAllEntity) {
        mVirtualAllEntity = virtualAllEntity;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }
}
