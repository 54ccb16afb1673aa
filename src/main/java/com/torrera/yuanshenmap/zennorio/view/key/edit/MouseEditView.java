/*
 * Builds the settings panel for a slide-mouse key. BaseEditView inflates config_mouse, initConfig
 * fills each bound widget from a KeyViewConfig, and each widget's listener writes the user's
 * choice back into mouseConfig. Most listeners write into the preview's config from
 * getPreViewImpl().getConfig(), then call the matching setter on the SlideMouseBtnView preview so
 * the change shows at once. The touch-type listener instead writes into getConfig() and calls no
 * preview setter. The widget fields must be bound before initConfig runs, because every init
 * method uses them directly.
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
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.SlideMouseBtnView;

import java.util.ArrayList;
import java.util.List;

public class MouseEditView extends BaseEditView<SlideMouseBtnView> {

    /**
     * Two-choice toggle for mouseTouchType. Its listener gets the position and whether that tag is
     * now selected, so a choice can also be cleared.
     */
    @BindView(R.id.mouse_control_type_view)
    TagInvertSeView mouseControlTypeView;

    /**
     * Single-choice tag list for mouseType. addHideConfigView also puts it in the hide list.
     */
    @BindView(R.id.mouse_type_tag_view)
    TagSelectedView mouseTypeTagView;

    @BindView(R.id.mouse_view_text_range)
    RangeSelectedView mouseViewTextRange;

    @BindView(R.id.mouse_view_widget_range)
    RangeSelectedView mouseViewWidgetRange;

    /**
     * Slider for rotate, given a maximum of 360 in initRotate.
     */
    @BindView(R.id.mouse_view_rotate_range)
    RangeSelectedView mouseViewRotateRange;

    @BindView(R.id.mouse_view_show_et)
    EditText mouseViewShowEt;

    /**
     * Row that wraps the label-text editor. It goes into the hide list together with
     * mouseTypeTagView.
     */
    @BindView(R.id.mouse_view_show_text_ll)
    LinearLayout mouseViewShowTextLl;

    public MouseEditView(Context context) {
        super(context);
    }

    public MouseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only the mouse-type tags and the text row are added to the list the base class collects. The
     * touch-type toggle and the three sliders are never added.
     */
    @Override
    protected void addHideConfigView(List<View> needHideList) {
        needHideList.add(mouseTypeTagView);
        needHideList.add(mouseViewShowTextLl);
    }

    public MouseEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initConfig(KeyViewConfig viewEntity) {

        // Each init method reads its own field of viewEntity and attaches its own listener. No
        // method reads state set by another, so this order affects only the order in which
        // listeners are attached.
        initMouseTouchType(viewEntity);
        initMouseType(viewEntity);
        initTextRatio(viewEntity);
        initViewRatio(viewEntity);
        initRotate(viewEntity);
        initShowText(viewEntity);

    }


    /**
     * Prefills the editor only when showText is non-empty, and puts the cursor after the last
     * character ("AB" puts it at 2). A null or empty value leaves the editor as the layout set it.
     * The watcher is attached after setText, so the prefill does not trigger a write-back.
     */
    private void initShowText(KeyViewConfig viewEntity) {
        String showText = viewEntity.mouseConfig.showText;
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
                // Reads the whole field on every edit, so the stored text always matches what is
                // shown, including an empty string after deleting everything. The text is stored
                // in the preview's config, and getConfig() is what setShowText receives.
                String typedText = mouseViewShowEt.getText().toString();
                getPreViewImpl().getConfig().mouseConfig.showText = typedText;
                getPreViewImpl().setShowText(getConfig());
            }
        });
    }

    private void initRotate(KeyViewConfig viewEntity) {
        // setType(2) is applied before setData gives the slider a maximum of 360 and the stored
        // rotate as its start value.
        mouseViewRotateRange.setType(2);
        mouseViewRotateRange.setData("旋转大小：", 360, viewEntity.mouseConfig.rotate);
        mouseViewRotateRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                // Stores the new angle first, then redraws the preview from that same config
                // object, so the setter sees the updated value.
                getPreViewImpl().getConfig().mouseConfig.rotate = num;
                getPreViewImpl().setRotate(getPreViewImpl().getConfig());
            }
        });
    }

    private void initViewRatio(KeyViewConfig viewEntity) {
        // Icon-size slider with a maximum of 6, starting at the stored viewRatio. Each change is
        // stored in the preview config and applied with setViewRatio.
        mouseViewWidgetRange.setData("图标大小：", 6, viewEntity.mouseConfig.viewRatio);
        mouseViewWidgetRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().getConfig().mouseConfig.viewRatio = num;
                getPreViewImpl().setViewRatio(getPreViewImpl().getConfig());
            }
        });
    }

    private void initTextRatio(KeyViewConfig viewEntity) {
        // Text-size slider with a maximum of 6, starting at the stored textRatio. Each change goes
        // through the preview config to setTextRatio.
        mouseViewTextRange.setData("文字大小：", 6, viewEntity.mouseConfig.textRatio);
        mouseViewTextRange.setOnRangeChangeListener(new RangeSelectedView.SimpleRangeChangeListener() {
            @Override
            public void onChange(int num) {
                getPreViewImpl().getConfig().mouseConfig.textRatio = num;
                getPreViewImpl().setTextRatio(getPreViewImpl().getConfig());
            }
        });
    }

    /**
     * Maps the stored mouseType to a tag index. 8194 gives 0 and 8195 gives 1. Any other value
     * also falls back to 0, so the first tag appears chosen even for an unknown code.
     */
    private void initMouseType(KeyViewConfig viewEntity) {
        List<String> list = new ArrayList<>();
        list.add("左键");
        list.add("右键");
        int mouseType = viewEntity.mouseConfig.mouseType;
        int index = 0;
        if (mouseType == 8194) {
            index = 0;
        } else if (mouseType == 8195) {
            index = 1;
        }
        mouseTypeTagView.setData("鼠标类型：", list, index);
        mouseTypeTagView.setOnTagClickedListener(new TagSelectedView.OnTagClickedListener() {
            @Override
            public void onClicked(int position) {
                if (position==0){
                    getPreViewImpl().getConfig().mouseConfig.mouseType = 8194;
                    getPreViewImpl().setMouseType(getPreViewImpl().getConfig());
                }else {
                    getPreViewImpl().getConfig().mouseConfig.mouseType = 8195;
                    getPreViewImpl().setMouseType(getPreViewImpl().getConfig());
                    }
            }

        });
    }

    /**
     * A stored value of 1 selects tag 0 and 2 selects tag 1. Anything else passes -1 as the index.
     * After any click the value is 1, 2 or -1, with -1 meaning the selected tag was cleared.
     */
    private void initMouseTouchType(KeyViewConfig viewEntity) {
        int index = -1;
        List<String> list = new ArrayList<>();
        list.add("长按连点");
        list.add("按下锁");
        int mouseTouchType = viewEntity.mouseConfig.mouseTouchType;
        if (mouseTouchType == 1) {
            index = 0;
        } else if (mouseTouchType == 2) {
            index = 1;
        }
        // Passes null as the title, unlike the other controls, which pass a label string.
        mouseControlTypeView.setData(null, list, index);
        mouseControlTypeView.setOnTagClickedListener((postion, select) -> {
            if (select) {
                if (postion == 0) {
                    getConfig().mouseConfig.mouseTouchType = 1;
                } else {
                    getConfig().mouseConfig.mouseTouchType = 2;
                }
            } else {
                getConfig().mouseConfig.mouseTouchType = -1;
            }
        });
    }

    /**
     * Builds a fresh preview on each call, set up in BaseMoveView.PREVIEW mode from the config
     * being edited.
     */
    @Override
    protected SlideMouseBtnView getPreView(KeyViewConfig viewEntity) {
        SlideMouseBtnView slideMouseBtnView = new SlideMouseBtnView(mContext);
        slideMouseBtnView.initConfig(viewEntity, BaseMoveView.PREVIEW);
        return slideMouseBtnView;
    }

    /**
     * The default config for a new mouse key comes from SlideMouseBtnView.createInitConfig.
     */
    @Override
    public KeyViewConfig createConfig() {
        return SlideMouseBtnView.createInitConfig();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.config_mouse;
    }
}
