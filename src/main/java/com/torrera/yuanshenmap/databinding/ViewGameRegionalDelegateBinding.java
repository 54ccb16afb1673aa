package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;

/**
 * Use {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create.
 */
@SuppressWarnings("unused")
public final class ViewGameRegionalDelegateBinding implements ViewBinding {
    /**
     * Typed as the root's concrete class, so getRoot() needs no real conversion; bind() does the
     * only cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout gameRegionalContentRl;

    @NonNull
    public final TextView regionalCmtTv;

    @NonNull
    public final RelativeLayout regionalContentRl;

    @NonNull
    public final MediumBoldTextView regionalQueueTitleTv;

    @NonNull
    public final ImageView regionalVipTagIv;

    @NonNull
    public final RelativeLayout selectStyleRl;

    @NonNull
    public final TextView selectedLineFlagTv;

    @NonNull
    public final LinearLayout selectedLl;

    private ViewGameRegionalDelegateBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout gameRegionalContentRl, @NonNull TextView regionalCmtTv,
            @NonNull RelativeLayout regionalContentRl, @NonNull MediumBoldTextView regionalQueueTitleTv,
            @NonNull ImageView regionalVipTagIv, @NonNull RelativeLayout selectStyleRl,
            @NonNull TextView selectedLineFlagTv, @NonNull LinearLayout selectedLl) {
        this.rootView = rootView;
        this.gameRegionalContentRl = gameRegionalContentRl;
        this.regionalCmtTv = regionalCmtTv;
        this.regionalContentRl = regionalContentRl;
        this.regionalQueueTitleTv = regionalQueueTitleTv;
        this.regionalVipTagIv = regionalVipTagIv;
        this.selectStyleRl = selectStyleRl;
        this.selectedLineFlagTv = selectedLineFlagTv;
        this.selectedLl = selectedLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return (LinearLayout) rootView;
    }

    /**
     * Inflates a new instance of {@code ViewGameRegionalDelegateBinding} by
     * inflating {@code R.layout.view_game_regional_delegate}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @return A new instance of {@code ViewGameRegionalDelegateBinding}.
     */
    @NonNull
    public static ViewGameRegionalDelegateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of {@code ViewGameRegionalDelegateBinding} by
     * inflating {@code R.layout.view_game_regional_delegate}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @param parent The parent view to be used as a reference for inflating this binding, may be
     * null.
     * @param attachToParent {@code true} to attach this binding to its parent view,
     * or {@code false} otherwise.
     * @return A new instance of {@code ViewGameRegionalDelegateBinding}.
     */
    @NonNull
    public static ViewGameRegionalDelegateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve the root's layout params; attaching happens below,
        // and only when asked, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.view_game_regional_delegate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@code View} to a new instance of {@code ViewGameRegionalDelegateBinding}.
     *
     * @param rootView The view to bind, which must have all the expected views and IDs, must not be null.
     * @return A new instance of {@code ViewGameRegionalDelegateBinding}.
     * @throws NullPointerException for missing views or IDs.
     */
    @NonNull
    public static ViewGameRegionalDelegateBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and stop at the first missing id. With several ids missing,
        // only the earliest one in this order is reported, so reordering the checks changes the
        // error message.
        missingId: {
            id = R.id.game_regional_content_rl;
            RelativeLayout gameRegionalContentRl = (RelativeLayout) rootView.findViewById(id);
            if (gameRegionalContentRl == null) {
                break missingId;
            }

            id = R.id.regional_cmt_tv;
            TextView regionalCmtTv = (TextView) rootView.findViewById(id);
            if (regionalCmtTv == null) {
                break missingId;
            }

            id = R.id.regional_content_rl;
            RelativeLayout regionalContentRl = (RelativeLayout) rootView.findViewById(id);
            if (regionalContentRl == null) {
                break missingId;
            }

            id = R.id.regional_queue_title_tv;
            // The view with this id must be a MediumBoldTextView or a subclass; a plain TextView
            // in the layout passes the null check but fails this cast with ClassCastException.
            MediumBoldTextView regionalQueueTitleTv = (MediumBoldTextView) rootView.findViewById(id);
            if (regionalQueueTitleTv == null) {
                break missingId;
            }

            id = R.id.regional_vip_tag_iv;
            ImageView regionalVipTagIv = (ImageView) rootView.findViewById(id);
            if (regionalVipTagIv == null) {
                break missingId;
            }

            id = R.id.select_style_rl;
            RelativeLayout selectStyleRl = (RelativeLayout) rootView.findViewById(id);
            if (selectStyleRl == null) {
                break missingId;
            }

            id = R.id.selected_line_flag_tv;
            TextView selectedLineFlagTv = (TextView) rootView.findViewById(id);
            if (selectedLineFlagTv == null) {
                break missingId;
            }

            id = R.id.selected_ll;
            LinearLayout selectedLl = (LinearLayout) rootView.findViewById(id);
            if (selectedLl == null) {
                break missingId;
            }

            // Every field is non-null once construction is reached, which is what the @NonNull
            // field annotations rely on.
            return new ViewGameRegionalDelegateBinding((LinearLayout) rootView, gameRegionalContentRl,
                    regionalCmtTv, regionalContentRl, regionalQueueTitleTv, regionalVipTagIv, selectStyleRl,
                    selectedLineFlagTv, selectedLl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
