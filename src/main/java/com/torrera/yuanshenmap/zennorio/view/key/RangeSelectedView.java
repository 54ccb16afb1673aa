/*
 * Labelled slider that turns a 0-100 SeekBar position into an integer from 0 to max (1 to max in
 * TYPE_NORMAL), shows it in a text view and passes it to an optional listener. setType must run
 * before setData, since setData reads type to map the initial value back to a progress. Touch-down
 * is reported separately through the same listener.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

public class RangeSelectedView extends BaseCustomViewGroup {
    @BindView(R.id.range_title)
    TextView mRangeTitle;
    @BindView(R.id.range_seek_bar)
    SeekBar mRangeSeekBar;
    @BindView(R.id.max_num_tv)
    TextView mMaxNumTv;
    private OnRangeChangeListener mOnRangeChangeListener;
    private int max;
    /**
     * Public and also set through setType; TYPE_NORMAL shifts mapped values up by one, TYPE_ROTATE
     * does not.
     */
    public int type = TYPE_NORMAL;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ROTATE = 2;


    public RangeSelectedView(Context context) {
        super(context);
    }

    public RangeSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {
        mRangeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is reported; returning false lets the SeekBar still handle the
                // touch and move its thumb.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOnRangeChangeListener != null)
                        mOnRangeChangeListener.onTouchDown();
                }
                return false;
            }
        });
        // Also fires when progress changes through a programmatic setProgress call such as in
        // setData, so onChange can run without a user touch.
        mRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Map the 0-100 progress onto 0..max
                float fraction = progress * 1.0F / 100.0F;
                // Trace with max 10: progress 50 gives 5, then NORMAL adds one for 6; progress 0
                // gives 1 in NORMAL and 0 in ROTATE; progress 100 gives 10 in both, because the
                // first branch skips the NORMAL increment.
                int num = (int) (fraction * max);
                if (progress == 100) {
                    num = max;
                } else if (type == TYPE_NORMAL) {
                    num++;
                } else if (progress == 0) {
                    num = 0;
                }
                mMaxNumTv.setText(num + "");
                if (mOnRangeChangeListener != null) mOnRangeChangeListener.onChange(num);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_range_selected;
    }

    /**
     * max must be stored before setProgress, because setProgress can call onProgressChanged, which
     * reads max. Example: initialValue 6 with max 10 gives progress 60 in ROTATE and 50 in NORMAL.
     */
    public void setData(String title, int max, int initialValue) {
        this.max = max;
        mRangeTitle.setText(title);
        // With max 0 the division gives NaN or infinity, and the int cast turns these into 0
        // or Integer.MAX_VALUE.
        int start = type == TYPE_NORMAL && initialValue < max ? initialValue - 1 : initialValue;
        // Rounds up so the forward mapping recovers the value: max 3, NORMAL, initialValue 2 gives
        // start 1 and 33.3 rounded up to 34, and 0.34 * 3 = 1.02 truncates to 1, plus one is 2;
        // rounding down to 33 would give 0.99, hence 0 and a shown value of 1.
        int per = (int) Math.ceil(100.0 * start / max);
        mRangeSeekBar.setProgress(per);
        // Written after setProgress so it replaces whatever onProgressChanged put in the text
        // view.
        mMaxNumTv.setText(initialValue + "");


    }

    public void setOnRangeChangeListener(OnRangeChangeListener onRangeChangeListener) {
        this.mOnRangeChangeListener = onRangeChangeListener;
    }

    public interface OnRangeChangeListener {
        void onTouchDown();

        void onChange(int value);

    }

    /**
     * Abstract adapter with empty bodies, so callers override only the callback they need.
     */
    public abstract static class SimpleRangeChangeListener implements OnRangeChangeListener {
        @Override
        public void onTouchDown() {

        }

        @Override
        public void onChange(int value) {

        }
    }
}
