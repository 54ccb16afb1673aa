/*
 * Wraps the custom_view_strategy layout. inflate builds the tree, and bind looks up fifteen child
 * views by id, among them nine LinearLayouts, two AutoGridViews, a RecyclerView and a
 * RoundedImageView, and hands them to the private constructor. Callers reach each child through a
 * public field and reach the FrameLayout top view through getRoot. The binding is built only after
 * every lookup succeeds, so no field is ever null; a single missing id makes bind throw instead.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.AutoGridView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CustomViewStrategyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public child fields are final and assigned once in the constructor. bind assigns each
   * findViewById result to a variable of the declared type, so a widget of another class under
   * that id would throw ClassCastException.
   */
  @NonNull
  public final LinearLayout activityContentLl;

  @NonNull
  public final LinearLayout activityMoreBtn;

  @NonNull
  public final LinearLayout activityMoreLl;

  @NonNull
  public final RoundedImageView gameIconIv;

  @NonNull
  public final MediumBoldTextView gameTitleTv;

  @NonNull
  public final LinearLayout hotToolsContentLl;

  @NonNull
  public final AutoGridView hotToolsGridView;

  @NonNull
  public final RecyclerView rvActivitysContainer;

  @NonNull
  public final LinearLayout showMoreLl;

  @NonNull
  public final LinearLayout strategyContentLl;

  @NonNull
  public final LinearLayout strategyLl;

  @NonNull
  public final LinearLayout strategyMoreBtn;

  @NonNull
  public final AutoGridView strategyMoreGridView;

  @NonNull
  public final LinearLayout strategyMoreLl;

  @NonNull
  public final MediumBoldTextView tvStrategyBtn;

  /**
   * bind is the only caller and passes the arguments in exactly this order. Adding a view
   * therefore means changing the field, this parameter list and the call in bind together.
   */
  private CustomViewStrategyBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activityContentLl, @NonNull LinearLayout activityMoreBtn,
      @NonNull LinearLayout activityMoreLl, @NonNull RoundedImageView gameIconIv,
      @NonNull MediumBoldTextView gameTitleTv, @NonNull LinearLayout hotToolsContentLl,
      @NonNull AutoGridView hotToolsGridView, @NonNull RecyclerView rvActivitysContainer,
      @NonNull LinearLayout showMoreLl, @NonNull LinearLayout strategyContentLl,
      @NonNull LinearLayout strategyLl, @NonNull LinearLayout strategyMoreBtn,
      @NonNull AutoGridView strategyMoreGridView, @NonNull LinearLayout strategyMoreLl,
      @NonNull MediumBoldTextView tvStrategyBtn) {
    this.rootView = rootView;
    this.activityContentLl = activityContentLl;
    this.activityMoreBtn = activityMoreBtn;
    this.activityMoreLl = activityMoreLl;
    this.gameIconIv = gameIconIv;
    this.gameTitleTv = gameTitleTv;
    this.hotToolsContentLl = hotToolsContentLl;
    this.hotToolsGridView = hotToolsGridView;
    this.rvActivitysContainer = rvActivitysContainer;
    this.showMoreLl = showMoreLl;
    this.strategyContentLl = strategyContentLl;
    this.strategyLl = strategyLl;
    this.strategyMoreBtn = strategyMoreBtn;
    this.strategyMoreGridView = strategyMoreGridView;
    this.strategyMoreLl = strategyMoreLl;
    this.tvStrategyBtn = tvStrategyBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static CustomViewStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToRoot false lets the inflater build layout params from it
   * without adding the view. The view is added only when attachToParent is true, which then needs
   * a non-null parent or addView throws.
   */
  @NonNull
  public static CustomViewStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewStrategyBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // Each step records its id and then looks it up. A null result breaks out of the labeled
    // block, which skips the return and leaves id holding the failed lookup.
    missingId: {
      // The first missing id is the one reported. If rv_activitys_container were absent, the seven
      // lookups before it would succeed, the seven after it would never run, and the exception
      // would name rv_activitys_container.
      id = R.id.activity_content_ll;
      LinearLayout activityContentLl = rootView.findViewById(id);
      if (activityContentLl == null) {
        break missingId;
      }

      id = R.id.activity_more_btn;
      LinearLayout activityMoreBtn = rootView.findViewById(id);
      if (activityMoreBtn == null) {
        break missingId;
      }

      id = R.id.activity_more_ll;
      LinearLayout activityMoreLl = rootView.findViewById(id);
      if (activityMoreLl == null) {
        break missingId;
      }

      id = R.id.game_icon_iv;
      RoundedImageView gameIconIv = rootView.findViewById(id);
      if (gameIconIv == null) {
        break missingId;
      }

      id = R.id.game_title_tv;
      MediumBoldTextView gameTitleTv = rootView.findViewById(id);
      if (gameTitleTv == null) {
        break missingId;
      }

      id = R.id.hot_tools_content_ll;
      LinearLayout hotToolsContentLl = rootView.findViewById(id);
      if (hotToolsContentLl == null) {
        break missingId;
      }

      id = R.id.hot_tools_grid_view;
      AutoGridView hotToolsGridView = rootView.findViewById(id);
      if (hotToolsGridView == null) {
        break missingId;
      }

      id = R.id.rv_activitys_container;
      RecyclerView rvActivitysContainer = rootView.findViewById(id);
      if (rvActivitysContainer == null) {
        break missingId;
      }

      id = R.id.show_more_ll;
      LinearLayout showMoreLl = rootView.findViewById(id);
      if (showMoreLl == null) {
        break missingId;
      }

      id = R.id.strategy_content_ll;
      LinearLayout strategyContentLl = rootView.findViewById(id);
      if (strategyContentLl == null) {
        break missingId;
      }

      id = R.id.strategy_ll;
      LinearLayout strategyLl = rootView.findViewById(id);
      if (strategyLl == null) {
        break missingId;
      }

      id = R.id.strategy_more_btn;
      LinearLayout strategyMoreBtn = rootView.findViewById(id);
      if (strategyMoreBtn == null) {
        break missingId;
      }

      id = R.id.strategy_more_grid_view;
      AutoGridView strategyMoreGridView = rootView.findViewById(id);
      if (strategyMoreGridView == null) {
        break missingId;
      }

      id = R.id.strategy_more_ll;
      LinearLayout strategyMoreLl = rootView.findViewById(id);
      if (strategyMoreLl == null) {
        break missingId;
      }

      id = R.id.tv_strategy_btn;
      MediumBoldTextView tvStrategyBtn = rootView.findViewById(id);
      if (tvStrategyBtn == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The cast to FrameLayout throws
      // ClassCastException if bind was given a different root type.
      return new CustomViewStrategyBinding((FrameLayout) rootView, activityContentLl,
          activityMoreBtn, activityMoreLl, gameIconIv, gameTitleTv, hotToolsContentLl,
          hotToolsGridView, rvActivitysContainer, showMoreLl, strategyContentLl, strategyLl,
          strategyMoreBtn, strategyMoreGridView, strategyMoreLl, tvStrategyBtn);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, not as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
