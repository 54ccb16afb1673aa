/*
 * Binds CloudKeyBoard's contentLl and flMask fields to views found by id in a source view, which
 * is the keyboard itself by default, and clears them again on unbind. A lookup fails if either id
 * is missing or has the wrong view type.
 */
package com.torrera.yuanshenmap.zennorio.view.key.keyboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

/**
 * 键盘ViewBinding
 */
public class CloudKeyBoard_ViewBinding implements Unbinder {
    private CloudKeyBoard target;

    public CloudKeyBoard_ViewBinding(CloudKeyBoard target) {
        this(target, target);
    }

    public CloudKeyBoard_ViewBinding(CloudKeyBoard target, View source) {
        this.target = target;

        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
        target.flMask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'flMask'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CloudKeyBoard target = this.target;
        // A second unbind throws, because target is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLl = null;
        target.flMask = null;
    }
}
