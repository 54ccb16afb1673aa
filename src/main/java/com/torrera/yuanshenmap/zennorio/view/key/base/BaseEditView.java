/*
 * Hosts one preview key view inside mPreviewLl so its settings can be edited. initView asks the
 * subclass for the preview through getPreView and adds it to the layout. It then passes the
 * preview's config to initConfig and lets addHideConfigView fill the hide list, which is set to
 * GONE when EditKeyDebug.isInUser is true. getConfig, getOriConfig and getPreViewImpl all read
 * through the preview, so they need initView to have run. Subclasses reach the listener stored by
 * setEditViewListenerListener through mListener.
 */
package com.torrera.yuanshenmap.zennorio.view.key.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torrera.zennorio.EditKeyDebug;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.edit.Direction;
import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于布局添加需要编辑的按钮
 */
public abstract class BaseEditView<T extends BaseMoveView> extends BaseCustomViewGroup {

    @BindView(R.id.preview_ll)
    LinearLayout mPreviewLl;
    protected EditViewListener mListener;

    public BaseEditView(Context context) {
        super(context);
    }

    public BaseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {


    }

    /**
     * Order matters: preView must be set before initConfig reads its config, and needHideList must
     * be filled before hideViewWhenInUserClient walks it. mPreviewLl must already be set. A second
     * call adds another preview and appends to the same hide list again.
     */
    public void initView(KeyViewConfig viewConfig) {
        preView = getPreView(viewConfig);
        mPreviewLl.addView(preView);
        initConfig(preView.getConfig());
        addHideConfigView(needHideList);

        hideViewWhenInUserClient();
    }

    private void hideViewWhenInUserClient() {
        if (EditKeyDebug.isInUser) {
            for (int i = 0; i < needHideList.size(); i++) {
                needHideList.get(i).setVisibility(GONE);
            }
        }
    }

    protected abstract T getPreView(KeyViewConfig viewConfig);

    protected abstract void initConfig(KeyViewConfig viewConfig);

    /**
     * Filled only by the subclass's addHideConfigView and never cleared; the views stay visible
     * unless the user-client flag is on.
     */
    private List<View> needHideList = new ArrayList<>();

    //需要隐藏的View，假如用户端也要显示的话不用加入到这个集合
    protected abstract void addHideConfigView(List<View> needHideList);


    //创建新的KeyViewConfig
    public abstract KeyViewConfig createConfig();

    private T preView;

    /**
     * Returns the preview's working config, which drags update; throws NullPointerException if
     * initView has not set preView yet.
     */
    public KeyViewConfig getConfig() {
        return preView.getConfig();
    }

    /**
     * The copy the preview kept as first passed to it, useful for comparing against or restoring
     * edits.
     */
    public KeyViewConfig getOriConfig() {
        return preView.getOriConfig();
    }


    public void setPopViewInject(IPopItem iPopItem) {

    }

    /**
     * 添加物理键盘修改按键
     *
     * @param keyBoardItem 键盘按键
     */
    public void inputBoardKey(KeyBoardItem keyBoardItem) {

    }

    public T getPreViewImpl() {
        return preView;
    }

    /**
     * Builds new WRAP_CONTENT by WRAP_CONTENT params on each call, so a caller can change them
     * without affecting other views.
     */
    protected ViewGroup.LayoutParams getBaseParams() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }


    public void setEditViewListenerListener(EditViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks a subclass raises to its host: a popup of items anchored on a view in a given
     * direction, or the cloud keyboard.
     */
    public interface EditViewListener {

        void onShowPopView(View moveView, Direction direction, List<IPopItem> mItems, String title);

        void onShowCloudKeyboard();
    }
}
