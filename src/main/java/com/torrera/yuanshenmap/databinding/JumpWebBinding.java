/*
 * Binds jump_web, a LinearLayout root containing a WebViewCompat plus back, close, second close
 * and refresh images, their RelativeLayout holders and a spacer. inflate builds the tree and bind
 * finds all nine children by id in declaration order, creating the binding only when every one
 * exists. A missing child stops the search and raises NullPointerException naming its resource id.
 * A layout edit that drops or renames any of these ids therefore fails at the first bind rather
 * than when the view is later used.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;

public final class JumpWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView close2Iv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RelativeLayout closeRl;

  @NonNull
  public final ImageView refreshIv;

  @NonNull
  public final RelativeLayout refreshRl;

  @NonNull
  public final View spaceView;

  @NonNull
  public final RelativeLayout webRl;

  @NonNull
  public final WebViewCompat webView;

  /**
   * Private; bind is the only caller, so every field is non-null once constructed.
   */
  private JumpWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView close2Iv, @NonNull ImageView closeIv, @NonNull RelativeLayout closeRl,
      @NonNull ImageView refreshIv, @NonNull RelativeLayout refreshRl, @NonNull View spaceView,
      @NonNull RelativeLayout webRl, @NonNull WebViewCompat webView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.close2Iv = close2Iv;
    this.closeIv = closeIv;
    this.closeRl = closeRl;
    this.refreshIv = refreshIv;
    this.refreshRl = refreshRl;
    this.spaceView = spaceView;
    this.webRl = webRl;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JumpWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JumpWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent sizes the root with that container's layout params, while attachment is
    // left to the addView below.
    View root = inflater.inflate(R.layout.jump_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JumpWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are tried in field order. For example, if close_rl and web_view are both absent, the
    // search stops at close_rl and web_view is never checked.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.close2_iv;
      ImageView close2Iv = rootView.findViewById(id);
      if (close2Iv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.close_rl;
      RelativeLayout closeRl = rootView.findViewById(id);
      if (closeRl == null) {
        break missingId;
      }

      id = R.id.refresh_iv;
      ImageView refreshIv = rootView.findViewById(id);
      if (refreshIv == null) {
        break missingId;
      }

      id = R.id.refresh_rl;
      RelativeLayout refreshRl = rootView.findViewById(id);
      if (refreshRl == null) {
        break missingId;
      }

      // ItemGroupViewBinding also looks up space_view; this lookup is limited to this root's tree,
      // so only this layout's view is found.
      id = R.id.space_view;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.web_rl;
      RelativeLayout webRl = rootView.findViewById(id);
      if (webRl == null) {
        break missingId;
      }

      // The web view is looked up last, so every other child must exist before it is even searched
      // for.
      id = R.id.web_view;
      WebViewCompat webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new JumpWebBinding((LinearLayout) rootView, backBtn, close2Iv, closeIv, closeRl,
          refreshIv, refreshRl, spaceView, webRl, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
