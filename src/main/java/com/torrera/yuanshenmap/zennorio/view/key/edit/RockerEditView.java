/*
 * Builds the editing panel for a rocker key. Each control is loaded from a KeyViewConfig, and when
 * it changes it pushes its value to a WheelView preview or to getConfig(). The preview is created
 * in getPreView and kept in mWheelView, which most listeners and the direction helpers use, so it
 * must exist before initConfig runs. The selected direction label ("上", "下", "左" or "右") decides
 * three things together: which mapped key code mKeyCodeTv shows, which preview text rockerEt
 * edits, and which DirectionConfig field a newly chosen keyboard key is written to.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.DirectionConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.SwitchTextView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.WheelView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

import java.util.ArrayList;
import java.util.List;

public class RockerEditView extends BaseEditView<WheelView> {


    @BindView(R.id.rocker_type_view)
    TagSelectedView mRockerTypeView;

    @BindView(R.id.indicator_type_view)
    TagSelectedView mIndicatorTypeView;

    @BindView(R.id.rocker_size_range)
    RangeSelectedView mRockerSizeRange;

    @BindView(R.id.rocker_center_range)
    RangeSelectedView mRockerCenterRange;

    @BindView(R.id.mapping_swtich)
    SwitchTextView mMappingSwtich;

    @BindView(R.id.linkage_switch)
    SwitchTextView mLinkageSwitch;

    /**
     * Holds the currently selected direction label; the rockerEt watcher and initDircMapping read
     * their active direction back from this text.
     */
    @BindView(R.id.rocker_dire_mapping_tv)
    TextView mRockerDireMappingTv;

    @BindView(R.id.rocker_dire_mapping_ll)
    LinearLayout mRockerDireMappingLl;

    @BindView(R.id.key_code_tv)
    TextView mKeyCodeTv;

    @BindView(R.id.mapping_key_ll)
    LinearLayout mMappingKeyLl;

    /**
     * Edits the label for the selected direction; once its watcher is attached, every change is
     * written to the matching side of mWheelView.
     */
    @BindView(R.id.rocker_et)
    EditText rockerEt;

    @BindView(R.id.mapping_mouse_switch)
    SwitchTextView mMouseSwitch;
    @BindView(R.id.location_snap_switch)
    SwitchTextView mLocationSnapSwitch;
    @BindView(R.id.mouse_touch_switch)
    SwitchTextView mMouseTouchSwitch;

    /**
     * Preview created by getPreView; each call to getPreView replaces it.
     */
    private WheelView mWheelView;

    /**
     * Direction label last passed to mappingKeyCode, which inputBoardKey switches on to pick the
     * field to overwrite; it is null until mappingKeyCode first runs.
     */
    private String mCurrentDirection;
    /**
     * Direction choices for the pop view, shared by all instances and filled once in the static
     * block in the order 上, 下, 左, 右; these four labels are the only cases the switch methods below
     * act on.
     */
    public static final List<IPopItem> directionList = new ArrayList<>();

    static {
        directionList.add(new DirectionItem("上"));
        directionList.add(new DirectionItem("下"));
        directionList.add(new DirectionItem("左"));
        directionList.add(new DirectionItem("右"));
    }

    public RockerEditView(Context context) {
        super(context);
    }

    public RockerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RockerEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Order matters: initDircMapping calls setMappingText, which sets rockerEt's text before
     * initRockerEt attaches the watcher, so the initial fill is not written back into the preview.
     */
    @Override
    protected void initConfig(KeyViewConfig viewEntity) {
        //摇杆类型
        initRockerType(viewEntity);
        //是否开启指示器
        initIndicatorType(viewEntity);
        //摇杆大小
        initRockerRange(viewEntity);
        //摇杆中心点大小
        initRockerCenterRange(viewEntity);
        //映射开关
        initMappingSwitch(viewEntity);
        //联动开关
        initLinkageSwitch(viewEntity);
        //映射配置
        initDircMapping(viewEntity);
        //摇杆文本
        initRockerEt(viewEntity);
        //映射鼠标
        initMouseMapping(viewEntity);
        //位置快照
        initLocationSnap(viewEntity);
        //触控
        initMouseTouch(viewEntity);
    }

    /**
     * This and the next two switch handlers write straight into getConfig() rather than through a
     * WheelView setter.
     */
    private void initMouseTouch(KeyViewConfig viewEntity) {
        mMouseTouchSwitch.setData("开启触控", viewEntity.isMouseTouch, new SwitchTextView.SwitchListener() {
            @Override
            public void onSwitch(boolean open) {
                getConfig().isMouseTouch = open;
            }
        });
    }

    private void initLocationSnap(KeyViewConfig viewEntity) {
        mLocationSnapSwitch.setData("开启位置快照", viewEntity.isLocationSnap, new SwitchTextView.SwitchListener() {
            @Override
            public void onSwitch(boolean open) {
                getConfig().isLocationSnap = open;
            }
        });
    }

    private void initMouseMapping(KeyViewConfig viewEntity) {
        mMouseSwitch.setData("开启鼠标映射", viewEntity.isMouseMapping, new SwitchTextView.SwitchListener() {
            @Override
            public void onSwitch(boolean open) {
                getConfig().isMouseMapping = open;
            }
        });
    }

    private void initRockerEt(KeyViewConfig viewEntity) {
        rockerEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The direction comes from mRockerDireMappingTv at the moment of the edit, so any
                // caller that changes direction must update that TextView before rockerEt's text
                // changes.
                String toString = rockerEt.getText().toString();
                String s = mRockerDireMappingTv.getText().toString();
                Log.i(TAG, "afterTextChanged:" + toString + " s1:" + s);
                setWheelViewText(s, toString);
            }
        });

    }

    /**
     * Routes text to the preview side named by dire; a string other than the four labels changes
     * nothing.
     */
    private void setWheelViewText(String dire, String text) {
        switch (dire) {
            case "上":
                mWheelView.setTopText(text);
                break;
            case "下":
                mWheelView.setBottomText(text);
                break;
            case "左":
                mWheelView.setLeftText(text);
                break;
            case "右":
                mWheelView.setRightText(text);
                break;
            default:
                break;
        }
    }

    /**
     * Attaches both pop-up triggers and fills mKeyCodeTv and rockerEt for whatever label
     * mRockerDireMappingTv shows at start; with an unrecognised label both helpers fall through to
     * default, though mCurrentDirection still takes that label.
     */
    private void initDircMapping(KeyViewConfig viewEntity) {
        //开启映射时才显示映射按键
        if (viewEntity.isMapping) {
            mMappingKeyLl.setVisibility(VISIBLE);
        } else {
            mMappingKeyLl.setVisibility(GONE);
        }

        mRockerDireMappingLl.setOnClickListener(view -> {
            if (mListener != null) {
                // Passes the current label together with the shared directionList.
                mListener.onShowPopView(mRockerDireMappingTv, Direction.UP, directionList, mRockerDireMappingTv.getText().toString());
            }
        });
        Log.i(TAG, "viewEntity:" + viewEntity.mDirectionConfig);
        // Must run before any keyboard key is chosen, because it sets mCurrentDirection, which
        // inputBoardKey switches on.
        mappingKeyCode(mRockerDireMappingTv.getText().toString(), viewEntity.mDirectionConfig);
        setMappingText(mRockerDireMappingTv.getText().toString());

        mKeyCodeTv.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onShowCloudKeyboard();
            }
        });
    }

    /**
     * Shows the key name and stores the raw key code in the field for mCurrentDirection. For
     * example, with "左" selected and KEYCODE_A (29) chosen, mKeyCodeTv shows "KEYCODE_A" and
     * leftMappingKey becomes 29. The write goes to mWheelView's config.
     */
    @Override
    public void inputBoardKey(KeyBoardItem keyBoardItem) {
        mKeyCodeTv.setText(KeyEvent.keyCodeToString(keyBoardItem.getKeyCode()));
        switch (mCurrentDirection) {
            case "上":
                mWheelView.getConfig().mDirectionConfig.topMappingKey = keyBoardItem.getKeyCode();
                break;
            case "下":
                mWheelView.getConfig().mDirectionConfig.bottomMappingKey = keyBoardItem.getKeyCode();
                break;
            case "左":
                mWheelView.getConfig().mDirectionConfig.leftMappingKey = keyBoardItem.getKeyCode();
                break;
            case "右":
                mWheelView.getConfig().mDirectionConfig.rightMappingKey = keyBoardItem.getKeyCode();
                break;
            default:
                break;
        }
    }

    /**
     * Records dire before displaying its stored key code, so the record changes even when dire
     * matches no case.
     */
    private void mappingKeyCode(String dire, DirectionConfig directionConfig) {
        this.mCurrentDirection = dire;
        switch (dire) {
            case "上":
                mKeyCodeTv.setText(KeyEvent.keyCodeToString(directionConfig.topMappingKey));
                break;
            case "下":
                mKeyCodeTv.setText(KeyEvent.keyCodeToString(directionConfig.bottomMappingKey));
                break;
            case "左":
                mKeyCodeTv.setText(KeyEvent.keyCodeToString(directionConfig.leftMappingKey));
                break;
            case "右":
                mKeyCodeTv.setText(KeyEvent.keyCodeToString(directionConfig.rightMappingKey));
                break;
            default:
                break;
        }
    }

    /**
     * The TextView is updated first because the rockerEt watcher, fired by setMappingText, reads
     * the direction from it; in the reverse order the text loaded for the new direction would be
     * written to the old direction's side of the preview.
     */
    @Override
    public void setPopViewInject(IPopItem item) {
        mRockerDireMappingTv.setText(item.getString());
        mappingKeyCode(item.getString(), mWheelView.getConfig().mDirectionConfig);
        setMappingText(item.getString());
    }

    /**
     * Adds the rocker type selector, the linkage switch and the mapping switch to needHideList.
     */
    @Override
    protected void addHideConfigView(List<View> needHideList) {
        needHideList.add(mRockerTypeView);
        needHideList.add(mLinkageSwitch);
        needHideList.add(mMappingSwtich);
    }

    /**
     * Loads the stored text for dire from mWheelView's DirectionConfig into rockerEt and moves the
     * cursor to its end; once the watcher is attached, setText also writes that text back to the
     * preview.
     */
    private void setMappingText(String dire) {
        switch (dire) {
            case "上":
                String topText = mWheelView.getConfig().mDirectionConfig.topText;
                rockerEt.setText(topText);
                rockerEt.setSelection(rockerEt.getText().length());
                break;
            case "下":
                String bottomText = mWheelView.getConfig().mDirectionConfig.bottomText;
                rockerEt.setText(bottomText);
                rockerEt.setSelection(rockerEt.getText().length());
                break;
            case "左":
                String leftText = mWheelView.getConfig().mDirectionConfig.leftText;
                rockerEt.setText(leftText);
                rockerEt.setSelection(rockerEt.getText().length());
                break;
            case "右":
                String rightText = mWheelView.getConfig().mDirectionConfig.rightText;
                rockerEt.setText(rightText);
                rockerEt.setSelection(rockerEt.getText().length());
                break;
            default:
                break;
        }
    }


    /**
     * Linkage is offered only while mapping is on; visibility is decided from viewEntity.isMapping
     * on every run, including runs from the mapping switch handler.
     */
    private void initLinkageSwitch(KeyViewConfig viewEntity) {
        if (viewEntity.isMapping) {
            mLinkageSwitch.setVisibility(View.VISIBLE);
            mLinkageSwitch.setData("开启斜角按钮", viewEntity.isLinkage, new SwitchTextView.SwitchListener() {
                @Override
                public void onSwitch(boolean open) {
                    mWheelView.setLinkage(open);
                }
            });
        } else {
            mLinkageSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * true selects index 0 ("是") and false selects 1 ("否"); a click on position 0 turns the
     * preview indicator on, and any other position turns it off.
     */
    private void initIndicatorType(KeyViewConfig viewEntity) {
        List<String> indicatorList = new ArrayList<>();
        indicatorList.add("是");
        indicatorList.add("否");
        int selectIndicator = viewEntity.showIndicator ? 0 : 1;
        mIndicatorTypeView.setData("指示器：", indicatorList, selectIndicator);
        mIndicatorTypeView.setOnTagClickedListener(new TagSelectedView.OnTagClickedListener() {
            @Override
            public void onClicked(int position) {
                if (position == 0) {
                    mWheelView.showIndicator(true);
                } else {
                    mWheelView.showIndicator(false);
                }
            }
        });
    }

    private void initRockerType(KeyViewConfig viewEntity) {
        List<String> rockerTypeList = new ArrayList<>();
        rockerTypeList.add("左");
        rockerTypeList.add("右");

        // Only 8199 selects index 0; 8200 or any other value selects index 1, so 8200 gives 1. A
        // click writes back exactly 8199 for position 0 and 8200 for any other position.
        int selectIndex = viewEntity.rockerType == 8199 ? 0 : 1;

        mRockerTypeView.setData("摇杆类型：", rockerTypeList, selectIndex);
        mRockerTypeView.setOnTagClickedListener(new TagSelectedView.OnTagClickedListener() {
            @Override
            public void onClicked(int position) {
                if (position == 0) {
                    mWheelView.setRockerType(8199);
                } else {
                    mWheelView.setRockerType(8200);
                }
            }
        });
    }


    /**
     * Toggling updates the preview, re-runs initLinkageSwitch, and shows or hides the mapping key
     * row in the same way initDircMapping does at start.
     */
    private void initMappingSwitch(KeyViewConfig viewEntity) {
        mMappingSwtich.setData("开启映射功能", viewEntity.isMapping, new SwitchTextView.SwitchListener() {
            @Override
            public void onSwitch(boolean open) {
                mWheelView.setMapping(open);
                // 因为开启映射才可以看到是否要开启斜角按钮
                initLinkageSwitch(viewEntity);

                if (open) {
                    mMappingKeyLl.setVisibility(VISIBLE);
                } else {
                    mMappingKeyLl.setVisibility(GONE);
                }
            }
        });
    }


    /**
     * Every change feeds setInsideRadio; unlike the size slider, touch-down does nothing here.
     */
    private void initRockerCenterRange(KeyViewConfig viewEntity) {
        mRockerCenterRange.setData("圆心大小：", 6, viewEntity.insideRadio);
        mRockerCenterRange.setOnRangeChangeListener(new RangeSelectedView.OnRangeChangeListener() {
            @Override
            public void onChange(int progress) {
                mWheelView.setInsideRadio(progress);
            }

            @Override
            public void onTouchDown() {
            }
        });
    }

    /**
     * Every change feeds setOutRadio; on touch-down the preview first hides its centre and
     * placeholder.
     */
    private void initRockerRange(KeyViewConfig viewEntity) {
        mRockerSizeRange.setData("大小：", 6, viewEntity.outRadio);
        mRockerSizeRange.setOnRangeChangeListener(new RangeSelectedView.OnRangeChangeListener() {
            @Override
            public void onChange(int progress) {
                mWheelView.setOutRadio(progress);
            }

            @Override
            public void onTouchDown() {
                mWheelView.hideCenterAndPlaceholder();
            }
        });
    }

    /**
     * Creates a new WheelView in PREVIEW mode on each call and keeps it in mWheelView, which the
     * code above depends on.
     */
    @Override
    protected WheelView getPreView(KeyViewConfig viewEntity) {
        mWheelView = new WheelView(mContext);
        mWheelView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return mWheelView;
    }


    @Override
    public KeyViewConfig createConfig() {
        return WheelView.createInitConfig();
    }


    @Override
    protected int getLayoutID() {
        return R.layout.config_rocker;
    }


}
