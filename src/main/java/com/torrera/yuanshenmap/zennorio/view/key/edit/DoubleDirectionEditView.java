package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection.DoubleDirectionView;

import java.util.List;

/**
 * Editor for a two-direction control: icon length, text size, shown text, and the keyboard key for
 * each side.
 */
public class DoubleDirectionEditView extends BaseEditView<DoubleDirectionView> {
    @BindView(R.id.double_view_range)
    RangeSelectedView doubleViewRange;
    @BindView(R.id.direction_left_key_code)
    TextView directionLeftKeyCode;
    @BindView(R.id.direction_right_key_code)
    TextView directionRightKeyCode;
    @BindView(R.id.double_text_size_range)
    RangeSelectedView doubleTextSizeRange;
    @BindView(R.id.double_view_show_et)
    EditText doubleViewShowEt;
    @BindView(R.id.double_direction_left_ll)
    LinearLayout doubleDirectionLeftLl;
    @BindView(R.id.double_direction_right_ll)
    LinearLayout doubleDirectionRightLl;
    @BindView(R.id.double_direction_show_ll)
    LinearLayout doubleDirectionShowLl;

    public DoubleDirectionEditView(Context context) {
        super(context);
    }

    public DoubleDirectionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addHideConfigView(List<View> needHideList) {
        needHideList.add(doubleDirectionLeftLl);
        needHideList.add(doubleDirectionRightLl);
        needHideList.add(doubleDirectionShowLl);
    }

    public DoubleDirectionEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initConfig(KeyViewConfig viewEntity) {
        // Fills the controls in this order. The text watcher is added on each call, so running
        // this twice stacks watchers.
        initViewRatio(viewEntity);
        initLeftKey(viewEntity);
        initRightKey(viewEntity);
        initTextSize(viewEntity);
        initShowText(viewEntity);
    }

    private void initShowText(KeyViewConfig viewEntity) {
        doubleViewShowEt.setText(viewEntity.doubleDirectionConfig.showText);
        doubleViewShowEt.setSelection(doubleViewShowEt.getText().toString().length());
        doubleViewShowEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = doubleViewShowEt.getText().toString();
                // Reads the field after every change, an empty field included, and pushes the text
                // to the preview.
                getPreViewImpl().setShowText(text);
            }
        });
    }

    private void initTextSize(KeyViewConfig viewEntity) {
        // The range control is preset to the stored textRatio.
        doubleTextSizeRange.setData("文字大小：", 6, viewEntity.doubleDirectionConfig.textRatio);
        doubleTextSizeRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().setTextChange(num);
            }
        });
    }

    /**
     * Values for action, which records which side receives the next cloud-keyboard input.
     */
    private static final int UN = -1;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    /**
     * Starts unset, so keyboard input that arrives before either side is tapped is ignored.
     */
    private int action = -1;

    private void initRightKey(KeyViewConfig viewEntity) {
        // Shows the stored key code as key text.
        directionRightKeyCode.setText(KeyBoardItem.codeToString(viewEntity.doubleDirectionConfig.rightDirectionKey));
        directionRightKeyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the side before opening the keyboard, because inputBoardKey reads it
                // when the key comes back.
                action = RIGHT;
                mListener.onShowCloudKeyboard();
            }
        });
    }

    @Override
    public void inputBoardKey(KeyBoardItem keyBoardItem) {
        // If action is unset, neither the labels nor the config change.
        if (action == LEFT) {
            directionLeftKeyCode.setText(keyBoardItem.getKeyString());
            getConfig().doubleDirectionConfig.leftDirectionKey = keyBoardItem.getKeyCode();
        } else if (action == RIGHT) {
            directionRightKeyCode.setText(keyBoardItem.getKeyString());
            getConfig().doubleDirectionConfig.rightDirectionKey = keyBoardItem.getKeyCode();
        }

        // Reset after each input, so one tap binds exactly one key.
        action = -1;
    }

    private void initLeftKey(KeyViewConfig viewEntity) {
        directionLeftKeyCode.setText(KeyBoardItem.codeToString(viewEntity.doubleDirectionConfig.leftDirectionKey));
        directionLeftKeyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action = LEFT;
                mListener.onShowCloudKeyboard();
            }
        });
    }

    private void initViewRatio(KeyViewConfig viewEntity) {
        // The range control is preset to the stored viewRatio. Each step changes the preview
        // length.
        doubleViewRange.setData("图标长度：", 6, viewEntity.doubleDirectionConfig.viewRatio);
        doubleViewRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().setViewChange(num);
            }
        });
    }

    @Override
    protected DoubleDirectionView getPreView(KeyViewConfig viewEntity) {
        DoubleDirectionView directionView = new DoubleDirectionView(mContext);
        directionView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return directionView;
    }

    @Override
    public KeyViewConfig createConfig() {
        return DoubleDirectionView.createInitConfig();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_double_direction;
    }
}
