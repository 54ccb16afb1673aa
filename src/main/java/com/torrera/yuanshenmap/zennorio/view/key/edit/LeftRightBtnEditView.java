/*
 * Settings panel for a left/right button key with two sliders, one for text size and one for icon
 * size. Both start from leftRightBtnConfig and push each change into a LeftRightBtnView preview
 * built by getPreView. Unlike the gamepad panel, it hides no rows and keeps no field for its
 * preview, reaching it through getPreViewImpl instead.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn.LeftRightBtnView;

import java.util.List;

public class LeftRightBtnEditView extends BaseEditView<LeftRightBtnView> {

    @BindView(R.id.left_right_key_text_size_range)
    RangeSelectedView textRange;

    @BindView(R.id.left_right_key_view_range)
    RangeSelectedView viewRange;

    public LeftRightBtnEditView(Context context) {
        super(context);
    }

    public LeftRightBtnEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightBtnEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initConfig(KeyViewConfig viewEntity) {
        initTextRatio(viewEntity);
        initViewRatio(viewEntity);
    }

    private void initViewRatio(KeyViewConfig viewEntity) {

        // The icon-size slider is capped at 6 and seeded from viewRatio; each move calls
        // setViewChange on the preview.
        viewRange.setData("图标大小", 6, viewEntity.leftRightBtnConfig.viewRatio);
        viewRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().setViewChange(num);
            }
        });

    }

    private void initTextRatio(KeyViewConfig viewEntity) {
        //左右箭头 文字 大小
        textRange.setData("文字大小", 6, viewEntity.leftRightBtnConfig.textRatio);
        // Each move goes to the preview's setTextSizeChange; the slider is also capped at 6.
        textRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().setTextSizeChange(num);
            }
        });

    }

    /**
     * Left empty, so this panel adds no rows to the hide list.
     */
    @Override
    protected void addHideConfigView(List<View> needHideList) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_left_right_btn;
    }


    @Override
    protected LeftRightBtnView getPreView(KeyViewConfig viewEntity) {
        // A new preview is built in PREVIEW mode on each call and not stored here.
        LeftRightBtnView keyBoardBtnView = new LeftRightBtnView(mContext);
        keyBoardBtnView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return keyBoardBtnView;
    }

    @Override
    public KeyViewConfig createConfig() {
        // The default config for a new left/right button comes from LeftRightBtnView.
        return LeftRightBtnView.createInitConfig();
    }
}
