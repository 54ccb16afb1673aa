/*
 * Builds the settings panel for a gamepad-button key. getPreView creates a GamePadBtnView preview
 * and keeps it in gamePadBtnView. initConfig fills each control from the KeyViewConfig's
 * gamBtnConfig and attaches a listener so that later edits reach the preview. Slider and text
 * edits call the preview's setters, and the touch-type tags write gamePadType into the preview's
 * config. The key-code and shape labels open a pop-up through mListener, and the item picked there
 * comes back through setPopViewInject.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.TagInvertSeView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnShapeItem;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnType;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnTypeItem;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

import java.util.ArrayList;
import java.util.List;

public class GamePadBtnEditView extends BaseEditView<GamePadBtnView> {

    //icon形状列表
    private final static List<IPopItem> shapeList = new ArrayList<>();

    static {
        // Filled once when the class loads and shared by every instance. These are the same four
        // labels that initGamePadIconType shows for codes 1 to 4, in the same order.
        shapeList.add(new GamePadBtnShapeItem("圆形"));
        shapeList.add(new GamePadBtnShapeItem("长方形"));
        shapeList.add(new GamePadBtnShapeItem("椭圆形"));
        shapeList.add(new GamePadBtnShapeItem("正方形"));


    }

    /**
     * Set only by getPreView, and read by the touch-type tag listener. A tag click before
     * getPreView has run would find it null.
     */
    protected GamePadBtnView gamePadBtnView;


    /**
     * These fields are filled by GamePadBtnEditView_ViewBinding from the layout named by
     * getLayoutID, so every id must exist in that layout.
     */
    @BindView(R.id.pad_btn_control_type_view)
    TagInvertSeView mouseControlTypeView;
    @BindView(R.id.game_pad_key_code_tv)
    TextView gamePadKeyCodeTv;
    @BindView(R.id.game_pad_icon_type_tv)
    TextView gamePadIconTypeTv;
    @BindView(R.id.text_size_range)
    RangeSelectedView textSizeRange;
    @BindView(R.id.icon_size_range)
    RangeSelectedView iconSizeRange;
    @BindView(R.id.rotate_range)
    RangeSelectedView rotateRange;
    @BindView(R.id.game_pad_show_et)
    EditText gamePadShowEt;

    @BindView(R.id.btn_type_name_tv)
    TextView btnTypeNameTv;

    @BindView(R.id.pad_btn_key_mapping_ll)
    LinearLayout padBtnKeyMappingLl;
    @BindView(R.id.pad_btn_icon_style_ll)
    LinearLayout padBtnIconStyleLl;
    @BindView(R.id.pad_btn_show_text_ll)
    LinearLayout padBtnShowTextLl;

    public GamePadBtnEditView(Context context) {
        super(context);
    }

    public GamePadBtnEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GamePadBtnEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each helper shows the stored value in its control, then attaches the listener that sends
     * later changes to the preview.
     */
    @Override
    protected void initConfig(KeyViewConfig viewEntity) {

        initGamePadTouchType(viewEntity);
        initGamePadKeyCode(viewEntity);
        //定义形状
        initGamePadIconType(viewEntity);
        //定义文字大小
        initTextSizeRange(viewEntity);
        // 定义图标大小
        initIconSizeRange(viewEntity);
        //  定义旋转大小
        initRotateRange(viewEntity);

        //定义显示文字
        initInputShow(viewEntity);

    }

    private void initInputShow(KeyViewConfig viewEntity) {
        String showText = viewEntity.gamBtnConfig.showText;
        // A null or empty stored text leaves the field as the layout set it. Otherwise the cursor
        // goes after the text, so typing appends to it.
        if (!TextUtils.isEmpty(showText)) {

            gamePadShowEt.setText(showText);
            gamePadShowEt.setSelection(gamePadShowEt.getText().length());
        }

        // The watcher is added after the initial setText, so loading the stored value does not
        // echo back to the preview; only later edits do.
        gamePadShowEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than the changed span, so the preview always gets
                // the full current text, including an empty string after the field is cleared.
                String typedText = gamePadShowEt.getText().toString();
                getPreViewImpl().setTextShow(typedText);
            }
        });

    }


    private void initRotateRange(KeyViewConfig viewEntity) {

        rotateRange.setType(2);
        // The rotation slider is capped at 360 and starts at the stored rotate value; each move
        // calls setRotate on the preview.
        rotateRange.setData("旋转大小：", 360, viewEntity.gamBtnConfig.rotate);

        rotateRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {

            @Override
            public void onChange(int num) {
                getPreViewImpl().setRotate(num);

            }
        });
    }

    //手柄 图标 大小
    private void initIconSizeRange(KeyViewConfig viewEntity) {

        // Capped at 6 and seeded from widgetRatio; each new value goes to the preview's
        // setSizeRatio.
        iconSizeRange.setData("图标大小：", 6, viewEntity.gamBtnConfig.widgetRatio);

        iconSizeRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {

            @Override
            public void onChange(int num) {
                getPreViewImpl().setSizeRatio(num);

            }
        });

    }

    // 手柄 文本 大小
    private void initTextSizeRange(KeyViewConfig viewEntity) {

        // Capped at 6 and seeded from textRatio; each change is logged and then passed to
        // setTextSizeRatio.
        textSizeRange.setData("文字大小：", 6, viewEntity.gamBtnConfig.textRatio);
        textSizeRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                Log.i(TAG, "change:" + num);
                getPreViewImpl().setTextSizeRatio(num);
            }
        });

    }

    //  手柄 icon 形状
    private void initGamePadIconType(KeyViewConfig viewEntity) {

        // Stored codes 1 to 4 pick one of the four shape labels. Any other code leaves the label
        // as the layout set it.
        int gamePadIconType = viewEntity.gamBtnConfig.gamePadIconType;
        if (gamePadIconType == 1) {
            gamePadIconTypeTv.setText("圆形");
        } else if (gamePadIconType == 2) {
            gamePadIconTypeTv.setText("长方形");

        } else if (gamePadIconType == 3) {
            gamePadIconTypeTv.setText("椭圆形");

        } else if (gamePadIconType == 4) {
            gamePadIconTypeTv.setText("正方形");
        }

        gamePadIconTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // Passes the current label as the selected entry. Nothing happens when no
                    // listener has been set.
                    mListener.onShowPopView(gamePadIconTypeTv, Direction.DOWN, shapeList, gamePadIconTypeTv.getText().toString());
                }
            }
        });
    }


    protected void initGamePadKeyCode(KeyViewConfig viewEntity) {

        btnTypeNameTv.setText("手柄按键：");

        // Converts the stored numeric key code to its display name through GamePadBtnTypeItem.
        String gamePadKeyCodeString = GamePadBtnTypeItem.getGamePadKeyCodeString(viewEntity.gamBtnConfig.gamePadKeyCode);
        gamePadKeyCodeTv.setText(gamePadKeyCodeString);
        gamePadKeyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Offers the full GamePadBtnType.gamePadBtnType list, with the current name
                    // passed as the selected entry.
                    mListener.onShowPopView(gamePadKeyCodeTv, Direction.DOWN, GamePadBtnType.gamePadBtnType, gamePadKeyCodeTv.getText().toString());
                }
            }
        });

    }


    /**
     * Receives the item picked in either pop-up and tells the two apart by type. A key-code item
     * updates the label and writes gamePadKeyCode into getConfig(). A shape item updates the label
     * and hands the label string to the preview's setIconType. Any other IPopItem is ignored.
     */
    @Override
    public void setPopViewInject(IPopItem s) {

        if (s instanceof GamePadBtnTypeItem) {
            GamePadBtnTypeItem gamePadBtnTypeItem = ((GamePadBtnTypeItem) s);

            String gamePadKeyCodeString = GamePadBtnTypeItem.getGamePadKeyCodeString(gamePadBtnTypeItem.getKeyCode());

            gamePadKeyCodeTv.setText(gamePadKeyCodeString);

            getConfig().gamBtnConfig.gamePadKeyCode = gamePadBtnTypeItem.getKeyCode();

        } else if (s instanceof GamePadBtnShapeItem) {
            String iconType = ((GamePadBtnShapeItem) s).getString();
            gamePadIconTypeTv.setText(iconType);
            getPreViewImpl().setIconType(iconType);
        }
    }

    @Override
    protected void addHideConfigView(List<View> needHideList) {

        // Adds the key-mapping, icon-style and show-text rows to the list the base view passes in.
        needHideList.add(padBtnKeyMappingLl);
        needHideList.add(padBtnIconStyleLl);
        needHideList.add(padBtnShowTextLl);
    }

    private void initGamePadTouchType(KeyViewConfig viewEntity) {
        List<String> list = new ArrayList<>();
        list.add("长按连点");
        list.add("按下锁");
        // A stored gamePadType of 1 selects tag 0 and 2 selects tag 1. Any other value, such as
        // -1, leaves no tag selected.
        int gamePadType = viewEntity.gamBtnConfig.gamePadType;
        int selected = -1;
        if (gamePadType == 1) {
            selected = 0;
        } else if (gamePadType == 2) {
            selected = 1;
        }
        mouseControlTypeView.setData(null, list, selected);
        mouseControlTypeView.setOnTagClickedListener(new TagInvertSeView.OnTagClickedListener() {
            @Override
            public void onClicked(int position, boolean isSelected) {

                // Selecting tag 0 stores 1, and selecting any other tag stores 2. Deselecting
                // stores -1. This matches the mapping above, so reopening the panel restores the
                // same tag.
                if (isSelected) {
                    if (position == 0) {
                        gamePadBtnView.getConfig().gamBtnConfig.gamePadType = 1;
                    } else {
                        gamePadBtnView.getConfig().gamBtnConfig.gamePadType = 2;
                    }

                } else {
                    gamePadBtnView.getConfig().gamBtnConfig.gamePadType = -1;
                }
            }
        });
    }


    @Override
    protected GamePadBtnView getPreView(KeyViewConfig viewEntity) {
        // The preview is kept in gamePadBtnView for the tag listener and set up in PREVIEW mode
        // from viewEntity.
        gamePadBtnView = new GamePadBtnView(mContext);
        gamePadBtnView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return gamePadBtnView;
    }


    @Override
    public KeyViewConfig createConfig() {
        // The default config for a new gamepad button comes from GamePadBtnView.
        return GamePadBtnView.createInitConfig();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_pad_btn;
    }

    protected boolean isKeyboardBtn() {
        return false;
    }


}
