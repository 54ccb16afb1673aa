/*
 * Abstract activity that adds picture-in-picture (PiP) to the edit-view base activity.
 * setContentView always inflates ActivityGameDetailBinding, and on the first layout pass the size
 * of fraContent sets the PiP aspect ratio in mParams. enterPip either enters PiP with those params
 * or offers a dialog that opens the system PiP settings. When PiP starts, the key overlay is
 * hidden and fraContent is stretched. The earlier values are stored as view tags and put back when
 * PiP ends.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Rational;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.databinding.ActivityGameDetailBinding;
import com.torrera.yuanshenmap.utils.PictureInPictureUtils;
import com.ixvozo.kwgame.LogUtils;

/**
 * 画中画模式
 */
public abstract class ZennoRioPipActivity extends BaseEditViewActivity {

    /**
     * Assigned only in setContentView. Each method checks it for null, so nothing runs on the
     * views before inflation.
     */
    private ActivityGameDetailBinding viewBinding = null;
    private ZennoRioGeneralDialog mPipPermissionDialog;
    /**
     * Stays null until the first layout pass has computed the aspect ratio; enterPip passes
     * whatever value it holds at that moment.
     */
    private PictureInPictureParams mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout listener is registered only if PiP is available and viewBinding already
        // exists, that is, only if setContentView ran before super.onCreate returned.
        if (PictureInPictureUtils.isCanPipMode(getApplication())) {
            if (viewBinding != null) {
                viewBinding.fraContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (viewBinding != null) {
                                //保证只设置一次，之后的参数已经存在了
                                viewBinding.fraContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int w = viewBinding.fraContent.getWidth();
                                int h = viewBinding.fraContent.getHeight();
                                // Clamps the ratio to the PiP limit of 1:2.39 to 2.39:1. Example:
                                // 400x1000 gives 0.4, which becomes 100:239. A height of 0 with a
                                // positive width gives Infinity, which becomes 238:100. A 0x0 size
                                // gives NaN, so Rational(0,0) throws and the error is logged.
                                double dv = 1.0F * w / h;
                                if (dv < 100.0 / 239) {
                                    w = 100;
                                    h = 239;
                                } else if (dv > 2.39) {
                                    w = 238;
                                    h = 100;
                                }
                                // Ratios inside the limit keep the real pixel sizes. For example,
                                // a 1920x1080 frame is passed as Rational(1920, 1080).
                                mParams = new PictureInPictureParams.Builder()
                                        .setAspectRatio(new Rational(w, h))
                                        .build();
                                setPictureInPictureParams(mParams);
                            }
                        } catch (Exception exception) {
                            LogUtils.i("画中画参数设置失败：" + exception.getMessage());
                        }
                    }
                });
            }
        }
    }

    public void enterPip() {
        try {
            if (!PictureInPictureUtils.isCanPipMode(getApplication())) {
                return;
            }
            // A false result leads to the permission dialog. The dialog is built once with its
            // listeners and afterwards only shown again.
            boolean enter = enterPictureInPictureMode(mParams);
            if (!enter) {
                if (mPipPermissionDialog == null) {
                    mPipPermissionDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", "开启小窗播放需要开启画中画权限，是否开启", null, "暂不开启", "前往开启");
                    mPipPermissionDialog.getOneTv().setGravity(Gravity.LEFT);
                    mPipPermissionDialog.show();
                    mPipPermissionDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPipPermissionDialog != null) {
                                mPipPermissionDialog.dismiss();
                            }
                        }
                    });
                    mPipPermissionDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPipPermissionDialog != null) {
                                mPipPermissionDialog.dismiss();
                            }
                            try {
                                // Opens the PiP settings page for this package. If the page cannot
                                // be started, the exception is caught and printed.
                                startActivity(new Intent( Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Uri.parse("package:" + getPackageName())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                mPipPermissionDialog.show();
            }
        } catch (Exception e) {
            LogUtils.i(e.getMessage());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Entering PiP saves and hides the overlay views; leaving restores them. If the activity
        // is not resumed, onPause runs again, and because PiP has already ended by then, it only
        // calls super.onPause.
        if (isInPictureInPictureMode) {
            //进入画中画
           saveViewFrameStateAndGone();
        } else {
            //退出画中画
            restoreViewFrameState();
            // 未处于resumed状态时，重新调用onPause()
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                onPause();
            }
        }
    }

    /**
     * 画中画模式时涉及到生命周期的逻辑写到cloudHelper中
     */
@Override
protected void onPause() {
        super.onPause();
        // ZennoRioHelper is notified only on API 26 and above, and only while the activity is
        // actually in PiP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (isInPictureInPictureMode()) {
        ZennoRioHelper.getInstance().onEnterPictureInPictureMode();
        }
        }
        }

@Override
public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Passes the change to the superclass and does nothing else.
        super.onConfigurationChanged(newConfig);
        }

        /**
         * 进入画中画时保存view状态并隐藏
         */
        private void saveViewFrameStateAndGone() {
        if (viewBinding == null) {
        return;
        }
        // 保存需要隐藏的view
        FrameLayout customKeyContent = viewBinding.customKeyContent;
        // The visibility is stored as an Integer tag. restoreViewFrameState applies only an
        // Integer and then clears the tag, so a restore without a prior save changes nothing.
        int v = customKeyContent.getVisibility();
        customKeyContent.setTag(R.id.viewFrameVisibleState, v);
        customKeyContent.setVisibility(View.GONE);
        // 保存layout参数，并将width及height设为铺满
        ViewGroup.LayoutParams lp = viewBinding.fraContent.getLayoutParams();
        if (lp != null) {
        // Width and height are stored as "width:height". For example, MATCH_PARENT (-1) and 600
        // become "-1:600". The restore step splits on ':' and parses both numbers, including
        // negative ones.
        viewBinding.fraContent.setTag(R.id.viewFrameLayoutParamState, lp.width + ":" + lp.height);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewBinding.fraContent.setLayoutParams(lp);
        }
        // Both keyboards are hidden here, and restoreViewFrameState does not show them again.
        viewBinding.cloudKeyboard.hide();
        viewBinding.numSymbolBoard.hide();
        }

        /**
         * 退出画中画时恢复保存的view状态
         */
        private void restoreViewFrameState() {
        if (viewBinding == null) {
        return;
        }
        // 恢复隐藏的view
        FrameLayout customKeyContent = viewBinding.customKeyContent;
        Object obj = customKeyContent.getTag(R.id.viewFrameVisibleState);
        if (obj instanceof Integer) {
        customKeyContent.setVisibility((int) obj);
        customKeyContent.setTag(R.id.viewFrameVisibleState, null);
        }
        // 恢复保存的width及height
        obj = viewBinding.fraContent.getTag(R.id.viewFrameLayoutParamState);
        if (obj instanceof String) {
        String[] s = ((String) obj).split(":");
        // The parsed sizes go back into the current params object, and the tag is cleared so the
        // same state is not applied twice.
        ViewGroup.LayoutParams lp = viewBinding.fraContent.getLayoutParams();
        lp.width = Integer.parseInt(s[0]);
        lp.height = Integer.parseInt(s[1]);
        viewBinding.fraContent.setLayoutParams(lp);
        viewBinding.fraContent.setTag(R.id.viewFrameLayoutParamState, null);
        }
        }

@Override
public final void setContentView(int layoutResID) {
        // The layoutResID argument is ignored: activity_game_detail is always inflated through the
        // binding. Because this method and getLayoutId are final, subclasses cannot swap the
        // layout.
        viewBinding = ActivityGameDetailBinding.inflate(getLayoutInflater());
        super.setContentView(viewBinding.getRoot());
        }


@Override
protected final int getLayoutId() {
        return R.layout.activity_game_detail;
        }

}
