package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.changkey.ChangKeyBtn;

import java.util.List;

/**
 * Editor for a ChangKeyBtn covering icon size, text size and the 1P and 2P labels. Each change is
 * pushed straight to the preview.
 */
public  class ChangKeyBtnEditView extends BaseEditView<ChangKeyBtn> {


    @BindView(R.id.chang_key_1p_show_ll)
    LinearLayout changeKey1PShowLl;

    @BindView(R.id.chang_key_2p_show_ll)
    LinearLayout changeKey2PShowLl;

    @BindView(R.id.change_key_text_size_range)
    RangeSelectedView changKeyTextSizeRange;
    @BindView(R.id.change_key_view_range)
    RangeSelectedView changeKeyViewRange;
    @BindView(R.id.changkey_1p_et)
    EditText mChangeKey1pEt;
    @BindView(R.id.changkey_2p_et)
    EditText mChangeKey2pEt;

    public ChangKeyBtnEditView(Context context) {
        super(context);
    }

    public ChangKeyBtnEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangKeyBtnEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These rows go into the base class's hide list.
     */
    @Override
    protected void addHideConfigView(List<View> needHideList) {
        needHideList.add(changeKey1PShowLl);
        needHideList.add(changeKey2PShowLl);
    }

    @Override
    protected void initConfig(KeyViewConfig viewEntity) {
        // Each init both fills a control from viewEntity and attaches its listener. Calling
        // initConfig again would add a second TextWatcher to each EditText.
        initTextRatio(viewEntity);
        initViewRatio(viewEntity);
        init1PText(viewEntity);
        init2PText(viewEntity);
    }

    private void init2PText(KeyViewConfig viewEntity) {
        mChangeKey2pEt.setText(viewEntity.changKeyBtnConfig.rightText);
        // Moves the cursor to the end of the prefilled text.
        mChangeKey2pEt.setSelection(mChangeKey2pEt.getText().toString().length());
        mChangeKey2pEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mChangeKey2pEt.getText().toString();

                getPreViewImpl().setShow2PText(text);
            }
        });

    }

    private void init1PText(KeyViewConfig viewEntity) {
        mChangeKey1pEt.setText(viewEntity.changKeyBtnConfig.leftText);
        mChangeKey1pEt.setSelection(mChangeKey1pEt.getText().toString().length());
        mChangeKey1pEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including one that empties the field, so the preview
                // always matches the typed text.
                String text = mChangeKey1pEt.getText().toString();

                getPreViewImpl().setShow1PText(text);
            }
        });

    }

    private void initViewRatio(KeyViewConfig viewEntity) {
        // The range control is preset to the stored viewRatio. Each step moves the preview icon
        // size.
        changeKeyViewRange.setData("图标大小",6,viewEntity.changKeyBtnConfig.viewRatio);
        changeKeyViewRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().setViewChange(num);
            }
        });
    }


    private void initTextRatio(KeyViewConfig viewEntity) {
        // The range control is preset to the stored textRatio. Each step changes the preview text
        // size.
        changKeyTextSizeRange.setData("文字大小",6,viewEntity.changKeyBtnConfig.textRatio);
        changKeyTextSizeRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().setTextChange(num);
            }
        });
    }


    @Override
    protected ChangKeyBtn getPreView(KeyViewConfig viewEntity) {
        // A new preview is built on every call from the entity being edited.
        ChangKeyBtn changKeyBtn = new ChangKeyBtn(mContext);
        changKeyBtn.initConfig(viewEntity,BaseMoveView.PREVIEW);
        return changKeyBtn;
    }

    @Override
    public KeyViewConfig createConfig() {
        return ChangKeyBtn.createInitConfig();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_change_key_btn;
    }
}
