/*
 * Binds the dialog_regional_choose layout to a RelativeLayout root plus four children: a loading
 * overlay and its image, an exit image and a RecyclerView. inflate builds the tree and hands it to
 * bind, which checks each id in turn and throws on the first missing one. A returned binding
 * therefore has every field non-null.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class DialogRegionalChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final RelativeLayout loadingRl;

  @NonNull
  public final ImageView regionalExit;

  /**
   * The RecyclerView is only found here; no adapter or layout manager is set on it in this class.
   */
  @NonNull
  public final RecyclerView regionalRecyclerView;

  private DialogRegionalChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingIv, @NonNull RelativeLayout loadingRl,
      @NonNull ImageView regionalExit, @NonNull RecyclerView regionalRecyclerView) {
    this.rootView = rootView;
    this.loadingIv = loadingIv;
    this.loadingRl = loadingRl;
    this.regionalExit = regionalExit;
    this.regionalRecyclerView = regionalRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionalChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionalChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_regional_choose, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionalChooseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of this block to the shared throw below,
    // while a successful run returns from inside the block.
    missingId: {
      ImageView loadingIv = (ImageView) rootView.findViewById(R.id.loading_iv);
      if (loadingIv == null) {
        id = R.id.loading_iv;
        break missingId;
      }
      RelativeLayout loadingRl = (RelativeLayout) rootView.findViewById(R.id.loading_rl);
      if (loadingRl == null) {
        id = R.id.loading_rl;
        break missingId;
      }
      ImageView regionalExit = (ImageView) rootView.findViewById(R.id.regional_exit);
      if (regionalExit == null) {
        id = R.id.regional_exit;
        break missingId;
      }
      RecyclerView regionalRecyclerView = (RecyclerView) rootView.findViewById(R.id.regional_recycler_view);
      if (regionalRecyclerView == null) {
        id = R.id.regional_recycler_view;
        break missingId;
      }
      return new DialogRegionalChooseBinding((RelativeLayout) rootView, loadingIv, loadingRl,
          regionalExit, regionalRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
