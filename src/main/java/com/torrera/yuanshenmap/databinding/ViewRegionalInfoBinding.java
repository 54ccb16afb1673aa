package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * Use {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create.
 */
@SuppressWarnings("unused")
public final class ViewRegionalInfoBinding implements ViewBinding {
    /**
     * Declared as FrameLayout, so getRoot() returns it without a cast; the layout root must be a
     * FrameLayout or bind() fails.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView regionalRecyclerView;

    private ViewRegionalInfoBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView regionalRecyclerView) {
        this.rootView = rootView;
        this.regionalRecyclerView = regionalRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new instance of {@code ViewRegionalInfoBinding} by
     * inflating {@code R.layout.view_regional_info}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @return A new instance of {@code ViewRegionalInfoBinding}.
     */
    @NonNull
    public static ViewRegionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of {@code ViewRegionalInfoBinding} by
     * inflating {@code R.layout.view_regional_info}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @param parent The parent view to be used as a reference for inflating this binding, may be
     * null.
     * @param attachToParent {@code true} to attach this binding to its parent view,
     * or {@code false} otherwise.
     * @return A new instance of {@code ViewRegionalInfoBinding}.
     */
    @NonNull
    public static ViewRegionalInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation; the parent, which may be null, only guides layout params.
        // Passing attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.view_regional_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@code View} to a new instance of {@code ViewRegionalInfoBinding}.
     *
     * @param rootView The view to bind, which must have all the expected views and IDs, must not be null.
     * @return A new instance of {@code ViewRegionalInfoBinding}.
     * @throws NullPointerException for missing views or IDs.
     */
    @NonNull
    public static ViewRegionalInfoBinding bind(@NonNull View rootView) {
        int id;
        // With a single required view, reaching the code after this block always means
        // regional_recycler_view was not found under rootView.
        missingId: {
            id = R.id.regional_recycler_view;
            RecyclerView regionalRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (regionalRecyclerView == null) {
                break missingId;
            }

            // The cast to FrameLayout throws ClassCastException if the inflated root is another
            // type.
            return new ViewRegionalInfoBinding((FrameLayout) rootView, regionalRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
