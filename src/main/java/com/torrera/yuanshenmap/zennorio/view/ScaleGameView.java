/*
 * Overlays the game area with a panel that resizes a bound FrameLayout, either through four preset
 * buttons or a two-finger pinch. bindMainGameView records the content's first laid-out width and
 * aspect ratio, and setCloudEntity supplies the app_id used in the storage key; both must come
 * before initScale or any resize, because setScaleGame reads cloudEntity and baseWidth. Preset
 * taps go through setScalePosition, which highlights one button and calls scaleCurrentSetting to
 * turn the position into a factor. Every factor, preset or pinched, ends in setScaleGame, which
 * saves it under the per-app key and sets the content's layout width and height.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.SPUtil;

public class ScaleGameView extends BaseCustomViewGroup {
    public ScaleGameView(Context context) {
        super(context);
    }

    public ScaleGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_scale_game;
    }

    /**
     * Filled by ScaleGameView_ViewBinding; onePercentTv and scaleRestTv both select position 0.
     */
    @BindView(R.id.scale_close_iv)
    ImageView scaleCloseIv;
    @BindView(R.id.one_two_percent_tv)
    TextView oneTwoPercentTv;
    @BindView(R.id.one_half_percent_tv)
    TextView oneHalfPercentTv;
    @BindView(R.id.scale_two_percent_tv)
    TextView scaleTwoPercentTv;
    @BindView(R.id.scale_rest_tv)
    TextView scaleRestTv;
    @BindView(R.id.scale_save_tv)
    TextView scaleSaveTv;
    @BindView(R.id.one_percent_tv)
    TextView onePercentTv;

    /**
     * Selected preset, 0 to 3 for factors 1, 1.2, 1.5 and 2; -1 means no button is highlighted, as
     * after a pinch or a ratio change.
     */
    private int currentPosition = 0;
    private float preScale = 1.0f;

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        ScaleGestureDetector gestureDetector = null;
        ScaleGestureListener scaleGestureListener = new ScaleGestureListener();
        Log.i(TAG, " ScaleGameView init");
        gestureDetector = new ScaleGestureDetector(mContext, scaleGestureListener);

        ScaleGestureDetector finalGestureDetector = gestureDetector;

        // Every touch on this panel is passed to the detector, so pinches made here drive
        // ScaleGestureListener, and the listener reports whatever the detector returns as handled.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return finalGestureDetector.onTouchEvent(event);
            }
        });


    }

    @OnClick({R.id.scale_close_iv, R.id.one_two_percent_tv,
            R.id.one_half_percent_tv, R.id.scale_two_percent_tv,
            R.id.scale_rest_tv, R.id.scale_save_tv,
            R.id.one_percent_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scale_close_iv:
                // Restores oriPercent, the factor loaded by initScale or reset by onRatioChange,
                // so preset taps made while the panel was open are undone before hiding.
                setScaleGame(oriPercent);

                hide();
                break;
            case R.id.one_two_percent_tv:
                setScalePosition(1);
                break;
            case R.id.one_half_percent_tv:

                setScalePosition(2);
                break;
            case R.id.scale_two_percent_tv:
                setScalePosition(3);


                break;
            case R.id.scale_rest_tv:
                setScalePosition(0);

                break;
            case R.id.scale_save_tv:
                // Only hides; the factor last applied is already stored, because setScaleGame
                // writes it on every call.
                setVisibility(View.GONE);

                break;
            case R.id.one_percent_tv:
                setScalePosition(0);
                Log.i(TAG, "setScalePosition0");

                break;
        }
    }

    /**
     * Resets the size to factor 1.0, which is also the value that close will restore, and clears
     * every preset highlight.
     */
    public void onRatioChange(int ratioMode) {
        oriPercent = 1.0f;
        setScaleGame(oriPercent);
        // Position -1 takes the final branch, and scaleCurrentSetting then keeps its default of 1,
        // so the size stays at 1.0.
        setScalePosition(-1);

    }

    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Gives the chosen button bg_white_bg_30 and the other three bg_66_fff_bg_30; any value
     * outside 0 to 3 dims all four, and scaleRestTv is never restyled. It always finishes by
     * applying that position's factor, so each call also resizes and saves.
     */
    private void setScalePosition(int position) {
        currentPosition = position;
        if (position == 0) {

            onePercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_white_bg_30));
            oneTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneHalfPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            scaleTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));

        } else if (position == 1) {
            onePercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_white_bg_30));
            oneHalfPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            scaleTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));

        } else if (position == 2) {
            onePercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneHalfPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_white_bg_30));
            scaleTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));


        } else if (position == 3) {
            onePercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneHalfPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            scaleTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_white_bg_30));

        } else {
            onePercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            oneHalfPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));
            scaleTwoPercentTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_66_fff_bg_30));

        }
        scaleCurrentSetting();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private float oriPercent;

    /**
     * Reads the stored factor, 1.0 when none is saved, keeps it in oriPercent for close, and
     * highlights the matching preset.
     */
    public void initScale() {

        float k = SPUtil.getFloat(getScaleConfig(cloudEntity.app_id), 1.0f);
        oriPercent = k;
        int position = getPosition4Percent(k);

        setScalePosition(position);
        // Runs after setScalePosition because that call sizes to the preset factor, or to 1.0 for
        // position -1; this reapplies the exact saved value, such as a pinched 1.37.
        setScaleGame(k);


    }

    /**
     * One key per app_id: app_id "42" gives "scale_config_42".
     */
    public static String getScaleConfig(String app_id) {
        return "scale_config_" + app_id;
    }

    /**
     * Maps position 1, 2 or 3 to 1.2, 1.5 or 2.0; 0, -1 or any other value keeps the default 1.
     */
    private void scaleCurrentSetting() {
        float f = 1;
        if (currentPosition == 0) {
            f = 1;
        } else if (currentPosition == 1) {
            f = 1.2f;

        } else if (currentPosition == 2) {
            f = 1.5f;
        } else if (currentPosition == 3) {
            f = 2.0f;
        }
        setScaleGame(f);


    }


    /**
     * With baseWidth 1000 and baseHeight 600, heightPercent is 0.6, so f = 1.5 sets width 1500 and
     * height 900; the int casts truncate any fraction. The factor is saved before the size
     * changes, so the stored value follows every call.
     */
    private void setScaleGame(float f) {
        SPUtil.setFloat(getScaleConfig(cloudEntity.app_id), f);


        ViewGroup.LayoutParams layoutParams = gameContent.getLayoutParams();
        Log.i(TAG, "baseWidth:" + baseWidth + " percent:" + f);

        layoutParams.width = (int) (baseWidth * f);
        layoutParams.height = (int) (baseWidth * f * heightPercent);
        gameContent.setLayoutParams(layoutParams);
    }


    /**
     * Set by bindMainGameView and measured once, so every factor is relative to the first laid-out
     * size of gameContent, not its current size.
     */
    private FrameLayout gameContent;
    private int baseWidth;
    private int baseHeight;
    private float heightPercent;

    public void bindMainGameView(FrameLayout gameContent) {
        this.gameContent = gameContent;

        // The listener removes itself on the first layout pass, so the base size is taken once;
        // until that pass baseWidth is 0 and any resize would set a zero size.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ScaleGameView.this.baseWidth = ScaleGameView.this.gameContent.getWidth();
                ScaleGameView.this.baseHeight = ScaleGameView.this.gameContent.getHeight();
                // Height over width, for example 600 / 1000 = 0.6, used to keep the aspect ratio
                // when the size is derived from width alone.
                ScaleGameView.this.heightPercent = ScaleGameView.this.baseHeight * 1.0f / ScaleGameView.this.baseWidth * 1.0f;

            }
        });

    }

    /**
     * Must be set before initScale or any resize, since its app_id forms the storage key.
     */
    private CloudEntity cloudEntity;

    public void setCloudEntity(CloudEntity cloudEntity) {
        this.cloudEntity = cloudEntity;
    }


    /**
     * During a pinch the content is only transformed with setScaleX and setScaleY as a preview; at
     * the end that transform is dropped and the final factor becomes a real layout size.
     */
    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {


            // Clamped to the range 1 to 2: 0.8 becomes 1 and 2.4 becomes 2, so a pinch can enlarge
            // the content up to double the base width but never shrink it below the base size.
            float scaleF = detector.getScaleFactor();
            if (scaleF <= 1) {
                scaleF = 1;
            }
            if (scaleF >= 2) {
                scaleF = 2.0f;
            }

            curScale = scaleF;
            gameContent.setScaleY(curScale);
            gameContent.setScaleX(curScale);

            // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
            // accumulating from the gesture start and getScaleFactor gives the total change since
            // onScaleBegin, not a per-event step.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            Log.i(ScaleGameView.class.getSimpleName(), "onScaleBegin:" + detector.getScaleFactor());

            // Clears the highlights, which through scaleCurrentSetting also sizes the content back
            // to 1.0, and starts curScale at 1, so a pinch always begins from the base size.
            setScalePosition(-1);
            curScale = 1.0f;

            // Returning true lets the detector go on to send onScale and onScaleEnd for this
            // gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.i(ScaleGameView.class.getSimpleName(), "onScaleEnd:" + curScale);
            // Reset before resizing, otherwise the scale would apply twice: a 1.5 layout size
            // times a 1.5 transform would show 2.25.
            gameContent.setScaleY(1.0f);
            gameContent.setScaleX(1.0f);
            setScaleGame(curScale);
        }
    }

    /**
     * Factor of the pinch in progress, written by onScale and applied by onScaleEnd.
     */
    private float curScale;

    /**
     * Exact float equality works because only these literals are saved by the presets. A pinch
     * value such as 1.37, or any other value, maps to position -1.
     */
    private int getPosition4Percent(float k) {
        if (k == 1.0f) {
            return 0;
        } else if (k == 1.2f) {
            return 1;

        } else if (k == 1.5f) {
            return 2;
        } else if (k == 2.0f) {
            return 3;
        }
        return -1;
    }


}
