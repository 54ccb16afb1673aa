/*
 * Builds the on-screen virtual gamepad from JSON layout configs and turns each configured key into
 * a control on a VirtualControllerNew. getControllerListAndSetDefault measures the screen and then
 * gets a layout set from an http(s) URL; handleRsp parses it, checks its gid, applies the mouse
 * defaults and picks the entry whose mode equals default_mode. createLayout switches to a given
 * mode using the layout set already held by VirtualEntityManager, and falls back to a locally
 * edited or bundled default layout. Both paths end in setupView, which saves the chosen layout to
 * a file, applies the hide rules and calls addSingleHandleKey once per key. Screen size, context
 * and the last parsed response are static, so every instance shares them; only the target
 * controller is per instance.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.entity.VirtualAllEntity;
import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.input.virtualController.entity.VirtualGroupEntity;
import com.controller.input.virtualController.entity.VirtualViewEntity;
import com.controller.listener.OnGamePadFinishListener;
import com.controller.manager.ResourceManager;
import com.controller.utils.FileUtils;
import com.controller.utils.NetWorkUtils;
import com.controller.utils.OnNetCallBack;
import com.controller.utils.SyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.api.APIFactory;
import com.draletro.play.config.NetApi2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Layout loader whose helper methods are all static; only setupView reads the instance's
 * controller field, for its show() call.
 */
public class VirtualControllerConfigLoader extends VirtualControllerConfigBase {

    private static final String TAG = "VirtualControllerConfig";


    /**
     * Last layout set parsed by handleRsp, kept statically so it outlives the instance that
     * fetched it.
     */
    private static VirtualAllEntity mCurrentVirtualGroupEntity;
    private static int maxRetryTime = 3;
    /**
     * Set back to 0 when the network request finally fails.
     */
    private static int retryTime = 0;
    /**
     * Mode value for the local default or edited layout; createLayout and the network fallbacks
     * switch to it when no matching server mode is found.
     */
    public static final int KEY_LOACAL = -1;
    /**
     * Mode value that makes createLayout hide the controller without building any layout.
     */
    public static final int KEY_HIDE = -2;
    public static final String KEY_SUFFIX = ".json";
    public static final String OSC_PREFERENCE = "OSC";

    /**
     * View type codes, matched against keyData.viewType in addSingleHandleKey to choose which kind
     * of control to create.
     */
    public static final int VIEW_TYPE_XYAB = 100;
    public static final int VIEW_TYPE_LEFT_ANALOG_STICK = 101;
    public static final int VIEW_TYPE_RIGHT_ANALOG_STICK = 102;
    public static final int VIEW_TYPE_LEFT_TRIGGER = 103;
    public static final int VIEW_TYPE_RIGHT_TRIGGER = 104;
    public static final int VIEW_TYPE_KEY_BOARD = 105;
    public static final int VIEW_TYPE_RELATIVE_ABSOLUTE_SWITCH = 106;
    public static final int VIEW_TYPE_KEY_MOUSE = 107;
    public static final int VIEW_TYPE_KEY_DIRECTION_TRIGGER = 108;
    public static final int VIEW_TYPE_KEY_COMBINATION = 109;
    public static final int VIEW_TYPE_KEY_COMBINATION_ANY = 110;
    public static final int VIEW_TYPE_KEY_SCOLL = 111;
    public static final int VIEW_TYPE_ROUND_MENU_VIEW = 112;
    public static final int VIEW_TYPE_CLICK_JOY = 113;
    public static final int VIEW_TYPE_SHOW_INPUT = 120;
    public static final int VIEW_TYPE_START_ZOOM = 121;
    public static final int VIEW_TYPE_SINGLE_BUTTON = 300;

    /**
     * Holds only the application context, so a stored Activity is not kept alive by this static
     * field.
     */
    private static Context mContext;
    private static String mCurrentConfigPath;
    /**
     * Controller that setupView calls show() on; set by getControllerListAndSetDefault and
     * createLayout before any layout is built.
     */
    private VirtualControllerNew mVirtualControllerNew;


    /**
     * Fallback screen metrics, used until getControllerListAndSetDefault or createLayout reads the
     * real display.
     */
    private static float screenDensity = 1.0f;
    private static int screenWidth = 1280;
    private static int screenHeight = 720;

    public static void setVirtualFilePath(String virtualFilePath){
        mCurrentConfigPath = virtualFilePath;
    }

    public static void initContext(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * Writes the active mode into the VirtualEntityManager singleton, where later edits and
     * lookups read it.
     */
    private static void setDefaultMode(int mode) {
        VirtualEntityManager.getInstance().setVirtualType(mode);
    }


    /**
     * Entry point for the network path; the layout is built later on the async callback, and the
     * listener fires once loading ends, whether it succeeds or not.
     */
    public void getControllerListAndSetDefault(VirtualControllerNew virtualController, Context context, String url, final OnGamePadFinishListener onGamePadFinishListener) {
        mContext = context.getApplicationContext();
        this.mVirtualControllerNew = virtualController;
        // Reads the display's pixel size and density, which overwrite the shared static metrics
        // before the controller gets its width and height.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The controller may be null here; the metrics are still stored statically for later
        // callers.
        if (virtualController != null) {
            virtualController.setScreenHeight(screenHeight);
            virtualController.setScreenWidth(screenWidth);
        }

        // Network result handling, fallback modes and the finish callback all happen inside this
        // call.
        getCurrentVirtualFromNetWork(virtualController, context, url, onGamePadFinishListener);
    }

    /**
     * 布局手柄
     *
     * @param virtualController
     * @param viewMode
     * @param context
     */
    public void createLayout(VirtualControllerNew virtualController, int viewMode, Context context) {
        // Unlike the network path, this uses the layout set already stored in VirtualEntityManager
        // and builds the view synchronously.
        this.mVirtualControllerNew = virtualController;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        if (virtualController != null) {
            virtualController.setScreenHeight(screenHeight);
            virtualController.setScreenWidth(screenWidth);
        }

        //类型 -1 或找不到对应模式时加载本地默认的
        //-2 隐藏手柄
        if (viewMode == KEY_HIDE) {
            // Hides and returns before any lookup, so no file is written and setupView is not
            // called for this mode; the controller must be non-null here.
            virtualController.hide();
            return;
        }

        // findHandle tells apart an entry that was found but whose file parsed to null from no
        // match at all; only the second case falls back to the local layout.
        VirtualGroupEntity currentEntity = null;
        boolean findHandle = false;
        VirtualAllEntity virtualAllEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        // KEY_LOACAL skips the search, so it always goes to the local default or edited layout
        // below.
        if (virtualAllEntity != null && viewMode != KEY_LOACAL) {
            List<VirtualGroupEntity> controller_list = virtualAllEntity.controller_list;
            // The first entry whose mode matches wins; later entries with the same mode are
            // ignored.
            for (int i = 0; i < controller_list.size(); i++) {
                if (viewMode == controller_list.get(i).mode) {
                    VirtualGroupEntity tmpEntity = null;
                    // A user-edited copy at the current edit index for this mode takes precedence
                    // over the entry from the server list.
                    String editFilePath = FileUtils.handleJsonPathExists(viewMode, VirtualEntityManager.sVirtualEntityManager.getCurEditIndex(viewMode));
                    if (!TextUtils.isEmpty(editFilePath)) {
                        tmpEntity = fileConvertToEntity(editFilePath);
                    } else {
                        tmpEntity = controller_list.get(i);
                    }

                    findHandle = true;
                    currentEntity = tmpEntity;
                    break;
                }
            }

        }
        // Example: viewMode 5 with no entry of mode 5 in the list loads the local layout and
        // rewrites both the stored mode and viewMode to -1, so setupView saves it under the local
        // mode.
        if (!findHandle) {
            currentEntity = getDefaultOrEditHandle();
            setDefaultMode(KEY_LOACAL);
            viewMode = KEY_LOACAL;

        }

        // currentEntity can still be null here (an empty edited file); setupView then logs it and
        // stops.
        setupView(virtualController, context, currentEntity, viewMode);
    }


    /**
     * 如果是网络模式,则本地默认文件 或者 网络拉取的文件
     *
     * @param virtualController
     * @param context
     * @param url
     */
    private void getCurrentVirtualFromNetWork(final VirtualControllerNew virtualController, final Context context, final String url, final OnGamePadFinishListener onGamePadFinishListener) {
        // Three outcomes: an http(s) URL is fetched, any other non-empty URL is refused, and an
        // empty URL goes straight to local mode.
        if (!TextUtils.isEmpty(url)) {
            if (isFromNetWork(url)) {
                // One retry at most is requested; on final failure onRetryError runs instead of
                // onSuccess.
                new NetWorkUtils.Builder()
                        .setMaxReTryTime(1)
                        .build().httpGetAysnc(url, new OnNetCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // handleRsp calls the finish listener itself in its finally block, so this
                        // branch does not call it again.
                        handleRsp(virtualController, context, result, onGamePadFinishListener);
                    }

                    @Override
                    public void onRetryError(String error) {
                        // SyUtils.replaceBlank is applied to the error text before it is logged.
                        APIFactory.getIGamePadBridgeService().waterLog(TAG, "get handle msg error " + SyUtils.replaceBlank(error));
                        APIFactory.getIGamePadBridgeService().reportWater(2700002, 0, false, "手柄json配置文件不存在");
                        // Under isMigu() the controller is switched to local mode directly;
                        // otherwise only VirtualEntityManager's default mode is set and no layout
                        // is built here.
                        if (NetApi2.getInstance().isMigu()) {
                            if (virtualController != null) {
                                if (context != null) {
                                    virtualController.setVirtualHandleMode(KEY_LOACAL);
                                } else {
                                    APIFactory.getIGamePadBridgeService().errorLog(TAG, "input context null!! " + error);
                                }

                            }
                            // The stored mode is set to local even when the controller or context
                            // is null, so later lookups still see local mode.
                            setDefaultMode(KEY_LOACAL);
                        } else {
                            //本地
                            VirtualEntityManager.getInstance().setDefaultMode();
                        }

                        // The listener fires after the fallback mode is applied, so listeners see
                        // the final mode.
                        retryTime = 0;
                        if (onGamePadFinishListener != null) {
                            onGamePadFinishListener.onFinish();
                        }

                    }
                });
            } else {
                // Here the finish listener is called before the fallback mode is applied, the
                // reverse of the error path above.
                APIFactory.getIGamePadBridgeService().errorLog(TAG, "control url is not valid ");
                if (onGamePadFinishListener != null) {
                    onGamePadFinishListener.onFinish();
                }


                if (NetApi2.getInstance().isMigu()) {
                    if (virtualController != null) {
                        virtualController.setVirtualHandleMode(KEY_LOACAL);
                    }
                } else {
                    //本地
                    VirtualEntityManager.getInstance().setDefaultMode();
                }
            }

        } else {
            // Uses the instance field, which getControllerListAndSetDefault set to the same
            // controller just before this call.
            if (mVirtualControllerNew != null) {
                mVirtualControllerNew.setVirtualHandleMode(KEY_LOACAL);
            }
            if (onGamePadFinishListener != null) {
                onGamePadFinishListener.onFinish();
            }
        }


    }

    private static boolean isFromNetWork(String url) {
        if (url == null) {
            return false;
        }
        boolean isFormHttp = false;
        if (url.contains("http://") || url.contains("https://")) {
            isFormHttp = true;
        }
        return isFormHttp;
    }

    /**
     * Parses a full layout set, checks it against the session gid, applies mouse defaults, then
     * builds the default-mode layout; the finish listener always fires once, even on early returns
     * or exceptions.
     */
    public void handleRsp(VirtualControllerNew controller, Context context, String result, OnGamePadFinishListener onGamePadFinishListener) {
        Gson gson = new Gson();
        try {
            // Malformed JSON makes Gson throw, which the catch below logs; empty input yields null
            // and returns early.
            mCurrentVirtualGroupEntity = gson.fromJson(result, new TypeToken<VirtualAllEntity>() {
            }.getType());
            if (mCurrentVirtualGroupEntity == null) {
                return;
            }
            // A layout set for another gid is reported and discarded; VirtualEntityManager falls
            // back to its default mode and the stored layout set is not replaced.
            if (mCurrentVirtualGroupEntity.gid != APIFactory.getIGamePadBridgeService().getGid()) {
                APIFactory.getIGamePadBridgeService().reportWater(2700001, 0, false, "手柄json配置文件gid不匹配");
                VirtualEntityManager.getInstance().setDefaultMode();
                return;
            } else {
                APIFactory.getIGamePadBridgeService().reportWater(2700000, 0, false, "手柄json配置文件读取成功");
            }
            //设置鼠标默认的信息
            VirtualEntityManager.getInstance().setMouseEnable(mCurrentVirtualGroupEntity.default_mouse_enable == 1);
            // The mouse defaults are applied before any layout lookup, so they take effect even
            // when controller_list is empty.
            VirtualEntityManager.getInstance().setMouseMode(mCurrentVirtualGroupEntity.default_mouse_mode);
            VirtualEntityManager.getInstance().setGame_mouse_sensitivity(mCurrentVirtualGroupEntity.game_mouse_sensitivity);

            // Applies the same three values again.
            VirtualEntityManager.getInstance().setMouseEnable(mCurrentVirtualGroupEntity.default_mouse_enable == 1);
            VirtualEntityManager.getInstance().setMouseMode(mCurrentVirtualGroupEntity.default_mouse_mode);
            VirtualEntityManager.getInstance().setGame_mouse_sensitivity(mCurrentVirtualGroupEntity.game_mouse_sensitivity);


            // An empty or missing controller_list leaves the previous layout set in
            // VirtualEntityManager and builds nothing.
            List<VirtualGroupEntity> controllerList = mCurrentVirtualGroupEntity.controller_list;
            if (controllerList != null && controllerList.size() != 0) {
                VirtualGroupEntity currentEntity = null;
                // Stays -1, the KEY_LOACAL value, with currentEntity null if no entry matches
                // default_mode; setupView then logs a null entity and builds nothing.
                int currentMode = -1;

                // Stored before the mode search so that createLayout can later switch between the
                // modes of this set.
                VirtualEntityManager.getInstance().setVirtualAllEntity(mCurrentVirtualGroupEntity);

                for (int j = 0; j < mCurrentVirtualGroupEntity.controller_list.size(); j++) {
                    VirtualGroupEntity entity = mCurrentVirtualGroupEntity.controller_list.get(j);
                    if (mCurrentVirtualGroupEntity.default_mode == entity.mode) {
                        // Lookup order: an old-version file for the mode, then the edited file at
                        // the current edit index, then the entry as sent by the server.
                        String oldVersionHandle = FileUtils.handleOldVersionJsonPathExists(entity.mode);
                        String newVersionHandle = FileUtils.handleJsonPathExists(entity.mode, VirtualEntityManager.sVirtualEntityManager.getCurEditIndex(entity.mode));
                        APIFactory.getIGamePadBridgeService().debugLog(TAG, "handleRspOld: " + oldVersionHandle);
                        APIFactory.getIGamePadBridgeService().debugLog(TAG, "handleRspNew: " + newVersionHandle);
                        if (!TextUtils.isEmpty(oldVersionHandle)) {
                            currentEntity = fileConvertToEntity(oldVersionHandle);
                        } else if (!TextUtils.isEmpty(newVersionHandle)) {
                            currentEntity = fileConvertToEntity(newVersionHandle);
                        } else {
                            currentEntity = entity;
                        }
                        // Stores default_mode, which equals entity.mode here, as the active mode.
                        setDefaultMode(mCurrentVirtualGroupEntity.default_mode);

                        currentMode = entity.mode;
                        // Records the chosen mode on the controller as its view config name.
                        controller.mViewConfigName = entity.mode;
                        break;
                    }
                }

                // Runs on the network callback thread; setupView adds views, so the callback's
                // thread matters for UI safety.
                setupView(controller, context, currentEntity, currentMode);
            }

        } catch (Exception e) {
            // Catches exceptions thrown anywhere in the method, including inside setupView and
            // view creation, so a bad layout only logs.
            APIFactory.getIGamePadBridgeService().waterLog(TAG, "virtual exception:" + e.toString());
            e.printStackTrace();
        } finally {
            // The finally block also runs after the early returns for a null result or gid
            // mismatch.
            if (onGamePadFinishListener != null) {
                onGamePadFinishListener.onFinish();
            }
        }

    }


    /**
     * Saves a layout to the file at edit index 0 for its mode only if that file does not exist
     * yet, so user edits are never overwritten, and then deletes any old-version file for the
     * mode.
     */
    public static void updateFileByMode(int viewMode, VirtualGroupEntity currentEntity) {
        // Rejects KEY_HIDE and other values below -1; KEY_LOACAL (-1) is still saved.
        if (viewMode < -1) {
            return;
        }
        String handleJsonPath = FileUtils.getHandleJsonPath(viewMode, 0);
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "getHandleJsonPath: " + handleJsonPath);
        // A null entity writes nothing, but the old-version file below is still deleted.
        if (currentEntity != null && !FileUtils.isFileExist(handleJsonPath)) {
            String json = new Gson().toJson(currentEntity);
            boolean result = FileUtils.writeStringToFile(json, handleJsonPath, false);
            if (result) {
                APIFactory.getIGamePadBridgeService().waterLog(TAG, " write file success :" + handleJsonPath);
            } else {
                APIFactory.getIGamePadBridgeService().waterLog(TAG, " write file failed :" + handleJsonPath);

            }
        }

        // Runs after the new file is written, so the old-version layout is removed only once it
        // has a replacement; the two log lines below print the new file's path.
        String handleOldJsonPath = FileUtils.getHandleOldJsonPath(viewMode);
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "handleOldJsonPath: " + handleOldJsonPath);
        // Once deleted, handleRsp no longer prefers the old-version file for this mode and takes
        // the edited or server layout instead.
        if (FileUtils.isFileExist(handleOldJsonPath)) {
            boolean deleteResult = FileUtils.deleteFile(handleOldJsonPath);
            if (deleteResult) {
                APIFactory.getIGamePadBridgeService().waterLog(TAG, " delete old file success :" + handleJsonPath);
            } else {
                APIFactory.getIGamePadBridgeService().waterLog(TAG, " delete old failed :" + handleJsonPath);

            }
        }
    }


    /**
     * Saves the layout first, then applies the hide rules in order: a hide requested before
     * loading, a physical input device, then watch mode without control. Any of these stops before
     * views are added.
     */
    public void setupView(VirtualControllerNew virtualController, Context context, VirtualGroupEntity virtualEntity, int mode) {
        // Runs before the hide checks, so the layout file is saved even when the controller stays
        // hidden.
        updateFileByMode(mode, virtualEntity);
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "setupView: Mode:" + mode);

        //先判断是否 预先加载系统模式了 则不加载虚拟手柄
        if (GamePadDataCenter.getInstance().isIsHideBeforeLoadingControl()) {
            // Only the hide flag in GamePadDataCenter is set; the controller object is not touched
            // on this path.
            GamePadDataCenter.getInstance().setHideController(true);
            APIFactory.getIGamePadBridgeService().waterLog(TAG, "call hideGamePad before loadingControllerInfo,so hide");
            return;
        }

        //存在外接输入设备时隐藏虚拟手柄
        if (!APIFactory.getIGamePadBridgeService().isPhysicalInputDeviceDisable()) {
            // Applies only when physical input devices are allowed; a device that counts as a
            // gamepad-effect device keeps the virtual controller visible.
            if (APIFactory.getIGamePadBridgeService().isExistInputDevices()) {
                if (!APIFactory.getIGamePadBridgeService().isGamePadEffectDevice()) {
                    APIFactory.getIGamePadBridgeService().waterLog(TAG, "exist input devices,hide virtual gamePad");
                    GamePadDataCenter.getInstance().setHideController(true);
                    return;
                }
            }
        }

        //直播观看状态隐藏虚拟手柄
        if (APIFactory.getIGamePadBridgeService().isJoinWatchMode()) {
            // Viewers who have been granted control still get the virtual controller.
            if (!APIFactory.getIGamePadBridgeService().hasAllocateControl()) {
                GamePadDataCenter.getInstance().setHideController(true);
                APIFactory.getIGamePadBridgeService().waterLog(TAG, "current watch mode , hide gamepad");
                return;
            }
        }

        // The null check comes after the hide checks and the file save, which already handles a
        // null entity.
        if (virtualEntity == null) {
            APIFactory.getIGamePadBridgeService().waterLog(TAG, "handle entity find null");
            return;
        } else {
            APIFactory.getIGamePadBridgeService().waterLog(TAG, "handle json:" + virtualEntity.toString());

        }


        List<VirtualViewEntity> keys = virtualEntity.keys;
        // With no keys the controller is neither shown nor filled, so it keeps its previous
        // visibility.
        if (keys != null && keys.size() > 0) {
            // Uses the instance field, not the virtualController parameter that receives the
            // views; both are the same object on the paths in this class.
            if (mVirtualControllerNew != null) {
                mVirtualControllerNew.show();
            }
            // Keys whose id equals the configured left or right joystick id are flagged hidden, so
            // addSingleHandleKey skips them and they do not duplicate that joystick; the flag is
            // set on the shared entity object and persists.
            for (int m = 0; m < virtualEntity.keys.size(); ++m) {
                VirtualViewEntity tmpKeyEntityKey = virtualEntity.keys.get(m);
                if (tmpKeyEntityKey.id == VirtualEntityManager.getInstance().getLeftId() || tmpKeyEntityKey.id == VirtualEntityManager.getInstance().getRightId()) {
                    tmpKeyEntityKey.isHide = true;
                    APIFactory.getIGamePadBridgeService().waterLog(TAG, "id :" + tmpKeyEntityKey.id + " need to hide cause has config joystick id ");
                }
            }


            // Keys are added in list order; if the mouse mode checked in addSingleHandleKey blocks
            // views, each key returns early.
            for (VirtualViewEntity keyEntity : virtualEntity.keys) {
                addSingleHandleKey(virtualController, context, keyEntity);
            }
        }
    }

    /**
     * Integer percentage of a value, truncated; for example value 1280 and percent 25 give 320.
     */
    private static int getPercent(int value, int percent) {
        return (int) (value * (((float) percent / 100.0F)));
    }


    /**
     * Converts one key's stored layout into scaled pixel bounds and adds the control matching its
     * viewType; hidden keys and unknown types add nothing.
     */
    public static void addSingleHandleKey(VirtualControllerNew virtualControllerNew, Context context, VirtualViewEntity keyEntity) {
        // Positions use the horizontal and vertical scale and sizes use the size scale, each
        // truncated to int; for example left 100 with scaleHor 1.5 gives 150.
        int left = (int) ((keyEntity.keyLayout.left) * GamePadDataCenter.getInstance().getScaleHor());
        int top = (int) ((keyEntity.keyLayout.top) * GamePadDataCenter.getInstance().getScaleVer());
        int right = (int) (keyEntity.keyLayout.right * GamePadDataCenter.getInstance().getScaleHor());
        int bottom = (int) (keyEntity.keyLayout.bottom * GamePadDataCenter.getInstance().getScaleVer());
        int width = (int) (keyEntity.keyLayout.width * GamePadDataCenter.getInstance().getScaleSize());
        int height = (int) (keyEntity.keyLayout.height * GamePadDataCenter.getInstance().getScaleSize());

        // Both codes stay 0 when cmd is null or too short; cmd [30, 31] gives keyCode 30 and
        // keyCodeD 31.
        int keyCode = 0, keyCodeD = 0;

        if (keyEntity.keyData.cmd != null && keyEntity.keyData.cmd.size() > 0) {
            keyCode = keyEntity.keyData.cmd.get(0);
        }
        if (keyEntity.keyData.cmd != null && keyEntity.keyData.cmd.size() > 1) {
            keyCodeD = keyEntity.keyData.cmd.get(1);
        }

        // Defaults to the name; the description is used only when the name-description flag is off
        // and VirtualEntityManager enables descriptions.
        String displayText = keyEntity.keyData.name;
        if (GamePadDataCenter.getInstance().isShowNameDesc()) {
            displayText = keyEntity.keyData.name;
        } else {
            // 显示描述开关时或根据配置项显示描述
            if (VirtualEntityManager.getInstance().isDisplayDesc()) {
                displayText = keyEntity.keyData.desc;
            }
        }

        // In mouse mode 4 no key view is created, but the bounds and text above have already been
        // computed.
        if (VirtualEntityManager.getInstance().mouseMode == 4) {
            APIFactory.getIGamePadBridgeService().waterLog(TAG, "WINDOWS_TOUCH mode，intercept showing handle");
            return;
        }

        int type = keyEntity.keyData.viewType;
        // These two types are handled before the switch and use the same digital button as XYAB,
        // with the type passed through.
        if (type == VIEW_TYPE_SHOW_INPUT || type == VIEW_TYPE_START_ZOOM) {
            if (!keyEntity.isHide) {
                virtualControllerNew.addElement(createDigitalButton(0, keyCode, keyCodeD, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, type, keyEntity.keyData.pressMode, keyEntity.keyData.pressMoveAction), left, top, right, bottom, width, height, keyEntity.id);
            }
            return;
        }

        // Every case repeats the isHide check, so a hidden key adds no view whatever its type.
        switch (type) {
            // Uses the left-stick factory like VIEW_TYPE_LEFT_ANALOG_STICK, with this type and
            // keyCode passed to it.
            case VIEW_TYPE_RELATIVE_ABSOLUTE_SWITCH:
                if (!keyEntity.isHide) {
                    LeftAnalogStick leftAnalogStick = createLeftStick(virtualControllerNew, context, keyEntity.keyData.bgN, keyEntity.keyData.src, keyEntity.keyLayout.fontSize, keyEntity.id, keyCode, type);
                    virtualControllerNew.addElement(leftAnalogStick, left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            // The clickable joystick also receives the child key data, name and description for
            // its attached keys.
            case VIEW_TYPE_CLICK_JOY:
                if (!keyEntity.isHide) {
                    VirtualJoyStick joyStick = createClickStick(virtualControllerNew, context, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, keyEntity.keyLayout.fontSize, keyEntity.id, keyCode, type, keyEntity.keyData.name, keyEntity.keyData.desc, keyEntity.childKeyData);
                    virtualControllerNew.addElement(joyStick, left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_ROUND_MENU_VIEW:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createMenuViewButton(0, keyCode, keyCodeD, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, type, keyEntity.childKeyData), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_KEY_SCOLL:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createScrollButton(0, keyEntity.keyData.cmd, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, keyEntity.childKeyData), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_KEY_COMBINATION_ANY:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createCombinationKeyAny(0, keyEntity.keyData.cmd, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, keyEntity.childKeyData), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_KEY_COMBINATION:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createCombinationKey(0, keyEntity.keyData.cmd, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            // The direction stick gets the whole cmd list rather than just the first two codes,
            // plus the doubleClick setting.
            case VIEW_TYPE_KEY_DIRECTION_TRIGGER:
                if (!keyEntity.isHide) {
                    DirectStick directStick = createDirectionStick(virtualControllerNew, context, keyEntity.keyData.bgN, keyEntity.keyData.src, keyEntity.keyLayout.fontSize, keyEntity.id, keyEntity.keyData.cmd, keyEntity.keyData.doubleClick);
                    virtualControllerNew.addElement(directStick, left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_KEY_MOUSE:
                if (!keyEntity.isHide) {
                    // A keyCode of 1 passes 100 as the first argument and any other value passes
                    // 101.
                    virtualControllerNew.addElement(createMouseButton(keyCode == 1 ? 100 : 101, keyCode, 0, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_KEY_BOARD:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createKeyBoardButton(0, keyCode, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, keyEntity.keyData.pressMode, keyEntity.keyData.pressMoveAction), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_RIGHT_TRIGGER:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createRightTrigger(0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, keyEntity.keyData.pressMode, keyEntity.keyData.pressMoveAction), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
            case VIEW_TYPE_LEFT_TRIGGER:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createLeftTrigger(0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, keyEntity.keyData.pressMode, keyEntity.keyData.pressMoveAction), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;

            case VIEW_TYPE_RIGHT_ANALOG_STICK:
                if (!keyEntity.isHide) {
                    RightAnalogStick addRight = createRightStick(virtualControllerNew, context, keyEntity.keyData.bgN, keyEntity.keyData.src, keyEntity.keyLayout.fontSize, keyEntity.id);
                    virtualControllerNew.addElement(addRight, left, top, right, bottom, width, height, keyEntity.id);
                }

                break;
            case VIEW_TYPE_LEFT_ANALOG_STICK:
                if (!keyEntity.isHide) {
                    LeftAnalogStick addLeft = createLeftStick(virtualControllerNew, context, keyEntity.keyData.bgN, keyEntity.keyData.src, keyEntity.keyLayout.fontSize, keyEntity.id, keyCode, type);
                    virtualControllerNew.addElement(addLeft, left, top, right, bottom, width, height, keyEntity.id);

                }
                break;
            case VIEW_TYPE_XYAB:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createDigitalButton(0, keyCode, keyCodeD, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, type, keyEntity.keyData.pressMode, keyEntity.keyData.pressMoveAction), left, top, right, bottom, width, height, keyEntity.id);
                }

                break;
            // Single buttons share the digital button factory with XYAB; only the type passed
            // differs.
            case VIEW_TYPE_SINGLE_BUTTON:
                if (!keyEntity.isHide) {
                    virtualControllerNew.addElement(createDigitalButton(0, keyCode, keyCodeD, 0, displayText, keyEntity.keyData.desc, keyEntity.keyData.bgN, keyEntity.keyData.bgH, keyEntity.keyData.src, virtualControllerNew, context, keyEntity.keyLayout.fontSize, keyEntity.id, type, keyEntity.keyData.pressMode, keyEntity.keyData.pressMoveAction), left, top, right, bottom, width, height, keyEntity.id);
                }
                break;
        }
    }





    /**
     * 辅助方法：获取本地的手柄json文件
     */
    public static VirtualGroupEntity getVritualConfigLocal(String path) {
        // Reads a layout for one controller (not a full set); a null path throws on the contains
        // call.
        VirtualGroupEntity currentEntity;
        String result = null;
        // A path containing "sdcard" is read from storage; any other path is treated as an asset
        // name.
        if (path.contains("sdcard")) {
            result = FileUtils.readFile(path);
        } else {
            result = getFromAssets(path);
        }
        // A missing asset or an empty file gives null; malformed JSON throws a Gson exception to
        // the caller.
        if (result != null && result.length() > 0) {
            Gson gson = new Gson();
            currentEntity = gson.fromJson(result, new TypeToken<VirtualGroupEntity>() {
            }.getType());
        } else {
            currentEntity = null;
        }
        return currentEntity;
    }

    /**
     * Parses a single layout file from storage; an empty or unreadable file gives null, malformed
     * JSON throws.
     */
    public static VirtualGroupEntity fileConvertToEntity(String path) {
        VirtualGroupEntity currentEntity;
        String result = FileUtils.readFile(path);
        if (result != null && result.length() > 0) {
            Gson gson = new Gson();
            currentEntity = gson.fromJson(result, new TypeToken<VirtualGroupEntity>() {
            }.getType());
        } else {
            currentEntity = null;
        }
        return currentEntity;
    }


    /**
     * Concatenates the asset's lines without newlines, which leaves valid JSON valid; an empty
     * asset returns an empty string.
     */
    private static String getFromAssets(String fileName) {
        String Result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(ResourceManager.getContext().getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, for example a missing asset, which callers treat like
        // empty content.
        return null;
    }


    /**
     * The local layout is the edited copy at the current local edit index if one exists, else a
     * bundled asset; the result, even null, becomes VirtualEntityManager's default entity.
     */
    public static VirtualGroupEntity getDefaultOrEditHandle() {
        VirtualEntityManager.getInstance().getGid();
        int sequence = VirtualEntityManager.sVirtualEntityManager.getCurEditIndex(KEY_LOACAL);
        String editFilePath = FileUtils.handleJsonPathExists(KEY_LOACAL, sequence);
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "editFilePath:" + editFilePath);
        VirtualGroupEntity currentEntity = null;
        if (TextUtils.isEmpty(editFilePath)) {
            // The asset is chosen by the same flag addSingleHandleKey uses to show names instead
            // of descriptions.
            String jsonPath = GamePadDataCenter.getInstance().isShowNameDesc() ? "simple-nodesc.json" : "simple.json";
            currentEntity = getVritualConfigLocal(jsonPath);

            if (currentEntity == null) {
                APIFactory.getIGamePadBridgeService().waterLog(TAG, "parse default json failed");
            } else {
                APIFactory.getIGamePadBridgeService().waterLog(TAG, "parse default json success");
            }

        } else {
            currentEntity = fileConvertToEntity(editFilePath);
        }
        // Stored before returning, so a failed parse also clears the default entity to null.
        VirtualEntityManager.getInstance().setDefaultJsonEntity(currentEntity);
        return currentEntity;
    }

    /**
     * Shows or hides one already added view by key id on the given controller.
     */
    public static void hideOrShowView(int id, VirtualControllerNew controller, boolean isHide) {
        controller.hideOrShowIdView(id, isHide);
    }


    /**
     * Any exception from the resource lookup is swallowed and null is returned, so callers must
     * handle a null drawable.
     */
    public static Drawable getDrawable(Context context, String uri) {
        Drawable d = null;
        try {

            d = ResourceManager.getDrawable(uri);
            // 这里获取的是一张图片对象
        } catch (Exception e) {
        }
        return d;
    }


}
