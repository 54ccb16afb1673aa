/*
 * Holds typed references to the include_regional views: a LinearLayout root and ten descendants,
 * so callers reach them without repeated lookups. Both inflate overloads create the view tree and
 * hand it to bind. bind finds every required child by id in a fixed order and either builds the
 * binding or throws on the first one that is missing. Instances come only from bind and every
 * field is final, so a binding keeps pointing at the same view tree for its whole life.
 */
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

public final class IncludeRegionalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lineStatus;

  @NonNull
  public final TextView newUserVipFlagTv;

  @NonNull
  public final RelativeLayout regionalContentRl;

  @NonNull
  public final TextView regionalQueueTimeTv;

  @NonNull
  public final TextView regionalQueueTitleTv;

  @NonNull
  public final TextView regionalStatusTv;

  @NonNull
  public final View regionalStatusView;

  @NonNull
  public final ImageView regionalVipTagIv;

  @NonNull
  public final TextView selectedLineFlagTv;

  @NonNull
  public final MediumBoldTextView vipGuideTv;

  /**
   * Private, so the only way to get an instance is through bind; the references are stored
   * unchecked because bind has already rejected nulls.
   */
  private IncludeRegionalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lineStatus,
      @NonNull TextView newUserVipFlagTv, @NonNull RelativeLayout regionalContentRl,
      @NonNull TextView regionalQueueTimeTv, @NonNull TextView regionalQueueTitleTv,
      @NonNull TextView regionalStatusTv, @NonNull View regionalStatusView,
      @NonNull ImageView regionalVipTagIv, @NonNull TextView selectedLineFlagTv,
      @NonNull MediumBoldTextView vipGuideTv) {
    this.rootView = rootView;
    this.lineStatus = lineStatus;
    this.newUserVipFlagTv = newUserVipFlagTv;
    this.regionalContentRl = regionalContentRl;
    this.regionalQueueTimeTv = regionalQueueTimeTv;
    this.regionalQueueTitleTv = regionalQueueTitleTv;
    this.regionalStatusTv = regionalStatusTv;
    this.regionalStatusView = regionalStatusView;
    this.regionalVipTagIv = regionalVipTagIv;
    this.selectedLineFlagTv = selectedLineFlagTv;
    this.vipGuideTv = vipGuideTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRegionalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRegionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container;
    // attaching is always left to the explicit addView below.
    View root = inflater.inflate(R.layout.include_regional, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRegionalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if line_status exists but new_user_vip_flag_tv does not, the error names
    // new_user_vip_flag_tv and the later ids are never searched.
    missingId: {
      id = R.id.line_status;
      LinearLayout lineStatus = rootView.findViewById(id);
      if (lineStatus == null) {
        break missingId;
      }

      id = R.id.new_user_vip_flag_tv;
      TextView newUserVipFlagTv = rootView.findViewById(id);
      if (newUserVipFlagTv == null) {
        break missingId;
      }

      id = R.id.regional_content_rl;
      RelativeLayout regionalContentRl = rootView.findViewById(id);
      if (regionalContentRl == null) {
        break missingId;
      }

      id = R.id.regional_queue_time_tv;
      TextView regionalQueueTimeTv = rootView.findViewById(id);
      if (regionalQueueTimeTv == null) {
        break missingId;
      }

      id = R.id.regional_queue_title_tv;
      TextView regionalQueueTitleTv = rootView.findViewById(id);
      if (regionalQueueTitleTv == null) {
        break missingId;
      }

      id = R.id.regional_status_tv;
      TextView regionalStatusTv = rootView.findViewById(id);
      if (regionalStatusTv == null) {
        break missingId;
      }

      id = R.id.regional_status_view;
      View regionalStatusView = rootView.findViewById(id);
      if (regionalStatusView == null) {
        break missingId;
      }

      id = R.id.regional_vip_tag_iv;
      ImageView regionalVipTagIv = rootView.findViewById(id);
      if (regionalVipTagIv == null) {
        break missingId;
      }

      id = R.id.selected_line_flag_tv;
      TextView selectedLineFlagTv = rootView.findViewById(id);
      if (selectedLineFlagTv == null) {
        break missingId;
      }

      id = R.id.vip_guide_tv;
      MediumBoldTextView vipGuideTv = rootView.findViewById(id);
      if (vipGuideTv == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // here, after all children were found.
      return new IncludeRegionalBinding((LinearLayout) rootView, lineStatus, newUserVipFlagTv,
          regionalContentRl, regionalQueueTimeTv, regionalQueueTitleTv, regionalStatusTv,
          regionalStatusView, regionalVipTagIv, selectedLineFlagTv, vipGuideTv);
    }
    // Reached only by a break; the numeric id is turned into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
