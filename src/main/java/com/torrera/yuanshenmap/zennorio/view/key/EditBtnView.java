/*
 * Provides an on-screen editor for a key layout: each key is a draggable BaseMoveView child of
 * mContentFl, built from a KeyViewConfig. New keys and edits to existing keys go through
 * EditDetailView, and its callbacks add, update or remove children. Each child is found again by
 * the integer flag that addCustomView sets to the new view's hashCode. The init, sync and select
 * buttons all rebuild the layout through loadGlobalConfig, using configs the host supplies through
 * setAppId, setCommendConfig, commendIsNull and setKeyWordConfigs. Save checks the mouse-mode
 * rules, then passes a GlobalConfig to the EditListener. The view registers on EventBus in init
 * and unregisters in onDestroy, and it shares the static autoSync flag with any code that reads
 * it.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.EditKeyDebug;
import com.torrera.lib.Common;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.detail.BaseEditViewActivity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyboardTutorial;
import com.torrera.yuanshenmap.zennorio.event.ChangKeyEvent;
import com.torrera.yuanshenmap.zennorio.event.SimpleEvent;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.boardbtn.BoardBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.changkey.ChangKeyBtn;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ComboBaseBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection.DoubleDirectionView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.BoardFourKey;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.FourKeyView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn.LeftRightBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.SlideMouseBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.TouchMouseBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel.MouseWheelBtn;
import com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn.SwitchBtnView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.EnvHelper;
import com.torrera.yuanshenmap.helper.FloatingPermissionMgr;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bound views are filled from R.layout.custom_edit_btn, the layout named by getLayoutID.
 */
public class EditBtnView extends BaseCustomViewGroup {

    /**
     * Static, so one value is shared by every instance and readable without one. Only checkBtn
     * (for the auto-sync box) and loadGlobalConfig write it.
     */
    public static boolean autoSync = false;
    private String appId;
    /**
     * When true and no saved config exists for appId, the init button shows a toast instead of
     * loading recommendConfig.
     */
    private boolean commendNull;
    private GlobalConfig recommendConfig;
    /**
     * Source for both the sync button and the select picker. Null is handled like an empty list.
     */
    private List<GlobalConfig> keywordConfigs;
    private EditListener mEditListener;
    /**
     * Key type used for the next key added through add_key_btn. The type picker sets it, and it
     * starts at 0.
     */
    private int mCurrentBtnType = 0;
    /**
     * Type the sync button looks up in keywordConfigs. It starts at 4 and is replaced whenever a
     * config is picked in the select picker.
     */
    private int selectedType = 4;


    @BindView(R.id.add_key_btn)
    TextView mAddKeyBtn;

    @BindView(R.id.close_btn)
    TextView mCloseBtn;

    @BindView(R.id.auto_sync_check_box)
    AppCompatCheckBox mAutoSyncCheckBox;

    @BindView(R.id.auto_sync_ll)
    LinearLayout mAutoSyncLl;

    @BindView(R.id.chang_key_ll_box)
    AppCompatCheckBox mChangKeyBox;

    @BindView(R.id.edit_detail_view)
    EditDetailView mEditDetailView;

    @BindView(R.id.open_screen_check_box)
    AppCompatCheckBox mOpenScreenCheckBox;

    @BindView(R.id.open_touch_mode_check_box)
    AppCompatCheckBox mOpenTouchModeCheckBox;

    @BindView(R.id.open_clicked_mode_check_box)
    AppCompatCheckBox mOpenClickedModeCheckBox;

    @BindView(R.id.hide_mouse_box)
    AppCompatCheckBox mHideMouseBox;

    @BindView(R.id.mouse_lock_box)
    AppCompatCheckBox mMouseLockBox;

    @BindView(R.id.open_screen_ll)
    LinearLayout mOpenScreenLl;

    @BindView(R.id.open_touch_mode_ll)
    LinearLayout mOpenTouchModeLl;

    @BindView(R.id.open_clicked_mode_ll)
    LinearLayout mOpenClickedModeLl;

    @BindView(R.id.hide_mouse_ll)
    LinearLayout mHideMouseLl;

    @BindView(R.id.mouse_lock_ll)
    LinearLayout mMouseLockLl;


    @BindView(R.id.open_btn)
    RelativeLayout openBtn;

    @BindView(R.id.chang_key_ll)
    LinearLayout changKeyLl;


    @BindView(R.id.content_fl)
    FrameLayout mContentFl;

    @BindView(R.id.edit_btn)
    TextView mEditBtn;
    @BindView(R.id.key_edit_ll)
    LinearLayout keyEditLl;

    @BindView(R.id.select_key_btn)
    TextView selectedKeyBtn;
    @BindView(R.id.support_line_fl)
    FrameLayout supportLineFl;
    @BindView(R.id.selected_config_view)
    SelectKeyTypeView mSelectedConfigView;
    @BindView(R.id.init_key_btn)
    TextView mInitKeyBtn;
    @BindView(R.id.sync_key_btn)
    TextView mSyncKeyBtn;

    @BindView(R.id.selected_type_view)
    SelectBtnTypeView mSelectedTypeView;

    @BindView(R.id.selected_type_btn)
    TextView mSelectedTypeBtn;


    @BindView(R.id.save_btn)
    TextView mSaveBtn;

    @BindView(R.id.ll_edit_detail_tutorial)
    View itemTutorial;

    @BindView(R.id.edit_detail_tutorial_tv)
    TextView tvTutorial;

    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.right_line)
    View rightLine;


    public EditBtnView(Context context) {
        super(context);
    }

    public EditBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus drops its reference to this view once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAfter() {
        super.initAfter();
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        if (event.getMsg().equals("go_edit_detail")) {
            topLine.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
            leftLine.setVisibility(GONE);
            rightLine.setVisibility(GONE);
        }
    }


    @Override
    protected void init(View view, AttributeSet attrs) {
        // Must be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Setting a click listener makes this view clickable, so taps not taken by a child end
        // here and do not pass to views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The init button is shown only in the OT environment. Elsewhere it is hidden and the
        // sync button is relabelled.
        if (EnvHelper.getEnv() != Common.OT) {
            mInitKeyBtn.setVisibility(GONE);
            mSyncKeyBtn.setText("按键复位");
        }
        // isEdit tells an update to an existing child (matched by flag) apart from a brand-new key
        // that still has to be added.
        mEditDetailView.setOnSaveListener(new EditDetailView.OnSaveListener() {
            @Override
            public void onSave(KeyViewConfig config, boolean isEdit) {
                LogUtils.i("isEdit:" + isEdit + " flag:" + config.getFlag());
                if (isEdit) {
                    notifyTargetEditView(config);
                } else {
                    // A new key set to a non-zero position is refused, and never added, until a
                    // ChangKeyBtn child exists.
                    if (config.getSelectedPosition() != 0 && !checkHasChangKeyBtn()) {
                        ToastUtils.show("必须先配置切换按键，才可配置1P 2P");
                        return;
                    }
                    addChild(config);
                    // After any add, the switch key's current selectedPosition is posted on the
                    // bus, so subscribers see the position that now applies to the new layout.
                    ChangKeyBtn childChangView = getChangKeyBtn();
                    if (childChangView != null) {
                        EventBus.getDefault().post(new ChangKeyEvent(childChangView.getConfig().changKeyBtnConfig.selectedPosition));
                    }
                }
            }

            @Override
            public void onCancelEdit(KeyViewConfig config, boolean isEdit) {
                // Hands the given config back to each child with the same flag through
                // notifyConfig, reverting what the detail view changed while editing.
                for (int i = 0; i < mContentFl.getChildCount(); i++) {
                    if (mContentFl.getChildAt(i) instanceof BaseMoveView) {
                        BaseMoveView childView = (BaseMoveView) mContentFl.getChildAt(i);
                        KeyViewConfig childViewConfig = childView.getConfig();
                        if (childViewConfig.getFlag() == config.getFlag()) {
                            childView.notifyConfig(config);
                        }

                    }
                }
            }

            @Override
            public void onDelete(KeyViewConfig config, boolean isEdit) {
                // Removes the child whose flag matches the deleted config.
                for (int i = 0; i < mContentFl.getChildCount(); i++) {
                    if (mContentFl.getChildAt(i) instanceof BaseMoveView) {
                        BaseMoveView childView = (BaseMoveView) mContentFl.getChildAt(i);
                        KeyViewConfig childViewConfig = childView.getConfig();
                        if (childViewConfig.getFlag() == config.getFlag()) {
                            mContentFl.removeView(childView);
                        }

                    }
                }
            }
        });
        initSupportLine();
        initNeedHideBtn();

        // Returning true consumes every touch event, so the box never toggles itself. Only
        // ACTION_DOWN acts, so one press runs changKeyOnClicked once, and that toggles the box
        // only when a switch key exists.
        mChangKeyBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    changKeyOnClicked();
                }
                return true;
            }
        });
    }

    /**
     * 需要默认隐藏的按钮
     */
    private void initNeedHideBtn() {
        // When EditKeyDebug.isInUser is set, the add-key tools and all five mode toggle rows are
        // hidden.
        if (EditKeyDebug.isInUser) {
            mAddKeyBtn.setVisibility(GONE);
            mSelectedTypeBtn.setVisibility(GONE);
            mOpenScreenLl.setVisibility(GONE);
            mOpenTouchModeLl.setVisibility(GONE);
            mOpenClickedModeLl.setVisibility(GONE);
            mHideMouseLl.setVisibility(GONE);
            mMouseLockLl.setVisibility(GONE);
        }
    }


    private void initSupportLine() {
        // Spacing is half the size divided by 10, with integer division. For a 1080 px wide
        // screen, 540 / 10 = 54, so the 20 vertical lines sit at x = 54, 108, … 1080, a step of
        // one twentieth of the width. Height works the same way: 720 gives 36.
        int width = (UiUtil.getRealWidth(mContext) / 2) / 10;
        int height = (UiUtil.getDeviceHeight(mContext) / 2) / 10;
        for (int i = 0; i < 20; i++) {
            View lineView = new View(mContext);
            lineView.setBackgroundColor(ResUtils.getColor(mContext, R.color.green));
            // Each vertical line is 1 px wide and as tall as the parent.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            lineView.setLayoutParams(layoutParams);
            lineView.setX((i + 1) * width);
            supportLineFl.addView(lineView);
        }
        for (int i = 0; i < 20; i++) {
            View lineView = new View(mContext);
            lineView.setBackgroundColor(ResUtils.getColor(mContext, R.color.green));
            // Each horizontal line is 1 px tall and as wide as the parent.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineView.setLayoutParams(layoutParams);
            lineView.setY((i + 1) * height);
            supportLineFl.addView(lineView);
        }

        // The red center line is added after the green grid, so it is drawn on top of it.
        initCenterLine();
    }

    private void initCenterLine() {
        View centerLine = new View(mContext);
        centerLine.setBackgroundColor(ResUtils.getColor(mContext, R.color.red));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UiUtil.dp2Px(mContext, 2.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        centerLine.setLayoutParams(layoutParams);
        // Shifts the line left by half its own width so it is centered on width / 2. For example,
        // if 2dp is 6 px, i = 3 and x = 540 − 3 = 537 on a 1080 px screen.
        int i = UiUtil.dp2Px(mContext, 2.0F) / 2;
        centerLine.setX(UiUtil.getRealWidth(mContext) / 2 - i);

        supportLineFl.addView(centerLine);
    }

    /**
     * addCustomView gives the config a new flag before the view is attached.
     */
    private void addChild(KeyViewConfig keyViewConfig) {
        mContentFl.addView(addCustomView(keyViewConfig));
    }

    /**
     * Returns the config held by the first BaseMoveView child with this flag, or null if none
     * matches. The click listener uses it to reopen the stored config instead of the copy it was
     * passed.
     */
    private KeyViewConfig getTargetEditViewConfig(int flag) {
        for (int i = 0; i < mContentFl.getChildCount(); i++) {
            if (mContentFl.getChildAt(i) instanceof BaseMoveView) {
                BaseMoveView childView = (BaseMoveView) mContentFl.getChildAt(i);
                KeyViewConfig childViewConfig = childView.getConfig();
                if (flag == childViewConfig.getFlag()) {
                    return childViewConfig;
                }
            }

        }
        return null;
    }

    /**
     * Pushes the saved config to each child with a matching flag, redrawing it in EDIT mode.
     */
    private void notifyTargetEditView(KeyViewConfig config) {
        for (int i = 0; i < mContentFl.getChildCount(); i++) {
            if (mContentFl.getChildAt(i) instanceof BaseMoveView) {
                BaseMoveView childView = (BaseMoveView) mContentFl.getChildAt(i);
                KeyViewConfig childViewConfig = childView.getConfig();
                if (childViewConfig.getFlag() == config.getFlag()) {
                    LogUtils.i("更新指定flag");
                    childView.notifyUi(config, BaseMoveView.EDIT);
                }

            }
        }
    }

    @OnClick({R.id.edit_btn, R.id.select_key_btn, R.id.close_btn,
            R.id.open_btn, R.id.init_key_btn, R.id.sync_key_btn,
            R.id.add_key_btn, R.id.selected_type_btn, R.id.save_btn,
            R.id.auto_sync_ll, R.id.chang_key_ll, R.id.open_screen_ll,
            R.id.open_touch_mode_ll, R.id.open_clicked_mode_ll, R.id.hide_mouse_ll,
            R.id.mouse_lock_ll})
    public void onViewClicked(View view) {
        // Single handler for every button and toggle row listed in the OnClick annotation.
        switch (view.getId()) {
            case R.id.edit_btn:
                // Leaving edit mode is left entirely to the listener. Without one the button does
                // nothing.
                if (mEditListener != null) {
                    mEditListener.onExit();
                }
                break;
            case R.id.close_btn:
                // Close and open only swap which of the edit panel and the open button is visible.
                // The keys are not touched.
                keyEditLl.setVisibility(GONE);
                openBtn.setVisibility(VISIBLE);
                break;
            case R.id.open_btn:
                keyEditLl.setVisibility(VISIBLE);
                openBtn.setVisibility(GONE);
                break;
            case R.id.init_key_btn:
                // Tries the config saved for appId first. If there is none, it falls back to
                // recommendConfig unless commendNull is set, and loadGlobalConfig ignores a null
                // recommendConfig.
                GlobalConfig config = BaseEditViewActivity.getGlobalConfig(appId);
                if (config != null) {
                    loadGlobalConfig(config);
                } else {
                    if (commendNull) {
                        ToastUtils.show("暂无初始化数据，请先保存按键配置");
                    } else {
                        loadGlobalConfig(recommendConfig);
                    }

                }
                break;
            case R.id.sync_key_btn: {
                // Reloads the keywordConfigs entry whose type equals selectedType, so a config
                // picked earlier in the select picker can be restored later. It shows a toast when
                // there is no match.
                GlobalConfig syncConfig = getSelectedTypeConfig(selectedType);
                if (syncConfig != null) {
                    loadGlobalConfig(syncConfig);
                } else {
                    ToastUtils.show("同步异常");
                }
                break;
            }
            case R.id.select_key_btn:
                // The picker lists only the filtered configs from getAllGlobalConfig. An empty
                // result shows a toast and opens nothing.
                List<GlobalConfig> configs = getAllGlobalConfig();
                if (configs.size() == 0) {
                    ToastUtils.show("获取配置按键异常");
                    return;
                }
                LogUtils.i("select_key_btn");
                mSelectedConfigView.show(selectedKeyBtn, configs, new SelectKeyTypeView.OnSelectedTypeListener() {
                    @Override
                    public void onSelected(GlobalConfig config) {
                        // Remembering the picked type lets a later sync reload the same type.
                        selectedType = config.getType();
                        loadGlobalConfig(config);
                        selectedKeyBtn.setText(config.getTypename());
                    }
                });
                break;
            case R.id.add_key_btn:
                // Only one switch key is allowed in the layout.
                if (checkHasChangKeyBtn() && mCurrentBtnType == ViewType.CHANG_KEY) {
                    ToastUtils.show("不能重复添加切换按键");
                    return;
                }
                // Only HIDE_SWITCH is checked for duplicates here. Every other type may be added
                // any number of times.
                boolean isHas = checkSwitchTypeExit(mCurrentBtnType);
                if (isHas) {
                    ToastUtils.show("不能重复添加隐藏按钮开关");
                } else {
                    // The new config is only shown for editing at this point. It becomes a child
                    // when the detail view fires onSave with isEdit false.
                    KeyViewConfig keyViewConfig = new KeyViewConfig(mCurrentBtnType);
                    mEditDetailView.show(keyViewConfig, false);
                }
                break;
            case R.id.selected_type_btn:
                mSelectedTypeView.show(mSelectedTypeBtn, new SelectBtnTypeView.OnSelectedTypeListener() {
                    @Override
                    public void onSelected(int type) {
                        mCurrentBtnType = type;
                        mSelectedTypeBtn.setText(ViewType.TypeToString(type));
                    }
                });
                break;
            case R.id.save_btn:
                // Collects the configs of all BaseMoveView children in child order and records
                // whether a slide mouse and a touch mouse are present.
                List<KeyViewConfig> list = new ArrayList<>();
                boolean hasMouse = false;
                boolean hasTouchMouse = false;

                for (int i = 0; i < mContentFl.getChildCount(); i++) {
                    if (mContentFl.getChildAt(i) instanceof BaseMoveView) {
                        BaseMoveView childView = (BaseMoveView) mContentFl.getChildAt(i);
                        KeyViewConfig childConfig = childView.getConfig();
                        list.add(childConfig);
                        if (childConfig.getViewType() == ViewType.MOUSE_SLIDE_BTN) {
                            hasMouse = true;
                        }
                        if (childConfig.getViewType() == ViewType.MOUSE_TOUCH_BTN) {
                            hasTouchMouse = true;
                        }
                    }
                }
                // A slide mouse rules out all three mode boxes, and the screen-rocker box is
                // checked first.
                if (hasMouse) {
                    if (mOpenScreenCheckBox.isChecked()) {
                        ToastUtils.show("滑鼠鼠标无法与屏幕摇杆共存");
                        return;
                    }
                    if (mOpenTouchModeCheckBox.isChecked()) {
                        ToastUtils.show("滑鼠鼠标无法与触控模式共存");
                        return;
                    }
                    if (mOpenClickedModeCheckBox.isChecked()) {
                        ToastUtils.show("滑鼠鼠标无法与点击模式共存");
                        return;
                    }
                }
                // 有触控鼠标的 校验

                if (hasTouchMouse) {
                    // A touch mouse needs touch mode on.
                    if (!mOpenTouchModeCheckBox.isChecked()) {
                        ToastUtils.show("触控鼠标必须开启触控模式");
                        return;
                    }
                }
                // This check runs after the two above, so a layout with both mice and touch mode
                // checked stops first at the slide-mouse touch-mode toast.
                if (hasMouse && hasTouchMouse) {
                    ToastUtils.show("滑鼠鼠标无法与触控鼠标共存");
                    return;
                }

                // Runs only when no mouse rule failed. For example, screen rocker plus clicked
                // mode with no mouse key stops here.
                if (!checkMouseModeCanPass()) {
                    ToastUtils.show("屏幕摇杆、触控模式、点击模式、只能选择其中一种模式");
                    return;
                }

                // With no listener, nothing is saved and no message is shown. The saved config
                // always carries type CONTROL_CUSTOM and the current state of every box.
                if (mEditListener != null) {
                    GlobalConfig savedConfig = new GlobalConfig();
                    savedConfig.setList(list);
                    savedConfig.setType(GlobalSettingView.CONTROL_CUSTOM);
                    savedConfig.setAutoSync(mAutoSyncCheckBox.isChecked());
                    savedConfig.setOpenScreenRocker(mOpenScreenCheckBox.isChecked());
                    savedConfig.setOpenTouchMode(mOpenTouchModeCheckBox.isChecked());
                    savedConfig.setOpenClickedMode(mOpenClickedModeCheckBox.isChecked());
                    savedConfig.setHideMouse(mHideMouseBox.isChecked());
                    savedConfig.setLockMouse(mMouseLockBox.isChecked());
                    mEditListener.onSave(savedConfig);
                }
                break;
            // Tapping a row toggles its check box through checkBtn, so the auto-sync row also
            // updates the static autoSync.
            case R.id.auto_sync_ll:
                checkBtn(mAutoSyncCheckBox);
                break;
            case R.id.chang_key_ll:
                // Same path as touching the box itself, so the row also needs a switch key to
                // exist first.
                changKeyOnClicked();
                break;
            case R.id.open_screen_ll:
                checkBtn(mOpenScreenCheckBox);
                break;
            case R.id.open_touch_mode_ll:
                checkBtn(mOpenTouchModeCheckBox);
                break;
            case R.id.open_clicked_mode_ll:
                checkBtn(mOpenClickedModeCheckBox);
                break;
            case R.id.hide_mouse_ll:
                checkBtn(mHideMouseBox);
                break;
            case R.id.mouse_lock_ll:
                checkBtn(mMouseLockBox);
                break;
        }
    }

    /**
     * Builds a new list and leaves keywordConfigs unchanged. Types CONTROL_CUSTOM, 1, 2 and 3 are
     * dropped and every other config is kept in order. A null or empty source gives an empty list.
     */
    private List<GlobalConfig> getAllGlobalConfig() {
        List<GlobalConfig> configs = new ArrayList<>();
        if (keywordConfigs == null) {
            return configs;
        }
        if (keywordConfigs.size() == 0) {
            return configs;
        }
        for (int i = 0; i < keywordConfigs.size(); i++) {
            GlobalConfig config = keywordConfigs.get(i);

            int type = config.getType();
            switch (type) {
                case GlobalSettingView.CONTROL_CUSTOM://editview
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    configs.add(config);
                    break;
            }

        }
        return configs;
    }

    /**
     * Returns the first config with the given type, or null when none matches or the source is
     * null or empty.
     */
    private GlobalConfig getSelectedTypeConfig(int selectedType) {
        if (keywordConfigs == null) {
            return null;
        }
        if (keywordConfigs.size() == 0) {
            return null;
        }
        for (int i = 0; i < keywordConfigs.size(); i++) {
            GlobalConfig config = keywordConfigs.get(i);
            if (config.getType() == selectedType) {
                return config;
            }
        }
        return null;
    }

    /**
     * The box toggle and the switch key's changeStatus run together, so the box and the key change
     * state in step.
     */
    private void changKeyOnClicked() {
        if (!checkHasChangKeyBtn()) {
            ToastUtils.show("必须先配置一个切换按键");
            return;
        }
        checkBtn(mChangKeyBox);
        ChangKeyBtn childChangView = getChangKeyBtn();
        if (childChangView != null) {
            childChangView.changeStatus();
        }
    }

    /**
     * Looks only at direct children of mContentFl and returns the first ChangKeyBtn it finds, or
     * null.
     */
    private ChangKeyBtn getChangKeyBtn() {
        int childCount = mContentFl.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = mContentFl.getChildAt(i);
            if (childView instanceof ChangKeyBtn) {
                return ((ChangKeyBtn) childView);
            }
        }
        return null;
    }


    /**
     * 检查是否已经有 切换按钮
     */
    private boolean checkHasChangKeyBtn() {
        int childCount = mContentFl.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = mContentFl.getChildAt(i);
            if (childView instanceof ChangKeyBtn) {
                return true;
            }
        }
        return false;
    }

    /**
     * 三个检查鼠标模式同时只允许一个开启
     */
    private boolean checkMouseModeCanPass() {
        // Counts the checked mode boxes. For example, screen rocker and touch mode both checked
        // gives 2, which fails.
        int number = 0;
        if (mOpenScreenCheckBox.isChecked()) {
            number++;
        }
        if (mOpenTouchModeCheckBox.isChecked()) {
            number++;
        }
        if (mOpenClickedModeCheckBox.isChecked()) {
            number++;
        }
        return number <= 1;
    }


    /**
     * 检查隐藏开关存在
     */
    private boolean checkSwitchTypeExit(int type) {
        // Any SwitchBtnView child counts as a duplicate, but only when the requested type is
        // HIDE_SWITCH. Every other type returns false.
        if (type == ViewType.HIDE_SWITCH) {
            int count = mContentFl.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mContentFl.getChildAt(i);
                if (view instanceof SwitchBtnView) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses the view class by viewType and overwrites the config's flag with the new view's
     * hashCode before initConfig, so the view's config carries that flag. SHANK_COMBO and
     * BOARD_COMBO both map to ComboBaseBtnView, and a type with no case returns null.
     */
    private View addCustomView(KeyViewConfig config) {
        BaseMoveView baseMoveView = null;
        switch (config.getViewType()) {
            case ViewType.ROCKER:
                baseMoveView = new WheelView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.SHANK_BTN:
                baseMoveView = new GamePadBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.SHANK_4_KEY:
                baseMoveView = new FourKeyView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.BOARD_BTN:
                baseMoveView = new BoardBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.BOARD_4_KEY:
                baseMoveView = new BoardFourKey(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.MOUSE_SLIDE_BTN:
                baseMoveView = new SlideMouseBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.MOUSE_TOUCH_BTN:
                baseMoveView = new TouchMouseBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.HIDE_SWITCH:
                baseMoveView = new SwitchBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.TWO_WAY_BTN:
                baseMoveView = new DoubleDirectionView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.CHANG_KEY:
                baseMoveView = new ChangKeyBtn(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                int selectedPosition = config.changKeyBtnConfig.selectedPosition;
                // The switch box is checked unless selectedPosition is 1. For example, 0 gives
                // checked and 1 gives unchecked.
                mChangKeyBox.setChecked(selectedPosition != 1 ? true : false);
                break;
            case ViewType.MOUSE_SLIDE_WHEEL:
                baseMoveView = new MouseWheelBtn(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.LEFT_RIGHT_MOUSE_BTN:
                baseMoveView = new LeftRightBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.SHANK_COMBO:
                baseMoveView = new ComboBaseBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
            case ViewType.BOARD_COMBO:
                baseMoveView = new ComboBaseBtnView(mContext);
                config.setFlag(baseMoveView.hashCode());
                baseMoveView.initConfig(config, BaseMoveView.EDIT);
                break;
        }
        if (baseMoveView != null) {
            // Both callbacks are attached only when a view was created.
            baseMoveView.setClickedListener(new BaseMoveView.ClickedListener() {
                @Override
                public void onClicked(KeyViewConfig config) {
                    // Reopens the detail view in edit mode with the config stored on the child
                    // matching this flag. A toast shows if no child has that flag.
                    KeyViewConfig targetEditViewConfig = getTargetEditViewConfig(config.getFlag());
                    if (targetEditViewConfig != null) {
                        mEditDetailView.show(targetEditViewConfig, true);
                    } else {
                        ToastUtils.show("异常配置");
                    }

                }

                @Override
                public void onMove(float x, float y, BaseMoveView view) {
                    // Frames the moving view with the four guide lines, using its measured size.
                    // For x=100, y=200 and an 80×60 view, the top line is at 200, the bottom at
                    // 260, the left at 100 and the right at 180.
                    setLineVisible(true);
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    topLine.setY(y);
                    bottomLine.setY(y + height);
                    leftLine.setX(x);
                    rightLine.setX(x + width);
                }
            });
        }

        return baseMoveView;
    }

    /**
     * Sets all four guide lines together: true shows them and false hides them.
     */
    private void setLineVisible(boolean isSee) {
        int state = GONE;
        if (isSee) {
            state = VISIBLE;
        }
        topLine.setVisibility(state);
        bottomLine.setVisibility(state);
        leftLine.setVisibility(state);
        rightLine.setVisibility(state);
    }

    /**
     * Toggles the box. When the auto-sync box is passed, the new state is also written into the
     * static autoSync.
     */
    private void checkBtn(AppCompatCheckBox box) {
        if (box.isChecked()) {
            if (box == mAutoSyncCheckBox) autoSync = false;
            box.setChecked(false);
        } else {
            if (box == mAutoSyncCheckBox) autoSync = true;
            box.setChecked(true);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_edit_btn;
    }


    /**
     * A null config changes nothing. Otherwise the guide lines and every child are cleared first,
     * so a null or empty key list leaves an empty layout while the check boxes and autoSync keep
     * their old values.
     */
    public void loadGlobalConfig(GlobalConfig globalConfig) {
        if (globalConfig == null) {
            return;
        }
        setLineVisible(false);
        mContentFl.removeAllViews();
        List<KeyViewConfig> list = globalConfig.getList();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            KeyViewConfig keyViewConfig = list.get(i);
            // Each key gets a fresh flag when its view is built in addCustomView.
            addChild(keyViewConfig);
        }
        // The check boxes and autoSync are taken from the config only when it holds at least one
        // key.
        autoSync = globalConfig.isAutoSync();
        mAutoSyncCheckBox.setChecked(globalConfig.isAutoSync());
        mOpenScreenCheckBox.setChecked(globalConfig.isOpenScreenRocker());
        mOpenTouchModeCheckBox.setChecked(globalConfig.isOpenTouchMode());
        mOpenClickedModeCheckBox.setChecked(globalConfig.isOpenClickedMode());
        mHideMouseBox.setChecked(globalConfig.isHideMouse());
        mMouseLockBox.setChecked(globalConfig.isLockMouse());

    }

    /**
     * Key used by the init button to look up the saved config.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Fallback that the init button loads when no config is saved for appId.
     */
    public void setCommendConfig(GlobalConfig defGlobalConfig) {
        this.recommendConfig = defGlobalConfig;
    }

    /**
     * Makes the init button show a toast instead of using the fallback.
     */
    public void commendIsNull(boolean commendNull) {
        this.commendNull = commendNull;
    }

    /**
     * Stores the list reference as given, so later changes to that list are seen by the sync and
     * select buttons.
     */
    public void setKeyWordConfigs(List<GlobalConfig> keyword_configs) {
        this.keywordConfigs = keyword_configs;
        LogUtils.i("setKeyWordConfigs " + keyword_configs);
    }

    /**
     * Shows the tutorial row only when a keyboard tutorial is present. Tapping it checks the
     * floating-window permission and opens the tutorial link once the permission is granted.
     */
    public void setData(CloudHelpEntity cloudHelp) {
        KeyboardTutorial keyboardTutorial = cloudHelp.getKeyboard_tutorial();
        if (keyboardTutorial != null) {
            itemTutorial.setVisibility(VISIBLE);
            tvTutorial.setText(keyboardTutorial.getTitle());
            itemTutorial.setOnClickListener(v -> {
                FloatingPermissionMgr.check((Activity) getContext(), false, new FloatingPermissionMgr.FloatingPermissionCallBack() {
                    @Override
                    public void unPermissionDone() {
                        ToastUtils.show("请打开悬浮窗和通知栏权限");
                    }

                    @Override
                    public void hasPermissionDone() {
                        try {

                            // The URI wraps the tutorial URL and appends the detail view's
                            // orientation and open=1. Any exception while building or starting the
                            // intent is caught and logged.
                            Uri uri = Uri.parse("new_strategytool://open?url=" + keyboardTutorial.getUrl() + "?ori=" + mEditDetailView.getOrientation() + "&open=1");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("打开自定义按键提示页面失败");
                        }
                    }
                });
            });
        }
    }


    /**
     * onSave receives a config only after every save check passes. onExit is called from the edit
     * button.
     */
    public interface EditListener {
        void onSave(GlobalConfig globalConfig);

        void onExit();
    }

    /**
     * Without a listener, both save and the edit button do nothing.
     */
    public void setEditListener(EditListener editListener) {
        this.mEditListener = editListener;
    }
}
