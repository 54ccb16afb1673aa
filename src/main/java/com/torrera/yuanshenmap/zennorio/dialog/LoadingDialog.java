/*
 * A loading dialog that cannot be cancelled by back press or outside touch and starts its looping
 * frame animation as soon as init runs. The animation is taken from the background of loadingIv
 * and stopped in onDestroy.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;

public class LoadingDialog extends BaseBottomDialog {

    private AnimationDrawable animationDrawable;
    @BindView(R.id.loading_rl)
    RelativeLayout loadingRl;
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAnim();
    }

    /**
     * Stops the animation only if showLoading already fetched it; it stays null otherwise.
     */
    private void releaseAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


    @BindView(R.id.loading_iv)
    ImageView loadingIv;

    public LoadingDialog(AppCompatActivity activity) {
        super(activity);
    }

    private void showLoading() {
        loadingRl.setVisibility(View.VISIBLE);
        // The AnimationDrawable is read once from the image background and reused afterwards.
        if(animationDrawable == null) {
            animationDrawable = (AnimationDrawable) loadingIv.getBackground();
        }
        // Not one-shot, so the frames repeat until releaseAnim stops them.
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @Override
    protected void init() {
        super.init();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        showLoading();
    }

    private void hideDialog() {
        // Closing this way also finishes the host activity, not just the dialog.
        dismiss();
        mActivity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }
}
