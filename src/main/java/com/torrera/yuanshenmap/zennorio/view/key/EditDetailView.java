/*
 * Full-screen editor panel for one on-screen key config. show picks an editor subclass of
 * BaseEditView by the config's view type and makes it the only child of editContent. Every later
 * action reaches that editor through editContent.getChildAt(0), so show must run before any click
 * is handled. The editor asks for the shared PopView and CloudKeyBoard through its
 * EditViewListener, and their selections are fed back into it. The checkboxes and radio group sit
 * outside the editor; on save their state is written into the editor's config, which is then
 * handed to the OnSaveListener together with isEdit.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.EditKeyDebug;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.event.SimpleEvent;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.RadioGroupView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.BoardBtnEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.BoardFourKeyEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.ChangKeyBtnEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.ComboBtnEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.Direction;
import com.torrera.yuanshenmap.zennorio.view.key.edit.DoubleDirectionEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.FourKeyEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.GamePadBtnEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.LeftRightBtnEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.MouseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.MouseWheelEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.RockerEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.SwitchBtnEditView;
import com.torrera.yuanshenmap.zennorio.view.key.edit.TouchMouseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;
import com.torrera.yuanshenmap.zennorio.view.key.popview.PopView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditDetailView extends BaseCustomViewGroup {
    /**
     * True when show was given an existing config to fill the editor with, false when the editor
     * starts from its own createConfig() defaults; passed back unchanged on save and delete.
     */
    private boolean isEdit;
    /**
     * Receiver of save and delete results; may stay null, in which case the save and delete
     * buttons only close the panel.
     */
    private OnSaveListener mOnSaveListener;
    @BindView(R.id.auto_link_switch_check_box)
    AppCompatCheckBox mAutoLinkSwitchCheckBox;
    @BindView(R.id.auto_link_switch_ll)
    LinearLayout mAutoLinkSwitchLl;
    @BindView(R.id.ll_gm_opreation)
    LinearLayout llGmOpreation;
    @BindView(R.id.edit_detail_cancel_btn)
    TextView mEditDetailCancelBtn;
    @BindView(R.id.edit_detail_save_btn)
    TextView mEditDetailSaveBtn;
    @BindView(R.id.edit_content)
    FrameLayout editContent;
    @BindView(R.id.edit_detail_delete_btn)
    TextView mEditDetailDeleteBtn;
    @BindView(R.id.pop_view)
    PopView mPopView;
    @BindView(R.id.board_view)
    CloudKeyBoard boardView;
    @BindView(R.id.double_radio_group_view)
    RadioGroupView radioGroupView;
    @BindView(R.id.can_delete_ll)
    LinearLayout mCanDeleteLl;
    @BindView(R.id.can_delete_check_box)
    AppCompatCheckBox mCanDeleteCheckBox;

    private final int SHOW_KEY_BOARD_TUTORIAL_ENV = 2;

    public EditDetailView(Context context) {
        super(context);
    }

    public EditDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {
        // Posted from init rather than from show.
        EventBus.getDefault().post(SimpleEvent.create("go_edit_detail"));
        // Swallow clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Pop-up choices go to whichever editor is currently at index 0 of editContent; if a click
        // arrives before show has added one, getChildAt(0) returns null and the call throws.
        mPopView.setPopViewItemClickedListener(new PopView.PopViewItemClickedListener() {
            @Override
            public void onClicked(IPopItem bean) {
                BaseEditView view = (BaseEditView) editContent.getChildAt(0);
                view.setPopViewInject(bean);
            }
        });
        // Keys picked on the cloud keyboard are routed the same way, to the current editor's
        // inputBoardKey.
        boardView.setOnItemClicked(new CloudKeyBoard.OnItemClicked() {
            @Override
            public void onClicked(KeyBoardItem keyBoardItem) {
                BaseEditView baseEditView = (BaseEditView) editContent.getChildAt(0);
                baseEditView.inputBoardKey(keyBoardItem);
            }
        });
        llGmOpreation.setVisibility(VISIBLE);
    }

    /**
     * Resets the panel for one config and builds the matching editor. When isEdit is true the
     * editor is filled from keyViewConfig; otherwise it starts from its own createConfig(), while
     * the checkboxes and radio group are still seeded from keyViewConfig.
     */
    public void show(KeyViewConfig keyViewConfig, boolean isEdit) {
        setVisibility(VISIBLE);

        isNeedShowLinkHide(keyViewConfig);

        this.isEdit = isEdit;

        // Clears the previous editor; addTempEditView clears again before adding, so editContent
        // ends with one child.
        editContent.removeAllViews();

        // Reset on every call because the CHANG_KEY case hides the radio group, and without this
        // it would stay hidden for the next config shown.
        radioGroupView.setVisibility(VISIBLE);

        // A view type with no case here adds no editor, leaving editContent empty, so later clicks
        // that read getChildAt(0) would throw.
        switch (keyViewConfig.getViewType()) {
            case ViewType.ROCKER:
                RockerEditView rockerEditView = new RockerEditView(mContext);
                addTempEditView(rockerEditView, keyViewConfig, isEdit);
                break;
            case ViewType.SHANK_BTN:
                GamePadBtnEditView gamePadBtnEditView = new GamePadBtnEditView(mContext);
                addTempEditView(gamePadBtnEditView, keyViewConfig, isEdit);
                break;
            case ViewType.SHANK_4_KEY:
                FourKeyEditView fourKeyEditView = new FourKeyEditView(mContext);
                addTempEditView(fourKeyEditView, keyViewConfig, isEdit);
                break;
            case ViewType.BOARD_BTN:
                BoardBtnEditView btnEditView = new BoardBtnEditView(mContext);
                addTempEditView(btnEditView, keyViewConfig, isEdit);
                break;

            case ViewType.BOARD_4_KEY:
                BoardFourKeyEditView boardFourKeyEditView = new BoardFourKeyEditView(mContext);
                addTempEditView(boardFourKeyEditView, keyViewConfig, isEdit);
                break;

            case ViewType.MOUSE_SLIDE_BTN:
                MouseEditView mouseEditView = new MouseEditView(mContext);
                addTempEditView(mouseEditView, keyViewConfig, isEdit);
                break;
            case ViewType.MOUSE_TOUCH_BTN:
                TouchMouseEditView touchMouseEditView = new TouchMouseEditView(mContext);
                addTempEditView(touchMouseEditView, keyViewConfig, isEdit);
                break;

            case ViewType.HIDE_SWITCH:
                SwitchBtnEditView switchBtnEditView = new SwitchBtnEditView(mContext);
                addTempEditView(switchBtnEditView, keyViewConfig, isEdit);

                break;

            case ViewType.TWO_WAY_BTN:
                DoubleDirectionEditView doubleDirectionEditView = new DoubleDirectionEditView(mContext);
                addTempEditView(doubleDirectionEditView, keyViewConfig, isEdit);
                break;

            case ViewType.CHANG_KEY:
                radioGroupView.setVisibility(GONE);
                ChangKeyBtnEditView changKeyBtnEditView = new ChangKeyBtnEditView(mContext);
                addTempEditView(changKeyBtnEditView, keyViewConfig, isEdit);
                break;

            case ViewType.MOUSE_SLIDE_WHEEL:
                MouseWheelEditView mouseWheelEditView = new MouseWheelEditView(mContext);
                addTempEditView(mouseWheelEditView, keyViewConfig, isEdit);
                break;

            case ViewType.LEFT_RIGHT_MOUSE_BTN:
                LeftRightBtnEditView leftRightBtnEditView = new LeftRightBtnEditView(mContext);
                addTempEditView(leftRightBtnEditView, keyViewConfig, isEdit);
                break;
            // Both combo types share ComboBtnEditView and differ only in the view type passed to
            // its constructor.
            case ViewType.SHANK_COMBO:
                ComboBtnEditView comboBtnEditView = new ComboBtnEditView(mContext, ViewType.SHANK_COMBO);
                addTempEditView(comboBtnEditView, keyViewConfig, isEdit);
                break;
            case ViewType.BOARD_COMBO:
                ComboBtnEditView boardComboEditView = new ComboBtnEditView(mContext, ViewType.BOARD_COMBO);
                addTempEditView(boardComboEditView, keyViewConfig, isEdit);
                break;
        }
        // These three run after the switch, so they overwrite whatever the checkboxes and radio
        // group still held from the previous config.
        initCanHideSwitch(keyViewConfig);
        initChangeKeySwitch(keyViewConfig);
        initDeleteSwitch(keyViewConfig);

        // The delete button shows only in edit mode, and is hidden there too when
        // EditKeyDebug.isInUser is set and the config already allows deletion. Example: isEdit
        // true with isInUser false gives visible; isEdit false gives hidden whatever the flags.
        if ((EditKeyDebug.isInUser && keyViewConfig.isCanDelete()) || !isEdit) {
            mEditDetailDeleteBtn.setVisibility(GONE);
        } else {
            mEditDetailDeleteBtn.setVisibility(VISIBLE);
        }

        // The can-delete toggle row is shown only when EditKeyDebug.isInUser is false.
        if (EditKeyDebug.isInUser) {
            mCanDeleteLl.setVisibility(GONE);
        } else {
            mCanDeleteLl.setVisibility(VISIBLE);
        }


    }

    private void initDeleteSwitch(KeyViewConfig keyViewConfig) {
        mCanDeleteCheckBox.setChecked(keyViewConfig.isCanDelete());
    }

    private void initChangeKeySwitch(KeyViewConfig keyViewConfig) {
        // Read through getSelectedPosition here, while save writes the radio group's result back
        // through setSelected.
        int selectedPosition = keyViewConfig.getSelectedPosition();
        radioGroupView.setSelectedPosition(selectedPosition);
    }

    /**
     * The auto-link row is hidden for HIDE_SWITCH configs and shown for every other type.
     */
    private void isNeedShowLinkHide(KeyViewConfig keyViewConfig) {
        if (keyViewConfig.getViewType() == ViewType.HIDE_SWITCH) {
            mAutoLinkSwitchLl.setVisibility(GONE);
        } else {
            mAutoLinkSwitchLl.setVisibility(VISIBLE);
        }
    }

    /**
     * Only sets the checkbox; the value reaches the editor's config when the row is clicked or on
     * save.
     */
    private void initCanHideSwitch(KeyViewConfig keyViewConfig) {
        mAutoLinkSwitchCheckBox.setChecked(keyViewConfig.isCanHide());
    }

    /**
     * Sizes the editor to fill editContent, initialises it, wires its pop-view and keyboard
     * requests to this panel's shared PopView and CloudKeyBoard, and makes it the sole child.
     */
    private void addTempEditView(BaseEditView view, KeyViewConfig keyViewConfig, boolean isEdit) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isEdit) {
            view.initView(keyViewConfig);
        } else {
            // New key: the editor builds its own default config, so keyViewConfig's values are not
            // loaded into it.
            view.initView(view.createConfig());
        }

        view.setEditViewListenerListener(new BaseEditView.EditViewListener() {
            @Override
            public void onShowPopView(View view, Direction direction, List<IPopItem> list, String selectValue) {
                mPopView.show(view, direction, list, selectValue);
            }

            @Override
            public void onShowCloudKeyboard() {
                boardView.show();
            }

        });
        // Clearing before the add keeps exactly one child, which every getChildAt(0) caller relies
        // on; the check below logs an error if more than one is ever found.
        editContent.removeAllViews();
        editContent.addView(view);
        if (editContent.getChildCount() >= 2) {
            Log.e("EditDetailView", "出现了异常结构 反复添加了2个");
        }
    }

    /**
     * Derives orientation from the default display's rotation: 0 and 180 degrees map to portrait,
     * 90 and 270 to landscape, without reading the current Configuration.
     */
    public int getOrientation() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = manager.getDefaultDisplay().getRotation();

        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_edit_detail;
    }

    /**
     * One handler for five click targets; each branch except cancel acts on the editor at index 0
     * of editContent, so show must have run first.
     */
    @OnClick({R.id.edit_detail_cancel_btn, R.id.edit_detail_save_btn,
            R.id.can_delete_ll, R.id.edit_detail_delete_btn, R.id.auto_link_switch_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.can_delete_ll:
                // Toggles the checkbox and writes the new value straight into the editor's config,
                // immediately rather than at save time.
                boolean checked = mCanDeleteCheckBox.isChecked();
                BaseEditView editView = ((BaseEditView) editContent.getChildAt(0));
                if (checked) {
                    mCanDeleteCheckBox.setChecked(false);
                    editView.getConfig().setCanDelete(false);
                } else {
                    mCanDeleteCheckBox.setChecked(true);
                    editView.getConfig().setCanDelete(true);
                }

                break;
            case R.id.edit_detail_cancel_btn:
                // Only hides the panel: no listener method is called and nothing is saved.
                setVisibility(GONE);
                break;
            case R.id.auto_link_switch_ll:
                // Same immediate toggle as the can-delete row; save later copies this checkbox's
                // state into the config again, so both paths agree.
                if (mAutoLinkSwitchCheckBox.isChecked()) {
                    mAutoLinkSwitchCheckBox.setChecked(false);
                    ((BaseEditView) editContent.getChildAt(0)).getConfig().setCanHide(false);
                } else {
                    mAutoLinkSwitchCheckBox.setChecked(true);
                    ((BaseEditView) editContent.getChildAt(0)).getConfig().setCanHide(true);
                }
                break;

            case R.id.edit_detail_delete_btn:
                // Hands over the editor's current config, including any unsaved edits, and closes
                // the panel whether or not a listener is set.
                KeyViewConfig config = ((BaseEditView) editContent.getChildAt(0)).getConfig();
                if (mOnSaveListener != null) {
                    mOnSaveListener.onDelete(config, isEdit);
                }
                setVisibility(GONE);
                break;
            case R.id.edit_detail_save_btn:
                BaseEditView baseEditView = (BaseEditView) editContent.getChildAt(0);
                // For ROCKER configs the two mapping flags may not both be on: a toast is shown
                // and the method returns, leaving the panel open and nothing saved.
                if (baseEditView.getConfig().getViewType() == ViewType.ROCKER) {
                    if (baseEditView.getConfig().isMouseMapping && baseEditView.getConfig().isMapping) {
                        ToastUtils.show("映射功能和鼠标映射只能开启一个~");
                        return;
                    }
                }


                // Checkbox and radio-group state are copied into the config only now, just before
                // it is handed to the listener.
                boolean canHide = mAutoLinkSwitchCheckBox.isChecked();
                KeyViewConfig viewConfig = baseEditView.getConfig();

                viewConfig.setCanHide(canHide);

                int selected = radioGroupView.getSelected();
                viewConfig.setSelected(selected);

                if (mOnSaveListener != null) {
                    mOnSaveListener.onSave(viewConfig, isEdit);
                }
                // Hides the cloud keyboard as well as the panel; the cancel and delete branches do
                // not call hide.
                boardView.hide();
                setVisibility(GONE);
                break;

        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnSaveListener(OnSaveListener onSaveListener) {
        mOnSaveListener = onSaveListener;
    }

    /**
     * onSave and onDelete receive the editor's config and the isEdit flag that was passed to show.
     */
    public interface OnSaveListener {
        void onSave(KeyViewConfig keyViewConfig, boolean isEdit);

        void onDelete(KeyViewConfig keyViewConfig, boolean isEdit);

        void onCancelEdit(KeyViewConfig keyViewConfig, boolean isEdit);
    }

}
