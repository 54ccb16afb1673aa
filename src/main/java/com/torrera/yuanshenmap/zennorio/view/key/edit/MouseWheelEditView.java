/*
 * Builds the settings panel for a mouse-wheel key, in the same way as the slide-mouse editor but
 * over mouseWheelConfig and a MouseWheelBtn preview. BaseEditView inflates
 * config_mouse_wheel_edit, and initConfig fills each bound widget from a KeyViewConfig. Each
 * listener writes the choice back, mostly into the preview's config followed by a preview setter.
 * The touch-type listener writes into getConfig() without a refresh. The mouse-type list has three
 * choices instead of two.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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
import com.torrera.yuanshenmap.zennorio.view.key.TagInvertSeView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel.MouseWheelBtn;

import java.util.ArrayList;
import java.util.List;

public class MouseWheelEditView extends BaseEditView<MouseWheelBtn> {

    /**
     * Three-choice tag list for mouseWheelConfig.mouseType. addHideConfigView puts it in the hide
     * list.
     */
    @BindView(R.id.mouse_wheel_type_tag_view)
    TagSelectedView mouseTypeTagView;


    /**
     * Toggle for mouseTouchType. A tap can select a tag or clear the current one.
     */
    @BindView(R.id.mouse_whell_control_type_view)
    TagInvertSeView mouseControlTypeView;

    @BindView(R.id.mouse_wheel_view_text_range)
    RangeSelectedView mouseViewTextRange;

    @BindView(R.id.mouse_wheel_view_widget_range)
    RangeSelectedView mouseViewWidgetRange;

    @BindView(R.id.mouse_wheel_view_rotate_range)
    RangeSelectedView mouseViewRotateRange;

    @BindView(R.id.mouse_wheel_view_show_et)
    EditText mouseViewShowEt;

    /**
     * Row that wraps the label-text editor. It is hidden together with the type tags.
     */
    @BindView(R.id.mouse_wheel_view_show_text_ll)
    LinearLayout mouseViewShowTextLl;


    public MouseWheelEditView(Context context) {
        super(context);
    }

    public MouseWheelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MouseWheelEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds only the type tags and the text row to the base class's hide list. The touch-type
     * toggle and the sliders are not added.
     */
    @Override
    protected void addHideConfigView(List<View> needHideList) {
        needHideList.add(mouseTypeTagView);
        needHideList.add(mouseViewShowTextLl);
    }

    @Override
    protected void initConfig(KeyViewConfig viewEntity) {

        // Each init method works on its own widget and field, so the call order only sets the
        // order in which listeners are attached.
        initMouseTouchType(viewEntity);
        initMouseType(viewEntity);
        initTextRatio(viewEntity);
        initViewRatio(viewEntity);
        initRotate(viewEntity);
        initShowText(viewEntity);

    }


    /**
     * Prefills the editor only for non-empty showText and places the cursor at its end. The
     * watcher is attached afterwards, so the prefill is not written back.
     */
    private void initShowText(KeyViewConfig viewEntity) {
        String showText = viewEntity.mouseWheelConfig.showText;
        if (!TextUtils.isEmpty(showText)) {
            mouseViewShowEt.setText(showText);
            mouseViewShowEt.setSelection(showText.length());
        }
        mouseViewShowEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the full current text on every edit, into the preview's config.
                // setShowText receives getConfig().
                String typedText = mouseViewShowEt.getText().toString();
                getPreViewImpl().getConfig().mouseWheelConfig.showText = typedText;
                getPreViewImpl().setShowText(getConfig());
            }
        });
    }

    private void initRotate(KeyViewConfig viewEntity) {
        // setType(2) comes before setData, which caps the slider at 360 and starts it at the
        // stored rotate.
        mouseViewRotateRange.setType(2);
        mouseViewRotateRange.setData("旋转大小：", 360, viewEntity.mouseWheelConfig.rotate);
        mouseViewRotateRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                // The angle is stored before setRotate reads the same config, so the preview shows
                // the new value.
                getPreViewImpl().getConfig().mouseWheelConfig.rotate = num;
                getPreViewImpl().setRotate(getPreViewImpl().getConfig());
            }
        });
    }

    private void initViewRatio(KeyViewConfig viewEntity) {
        // Icon-size slider with a maximum of 6. Changes are stored in the preview config and then
        // applied with setViewRatio.
        mouseViewWidgetRange.setData("图标大小：", 6, viewEntity.mouseWheelConfig.viewRatio);
        mouseViewWidgetRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().getConfig().mouseWheelConfig.viewRatio = num;
                getPreViewImpl().setViewRatio(getPreViewImpl().getConfig());
            }
        });
    }

    private void initTextRatio(KeyViewConfig viewEntity) {
        // Text-size slider with a maximum of 6. Changes are stored in the preview config and then
        // applied with setTextRatio.
        mouseViewTextRange.setData("文字大小：", 6, viewEntity.mouseWheelConfig.textRatio);
        mouseViewTextRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().getConfig().mouseWheelConfig.textRatio = num;
                getPreViewImpl().setTextRatio(getPreViewImpl().getConfig());
            }
        });
    }

    /**
     * Tag order fixes the code mapping: 8197 is index 0, 8198 is 1 and 8196 is 2. Any other stored
     * code falls back to index 0.
     */
    private void initMouseType(KeyViewConfig viewEntity) {
        List<String> list = new ArrayList<>();
        list.add("滚轮上");
        list.add("滚轮下");
        list.add("中键");
        int mouseType = viewEntity.mouseWheelConfig.mouseType;
        int index = 0;
        if (mouseType == 8197) {
            index = 0;
        } else if (mouseType == 8198) {
            index = 1;
        }else if (mouseType == 8196) {
            index = 2;
        }
        mouseTypeTagView.setData("鼠标类型：", list, index);
        mouseTypeTagView.setOnTagClickedListener(new TagSelectedView.OnTagClickedListener() {
            @Override
            public void onClicked(int position) {
                if (position==0){
                    getPreViewImpl().getConfig().mouseWheelConfig.mouseType = 8197;
                    getPreViewImpl().setMouseType(getPreViewImpl().getConfig());
                }else if(position==1){
                    getPreViewImpl().getConfig().mouseWheelConfig.mouseType = 8198;
                    getPreViewImpl().setMouseType(getPreViewImpl().getConfig());
                }else if(position==2){
                    getPreViewImpl().getConfig().mouseWheelConfig.mouseType = 8196;
                    getPreViewImpl().setMouseType(getPreViewImpl().getConfig());
                }
            }

        });
    }

    /**
     * Stored 1 or 2 selects tag 0 or 1, and any other value passes -1. Selecting a tag stores 1 or
     * 2, and clearing it stores -1. These writes go to getConfig() with no preview call.
     */
    private void initMouseTouchType(KeyViewConfig viewEntity) {
        int index = -1;
        List<String> list = new ArrayList<>();
        list.add("长按连点");
        list.add("按下锁");
        int mouseTouchType = viewEntity.mouseWheelConfig.mouseTouchType;
        if (mouseTouchType == 1) {
            index = 0;
        } else if (mouseTouchType == 2) {
            index = 1;
        }
        mouseControlTypeView.setData(null, list, index);
        mouseControlTypeView.setOnTagClickedListener((postion, select) -> {
            if (select) {
                if (postion == 0) {
                    getConfig().mouseWheelConfig.mouseTouchType = 1;
                } else {
                    getConfig().mouseWheelConfig.mouseTouchType = 2;
                }
            } else {
                getConfig().mouseWheelConfig.mouseTouchType = -1;
            }
        });
    }

    /**
     * Returns a new MouseWheelBtn in BaseMoveView.PREVIEW mode built from the config being edited.
     * The local variable is named slideMouseBtnView but holds a MouseWheelBtn.
     */
    @Override
    protected MouseWheelBtn getPreView(KeyViewConfig viewEntity) {
        MouseWheelBtn slideMouseBtnView = new MouseWheelBtn(mContext);
        slideMouseBtnView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return slideMouseBtnView;
    }


    /**
     * The default config for a new wheel key comes from MouseWheelBtn.createInitConfig.
     */
    @Override
    public KeyViewConfig createConfig() {
        return MouseWheelBtn.createInitConfig();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_mouse_wheel_edit;
    }
}
