/*
 * Looks up the three views of SlideMouseBtnView by id in a source view and stores them in its
 * fields, failing through findRequiredViewAsType if one is missing or has the wrong type. unbind
 * nulls those fields and forgets the target.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SlideMouseBtnView_ViewBinding implements Unbinder {
    private SlideMouseBtnView target;

    public SlideMouseBtnView_ViewBinding(SlideMouseBtnView target) {
        // The one-argument form looks the views up inside the target itself.
        this(target, target);
    }

    public SlideMouseBtnView_ViewBinding(SlideMouseBtnView target, View source) {
        this.target = target;
        target.mouseIv = Utils.findRequiredViewAsType(source, R.id.mouse_iv, "field 'mouseIv'", ImageView.class);
        target.mouseTv = Utils.findRequiredViewAsType(source, R.id.mouse_tv, "field 'mouseTv'", TextView.class);
        target.mouseLl = Utils.findRequiredViewAsType(source, R.id.mouse_ll, "field 'mouseLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SlideMouseBtnView target = this.target;
        // Because target is nulled below, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mouseIv = null;
        target.mouseTv = null;
        target.mouseLl = null;
    }
}
