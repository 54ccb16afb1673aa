/*
 * Binds the three view fields of MouseWheelBtn by id and clears them again. findRequiredViewAsType
 * looks up each id under the source view and casts the result, throwing an exception if the id is
 * missing. unbind nulls the fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class MouseWheelBtn_ViewBinding implements Unbinder {
    private MouseWheelBtn target;

    public MouseWheelBtn_ViewBinding(MouseWheelBtn target) {
        // Uses the button itself as the root for the lookups.
        this(target, target);
    }

    public MouseWheelBtn_ViewBinding(MouseWheelBtn target, View source) {
        this.target = target;

        target.mouseIv = Utils.findRequiredViewAsType(source, R.id.mouse_whell_iv, "field 'mouseIv'", ImageView.class);
        target.mouseTv = Utils.findRequiredViewAsType(source, R.id.mouse_whell_tv, "field 'mouseTv'", TextView.class);
        target.mouseLl = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_ll, "field 'mouseLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MouseWheelBtn target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mouseIv = null;
        target.mouseTv = null;
        target.mouseLl = null;
    }
}
