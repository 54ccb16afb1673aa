/*
 * Gives typed references to the views of the activity_game_detail layout, a FrameLayout holding
 * game, keyboard, overlay, guide and text views. Either inflate overload builds the layout and
 * hands its root to bind. bind checks one id at a time and stops at the first view that is absent.
 * When every lookup succeeds, bind passes all views in one call to the private constructor, which
 * only stores them. The resulting object exposes each view as a final field, and getRoot returns
 * the root.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.detail.GameDetailFloatingView;
import com.torrera.yuanshenmap.zennorio.detail.GameLoadingView;
import com.torrera.yuanshenmap.zennorio.detail.GameSettingFloatingView;
import com.torrera.yuanshenmap.zennorio.detail.TimeTipsView;
import com.torrera.yuanshenmap.zennorio.view.InputTextView;
import com.torrera.yuanshenmap.zennorio.view.PingView;
import com.torrera.yuanshenmap.zennorio.view.ScaleGameView;
import com.torrera.yuanshenmap.zennorio.view.detail.CloudInfoDetailView;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.NumSymbolBoard;
import com.torrera.yuanshenmap.dialog.CustomKeyGuideView;
import com.torrera.yuanshenmap.dialog.HangupGuideView;
import com.torrera.yuanshenmap.fastgame.view.KWGameToastView;
import com.torrera.yuanshenmap.view.CustomViewContent;

public final class ActivityGameDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bitTv;

  @NonNull
  public final CloudInfoDetailView cloudInfoView;

  @NonNull
  public final CloudKeyBoard cloudKeyboard;

  @NonNull
  public final CustomViewContent customKeyContent;

  @NonNull
  public final CustomKeyGuideView customKeyGuideView;

  @NonNull
  public final LinearLayout debugLl;

  @NonNull
  public final GameDetailFloatingView floatingView;

  @NonNull
  public final TextView fpsTv;

  @NonNull
  public final FrameLayout fraContent;

  @NonNull
  public final TextView gameSession;

  @NonNull
  public final GameSettingFloatingView gameSettingView;

  @NonNull
  public final HangupGuideView hangupGuideView;

  @NonNull
  public final InputTextView inputTextView;

  @NonNull
  public final KWGameToastView kwgameToastView;

  @NonNull
  public final GameLoadingView loadingView;

  @NonNull
  public final TextView logTv;

  @NonNull
  public final FrameLayout mouseContent;

  @NonNull
  public final NumSymbolBoard numSymbolBoard;

  @NonNull
  public final FrameLayout parentFl;

  @NonNull
  public final PingView pingView;

  @NonNull
  public final ScaleGameView scaleGameView;

  @NonNull
  public final TimeTipsView timeTipsView;

  /**
   * Private, so bind is the only way to get an instance; every argument must already be non-null,
   * because bind has checked each one.
   */
  private ActivityGameDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView bitTv,
      @NonNull CloudInfoDetailView cloudInfoView, @NonNull CloudKeyBoard cloudKeyboard,
      @NonNull CustomViewContent customKeyContent,
      @NonNull CustomKeyGuideView customKeyGuideView, @NonNull LinearLayout debugLl,
      @NonNull GameDetailFloatingView floatingView, @NonNull TextView fpsTv,
      @NonNull FrameLayout fraContent, @NonNull TextView gameSession,
      @NonNull GameSettingFloatingView gameSettingView, @NonNull HangupGuideView hangupGuideView,
      @NonNull InputTextView inputTextView, @NonNull KWGameToastView kwgameToastView,
      @NonNull GameLoadingView loadingView, @NonNull TextView logTv,
      @NonNull FrameLayout mouseContent, @NonNull NumSymbolBoard numSymbolBoard,
      @NonNull FrameLayout parentFl, @NonNull PingView pingView,
      @NonNull ScaleGameView scaleGameView, @NonNull TimeTipsView timeTipsView) {
    this.rootView = rootView;
    this.bitTv = bitTv;
    this.cloudInfoView = cloudInfoView;
    this.cloudKeyboard = cloudKeyboard;
    this.customKeyContent = customKeyContent;
    this.customKeyGuideView = customKeyGuideView;
    this.debugLl = debugLl;
    this.floatingView = floatingView;
    this.fpsTv = fpsTv;
    this.fraContent = fraContent;
    this.gameSession = gameSession;
    this.gameSettingView = gameSettingView;
    this.hangupGuideView = hangupGuideView;
    this.inputTextView = inputTextView;
    this.kwgameToastView = kwgameToastView;
    this.loadingView = loadingView;
    this.logTv = logTv;
    this.mouseContent = mouseContent;
    this.numSymbolBoard = numSymbolBoard;
    this.parentFl = parentFl;
    this.pingView = pingView;
    this.scaleGameView = scaleGameView;
    this.timeTipsView = timeTipsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container; the root is left unattached, and its layout params are
    // not set by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // kept separate so bind is always given the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_game_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and each first records its id, so a break leaves id naming the
    // first missing view; if bit_tv through fps_tv are found but fra_content is not, the exception
    // reports fra_content.
    missingId: {
      id = R.id.bit_tv;
      // findViewById searches the root and its descendants and returns its result as the declared
      // type, so a view with this id but of another class throws ClassCastException here instead
      // of breaking out.
      TextView bitTv = rootView.findViewById(id);
      if (bitTv == null) {
        break missingId;
      }

      id = R.id.cloud_info_view;
      CloudInfoDetailView cloudInfoView = rootView.findViewById(id);
      if (cloudInfoView == null) {
        break missingId;
      }

      id = R.id.cloud_keyboard;
      CloudKeyBoard cloudKeyboard = rootView.findViewById(id);
      if (cloudKeyboard == null) {
        break missingId;
      }

      id = R.id.custom_key_content;
      // Typed as CustomViewContent here, so the view with this id in this layout must be of that
      // class.
      CustomViewContent customKeyContent = rootView.findViewById(id);
      if (customKeyContent == null) {
        break missingId;
      }

      id = R.id.custom_key_guide_view;
      CustomKeyGuideView customKeyGuideView = rootView.findViewById(id);
      if (customKeyGuideView == null) {
        break missingId;
      }

      id = R.id.debug_ll;
      LinearLayout debugLl = rootView.findViewById(id);
      if (debugLl == null) {
        break missingId;
      }

      id = R.id.floating_view;
      GameDetailFloatingView floatingView = rootView.findViewById(id);
      if (floatingView == null) {
        break missingId;
      }

      id = R.id.fps_tv;
      TextView fpsTv = rootView.findViewById(id);
      if (fpsTv == null) {
        break missingId;
      }

      id = R.id.fra_content;
      FrameLayout fraContent = rootView.findViewById(id);
      if (fraContent == null) {
        break missingId;
      }

      id = R.id.game_session;
      TextView gameSession = rootView.findViewById(id);
      if (gameSession == null) {
        break missingId;
      }

      id = R.id.game_setting_view;
      GameSettingFloatingView gameSettingView = rootView.findViewById(id);
      if (gameSettingView == null) {
        break missingId;
      }

      id = R.id.hangup_guide_view;
      HangupGuideView hangupGuideView = rootView.findViewById(id);
      if (hangupGuideView == null) {
        break missingId;
      }

      id = R.id.input_text_view;
      InputTextView inputTextView = rootView.findViewById(id);
      if (inputTextView == null) {
        break missingId;
      }

      id = R.id.kwgame_toast_view;
      KWGameToastView kwgameToastView = rootView.findViewById(id);
      if (kwgameToastView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      GameLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.log_tv;
      TextView logTv = rootView.findViewById(id);
      if (logTv == null) {
        break missingId;
      }

      id = R.id.mouse_content;
      FrameLayout mouseContent = rootView.findViewById(id);
      if (mouseContent == null) {
        break missingId;
      }

      id = R.id.num_symbol_board;
      NumSymbolBoard numSymbolBoard = rootView.findViewById(id);
      if (numSymbolBoard == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this field, so it cannot be missing, and the cast
      // requires the root to be a FrameLayout.
      FrameLayout parentFl = (FrameLayout) rootView;

      id = R.id.ping_view;
      PingView pingView = rootView.findViewById(id);
      if (pingView == null) {
        break missingId;
      }

      id = R.id.scale_game_view;
      ScaleGameView scaleGameView = rootView.findViewById(id);
      if (scaleGameView == null) {
        break missingId;
      }

      id = R.id.time_tips_view;
      TimeTipsView timeTipsView = rootView.findViewById(id);
      if (timeTipsView == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order; four TextViews and four
      // FrameLayouts share types, so swapping two of them would still compile but would put the
      // wrong views in those fields.
      return new ActivityGameDetailBinding((FrameLayout) rootView, bitTv, cloudInfoView,
          cloudKeyboard, customKeyContent, customKeyGuideView, debugLl, floatingView, fpsTv,
          fraContent, gameSession, gameSettingView, hangupGuideView, inputTextView,
          kwgameToastView, loadingView, logTv, mouseContent, numSymbolBoard, parentFl, pingView,
          scaleGameView, timeTipsView);
    }
    // Reached only through a break, with id still holding the failed lookup; the resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
