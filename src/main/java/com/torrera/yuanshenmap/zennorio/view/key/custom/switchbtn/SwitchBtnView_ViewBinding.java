/*
 * Binds switchTv and switchRl of a SwitchBtnView by id, throwing an exception if either is absent,
 * and clears both on unbind; a second unbind throws IllegalStateException.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SwitchBtnView_ViewBinding implements Unbinder {
    private SwitchBtnView target;

    public SwitchBtnView_ViewBinding(SwitchBtnView target) {
        this(target, target);
    }

    public SwitchBtnView_ViewBinding(SwitchBtnView target, View source) {
        this.target = target;

        target.switchTv = Utils.findRequiredViewAsType(source, R.id.switch_tv, "field 'switchTv'", TextView.class);
        target.switchRl = Utils.findRequiredViewAsType(source, R.id.switch_rl, "field 'switchRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SwitchBtnView target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchTv = null;
        target.switchRl = null;
    }
}
