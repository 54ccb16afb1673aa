/*
 * Builds and swaps the on-screen key-mapping overlay for a cloud game session. loadGlobalConfig
 * stores the session's server entity, app id and channel type. It then picks one GlobalConfig: the
 * last selection, the locally saved custom layout, the server recommendation or the first server
 * entry. addViewInMainFrame turns that config's KeyViewConfig list into views in the main frame.
 * goToEditMode swaps the overlay for an EditBtnView; its save and exit callbacks write to SPUtil
 * under the app id and rebuild the overlay. The globalConfig field is set on each rebuild and
 * steers isSDKHandlerTouch, while subclasses supply the three frames.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.EditKeyDebug;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.event.ChangKeyEvent;
import com.torrera.yuanshenmap.zennorio.event.SwitchEvent;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.key.EditBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.RockerMouseMappingHandler;
import com.torrera.yuanshenmap.zennorio.view.key.WheelView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.boardbtn.BoardBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.changkey.ChangKeyBtn;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.BoardComboBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ShankComboBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection.DoubleDirectionView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.BoardFourKey;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.FourKeyView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn.LeftRightBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.MouseEventHandler;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.SlideMouseBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.TouchMouseBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel.MouseWheelBtn;
import com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn.SwitchBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.space.RocketSpaceView;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.FileUtils;
import com.torrera.yuanshenmap.utils.KeyViewConfigAdapter;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.view.CustomViewContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEditViewActivity extends BaseZennoRioActivity {

    private String TAG = "BaseEditViewActivity";
    /**
     * Server-side help data for the current game, set by loadGlobalConfig; null until then, in
     * which case every server fallback is skipped.
     */
    private CloudHelpEntity entity;
    /**
     * Config currently shown in the main frame, assigned in checkMouseMode on every rebuild and
     * read by isSDKHandlerTouch to decide touch routing.
     */
    private GlobalConfig globalConfig;
    protected EditBtnView mEditBtnView;
    /**
     * Channel type string from loadGlobalConfig; "1" or null makes isSDKHandlerTouch hand every
     * touch to the SDK.
     */
    private String zennoRioType;
    /**
     * Used as the SPUtil key under which the custom layout JSON is stored, and as part of the
     * saved file name.
     */
    private String appId;

    private String gameName;

    /**
     * Returns 0 when no main frame exists; before the frame has been laid out, getWidth itself
     * also yields 0.
     */
    public int getKeyContentWidth() {
        if (getMainFrameContent() == null)
            return 0;
        return getMainFrameContent().getWidth();
    }

    public int getKeyContentHeight() {
        if (getMainFrameContent() == null)
            return 0;
        return getMainFrameContent().getHeight();
    }


    @Override
    protected void onMouseLockStatusChanged(boolean isLock) {
        // Forwards the lock state to the shared MouseEventHandler singleton so mouse-mapped keys
        // react to pointer lock.
        MouseEventHandler.get().onMouseLockStatusChanged(isLock);
    }

    /**
     * 后台配置(没有保存过自定义的)(进入游戏来调用)
     */
    protected void loadGlobalConfig(CloudHelpEntity entity, String app_id, String gameName, String cloud_game_type) {
        // Fields are stored before the null-entity check, so later calls to changeControlMode,
        // goToEditMode and onSave still know the app id even without server data.
        this.entity = entity;
        this.zennoRioType = cloud_game_type;
        this.appId = app_id;

        this.gameName = gameName;
        // Locally saved custom layout, read now but only used further down when no last selection
        // applied.
        GlobalConfig globalConfig = getGlobalConfig(app_id);
        Log.i(TAG, "本地是否缓存键位信息:" + globalConfig);
        if (entity == null) {
            // With no server entity nothing is shown, not even a locally saved custom layout.
            return;
        }
        List<GlobalConfig> keyWordConfigs = entity.getKeyword_configs();
        // Server-recommended control type, used only when there is no last selection and no local
        // custom layout.
        int v = entity.getOperating_mode();

        //上次选中的
        int lastControl = SPUtil.getInt(GlobalSettingView.getLastControlSP(app_id), -1);
        Log.i(TAG, "上次选中的:" + lastControl);
        //有上次选中
        if (lastControl != -1) {
            //游戏自定义
            if (lastControl == GlobalSettingView.CONTROL_CUSTOM) {
                GlobalConfig config = getGlobalConfig(app_id);
                if (config != null) {
                    addViewInMainFrame(config);
                }
                // Returns even when no local config exists, so a stored custom choice without a
                // saved layout leaves the main frame unchanged.
                return;
            } else {
                //从后台取出选中的
                GlobalConfig targetGlobalConfig = getTargetGlobalConfig(keyWordConfigs, lastControl);
                //后台有选中的GlobalConfig
                if (targetGlobalConfig != null) {
                    addViewInMainFrame(targetGlobalConfig);
                    return;
                } else {
                    //后台没有上次选中的 看看后台有没有数据
                    if (keyWordConfigs != null && keyWordConfigs.size() > 0) {
                        addViewInMainFrame(keyWordConfigs.get(0));
                        return;
                    }
                }
            }

        }
        if (globalConfig != null) {
            //本地有就用自定义的
            addViewInMainFrame(globalConfig);
        } else {
            //本地没有
            //从后台取出推荐的
            GlobalConfig targetGlobalConfig = getTargetGlobalConfig(keyWordConfigs, v);
            //后台有选中的GlobalConfig
            if (targetGlobalConfig != null) {
                addViewInMainFrame(targetGlobalConfig);
            } else {
                //后台没有推荐默认选第一个
                if (keyWordConfigs != null && keyWordConfigs.size() > 0) {
                    addViewInMainFrame(keyWordConfigs.get(0));
                }
            }
        }

    }

    /**
     * Linear scan returning the first config whose type equals the requested one; a null list or
     * no match gives null. With duplicates, the earliest entry wins.
     */
    public static GlobalConfig getTargetGlobalConfig(List<GlobalConfig> keyWordConfigs, int type) {
        if (keyWordConfigs == null)
            return null;
        for (int i = 0; i < keyWordConfigs.size(); i++) {
            GlobalConfig config = keyWordConfigs.get(i);
            if (config.getType() == type) {
                return config;
            }
        }
        return null;
    }

    /**
     * 游戏中切换的回调
     */
    protected void changeControlMode(int type) {
        // Called when the player switches mode in game: custom uses the saved layout or falls back
        // to recommend, then the first entry; any other type only shows an exact server match and
        // otherwise leaves the current overlay unchanged.
        Log.i(TAG, "changeControlMode:" + type);
        //自定义模式
        if (type == GlobalSettingView.CONTROL_CUSTOM) {
            //检查本地是否有保存过
            GlobalConfig config = getGlobalConfig(appId);
            if (config != null) {
                addViewInMainFrame(config);
                Log.i(TAG, "本地有缓存数据 编辑本地:" + new Gson().toJson(config));
            } else {
                //本地没有 使用推荐模式
                if (entity == null)
                    return;
                List<GlobalConfig> keyWordConfigs = entity.getKeyword_configs();
                //推荐模式
                GlobalConfig targetGlobalConfig = getTargetGlobalConfig(keyWordConfigs, GlobalSettingView.CONTROL_RECOMMEND);
                if (targetGlobalConfig != null) {
                    addViewInMainFrame(targetGlobalConfig);
                } else {
                    //都没有 使用默认第一项
                    Log.i(TAG, "无推荐数据 使用默认第一项");
                    if (keyWordConfigs == null) {
                        return;
                    }
                    if (keyWordConfigs.size() > 0) {
                        addViewInMainFrame(keyWordConfigs.get(0));
                    }
                }
            }

        } else {
            if (entity == null)
                return;
            List<GlobalConfig> keyWordConfigs = entity.getKeyword_configs();
            if (keyWordConfigs == null) {
                return;
            }
            GlobalConfig targetGlobalConfig = getTargetGlobalConfig(keyWordConfigs, type);
            if (targetGlobalConfig != null)
                addViewInMainFrame(targetGlobalConfig);
        }
    }

    /***
     * 找推荐的配置
     */
    private GlobalConfig getRecommendConfig() {
        // Same fallback chain as the custom branch of changeControlMode: recommended type, else
        // the first server entry, else null.
        if (entity == null)
            return null;
        List<GlobalConfig> keyWordConfigs = entity.getKeyword_configs();
        //推荐模式
        GlobalConfig targetGlobalConfig = getTargetGlobalConfig(keyWordConfigs, GlobalSettingView.CONTROL_RECOMMEND);
        if (targetGlobalConfig != null) {
            return targetGlobalConfig;
        } else {
            //都没有 使用默认第一项
            Log.i(TAG, "无推荐数据 使用默认第一项");
            if (keyWordConfigs != null && keyWordConfigs.size() > 0) {
                return keyWordConfigs.get(0);
            }
        }
        // Reached only when nothing matched and the list was null or empty, so the result is null
        // here.
        return targetGlobalConfig;
    }

    protected abstract FrameLayout getFrameContent();

    /**
     * 进入编辑模式
     */
    protected void goToEditMode() {
        //1、主显示帧布局变，
        getMainFrameContent().removeAllViews();
        //2、添加编辑帧布局
        mEditBtnView = new EditBtnView(this);
        mEditBtnView.setAppId(appId);
        mEditBtnView.setCommendConfig(getRecommendConfig());
        if (entity != null) {
            //判断推荐数据是否为空
            GlobalConfig targetGlobalConfig = getTargetGlobalConfig(entity.getKeyword_configs(), GlobalSettingView.CONTROL_RECOMMEND);
            if (targetGlobalConfig == null) {
                // Tells the editor there is no recommended layout to offer.
                mEditBtnView.commendIsNull(true);
            } else {
                //判断自定义数据是否为空 自定义为空 使用推荐数据
                mEditBtnView.commendIsNull(false);
                GlobalConfig localConfig = getGlobalConfig(appId);
                // Seeds SPUtil with the recommended layout when nothing is saved yet, so the
                // getGlobalConfig call below and the exit path find a local config to load.
                if (localConfig == null) {
                    String s = new Gson().toJson(targetGlobalConfig);
                    SPUtil.setString(appId, s);
                }
            }
            mEditBtnView.setKeyWordConfigs(entity.getKeyword_configs());
        }
        mEditBtnView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEditBtnView.setEditListener(new EditBtnView.EditListener() {
            @Override
            public void onSave(GlobalConfig globalConfig) {
                //存起来
                Gson gson = new GsonBuilder().registerTypeAdapter(KeyViewConfig.class, new KeyViewConfigAdapter()).create();
                String keyViewInfo = gson.toJson(globalConfig);
                SPUtil.setString(appId, keyViewInfo);
                //检查路径 保存配置文件到本地
                if (!EditKeyDebug.isInUser) {
                    IApplication.instance.checkPath();
                    String path = IApplication.instance.getBasePath();
                    // File name is the cleaned game name plus "_" plus the app id plus ".txt",
                    // inside the base path followed by a slash.
                    boolean ret = FileUtils.saveStringToFile(path + "/", FileUtils.FixFileName(gameName) + "_" + appId + ".txt", keyViewInfo);
                    if (ret) {
                        ToastUtils.show("保存键位到：" + path+"成功");
                    }

                }

                //添加到布局
                addViewInMainFrame(globalConfig);
            }

            @Override
            public void onExit() {
                //移除编辑帧布局
                removeEditView();

                //显示主帧布局
                loadLocalConfig(appId);

            }
        });
        // Editor is added before its layout is loaded, local layout first and recommended layout
        // second.
        getFrameContent().addView(mEditBtnView);
        //本地有就用本地的，没有则使用推荐的
        GlobalConfig localConfig = getGlobalConfig(appId);
        if (localConfig != null) {
            mEditBtnView.loadGlobalConfig(localConfig);
        } else {
            //本地没有 使用推荐的
            GlobalConfig recommendConfig = getRecommendConfig();
            if (recommendConfig != null) {
                mEditBtnView.loadGlobalConfig(recommendConfig);
            }
        }
    }

    protected abstract FrameLayout getMainFrameContent();

    private void loadLocalConfig(String app_id) {
        GlobalConfig config = getGlobalConfig(app_id);
        if (config != null)
            addViewInMainFrame(config);
    }


    public static GlobalConfig getGlobalConfig(String appId) {
        // The stored layout lives under the app id key itself; an empty string means nothing saved
        // and gives null, otherwise the JSON is parsed with a default Gson.
        String gc = SPUtil.getString(appId, "");
        if (gc.equals("")) {
            return null;
        }
        return new Gson().fromJson(gc, GlobalConfig.class);
    }

    /**
     * Returns the config of the first main-frame key view whose type is CHANG_KEY, or null when
     * there is none.
     */
    public KeyViewConfig hasChangeKey() {
        int childCount = getMainFrameContent().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getMainFrameContent().getChildAt(i);
            if (childAt instanceof BaseMoveView) {
                BaseMoveView baseMoveView = (BaseMoveView) childAt;
                if (baseMoveView.getConfig().getViewType() == ViewType.CHANG_KEY) {
                    return baseMoveView.getConfig();
                }

            }
        }
        return null;
    }

    /**
     * 将配置的key view 添加到中间显示的主帧布局
     */
    private void addViewInMainFrame(GlobalConfig globalConfig) {
        // Every rebuild starts from an empty frame, so previous key views never stack with the new
        // ones.
        getMainFrameContent().removeAllViews();
        List<KeyViewConfig> keyViewConfigList = globalConfig.getList();
        if (keyViewConfigList != null) {
            for (int i = 0; i < keyViewConfigList.size(); i++) {
                KeyViewConfig baseKeyViewConfig = keyViewConfigList.get(i);
                Log.i(TAG, "baseKeyViewConfig:" + baseKeyViewConfig.getViewType());
                // Types that addViewByConfig does not handle return null and are skipped.
                BaseMoveView moveView = addViewByConfig(baseKeyViewConfig);
                if (moveView != null) {
                    getMainFrameContent().addView(moveView);
                    // Opacity is the stored key_alpha step divided by 10; the default 6 gives 6 *
                    // 1.0 / 10 = 0.6.
                    float v = SPUtil.getInt("key_alpha", 6) * 1.0F / 10 * 1.f;
                    moveView.setAlpha(v);
                }
            }
        }
        if (globalConfig.isOpenScreenRocker()) {
            RocketSpaceView rocketSpaceView = new RocketSpaceView(this);
            rocketSpaceView.initConfig(new KeyViewConfig(ViewType.ROCKET_SPACE), 1);
            // Inserted at index 1 (or at the end when there are fewer children), so it draws above the first key view and below the rest.
            getMainFrameContent().addView(rocketSpaceView, Math.min(1, getMainFrameContent().getChildCount()));
        }

        removeEditView();

        // Must run after the views are added: it records globalConfig and hands the populated main
        // frame to MouseEventHandler.
        checkMouseMode(globalConfig);

        // The stored hide_key flag, false by default, is reapplied so a rebuilt overlay keeps the
        // earlier hidden or shown state.
        boolean hideKey = SPUtil.getBoolean("hide_key", false);

        notifyHideKey(hideKey);

        checkMouseMapping(globalConfig);
        if (getChangKeyBtn() != null) {
            //切换按键，选中回忆模式发事件
            KeyViewConfig config = getChangKeyBtn().getConfig();
            // Announces the change-key button's saved selectedPosition so listeners match it to
            // the freshly built button.
            EventBus.getDefault().post(new ChangKeyEvent(config.changKeyBtnConfig.selectedPosition));

        }
    }

    /**
     * Returns the first ChangKeyBtn child of the main frame, or null.
     */
    private ChangKeyBtn getChangKeyBtn() {
        int childCount = getMainFrameContent().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getMainFrameContent().getChildAt(i);
            if (childAt instanceof ChangKeyBtn) {
                return (ChangKeyBtn) childAt;
            }
        }
        return null;
    }

    private void checkMouseMapping(GlobalConfig globalConfig) {
        // Passes the config plus the main and mouse frames to the shared RockerMouseMappingHandler
        // after every rebuild.
        RockerMouseMappingHandler.get().handler(globalConfig, getMainFrameContent(), getMouseContent());
    }

    protected abstract FrameLayout getMouseContent();

    /**
     * Returns the config of the first HIDE_SWITCH key view in the main frame, or null when there
     * is none.
     */
    protected KeyViewConfig getSwitchBtnStatus() {
        KeyViewConfig config = null;
        int childCount = getMainFrameContent().getChildCount();
        Log.i(TAG, "checkHasSwitchBtn:" + childCount);
        for (int i = 0; i < childCount; i++) {
            View childAt = getMainFrameContent().getChildAt(i);
            if (childAt instanceof BaseMoveView) {
                BaseMoveView baseMoveView = (BaseMoveView) childAt;
                if (baseMoveView.getConfig().getViewType() == ViewType.HIDE_SWITCH) {
                    config = baseMoveView.getConfig();
                    break;
                }

            }
        }

        return config;
    }

    @Override
    public boolean isPcGame() {
        // The game counts as a PC game only when server data exists and its game_type equals 2.
        return entity != null && entity.getGame_type() == 2;
    }

    private void checkMouseMode(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
        MouseEventHandler.get().handlerEvent(globalConfig, (CustomViewContent) getMainFrameContent(), getGameFrameLayout(), appId, getMouseContent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared MouseEventHandler singleton so it keeps no state from this activity
        // after destruction.
        MouseEventHandler.get().clear();
    }

    protected void notifyKeyAlpha(float a) {
        for (int i = 0; i < getMainFrameContent().getChildCount(); i++) {
            // Sets the alpha on every child of the main frame, whatever its type.
            getMainFrameContent().getChildAt(i).setAlpha(a);
        }
    }

    protected void notifyHideKey(boolean hideKey) {
        //2、明确点击事件，更改界面的隐藏状态
        for (int i = 0; i < getMainFrameContent().getChildCount(); i++) {
            View v = getMainFrameContent().getChildAt(i);
            if (v instanceof BaseMoveView) {
                BaseMoveView bmv = (BaseMoveView) v;
                if (hideKey) {
                    //隐藏
                    bmv.setVisibility(View.INVISIBLE);
                } else {
                    bmv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the visibility loop so the switch's state event follows the new visibility.
        checkHasSwitchBtn();
    }

    private void checkHasSwitchBtn() {
        //检查是否有隐藏按键开关
        for (int i = 0; i < getMainFrameContent().getChildCount(); i++) {
            View v = getMainFrameContent().getChildAt(i);
            if (v instanceof BaseMoveView) {
                BaseMoveView bmv = (BaseMoveView) v;
                if (bmv.getConfig().getViewType() == ViewType.HIDE_SWITCH) {
                    //存在隐藏开关 把这个状态当前的状态回调回去
                    EventBus.getDefault().post(new SwitchEvent(bmv.getConfig().hideSwitchConfig.defaultOpen));
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 子类需要判断是否将touch事件给sdk
     */
    @Override
    protected boolean isSDKHandlerTouch(MotionEvent event) {
        // Returns true to let the SDK take the touch; a null or "1" channel always does.
        if (zennoRioType == null)
            return true;
        if (zennoRioType.equals("1")) {
            //卡盟
            return true;
        } else {
            //其他渠道 如果开启隐藏按键 sdk不处理
            if (SPUtil.getBoolean("hide_key", false)) {
                // With keys hidden, the SDK gets no touch events at all on other channels.
                return false;
            }
            //先判断是否是缩放手势
            if (event.getPointerCount() >= 2) {
                // Multi-touch gestures that MouseEventHandler consumes as a scale are kept away
                // from the SDK.
                if (MouseEventHandler.get().handlerScale(event, appId)) {
                    return false;
                }
            }

            // After a layout has been shown, its openTouchMode flag decides; before any rebuild
            // the SDK gets the touch.
            if (globalConfig != null)
                return globalConfig.isOpenTouchMode();
            //当前没识别到触屏类型
            return true;
        }


    }

    private BaseMoveView addViewByConfig(KeyViewConfig baseKeyViewConfig) {
        // Maps each ViewType to its key view class and initialises it with the config and a second
        // argument of 1; unknown types fall to default and give null.
        switch (baseKeyViewConfig.getViewType()) {
            case ViewType.ROCKER:
                WheelView wheelView = new WheelView(this);
                wheelView.initConfig(baseKeyViewConfig, 1);
                return wheelView;
            case ViewType.SHANK_BTN:
                GamePadBtnView gamePadBtnView = new GamePadBtnView(this);
                gamePadBtnView.initConfig(baseKeyViewConfig, 1);
                return gamePadBtnView;
            case ViewType.SHANK_4_KEY:
                FourKeyView fourKeyView = new FourKeyView(this);
                fourKeyView.initConfig(baseKeyViewConfig, 1);
                return fourKeyView;
            case ViewType.BOARD_BTN:
                BoardBtnView boardBtnView = new BoardBtnView(this);
                boardBtnView.initConfig(baseKeyViewConfig, 1);
                return boardBtnView;
            case ViewType.BOARD_4_KEY:
                BoardFourKey boardFourKey = new BoardFourKey(this);
                boardFourKey.initConfig(baseKeyViewConfig, 1);
                return boardFourKey;
            case ViewType.MOUSE_SLIDE_BTN:
                SlideMouseBtnView slideMouseBtnView = new SlideMouseBtnView(this);
                slideMouseBtnView.initConfig(baseKeyViewConfig, 1);
                return slideMouseBtnView;
            case ViewType.MOUSE_TOUCH_BTN:
                TouchMouseBtnView touchMouseBtnView = new TouchMouseBtnView(this);
                touchMouseBtnView.initConfig(baseKeyViewConfig, 1);
                return touchMouseBtnView;
            case ViewType.HIDE_SWITCH:
                SwitchBtnView switchBtnView = new SwitchBtnView(this);
                switchBtnView.initConfig(baseKeyViewConfig, 1);
                switchBtnView.setSwitchBtnListener(b -> {
                    //发送通知
                    EventBus.getDefault().post(new SwitchEvent(b));
                });
                return switchBtnView;
            case ViewType.TWO_WAY_BTN:
                DoubleDirectionView doubleDirectionView = new DoubleDirectionView(this);
                doubleDirectionView.initConfig(baseKeyViewConfig, 1);
                return doubleDirectionView;
            case ViewType.CHANG_KEY:
                ChangKeyBtn changKeyBtn = new ChangKeyBtn(this);
                changKeyBtn.initConfig(baseKeyViewConfig, 1);
                return changKeyBtn;

            case ViewType.MOUSE_SLIDE_WHEEL:
                MouseWheelBtn mouseWheelBtn = new MouseWheelBtn(this);
                mouseWheelBtn.initConfig(baseKeyViewConfig, 1);
                return mouseWheelBtn;
            case ViewType.LEFT_RIGHT_MOUSE_BTN:
                LeftRightBtnView leftRightBtnView = new LeftRightBtnView(this);
                leftRightBtnView.initConfig(baseKeyViewConfig, 1);
                return leftRightBtnView;
            case ViewType.SHANK_COMBO:
                ShankComboBtnView shankComboBtnView = new ShankComboBtnView(this);
                shankComboBtnView.initConfig(baseKeyViewConfig, 1);
                return shankComboBtnView;
            case ViewType.BOARD_COMBO:
                BoardComboBtnView boardComboBtnView = new BoardComboBtnView(this);
                boardComboBtnView.initConfig(baseKeyViewConfig, 1);
                return boardComboBtnView;

            default:
                break;

        }
        return null;
    }

    private void removeEditView() {
        // Removes the editor from the frame given by getFrameContent.
        getFrameContent().removeView(mEditBtnView);
    }


}
