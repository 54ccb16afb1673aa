/*
 * Holds the settings for one key or mouse control view: its view type, position as x and y
 * percentages, selection slot, flags for deletion, hiding, linkage, snapping and mapping, and one
 * sub-config object per control kind. Sub-configs and most flags are public fields, while the rest
 * go through getters and setters. clone() builds a copy whose sub-configs come from each
 * sub-config's own clone().
 */
package com.torrera.yuanshenmap.zennorio.entity;

import android.util.Log;

import com.torrera.yuanshenmap.zennorio.view.key.custom.changkey.ChangKeyBtnConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.BoardComboConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ShankComboConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection.DoubleDirectionConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.FourKeyConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GameBtnConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn.LeftRightBtnConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.MouseConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel.MouseWheelConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn.HideSwitchConfig;

/**
 * 键鼠 view 设置
 */

public class KeyViewConfig implements Cloneable{

    /**
     * Values for selectedPosition, which starts at SELECTED_DEFAULT; setSelected stores any int
     * without checking it against these three.
     */
    public static final int SELECTED_DEFAULT = 0;
    public static final int SELECTED_1P = 1;
    public static final int SELECTED_2P = 2;

    private int selectedPosition = SELECTED_DEFAULT; //0 default ,1 first, 2 second
    private boolean isCanDelete; //是否可以删除
    private int viewType; //view的类型,用于条件查询

    /**
     * Both percentages are stored as given; nothing in this class clamps them to a range.
     */
    private float xPercent; //x轴位置百分比
    private float yPercent; //y轴位置百分比

    // 方向按键
    public DirectionConfig mDirectionConfig; // 方向设置

    // 功能按键
    public GameBtnConfig gamBtnConfig; // 功能按钮设置
    // 隐藏开关设置
    public HideSwitchConfig hideSwitchConfig; // 隐藏开关设置
    // 双方向设置
    public DoubleDirectionConfig doubleDirectionConfig; // 双方向设置
    // 鼠标
    public MouseConfig mouseConfig; // 鼠标
    // 四技能
    public FourKeyConfig fourKeyConfig; // fourKeyConfig
    // 左右键转发
    public ChangKeyBtnConfig changKeyBtnConfig; // changKeyBtnConfig
    // 左右键转发按键
    public LeftRightBtnConfig leftRightBtnConfig; // leftRightBtnConfig
    // 鼠标滚轮设置
    public MouseWheelConfig mouseWheelConfig; // MouseWheelConfig
    // 组合按键
    public BoardComboConfig boardComboConfig;
    // 摇杆
    public ShankComboConfig shankComboConfig;
    public int rockerType;

    public boolean showIndicator;


    private boolean isCanHide; //是否可以隐藏

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * Set through setFlag and read back unchanged; nothing in this class compares flags.
     */
    private int flag; //用于view的位置纠正


    //当显示多个手机view时，此flag 用于匹配view
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSelected(int selected) {
        this.selectedPosition = selected;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isCanHide() {
        return isCanHide;
    }

    public void setCanHide(boolean canHide) {
        isCanHide = canHide;
    }

    public int getViewType() {
        return viewType;
    }

    //是否需要联动关联
    public boolean isLinkage;
    //是否开启位置吸附

    public boolean isLocationSnap;

    public boolean isMapping; // 是否点击映射

    public boolean isMouseMapping; // 是否鼠标键映射

    public boolean isMouseTouch; //是否开启鼠标映射

    public int outRadio;//外圈内圈比
    public int insideRadio;//外圈内圈比

    /**
     * Only this class or reflection can call the no-arg constructor; other code must pass a view
     * type to the public one.
     */
    private KeyViewConfig() {
    }

    public KeyViewConfig(int viewType) {
        this.viewType = viewType;
    }


    public float getxPercent() {
        return xPercent;
    }

    public void setxPercent(float xPercent) {
        this.xPercent = xPercent;
    }

    public float getyPercent() {
        return yPercent;
    }

    public void setyPercent(float yPercent) {
        this.yPercent = yPercent;
    }

    /**
     * Copies this config and then gives the copy its own clone of each sub-config, so the copy and
     * the source stop sharing those objects. Calling it also fills each null sub-config on the
     * source, other than boardComboConfig and shankComboConfig, with a new default instance.
     */
    @Override
    public KeyViewConfig clone() {
        // 深拷贝复制

        KeyViewConfig copy = null;
        try {
            // Object.clone() copies each field as-is: primitives and flags by value and every
            // sub-config by reference, which is why the lines below replace those references.
            copy = (KeyViewConfig) super.clone();
            // Assigns the default to this object's own field, not only the copy's, so the source
            // also holds a DirectionConfig after the call.
            if (mDirectionConfig == null) {
                mDirectionConfig = new DirectionConfig();
            }
            // 方向按键
            copy.mDirectionConfig = mDirectionConfig.clone();
            if (mouseConfig == null) {
                mouseConfig = new MouseConfig();
            }
            // 鼠标
            copy.mouseConfig = mouseConfig.clone();
            if (gamBtnConfig == null) {
                gamBtnConfig = new GameBtnConfig();
            }
            // 功能按键
            copy.gamBtnConfig = gamBtnConfig.clone();
            if (hideSwitchConfig == null) {
                hideSwitchConfig = new HideSwitchConfig();
            }
            // 隐藏开关
            copy.hideSwitchConfig = hideSwitchConfig.clone();
            // Same pattern for the remaining sub-configs: a null field on the source is first set
            // to a new default instance, then the copy receives a clone of it.
            if (doubleDirectionConfig == null) {
                doubleDirectionConfig = new DoubleDirectionConfig();
            }
            copy.doubleDirectionConfig = doubleDirectionConfig.clone();
            if (mouseConfig == null) {
                mouseConfig = new MouseConfig();
            }
            copy.mouseConfig = mouseConfig.clone();
            if (fourKeyConfig == null) {
                fourKeyConfig = new FourKeyConfig();
            }
            copy.fourKeyConfig = fourKeyConfig.clone();
            if (changKeyBtnConfig == null) {
                changKeyBtnConfig = new ChangKeyBtnConfig();
            }
            copy.changKeyBtnConfig = changKeyBtnConfig.clone();
            if (leftRightBtnConfig == null) {
                leftRightBtnConfig = new LeftRightBtnConfig();
            }
            copy.leftRightBtnConfig = leftRightBtnConfig.clone();
            if (mouseWheelConfig == null) {
                mouseWheelConfig = new MouseWheelConfig();
            }
            copy.mouseWheelConfig = mouseWheelConfig.clone();
            // 组合按键
            if (boardComboConfig != null) {
                // The source is left as it is when this is null, unlike the sub-configs given
                // defaults above.
                copy.boardComboConfig = boardComboConfig.clone();
            }
            // 摇杆
            if (shankComboConfig != null) {
                copy.shankComboConfig = shankComboConfig.clone();
            }
        } catch (CloneNotSupportedException e) {
            // The error is only logged and printed, and the method goes on to return copy instead
            // of rethrowing.
            Log.e("initConfig", "e:" + e.getMessage());
            e.printStackTrace();
        }
        // boardComboConfig and shankComboConfig are cloned only when set; null stays null on the
        // copy. Null is returned if a clone throws
        // CloneNotSupportedException, after the error is logged.
        return copy;
    }


}
