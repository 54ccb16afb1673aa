/*
 * Lets the camera module reach the host activity and permission calls; onPreviewFrame ignores
 * frames by default.
 */
package com.zennorio.paas;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 表示模块需要摄像头支持时的 UI 集成层，依靠实现这些接口来配合完成功能
 */
public interface CameraHost {
    Activity getActivity();
    boolean hasPermission(String permission);
    void requestPermissions(String[] permissions, int requestCode);
    default void onPreviewFrame(Bitmap frame){}
}
