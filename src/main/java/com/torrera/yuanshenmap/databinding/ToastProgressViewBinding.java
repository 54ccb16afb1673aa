package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * Use {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create.
 */
@SuppressWarnings("unused")
public final class ToastProgressViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final TextView message;

    private ToastProgressViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return (LinearLayout) rootView;
    }

    /**
     * Inflates a new instance of {@code ToastProgressViewBinding} by
     * inflating {@code R.layout.toast_progress_view}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @return A new instance of {@code ToastProgressViewBinding}.
     */
    @NonNull
    public static ToastProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of {@code ToastProgressViewBinding} by
     * inflating {@code R.layout.toast_progress_view}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @param parent The parent view to be used as a reference for inflating this binding, may be
     * null.
     * @param attachToParent {@code true} to attach this binding to its parent view,
     * or {@code false} otherwise.
     * @return A new instance of {@code ToastProgressViewBinding}.
     */
    @NonNull
    public static ToastProgressViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so parent only supplies layout params; attaching is
        // done separately below, so the root is never added twice.
        View root = inflater.inflate(R.layout.toast_progress_view, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@code View} to a new instance of {@code ToastProgressViewBinding}.
     *
     * @param rootView The view to bind, which must have all the expected views and IDs, must not be null.
     * @return A new instance of {@code ToastProgressViewBinding}.
     * @throws NullPointerException for missing views or IDs.
     */
    @NonNull
    public static ToastProgressViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id holding the first
        // missing view, and the exception names that resource.
        missingId: {
            id = R.id.iv_loading;
            ImageView ivLoading = (ImageView) rootView.findViewById(id);
            if (ivLoading == null) {
                break missingId;
            }

            // A platform id, not the app's R, so the layout must declare it as
            // @android:id/message.
            id = android.R.id.message;
            TextView message = (TextView) rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout; any other root type throws
            // ClassCastException here, not NullPointerException.
            return new ToastProgressViewBinding((LinearLayout) rootView, ivLoading, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
