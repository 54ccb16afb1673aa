/*
 * Holds process-wide gamepad overlay state in one lazily created shared instance: the view-group
 * size and its scale factors against a 667 by 375 reference layout, overlay alpha, visibility
 * flags, keyboard flag, context and plugin package name. The width and height setters each derive
 * one axis factor, and ensureScaleSize must run after both to derive the uniform size factor.
 * clear() resets part of the state and drops the shared reference, so the next getInstance call
 * starts from a fresh object.
 */
package com.controller.data;

import android.content.Context;

import com.draletro.core.api.APIFactory;

public class GamePadDataCenter {

    private static final String TAG = "GamePadDataCenter";

    /**
     * Reference layout size that the scale factors are measured against; a view group of exactly
     * 667 by 375 gives a factor of 1.0 on both axes.
     */
    private static final int BASE_WIDTH = 667;
    private static final int BASE_HEIGHT = 375;

    private float scaleVer;
    private float scaleHor;
    private float scaleSize;
    /**
     * -1 marks the alpha as never set, in which case getVirtualAlpah reports 70 instead.
     */
    private int mVirtualAlpah=-1;

    private boolean isHideController = true;

    private String packetName;
    private Context mContext;
    private int viewGroupHeight;
    private int viewGroupWidth;
    private boolean isHideBeforeLoadingControl;
    /**
     * Volatile so the unlocked first null check in getInstance sees a fully built instance
     * published by another thread.
     */
    public static volatile GamePadDataCenter sGamePadDataCenter;
    public boolean showNameDesc;

    private GamePadDataCenter() {
    }

    public static GamePadDataCenter getInstance() {
        if (sGamePadDataCenter == null) {
            synchronized (GamePadDataCenter.class) {
                if (sGamePadDataCenter == null) {
                    sGamePadDataCenter = new GamePadDataCenter();
                }
            }
        }
        return sGamePadDataCenter;
    }

    /**
     * Resets context, visibility flags and keyboard flag, then drops the shared reference so the
     * next getInstance builds a new object; scale factors, sizes, alpha and package name stay only
     * on this old object, which callers still holding it keep using.
     */
    public void clear() {
        this.mContext = null;
        this.isHideController = true;
        this.isHideBeforeLoadingControl = false;
        sGamePadDataCenter = null;
        keyboardShow = false;
    }

    public boolean isShowNameDesc() {
        return showNameDesc;
    }

    public void setShowNameDesc(boolean showNameDesc) {
        this.showNameDesc = showNameDesc;
    }

    /**
     * Takes the smaller axis factor so scaled controls fit both ways: width 1334 gives scaleHor
     * 2.0, height 1125 gives scaleVer 3.0, so scaleSize becomes 2.0. Neither size setter updates
     * scaleSize, so call this after both.
     */
    public void ensureScaleSize(){
        scaleSize = Math.min(scaleHor,scaleVer);
        APIFactory.getIGamePadBridgeService().waterLog(TAG,"ensureScaleSize :" + scaleSize);
    }

    private boolean keyboardShow;

    public boolean isKeyboardShow() {
        return keyboardShow;
    }

    public void setKeyboardShow(boolean keyboardShow) {
        this.keyboardShow = keyboardShow;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public float getScaleHor() {
        return scaleHor;
    }

    public float getScaleSize() {
        return scaleSize;
    }

    public float getScaleVer() {
        return scaleVer;
    }

    public void setVirtualAlpah(int m){
        this.mVirtualAlpah=m;
    }
    public int getVirtualAlpah(){
        return mVirtualAlpah==-1?70:mVirtualAlpah;
    }

    public void setHideController(boolean hideController) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setHideController :" + hideController);
        isHideController = hideController;
    }

    public boolean isHideController() {
        return isHideController;
    }

    public void setIsHideBeforeLoadingControl(boolean hideBeforeLoadingControl) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setIsHideBeforeLoadingControl :" + hideBeforeLoadingControl);

        isHideBeforeLoadingControl = hideBeforeLoadingControl;
    }

    public boolean isIsHideBeforeLoadingControl() {
        return isHideBeforeLoadingControl;
    }

    public void setPluginPacketName(String pluginName) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setPluginPacketName :" + pluginName);

        this.packetName = pluginName;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setViewGroupHeight(int height) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setViewGroupHeight :" + height);

        // The float cast keeps the fraction: height 750 gives 2.0, and height 300 gives 0.8 rather
        // than an integer 0.
        this.scaleVer = height / (float) BASE_HEIGHT;
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "scaleHeight :" + scaleVer);

        viewGroupHeight = height;
    }

    public int getViewGroupHeight() {
        return viewGroupHeight;
    }

    public void setViewGroupWidth(int width) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setViewGroupWidth :" + width);

        // Same derivation as the height: width 1000 gives about 1.499.
        this.scaleHor = width / (float) BASE_WIDTH;

        APIFactory.getIGamePadBridgeService().waterLog(TAG, "scaleWidth :" + scaleHor);

        viewGroupWidth = width;
    }

    public int getViewGroupWidth() {
        return viewGroupWidth;
    }


}
