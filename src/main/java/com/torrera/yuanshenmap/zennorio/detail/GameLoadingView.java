/*
 * Shows a game loading screen whose progress bar advances on a timer until load signals arrive,
 * then hides itself. setData picks one of six ViewStub layouts, based on whether the game is
 * portrait and on the image chosen by SplashImageManager, and keeps that layout's progress text
 * and, for the default layouts only, its seek bar. start() posts startRunnable after 300 ms, and
 * runnable then reposts itself every delay ms. onGameLoading, onBitrateUpdate and onFpsUpdate set
 * isAcceptAllFrame and isGameLoading. Once both flags are true and showFitAge has stored a
 * CloudHelpEntity, the next tick shows 100 and posts hideRunnable, which notifies the listener,
 * hides the view and removes all pending callbacks.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.utils.ILOG;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.manger.OpenImage;
import com.torrera.yuanshenmap.zennorio.manger.SplashImageManager;
import com.torrera.yuanshenmap.databinding.LayoutZennorioLoadingHorizontalDefaultBinding;
import com.torrera.yuanshenmap.databinding.LayoutZennorioLoadingHorizontalTextImgBinding;
import com.torrera.yuanshenmap.databinding.LayoutZennorioLoadingHorizontalTextOnlyBinding;
import com.torrera.yuanshenmap.databinding.LayoutZennorioLoadingVerticalDefaultBinding;
import com.torrera.yuanshenmap.databinding.LayoutZennorioLoadingVerticalTextImgBinding;
import com.torrera.yuanshenmap.databinding.LayoutZennorioLoadingVerticalTextOnlyBinding;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.KBActionHelper;

public class GameLoadingView extends BaseCustomViewGroup {


    /**
     * Set by setData from the inflated layout; it stays null until then, and renderProgress skips
     * it while null.
     */
    TextView progressTv;
    public interface LoadingViewListener {
        void onGameLogoShow();
    }


    /**
     * Only the two default layouts assign this; the text-image and text-only branches leave it
     * null, so renderProgress updates only the text there.
     */
    SeekBar seekBar;

    /**
     * Guards onGameLoading and onBitrateUpdate: before start() is called they return without
     * touching any completion flag.
     */
    private boolean start = false;

    private int progress = 0;
    /**
     * Counts the two fast opening ticks: ticks seen with index 0 and 1 each add 30, so progress
     * reads 60 after two ticks and then grows by 1 per tick.
     */
    private int index = 0;
    /**
     * Milliseconds between progress ticks.
     */
    private int delay = 200;

    private boolean isAcceptAllFrame = false;
    private boolean isGameLoading = false;

    /**
     * Number of bitrate reports above 5000; the second such report sets isGameLoading.
     */
    private int gameLoadingFlag=0;

    private CloudEntity cloudEntity;
    /**
     * Taps on forceGoView since the last forced finish.
     */
    private int openNum=0;

    private CloudHelpEntity cloudHelpEntity;

    private String fps;
    private LoadingViewListener listener;

    @BindView(R.id.iv_loading_bg)
    ImageView ivLoadingBg;


    @BindView(R.id.stub_horizontal_default)
    ViewStub stubHorizontalDefault;
    @BindView(R.id.stub_horizontal_text_img)
    ViewStub stubHorizontalTextImg;
    @BindView(R.id.stub_horizontal_text_only)
    ViewStub stubHorizontalTextOnly;


    @BindView(R.id.stub_vertical_default)
    ViewStub stubVerticalDefault;
    @BindView(R.id.stub_vertical_text_img)
    ViewStub stubVerticalTextImg;
    @BindView(R.id.stub_vertical_text_only)
    ViewStub stubVerticalTextOnly;


    @BindView(R.id.force_go_view)
    View forceGoView;

    @BindView(R.id.age_fit_iv)
    ImageView ageFitIv;


    /**
     * One progress tick; it reschedules itself through startProgress until the completion check
     * passes or the callbacks are removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (index == 0 || index == 1) {
                progress += 30;
                index++;
            } else {
                progress++;

            }

            // Completion needs all three conditions: the last loading step, a loading signal, and
            // the age data from showFitAge. Without the CloudHelpEntity, the bar never finishes by
            // itself.
            if (isAcceptAllFrame && isGameLoading && cloudHelpEntity != null) {
                progress = 100;
                renderProgress();
                // The 100 ms delay lets the 100% value render before the view is hidden.
                postDelayed(hideRunnable, 100);
            } else {

                // Holds the bar at 99 until completion. For example, with 60 after the fast ticks
                // and a 200 ms delay, it reaches 99 after 39 more ticks (about 7.8 s), and every
                // later tick goes from 100 back to 99.
                if (progress >= 100) progress = 99;
                Log.i("progress", "progress:" + progress);
                renderProgress();


                startProgress();
            }
        }
    };

    /**
     * Runs once at completion or on forceFinish, and clears every callback so that no further tick
     * redraws the hidden view.
     */
    private final Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (listener != null) {
                listener.onGameLogoShow();
            }
            GameLoadingView.this.setVisibility(GONE);
            clearAllCallBacks();
        }

    };
    /**
     * Kept as its own instance so that clearAllCallBacks can cancel the initial delayed start.
     */
    private Runnable startRunnable = ()->startProgress();

    public GameLoadingView(Context context) {
        super(context);
    }

    public GameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // The counter goes from 0 to 10 over the first ten taps. The eleventh tap finds 10, forces
        // the finish and resets the count.
        forceGoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openNum == 10) {
                    forceFinish();
                    openNum = 0;
                } else {
                    openNum++;
                }
            }
        });
    }

    /**
     * A touch listener that returns true consumes every event, so the user cannot drag the bar.
     */
    private void consumeSeekBarTouch(){
        if (seekBar != null) {
            seekBar.setOnTouchListener((v, event) -> true);
        }
    }

    public void setOrientation(int orientation) {

    }

    /**
     * Posts the same hide step as normal completion, without checking any load flag.
     */
    public void forceFinish() {
        postDelayed(hideRunnable, 100);
    }


    private void renderProgress() {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }

        if (progressTv != null) {
            progressTv.setText("游戏准备中..." + progress + "%");
        }
    }

    public void start() {
        start = true;
        postDelayed(startRunnable, 300);
    }


    private void startProgress() {
        postDelayed(runnable, delay);
    }

    @Override
    public void onDestroy() {
        clearAllCallBacks();
    }

    /**
     * Removes all three runnables so that no tick or hide runs after destruction or after hiding.
     */
    private void clearAllCallBacks(){
        removeCallbacks(startRunnable);
        removeCallbacks(runnable);
        removeCallbacks(hideRunnable);
    }
    public void onGameLoading(int step, int total) {
        ILOG.i(TAG, "onGameLoading: step :" + step + " total:" + total+ " start:"+start+ " isAcceptAllFrame"+isAcceptAllFrame);
        if(!start){
            return;
        }
        // Only the final step (step == total) sets both flags; earlier steps change nothing.
        if (step == total) {
            isAcceptAllFrame = true;
            isGameLoading = true;
        }
    }


    public void onBitrateUpdate(String value) {
        ILOG.i(TAG, "onBitrateUpdate:" + value+" isGameLoading :"+gameLoadingFlag+ " start:"+start+ " isAcceptAllFrame"+isAcceptAllFrame);
        if(!start){
            return;
        }
        // Integer.parseInt throws NumberFormatException if value is not a plain integer.
        if(Integer.parseInt(value)>5000){
            gameLoadingFlag++;
        }

        if(gameLoadingFlag>=2){
            isGameLoading  = true;
        }
        // Uses the last value given to onFpsUpdate. A rate of 20 or more counts as loading, and so
        // does a rate above 10 when cloud_game_type is "3".
        if (fps != null&&!fps.equals("")) {
            int fpsValue = Integer.parseInt(fps);
            if (fpsValue >= 20) {
                isGameLoading = true;
            }
            // Dereferences cloudEntity, so setData must have received a non-null entity first.
            boolean usePc = cloudEntity.getCloud_game_type().equals("3");
            if (usePc && fpsValue > 10) {
                isGameLoading = true;
            }
        }
    }



    /**
     * A null entity returns before any layout is inflated, so progressTv and seekBar stay null. A
     * ViewStub can be inflated only once, so repeating a branch fails on the second call.
     */
    public void setData(CloudEntity entity) {
        cloudEntity = entity;
        if (cloudEntity == null) {
            return;
        }


        // A null pick selects the default layout with a seek bar. Type 0 selects the
        // text-and-image layout, and any other type selects the text-only layout that shows the
        // intro.
        OpenImage pickByLogic = SplashImageManager.INSTANCE.pickByLogic();

        if (cloudEntity.isPortraitGame()) {
            ivLoadingBg.setBackgroundResource(R.drawable.img_loading_bgsshu_);
            if (pickByLogic == null) {
                LayoutZennorioLoadingVerticalDefaultBinding binding =
                        LayoutZennorioLoadingVerticalDefaultBinding
                                .bind(stubVerticalDefault.inflate());
                binding.tvGameName.setText(cloudEntity.game_name);
                ImageUtils.show(binding.loadingIv, cloudEntity.icon);
                seekBar = binding.speedSeekBar;
                progressTv = binding.progressTv;
                consumeSeekBarTouch();
            } else if (pickByLogic.getType() == 0) {
                LayoutZennorioLoadingVerticalTextImgBinding binding = LayoutZennorioLoadingVerticalTextImgBinding.bind(stubVerticalTextImg.inflate());
                binding.tvGameName.setText(cloudEntity.game_name);
                ImageUtils.show(binding.loadingIv, cloudEntity.icon);

                // Hides the notice widgets so that only the intro image is shown in this layout.
                binding.ivTvnoticeGirl.setVisibility(View.GONE);
                binding.viewZennorioLine.setVisibility(View.GONE);
                binding.tvNoticeLabel.setVisibility(View.GONE);
                binding.tvNoticeIntro.setVisibility(View.GONE);

                // Portrait layouts use the vertical image; the horizontal branch below uses
                // getImg.
                ImageUtils.show(binding.ivIntroBg, pickByLogic.getImg_vertical());
                progressTv = binding.progressTv;
            } else {
                LayoutZennorioLoadingVerticalTextOnlyBinding binding =
                        LayoutZennorioLoadingVerticalTextOnlyBinding
                                .bind(stubVerticalTextOnly.inflate());

                binding.tvGameName.setText(cloudEntity.game_name);
                ImageUtils.show(binding.loadingIv, cloudEntity.icon);
                binding.tvNoticeIntro.setText(pickByLogic.getIntro());
                progressTv = binding.progressTv;
            }
        } else {

            if (pickByLogic == null) {
                LayoutZennorioLoadingHorizontalDefaultBinding binding =
                        LayoutZennorioLoadingHorizontalDefaultBinding
                                .bind(stubHorizontalDefault.inflate());

                binding.tvGameName.setText(cloudEntity.game_name);
                ImageUtils.show(binding.loadingIv, cloudEntity.icon);
                seekBar = binding.speedSeekBar;
                progressTv = binding.progressTv;

                consumeSeekBarTouch();
            } else if (pickByLogic.getType() == 0) {
                LayoutZennorioLoadingHorizontalTextImgBinding binding = LayoutZennorioLoadingHorizontalTextImgBinding.bind(stubHorizontalTextImg.inflate());

                binding.tvGameName.setText(cloudEntity.game_name);
                ImageUtils.show(binding.loadingIv, cloudEntity.icon);


                binding.ivTvnoticeGirl.setVisibility(View.GONE);
                binding.viewZennorioLine.setVisibility(View.GONE);
                binding.tvNoticeLabel.setVisibility(View.GONE);
                binding.tvNoticeIntro.setVisibility(View.GONE);

                ImageUtils.show(binding.ivIntroBg, pickByLogic.getImg());
                progressTv = binding.progressTv;
            } else {
                LayoutZennorioLoadingHorizontalTextOnlyBinding binding = LayoutZennorioLoadingHorizontalTextOnlyBinding.bind(stubHorizontalTextOnly.inflate());


                binding.tvGameName.setText(cloudEntity.game_name);
                ImageUtils.show(binding.loadingIv, cloudEntity.icon);
                binding.tvNoticeIntro.setText(pickByLogic.getIntro());
                progressTv = binding.progressTv;

            }

        }
    }


    public void onFpsUpdate(String value) {
        fps = value;
    }

    /**
     * The stored entity is also the third completion condition checked in runnable. entity must be
     * non-null. An empty icon leaves the badge INVISIBLE, so it still takes up its space.
     */
    public void showFitAge(CloudHelpEntity entity) {
        this.cloudHelpEntity = entity;
        String age_img = entity.getFit_age_icon();
        if (!TextUtils.isEmpty(age_img)) {
            ageFitIv.setVisibility(VISIBLE);
            ImageUtils.show(ageFitIv, age_img);
            ageFitIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the badge opens the action carried by the entity's age interface
                    // info.
                    KBActionHelper.openAction(entity.getAge_interface_info());
                }
            });
        } else {
            ageFitIv.setVisibility(INVISIBLE);
        }
    }
    public void setLoadingViewListener(LoadingViewListener listener){
        this.listener = listener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_game_loading;
    }
}
