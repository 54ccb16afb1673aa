/*
 * Builds the editing panel for a switch button key. Two text fields and a default-state toggle are
 * filled from viewEntity.hideSwitchConfig, and each edit is pushed to the preview returned by
 * getPreViewImpl(). getPreView creates the SwitchBtnView preview, and createConfig supplies its
 * starting config. Each text field gets its value before its watcher is attached, so the initial
 * fill does not reach the preview.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.SwitchLeftTextView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn.SwitchBtnView;

import java.util.List;

public class SwitchBtnEditView extends BaseEditView<SwitchBtnView> {

    @BindView(R.id.open_text_et)
    EditText openTextEt;
    @BindView(R.id.close_text_et)
    EditText closeTextEt;

    /**
     * Toggle for whether the switch starts open; each change calls setSwitchOpen on the preview.
     */
    @BindView(R.id.switch_left_text_view)
    SwitchLeftTextView switchLeftTextView;

    private SwitchBtnView switchBtnView;

    public SwitchBtnEditView(Context context) {
        super(context);
    }

    public SwitchBtnEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchBtnEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All three initialisers read viewEntity.hideSwitchConfig, so that object must be non-null.
     */
    @Override
    protected void initConfig(KeyViewConfig viewEntity) {
        //开启时候文本
        initOpenEt(viewEntity);
        //关闭时候文本
        initCloseEt(viewEntity);
        //默认开启状态
        initOpenStatus(viewEntity);
    }

    private void initOpenStatus(KeyViewConfig viewEntity) {
        switchLeftTextView.setData("默认开启：", viewEntity.hideSwitchConfig.defaultOpen, open -> getPreViewImpl().setSwitchOpen(open));
    }

    /**
     * closeText is set first and the watcher attached after; in the reverse order the initial
     * setText would also be sent to the preview.
     */
    private void initCloseEt(KeyViewConfig viewEntity) {
        String closeText = viewEntity.hideSwitchConfig.closeText;
        closeTextEt.setText(closeText);
        closeTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends the whole current text, not just the changed range, so the preview always
                // holds the full string, including an empty one after clearing.
                String closeString = closeTextEt.getText().toString();
                getPreViewImpl().setCloseText(closeString);
            }
        });
    }

    private void initOpenEt(KeyViewConfig viewEntity) {
        String openText = viewEntity.hideSwitchConfig.openText;
        openTextEt.setText(openText);
        openTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = openTextEt.getText().toString();
                getPreViewImpl().setOpenText(s);
            }
        });
    }

    /**
     * Nothing in this panel is added to needHideList.
     */
    @Override
    protected void addHideConfigView(List<View> needHideList) {
    }

    /**
     * Builds a new SwitchBtnView in PREVIEW mode from viewEntity and keeps it in switchBtnView.
     */
    @Override
    protected SwitchBtnView getPreView(KeyViewConfig viewEntity) {
        switchBtnView = new SwitchBtnView(mContext);
        switchBtnView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return switchBtnView;
    }

    @Override
    public KeyViewConfig createConfig() {
        return SwitchBtnView.createInitConfig();
    }


    @Override
    protected int getLayoutID() {
        return R.layout.config_swtich_btn;
    }


}
