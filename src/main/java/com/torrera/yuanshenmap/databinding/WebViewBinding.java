package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.view.JumpWebView;

/**
 * Use {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create.
 */
@SuppressWarnings("unused")
public final class WebViewBinding implements ViewBinding {
    /**
     * All fields are filled only by bind(), which rejects layouts lacking any of the ten ids, so
     * none of them is ever null.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final RelativeLayout closeRl;

    @NonNull
    public final JumpWebView jumpWebView;

    @NonNull
    public final ImageView moveIv;

    @NonNull
    public final ImageView refreshIv;

    @NonNull
    public final RelativeLayout refreshRl;

    @NonNull
    public final ImageView scaleIv;

    @NonNull
    public final ImageView webBackBtn;

    @NonNull
    public final RelativeLayout webRl;

    @NonNull
    public final WebViewCompat webView;

    private WebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeIv,
            @NonNull RelativeLayout closeRl, @NonNull JumpWebView jumpWebView, @NonNull ImageView moveIv,
            @NonNull ImageView refreshIv, @NonNull RelativeLayout refreshRl, @NonNull ImageView scaleIv,
            @NonNull ImageView webBackBtn, @NonNull RelativeLayout webRl, @NonNull WebViewCompat webView) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.closeRl = closeRl;
        this.jumpWebView = jumpWebView;
        this.moveIv = moveIv;
        this.refreshIv = refreshIv;
        this.refreshRl = refreshRl;
        this.scaleIv = scaleIv;
        this.webBackBtn = webBackBtn;
        this.webRl = webRl;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return (RelativeLayout) rootView;
    }

    /**
     * Inflates a new instance of {@code WebViewBinding} by inflating {@code R.layout.web_view}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @return A new instance of {@code WebViewBinding}.
     */
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance of {@code WebViewBinding} by inflating {@code R.layout.web_view}.
     *
     * @param inflater The inflater to use to inflate this binding, must not be null.
     * @param parent The parent view to be used as a reference for inflating this binding, may be
     * null.
     * @param attachToParent {@code true} to attach this binding to its parent view,
     * or {@code false} otherwise.
     * @return A new instance of {@code WebViewBinding}.
     */
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is split from inflation so bind() always sees the same detached-or-attached
        // root; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@code View} to a new instance of {@code WebViewBinding}.
     *
     * @param rootView The view to bind, which must have all the expected views and IDs, must not be null.
     * @return A new instance of {@code WebViewBinding}.
     * @throws NullPointerException for missing views or IDs.
     */
    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked in field order. The first absent one ends the block with id still set to
        // it, and that id's resource name goes into the exception.
        missingId: {
            id = R.id.close_iv;
            ImageView closeIv = (ImageView) rootView.findViewById(id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.close_rl;
            RelativeLayout closeRl = (RelativeLayout) rootView.findViewById(id);
            if (closeRl == null) {
                break missingId;
            }

            id = R.id.jump_web_view;
            // The layout holds two distinct web views: this one must be a JumpWebView, while
            // web_view below must be a WebViewCompat. A mismatched type throws ClassCastException,
            // not the missing-view exception.
            JumpWebView jumpWebView = (JumpWebView) rootView.findViewById(id);
            if (jumpWebView == null) {
                break missingId;
            }

            id = R.id.move_iv;
            ImageView moveIv = (ImageView) rootView.findViewById(id);
            if (moveIv == null) {
                break missingId;
            }

            id = R.id.refresh_iv;
            ImageView refreshIv = (ImageView) rootView.findViewById(id);
            if (refreshIv == null) {
                break missingId;
            }

            id = R.id.refresh_rl;
            RelativeLayout refreshRl = (RelativeLayout) rootView.findViewById(id);
            if (refreshRl == null) {
                break missingId;
            }

            id = R.id.scale_iv;
            ImageView scaleIv = (ImageView) rootView.findViewById(id);
            if (scaleIv == null) {
                break missingId;
            }

            id = R.id.web_back_btn;
            ImageView webBackBtn = (ImageView) rootView.findViewById(id);
            if (webBackBtn == null) {
                break missingId;
            }

            id = R.id.web_rl;
            RelativeLayout webRl = (RelativeLayout) rootView.findViewById(id);
            if (webRl == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebViewCompat webView = (WebViewCompat) rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; the casts in getRoot() and here depend on it.
            return new WebViewBinding((RelativeLayout) rootView, closeIv, closeRl, jumpWebView, moveIv,
                    refreshIv, refreshRl, scaleIv, webBackBtn, webRl, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
