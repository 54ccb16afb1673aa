/*
 * Lays out one horizontal row of keyboard keys, giving each key view a width derived from the row
 * width and the keyboard type. setMaxColumn picks the divider drawable, which sets the gap between
 * keys, and setFunKeyCount and setKeyboardType store further row settings. onMeasure reads these
 * fields, writes a width into each KeyView's layout params, and centres the row with equal side
 * padding when the function-key count is zero. The gap must be set before measuring because every
 * width formula subtracts it.
 */
package com.controller.keyboard.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorio.paas.R;
import com.controller.keyboard.engine.KeyBoardType;
import com.controller.keyboard.engine.KeyEntity;
import com.controller.keyboard.engine.KeyType;
import com.controller.manager.ResourceManager;

public final class KeyRowLayout extends LinearLayout {

    private static final float RATIO_FUN_CONFIRM = 0.625f;
    /**
     * Rows with fewer columns than this use the wide divider drawable, and rows with this many or
     * more use the narrow one.
     */
    private static final int NARROW_SPACE_KEY_COUNT = 10;

    private int mGeneralKeySpace;
    private int mFunKeySpace;
    private int mMaxColumn;
    private int mFunKeyCount;
    private int mFunKeyIndex;
    private int mWidthUnused;
    private KeyBoardType mKeyboardType;

    public KeyRowLayout(Context context, KeyBoardType boardType) {
        super(context);
        mKeyboardType = boardType;
        setOrientation(LinearLayout.HORIZONTAL);
        // The function-key gap is the intrinsic width of the standard divider drawable and does
        // not depend on the column count.
        mFunKeySpace = ResourceManager.getContext().getResources().getDrawable(R.drawable.lp_space_horizontal)
                .getIntrinsicWidth();
        // Dividers appear only between children, so a row of n keys has n-1 gaps. The width sum in
        // onMeasure relies on this.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setClipToPadding(false);
        setClipChildren(false);
    }
    /**
     * Repeats the constructor's row setup but looks the divider up by name. The keyboard type is
     * left unchanged.
     */
    public void KeyRowLayou(Context context){
        setOrientation(LinearLayout.HORIZONTAL);
        Drawable drawable =ResourceManager.getDrawable("lp_space_horizontal");
        mFunKeySpace = drawable.getIntrinsicWidth();
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setClipToPadding(false);
        setClipChildren(false);
    }

    private float getGeneralKeyWidth(int parentWidth, int funKeyWidth) {
        // The integer division runs before the result becomes a float, and mMaxColumn must be
        // nonzero. Example: a width of 1000 with 10 columns and a gap of 10 gives (1000-90)/10 =
        // 91.
        float width = (parentWidth - (mMaxColumn - 1) * mGeneralKeySpace) / mMaxColumn;

        int funKeyConsume = 0;
        if (mFunKeyCount > 0) {
            funKeyConsume = funKeyWidth * mFunKeyCount + mFunKeySpace * (mFunKeyCount - 1) + mGeneralKeySpace;
        }
        int generalKeyCount = getChildCount() - mFunKeyCount;
        // Example: with 8 children, 2 function keys of width 150 and gaps of 10, the function keys
        // take 320, so leftWidth = 1000-320-5*10 = 630. Six keys of 91 fit, so the width stays 91.
        float leftWidth = parentWidth - funKeyConsume - (generalKeyCount - 1) * mGeneralKeySpace;

        float generalConsume = generalKeyCount * width;
        if (leftWidth < generalConsume) {
            width = leftWidth / generalKeyCount;
        }

        return width;
    }
    private int generalKeyWidth(String text, int num, KeyType type, KeyBoardType boardType) {
        // Each board type sets one unit width, with 13 slots for letter boards and 9 for symbol
        // and number boards. boardType then sets how many units a key spans. Example: 1080 px with
        // a gap of 10 gives (1080-120)/13 = 73, and a letter-board space key is 73*3+20 = 239.
        int width = (num - mGeneralKeySpace*12)/13;
        if (mKeyboardType == KeyBoardType.EY_BOARD_SYMBOL){
            width = (num - mGeneralKeySpace*8)/9;
        }else if (mKeyboardType == KeyBoardType.KEY_BOARD_NUMBER){
            width = (num - mGeneralKeySpace*8)/9;
        }else if (mKeyboardType == KeyBoardType.EY_BOARD_LETTER_CN || mKeyboardType == KeyBoardType.EY_BOARD_LETTER_EN || mKeyboardType == KeyBoardType.EY_BOARD_CAP_CN||mKeyboardType == KeyBoardType.EY_BOARD_CAP_EN){
            width = (num - mGeneralKeySpace*12)/13;
        }else {
            width = (num - mGeneralKeySpace * 12) / 13;
        }
        switch (boardType) {
            case KEY_BOARD_NUMBER:
                // Keys whose text is found in this character set keep a single unit on the number
                // board, and the other keys span two units plus one gap.
                if (type == KeyType.FUNC_SYMBOL || "+-_@!*.".contains(text)){
                    break;
                }else if (type == KeyType.FUNC_OK || type == KeyType.FUNC_DELETE ) {
                    width = width  * 2 + mGeneralKeySpace;
                }else {
                    width = width  * 2 + mGeneralKeySpace;
                }
                break;
            case EY_BOARD_LETTER_CN:
            case EY_BOARD_LETTER_EN:
            case EY_BOARD_CAP_CN:
            case EY_BOARD_CAP_EN:
                if ( type == KeyType.FUNC_SPACE){
                    width = width  * 3 + mGeneralKeySpace*2;
                }else if (type == KeyType.FUNC_NUMBER || type == KeyType.FUNC_EN || type == KeyType.FUNC_CN || type == KeyType.FUNC_OK || type == KeyType.FUNC_DELETE ){
                    width = width  * 2 + mGeneralKeySpace;
                }
                break;
            case EY_BOARD_SYMBOL:
                if (type == KeyType.FUNC_BACK || type == KeyType.FUNC_DELETE){
                    width = width  * 2 + mGeneralKeySpace;
                }
                break;
            // Board types not listed here get a key width of zero.
            default:
                return 0;
        }

        return width;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int unusedWidth = 0;
        int childCount = getChildCount();
        mFunKeyIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only KeyView children receive widths and count toward the used width.
            if (child instanceof KeyView) {
                KeyView keyView = (KeyView) child;
                KeyEntity key = keyView.getBoundKey();
                LinearLayout.LayoutParams params = (LayoutParams) keyView.getLayoutParams();
                params.width = generalKeyWidth(key.text, width,key.keyType,mKeyboardType);

                unusedWidth += mGeneralKeySpace + params.width;
            }
        }

        // The running sum adds a gap after every key, so one gap is taken off before finding the
        // leftover width.
        mWidthUnused = width - (unusedWidth - mGeneralKeySpace);
        if (mFunKeyCount > 0) {
            setPadding(0, 0, 0, 0);
        } else {
            // Half of the leftover width goes on each side to centre the keys. The padding goes
            // negative if the keys overflow the row.
            int padding = mWidthUnused / 2;
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mFunKeyCount > 0) {
            for (int i = 0; i < mFunKeyCount; i++) {
            }
        }
    }

    public void setMaxColumn(int maxColumn) {
        mMaxColumn = maxColumn;
        Resources res = ResourceManager.getContext().getResources();
        Drawable spaceDrawable;
        if (maxColumn < NARROW_SPACE_KEY_COUNT) {
            spaceDrawable = res.getDrawable(R.drawable.lp_space_horizontal);
        } else {
            spaceDrawable = res.getDrawable(R.drawable.lp_space_horizontal_narrow);
        }
        // The same drawable sets both the computed gap and the drawn divider, so the measured
        // widths match what is shown.
        mGeneralKeySpace = spaceDrawable.getIntrinsicWidth();
        setDividerDrawable(spaceDrawable);
    }

    public void setFunKeyCount(int funKeyCount) {
        // Any positive count removes the side padding in onMeasure.
        mFunKeyCount = funKeyCount;
    }

    public void setKeyboardType(KeyBoardType keyboardType) {
        // The new type takes effect the next time the row is measured.
        mKeyboardType = keyboardType;
    }
}
