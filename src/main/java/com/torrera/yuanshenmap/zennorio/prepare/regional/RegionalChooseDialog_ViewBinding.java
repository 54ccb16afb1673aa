/*
 * Connects RegionalChooseDialog's annotated fields to the views in its layout and wires the exit
 * button to onExit; unbind reverses this, after which the dialog's view fields are null.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RegionalChooseDialog_ViewBinding implements Unbinder {
    private RegionalChooseDialog target;

    private View closeView;

    /**
     * Each lookup fails with an error naming the field when the id is missing from source, so the
     * layout ids and the field ids must stay in step.
     */
    public RegionalChooseDialog_ViewBinding(final RegionalChooseDialog target, View source) {
        this.target = target;

        target.regionalRecyclerView = Utils.findRequiredViewAsType(source, R.id.regional_recycler_view, "field 'regionalRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.regional_exit, "field 'close' and method 'onExit'");
        target.close = Utils.castView(view, R.id.regional_exit, "field 'close'", ImageView.class);
        closeView = view;
        // The debouncing listener ignores a repeat click that arrives before the first one has
        // been handled, so onExit, which dismisses and may finish the activity, runs once per
        // quick burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View ViewLeaf) {
                target.onExit();
            }
        });
        target.loadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadingRl'", RelativeLayout.class);
        target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);

    }

    /**
     * May be called only once, since a second call throws. It also removes the click listener, so
     * the exit view no longer refers to the dialog.
     */
    @Override
    public void unbind() {
        RegionalChooseDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.regionalRecyclerView = null;
        target.close = null;

        target.loadingRl = null;
        target.loadingIv = null;

        closeView.setOnClickListener(null);
        closeView = null;

    }
}
