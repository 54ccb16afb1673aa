/*
 * Builds an on-screen keyboard from rows of KeyBoardItem descriptions and turns taps into key
 * events for a listener. init reads the board type from XML attributes and sets margins on the row
 * container. It then waits for the first global layout before initLine asks KeyBoardCreate for
 * eight rows and addBoardItemToContent sizes one TextView per item. Each tap is handled in a fixed
 * order: optional auto-hide, the close code, case toggling, switching to the bound NumSymbolBoard,
 * and finally the OnItemClicked callback. bindNumSymbolBoard links the NumSymbolBoard in both
 * directions, and the visibility checks consult it, so the two boards act as one keyboard.
 */
package com.torrera.yuanshenmap.zennorio.view.key.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudKeyBoard extends BaseCustomViewGroup {


    /**
     * Codes for the function keys; all of them lie far above the letter range 29 to 54 that
     * changeUpperOrLow relabels.
     */
    public static final int UPPER_OR_LOW = 10002;
    public static final int CHINESE = 10001;
    public static final int NUM_KEY = 10003;
    public static final int SYMBOL = 10004;
    public static final int BACK_KEY = 10005;
    public static final int CONFIRM = 10006;
    public static final int NEXT_OR_LAST = 10007;//下一步

    /**
     * Layout selectors: passed to KeyBoardCreate.getBoardItem to pick each row's items, and to
     * NumSymbolBoard.showBoard for the number and symbol boards.
     */
    public static final int BOARD_TYPE_EDIT = 1;
    public static final int BOARD_TYPE_GAME = 2;
    public static final int BOARD_TYPE_NUM = 3;
    public static final int BOARD_TYPE_SYMBOL = 4;
    public static final int BOARD_TYPE_SYMBOL_NEXT = 5;
    /**
     * Current letter case; it starts lowercase and only changeUpperOrLow flips it.
     */
    private boolean isUpper = false;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    private int boardType;
    @BindView(R.id.fl_mask)
    FrameLayout flMask;

    //点击事件监听
    private CloudKeyBoard.OnItemClicked onItemClicked;

    /**
     * Companion board for digits and symbols; it stays null until bindNumSymbolBoard is called,
     * and the NUM_KEY and SYMBOL keys need it set.
     */
    NumSymbolBoard numSymbolBoard;

    public static final int DOUBLE_MARK = 20001;

    private static final float BOARD_ITEM_HEIGHT = 27.5f;//item高
    private static final float BOARD_ITEM_TEXT_SIZE = 12;//item 文字大小

    private static final int BOARD_ITEM_PADDING = 1;//item间距

    /**
     * Every key TextView created, in row order, so changeUpperOrLow can relabel them; empty until
     * the first layout has built the rows.
     */
    private List<TextView> keyCodeTextList;

    private static final int BOARD_PADDING = 2;

    /**
     * When true, any tap on an active key hides the board before the key is handled.
     */
    private boolean autoHide = true;

    public CloudKeyBoard(Context context) {
        super(context);
    }

    public CloudKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {
        keyCodeTextList = new ArrayList<>();
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CloudKeyBoard);
        // Index 0 is the first attribute in the CloudKeyBoard styleable; without it the board
        // falls back to the edit layout.
        boardType = typedArray.getInt(0, BOARD_TYPE_EDIT);
        typedArray.recycle();
        // Needs contentLl to be bound already when init runs, and its layout params must be margin
        // params or the cast fails.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentLl.getLayoutParams();
        marginLayoutParams.topMargin = UiUtil.dp2Px(mContext, BOARD_PADDING);
        marginLayoutParams.leftMargin = UiUtil.dp2Px(mContext, BOARD_PADDING);
        marginLayoutParams.rightMargin = UiUtil.dp2Px(mContext, BOARD_PADDING);
        marginLayoutParams.bottomMargin = UiUtil.dp2Px(mContext, BOARD_PADDING);
        contentLl.setLayoutParams(marginLayoutParams);
        //获取控件宽/高
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first builds the rows only once; otherwise each later
                // layout pass would append another eight rows.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //遍历
                initLine();
            }
        });
    }

    private void initLine() {
        // Eight rows, top to bottom; every row after the first gets a 1dp top margin, so the gap
        // between rows matches the gap between keys.
        for (int i = 0; i < 8; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(marginLayoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (i != 0) {
                marginLayoutParams = (MarginLayoutParams) linearLayout.getLayoutParams();
                marginLayoutParams.topMargin = UiUtil.dp2Px(mContext, BOARD_ITEM_PADDING);
                linearLayout.setLayoutParams(marginLayoutParams);
            }
            //从上到下读取item
            List<KeyBoardItem> boardItems = KeyBoardCreate.getBoardItem(i, boardType);
            addBoardItemToContent(boardItems, linearLayout, i);
            contentLl.addView(linearLayout);
        }
    }

    private void addBoardItemToContent(final List<KeyBoardItem> boardItems, LinearLayout linearLayout, int line) {
        //总共14份块,13个间距
        float width = UiUtil.getRealWidth(mContext) - UiUtil.dp2Px(mContext, 13) - UiUtil.dp2Px(mContext, BOARD_PADDING) * 2;
        // The usable width is the screen width minus 13 one-dp gaps and both 2dp side margins,
        // split into 14 unit columns. At 1080px and 3px per dp: 1080 - 39 - 12 = 1029, so
        // boardWidth is 73 after truncation.
        int boardWidth = (int) (width / 14);
        Log.i(TAG, "键位块宽度:" + boardWidth);
        for (int i = 0; i < boardItems.size(); i++) {
            final KeyBoardItem keyBoardItem = boardItems.get(i);
            TextView textView = new TextView(mContext);
            // A key spanning n units also absorbs the n-1 gaps it covers, so in the example above
            // a 2-unit key is 73*2 + 3 = 149px and lines up with two 1-unit keys plus their gap.
            int paddingSpace = (keyBoardItem.getSpace() - 1) * UiUtil.dp2Px(mContext, BOARD_ITEM_PADDING);
            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(boardWidth * keyBoardItem.getSpace() + paddingSpace, UiUtil.dp2Px(mContext, BOARD_ITEM_HEIGHT));
            textView.setSingleLine();
            // The item is kept as the tag so that changeUpperOrLow can read its key code later.
            textView.setTag(keyBoardItem);
            textView.setText(keyBoardItem.getKeyString());
            // Only keys after the first in a row get a left margin, which gives a full 14-unit row
            // the 13 gaps the width sum assumed.
            if (i != 0) {
                marginLayoutParams.leftMargin = UiUtil.dp2Px(mContext, BOARD_ITEM_PADDING);
            }
            textView.setLayoutParams(marginLayoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BOARD_ITEM_TEXT_SIZE);
            textView.setTextColor(mContext.getResources().getColor(R.color.sonw));
            // Code -1 marks a blank spacer: it keeps its width but draws nothing and ignores taps.
            if (keyBoardItem.getKeyCode() == -1) {
                textView.setBackground(null);
                textView.setOnClickListener(null);
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_keyboard_item));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With autoHide on, the board is already hidden at this point, so every
                        // branch below runs on a hidden board.
                        if (autoHide) {
                            hide();
                        }
                        // Code -2 closes the board and stops here only when autoHide is off; with
                        // autoHide on, the board was hidden above and the item falls through to
                        // the listener.
                        if (keyBoardItem.getKeyCode() == -2) {
                            if (!autoHide) {
                                hide();
                                return;
                            }
                        }
                        Log.i(TAG, "code:" + keyBoardItem.getKeyCode());
                        if (keyBoardItem.getKeyCode() == UPPER_OR_LOW) {//大小写
                            changeUpperOrLow();
                            return;
                        }
                        // Hiding this board first leaves only the number or symbol board on
                        // screen; bindNumSymbolBoard must have been called before this key is
                        // pressed.
                        if (keyBoardItem.getKeyCode() == NUM_KEY) {
                            hide();
                            showNumSymbolBoard(CloudKeyBoard.BOARD_TYPE_NUM);
                            return;
                        }
                        if (keyBoardItem.getKeyCode() == SYMBOL) {
                            hide();
                            showNumSymbolBoard(CloudKeyBoard.BOARD_TYPE_SYMBOL);
                            return;
                        }
                        // Every other code reaches the listener, letters and CONFIRM among them;
                        // if no listener is set, the tap is dropped.
                        if (onItemClicked != null) {
                            onItemClicked.onClicked(keyBoardItem);
                            return;
                        }
                    }
                });
            }
            textView.setGravity(Gravity.CENTER);
            keyCodeTextList.add(textView);
            linearLayout.addView(textView);
        }
    }

    private void showNumSymbolBoard(int boardType) {
        numSymbolBoard.showBoard(boardType);
    }

    public boolean isUpper() {
        return isUpper;
    }

    /**
     * Flips isUpper, then changes the case of the current text only on keys whose codes are 29 to
     * 54, so 'q' becomes 'Q' when isUpper turns true. The toggle key's label switches to offer the
     * opposite case, and all other keys keep their text.
     */
    private void changeUpperOrLow() {
        if (isUpper) {
            isUpper = false;
        } else {
            isUpper = true;
        }
        for (int i = 0; i < keyCodeTextList.size(); i++) {
            TextView textView = keyCodeTextList.get(i);
            KeyBoardItem keyBoardItem = (KeyBoardItem) textView.getTag();
            int keyCode = keyBoardItem.getKeyCode();
            //字母大小写切换
            if (keyCode >= 29 && keyCode <= 54) {
                String text = textView.getText().toString();
                if (isUpper) {
                    textView.setText(text.toUpperCase());
                } else {
                    textView.setText(text.toLowerCase());
                }
                continue;
            }
            if (keyCode == UPPER_OR_LOW) {
                if (isUpper) {
                    textView.setText("小写");
                } else {
                    textView.setText("大写");
                }
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        // Stays hidden while the number or symbol board is up, so this call never puts both boards
        // on screen together.
        if (numSymbolBoard != null && numSymbolBoard.getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
    }


    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void bindNumSymbolBoard(NumSymbolBoard numSymbolBoard) {
        this.numSymbolBoard = numSymbolBoard;
        numSymbolBoard.bindCloudBoard(this);
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public OnItemClicked getOnItemClicked() {
        return onItemClicked;
    }

    public interface OnItemClicked {
        void onClicked(KeyBoardItem keyBoardItem);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_cloud_keyboard;
    }

    /**
     * True if either board is visible; the number or symbol board is checked first because it may
     * be up while this one is gone.
     */
    public boolean isAnyKeyboardShowing() {
        if (numSymbolBoard != null && numSymbolBoard.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            if (getVisibility() == View.VISIBLE) {
                return true;
            }
            return false;
        }
    }

    /**
     * Acts on the pair: if either board is showing, both are hidden; otherwise only this board is
     * shown, and that succeeds because neither board is visible.
     */
    public void toggleBothKeyboardShow() {
        if (isAnyKeyboardShowing()) {
            hide();
            if (numSymbolBoard != null) {
                numSymbolBoard.hide();
            }
        } else {
            show();
        }
    }
}
