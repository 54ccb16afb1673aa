package com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

/**
 * ButterKnife binding that fills the FourKeyView's child-view fields from its layout and clears
 * them again in unbind.
 */
public class FourKeyView_ViewBinding implements Unbinder {
    private FourKeyView target;

    public FourKeyView_ViewBinding(FourKeyView target) {
        // The view itself is used as the lookup root, so its layout must already be inflated when
        // this runs.
        this(target, target);
    }

    public FourKeyView_ViewBinding(FourKeyView target, View source) {
        this.target = target;

        // findRequiredView throws if an id is missing from the layout. The quoted text names the
        // field in that error.
        target.leftTopSpaceView = Utils.findRequiredView(source, R.id.left_top_space_view, "field 'leftTopSpaceView'");
        target.rightTopSpaceView = Utils.findRequiredView(source, R.id.right_top_space_view, "field 'rightTopSpaceView'");
        target.leftBottomSpaceView = Utils.findRequiredView(source, R.id.left_bottom_space_view, "field 'leftBottomSpaceView'");
        target.rightBottomSpaceView = Utils.findRequiredView(source, R.id.right_bottom_space_view, "field 'rightBottomSpaceView'");

        // The AsType variant also checks the widget class, so a layout that swaps an ImageView for
        // another type fails here instead of later.
        target.leftBtnView = Utils.findRequiredViewAsType(source, R.id.left_btn_view, "field 'leftBtnView'", ImageView.class);
        target.topBtnView = Utils.findRequiredViewAsType(source, R.id.top_btn_view, "field 'topBtnView'", ImageView.class);
        target.rightBtnView = Utils.findRequiredViewAsType(source, R.id.right_btn_view, "field 'rightBtnView'", ImageView.class);
        target.bottomBtnView = Utils.findRequiredViewAsType(source, R.id.bottom_btn_view, "field 'bottomBtnView'", ImageView.class);

        target.fourKeyLeftTv = Utils.findRequiredViewAsType(source, R.id.four_key_left_tv, "field 'fourKeyLeftTv'", TextView.class);
        target.fourKeyTopTv = Utils.findRequiredViewAsType(source, R.id.four_key_top_tv, "field 'fourKeyTopTv'", TextView.class);
        target.fourKeyRightTv = Utils.findRequiredViewAsType(source, R.id.four_key_right_tv, "field 'fourKeyRightTv'", TextView.class);
        target.fourKeyBottomTv = Utils.findRequiredViewAsType(source, R.id.four_key_bottom_tv, "field 'fourKeyBottomTv'", TextView.class);
        target.fourKeyRl = Utils.findRequiredViewAsType(source, R.id.four_key_rl, "field 'fourKeyRl'", RelativeLayout.class);
        target.leftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.rightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'rightRl'", RelativeLayout.class);
        target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FourKeyView target = this.target;
        // unbind may run only once. A second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call stops at the check above.
        this.target = null;

        // After this, every bound field is null. Code that touches them after unbind must expect
        // that.
        target.leftTopSpaceView = null;
        target.rightTopSpaceView = null;
        target.leftBottomSpaceView = null;
        target.rightBottomSpaceView = null;
        target.leftBtnView = null;
        target.topBtnView = null;
        target.rightBtnView = null;
        target.bottomBtnView = null;
        target.fourKeyLeftTv = null;
        target.fourKeyTopTv = null;
        target.fourKeyRightTv = null;
        target.fourKeyBottomTv = null;
        target.fourKeyRl = null;
        target.leftRl = null;
        target.topRl = null;
        target.rightRl = null;
        target.bottomRl = null;
    }
}
