/*
 * Editor panel for a four-direction key. It loads a KeyViewConfig into its widgets, and each
 * widget listener writes back into getConfig() and refreshes the preview through getPreViewImpl().
 * A tag selector sets currentDirectionPosition (0 top, 1 left, 2 bottom, 3 right), and the label
 * field, the key-code field and the gamepad pop-up result read and write only the direction at
 * that index. Mapped keys come from a pop-up list for SHANK_4_KEY configs and from a cloud
 * keyboard otherwise. initConfig must run first, so that the listeners exist and the fields show
 * the top direction.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.SwitchTextView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.FourKeyView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnType;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnTypeItem;
import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

import java.util.ArrayList;
import java.util.List;

public class FourKeyEditView extends BaseEditView<FourKeyView> {
    @BindView(R.id.mapping_switch_tv)
    SwitchTextView mappingSwitchTv;


    @BindView(R.id.direction_tag_view)
    TagSelectedView directionTagView;

    @BindView(R.id.four_key_text_range)
    RangeSelectedView fourKeyTextRange;

    @BindView(R.id.four_key_view_range)
    RangeSelectedView fourKeyViewRange;

    @BindView(R.id.four_key_view_show_et)
    EditText fourKeyViewShowEt;

    @BindView(R.id.four_key_des_tv)
    TextView fourKeyDesTv;

    @BindView(R.id.four_view_key_code)
    TextView fourViewKeyCode;
    /**
     * Index of the direction being edited: 0 top, 1 left, 2 bottom, 3 right, matching the tag
     * order in initFourKey. Any other value makes every direction branch below do nothing.
     */
    protected int currentDirectionPosition;

    @BindView(R.id.text_offset_range)
    RangeSelectedView textOffsetRange;

    @BindView(R.id.four_key_mapping_ll)
    LinearLayout fourKeyMappingLl;

    @BindView(R.id.four_key_show_text_ll)
    LinearLayout fourKeyShowTextLl;

    public FourKeyEditView(Context context) {
        super(context);
    }

    public FourKeyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourKeyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initConfig(KeyViewConfig viewEntity) {
        // Reset to top before initKeyCode, so the key and label fields are filled from
        // topMappingKey and topText and agree with the tag view, which initFourKey also starts at
        // index 0.
        currentDirectionPosition = 0;
        initMappingStatus(viewEntity);
        initFourKey(viewEntity);
        initKeyCode(viewEntity);

        initTextRatio(viewEntity);

        initTextOffset(viewEntity);

        initViewRatio(viewEntity);

        // initEt runs after initKeyCode, so the setText calls that fill the label field during
        // init do not reach the watcher. Later setText calls from tag clicks or the pop-up do
        // reach it, and they write the same text back into the current direction.
        initEt(viewEntity);

    }

    private void initEt(KeyViewConfig viewEntity) {


        fourKeyViewShowEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The whole field text replaces the current direction's label. For example, with
                // position 2 and the field holding "A", bottomText becomes "A" and the preview
                // redraws from the full config.
                String et = fourKeyViewShowEt.getText().toString();
                if (currentDirectionPosition == 0) {
                    getConfig().mDirectionConfig.topText = et;

                } else if (currentDirectionPosition == 1) {
                    getConfig().mDirectionConfig.leftText = et;

                } else if (currentDirectionPosition == 2) {
                    getConfig().mDirectionConfig.bottomText = et;

                } else if (currentDirectionPosition == 3) {
                    getConfig().mDirectionConfig.rightText = et;
                }


                getPreViewImpl().setText(getConfig());
            }
        });

    }


    private void initViewRatio(KeyViewConfig viewEntity) {
        // The slider starts at the saved viewRatio. Each move stores the new number in the live
        // config and asks the preview to apply it; the text-offset and text-size sliders below
        // work the same way on their own fields.
        fourKeyViewRange.setData("图标内容：", 6, viewEntity.fourKeyConfig.viewRatio);
        fourKeyViewRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {

                getConfig().fourKeyConfig.viewRatio = num;
                getPreViewImpl().setViewRatio(getConfig());
            }
        });
    }

    private void initTextOffset(KeyViewConfig viewEntity) {

        textOffsetRange.setData("文字偏移：", 6, viewEntity.fourKeyConfig.textOffset);
        textOffsetRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {

                getConfig().fourKeyConfig.textOffset = num;
                // Only textOffset changes here, so the preview is told to re-apply just the
                // offset.
                getPreViewImpl().setTextOffset(getConfig());


            }
        });


    }

    private void initTextRatio(KeyViewConfig viewEntity) {
        fourKeyTextRange.setData("文字大小：", 6, viewEntity.fourKeyConfig.textRatio);
        fourKeyTextRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {

                getConfig().fourKeyConfig.textRatio = num;
                // The text size is stored as a number on the slider's scale, not as a pixel size.
                getPreViewImpl().setTextRatio(getConfig());
            }
        });
    }

    @Override
    public void setPopViewInject(IPopItem popItem) {
        // Only a gamepad button picked for a SHANK_4_KEY config is handled here, and any other
        // item or view type leaves the config unchanged. Keyboard keys are chosen through
        // onShowCloudKeyboard instead.
        if (getConfig().getViewType() == ViewType.SHANK_4_KEY && popItem instanceof GamePadBtnTypeItem) {
            GamePadBtnTypeItem gamePadBtnTypeItem = (GamePadBtnTypeItem) popItem;
            String gamePadKeyStr = gamePadBtnTypeItem.getString();
            fourViewKeyCode.setText(gamePadKeyStr);


            // The picked button's name replaces both the label and the mapped key code of the
            // current direction. Picking a button for left therefore overwrites any custom
            // leftText.
            if (currentDirectionPosition == 0) {
                getConfig().mDirectionConfig.topText = gamePadKeyStr;
                getConfig().mDirectionConfig.topMappingKey = gamePadBtnTypeItem.getKeyCode();

            } else if (currentDirectionPosition == 1) {

                getConfig().mDirectionConfig.leftText = gamePadKeyStr;
                getConfig().mDirectionConfig.leftMappingKey = gamePadBtnTypeItem.getKeyCode();

            } else if (currentDirectionPosition == 2) {

                getConfig().mDirectionConfig.bottomText = gamePadKeyStr;
                getConfig().mDirectionConfig.bottomMappingKey = gamePadBtnTypeItem.getKeyCode();

            } else if (currentDirectionPosition == 3) {
                getConfig().mDirectionConfig.rightText = gamePadKeyStr;
                getConfig().mDirectionConfig.rightMappingKey = gamePadBtnTypeItem.getKeyCode();

            }
            // This setText fires the text watcher, which stores the same string again and
            // refreshes the preview before the explicit preview update below.
            fourKeyViewShowEt.setText(gamePadKeyStr);
            // Moves the cursor to the end so further typing appends to the new label.
            fourKeyViewShowEt.setSelection(fourKeyViewShowEt.getText().length());
            getPreViewImpl().setText(getConfig());


        }

    }

    @Override
    protected void addHideConfigView(List<View> needHideList) {
        // The mapping switch, the direction tags, and the key-mapping and label rows are handed to
        // the base class through its list.
        needHideList.add(mappingSwitchTv);
        needHideList.add(directionTagView);
        needHideList.add(fourKeyMappingLl);
        needHideList.add(fourKeyShowTextLl);
    }

    private void initKeyCode(KeyViewConfig viewEntity) {
        // The caption depends on the type of the config passed in: gamepad button or keyboard key.
        if (viewEntity.getViewType() == ViewType.SHANK_4_KEY) {
            fourKeyDesTv.setText("手柄按键：");
        } else {
            fourKeyDesTv.setText("键盘按键：");
        }

        // Registered again on every call, replacing the previous listener. The type is checked at
        // click time via getConfig(), and the gamepad pop-up opens below the field with the
        // current key text passed along.
        fourViewKeyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getConfig().getViewType() == ViewType.SHANK_4_KEY) {
                    mListener.onShowPopView(fourViewKeyCode, Direction.DOWN, GamePadBtnType.gamePadBtnType, fourViewKeyCode.getText().toString());
                } else {
                    mListener.onShowCloudKeyboard();

                }

            }
        });

        // Fills the key and label fields for the current direction only. Key codes become text
        // through the gamepad table for SHANK_4_KEY and the keyboard table otherwise. The type
        // comes from getConfig() while the values come from viewEntity; on a tag click both are
        // the same config.
        if (currentDirectionPosition == 0) {
            if (getConfig().getViewType() == ViewType.SHANK_4_KEY) {
                fourViewKeyCode.setText(GamePadBtnTypeItem.getGamePadKeyCodeString(viewEntity.mDirectionConfig.topMappingKey));
            } else {
                fourViewKeyCode.setText(KeyBoardItem.codeToString(viewEntity.mDirectionConfig.topMappingKey));
            }

            fourKeyViewShowEt.setText(viewEntity.mDirectionConfig.topText);
            fourKeyViewShowEt.setSelection(fourKeyViewShowEt.getText().length());
        } else if (currentDirectionPosition == 1) {
            if (getConfig().getViewType() == ViewType.SHANK_4_KEY) {
                fourViewKeyCode.setText(GamePadBtnTypeItem.getGamePadKeyCodeString(viewEntity.mDirectionConfig.leftMappingKey));
            } else {
                fourViewKeyCode.setText(KeyBoardItem.codeToString(viewEntity.mDirectionConfig.leftMappingKey));
            }

            fourKeyViewShowEt.setText(viewEntity.mDirectionConfig.leftText);
            fourKeyViewShowEt.setSelection(fourKeyViewShowEt.getText().length());

        } else if (currentDirectionPosition == 2) {
            if (getConfig().getViewType() == ViewType.SHANK_4_KEY) {
                fourViewKeyCode.setText(GamePadBtnTypeItem.getGamePadKeyCodeString(viewEntity.mDirectionConfig.bottomMappingKey));
            } else {
                fourViewKeyCode.setText(KeyBoardItem.codeToString(viewEntity.mDirectionConfig.bottomMappingKey));
            }

            fourKeyViewShowEt.setText(viewEntity.mDirectionConfig.bottomText);
            fourKeyViewShowEt.setSelection(fourKeyViewShowEt.getText().length());

        } else if (currentDirectionPosition == 3) {
            if (getConfig().getViewType() == ViewType.SHANK_4_KEY) {
                fourViewKeyCode.setText(GamePadBtnTypeItem.getGamePadKeyCodeString(viewEntity.mDirectionConfig.rightMappingKey));
            } else {
                fourViewKeyCode.setText(KeyBoardItem.codeToString(viewEntity.mDirectionConfig.rightMappingKey));
            }

            fourKeyViewShowEt.setText(viewEntity.mDirectionConfig.rightText);
            fourKeyViewShowEt.setSelection(fourKeyViewShowEt.getText().length());

        }


    }

    private void initFourKey(KeyViewConfig viewEntity) {
        // The order of this list fixes what each index means (0 top, 1 left, 2 bottom, 3 right),
        // and every direction branch in this class relies on it.
        List<String> list = new ArrayList<>();
        list.add("上");
        list.add("左");
        list.add("下");
        list.add("右");
        directionTagView.setData(null, list, 0);
        // The index is stored before initKeyCode reloads the fields from the live config. For
        // example, tapping the third tag sets position 2 and shows bottomMappingKey and
        // bottomText.
        directionTagView.setOnTagClickedListener(position -> {
            currentDirectionPosition = position;
            Log.i(TAG, "position:" + position);
            initKeyCode(getConfig());

        });

    }

    private void initMappingStatus(KeyViewConfig viewEntity) {
        // The switch only records isOpenMapping in the config; unlike the other controls, it does
        // not refresh the preview.
        mappingSwitchTv.setData("开启四角按键", viewEntity.fourKeyConfig.isOpenMapping, new SwitchTextView.SwitchListener() {
            @Override
            public void onSwitch(boolean status) {
                getConfig().fourKeyConfig.isOpenMapping = status;
            }


        });
    }


    @Override
    protected FourKeyView getPreView(KeyViewConfig viewEntity) {
        // The preview is a FourKeyView set up in PREVIEW mode from the config passed in.
        FourKeyView view = new FourKeyView(mContext);
        view.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return view;
    }

    @Override
    public KeyViewConfig createConfig() {
        // Fresh configs take their starting values from FourKeyView's defaults.
        return FourKeyView.createInitConfig();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_four_key;
    }
}
