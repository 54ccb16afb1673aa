/*
 * Displays the number pad and the two symbol pages as four rows of TextViews inside contentLl, and
 * routes taps on them. showBoard asks KeyBoardCreate for rows 0 to 3 of a type. It lays them out
 * with eight cells per row for the number type and six for any other type. A key's width is its
 * space value times the cell width, plus the gaps it covers. Back, confirm, symbol and page keys
 * switch boards or hide this view, while other keys go to the listener of the bound CloudKeyBoard,
 * so bindCloudBoard must be called before any key is tapped. symbolPage carries which symbol page
 * is showing across rebuilds.
 */
package com.torrera.yuanshenmap.zennorio.view.key.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class NumSymbolBoard extends BaseCustomViewGroup {
    /**
     * Key height in dp, converted through UiUtil.dp2Px for each key. The text size is applied
     * directly as a dip size.
     */
    private static final float BOARD_ITEM_HEIGHT = 27.5f;
    private static final float BOARD_ITEM_TEXT_SIZE = 12f;
    @BindView(R.id.fl_mask)
    FrameLayout flMask;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    /**
     * Outer margin of the board and gap between neighbouring keys and rows, both in dp. The width
     * formulas subtract these same values, so rows stay within the computed width.
     */
    private static final int BOARD_PADDING = 2;
    private static final int BOARD_ITEM_PADDING = 1;
    private OnItemClicked onItemClicked;
    /**
     * 0 while the first symbol page shows and 1 for the second. The page key flips it, back resets
     * it to 0, and the page key's label is read from it.
     */
    private int symbolPage = 0;

    public NumSymbolBoard(Context context) {
        super(context);
    }

    public NumSymbolBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumSymbolBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_num_symbol_board;
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {
        // The cast throws ClassCastException unless contentLl's layout params are
        // MarginLayoutParams. The same dp margin is set on all four sides.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLl.getLayoutParams();
        layoutParams.topMargin = UiUtil.dp2Px(mContext,BOARD_PADDING);
        layoutParams.leftMargin = UiUtil.dp2Px(mContext,BOARD_PADDING);
        layoutParams.rightMargin = UiUtil.dp2Px(mContext,BOARD_PADDING);
        layoutParams.bottomMargin = UiUtil.dp2Px(mContext,BOARD_PADDING);
        contentLl.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the board from scratch on every call, so switching type or page just calls this
     * again. Only rows 0 to 3 are requested, and the view is made visible at the end.
     */
    public void showBoard(int type){
        contentLl.removeAllViews();
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Rows after the first get a one-gap top margin, so rows are spaced like keys.
            if(i != 0 ){
                ViewGroup.MarginLayoutParams linearLayoutLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                linearLayoutLayoutParams.topMargin = UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING);
                linearLayout.setLayoutParams(linearLayoutLayoutParams);
            }
            List<KeyBoardItem> boardItem = KeyBoardCreate.getBoardItem(i, type);
            // Only BOARD_TYPE_NUM uses the eight-cell layout and its click rules. Every other
            // type, including both symbol pages, takes the six-cell path with paging.
            if(type == CloudKeyBoard.BOARD_TYPE_NUM){
                addBoardItemToContent(boardItem, linearLayout,i);
            }else {
                addSymbolBoardItemToContent(boardItem, linearLayout,i);
            }

            contentLl.addView(linearLayout);
        }
        setVisibility(VISIBLE);
    }

    private void addSymbolBoardItemToContent(List<KeyBoardItem> boardItem, LinearLayout linearLayout, int pos) {
        int realWidth = UiUtil.getRealWidth(mContext);
        //每行6格，5个间隔
        int wid = (realWidth - UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING * 5) - UiUtil.dp2Px(mContext,BOARD_PADDING) * 2) / 6;
        Log.i(TAG, "键位块宽度:"+wid);
        for (int i = 0; i < boardItem.size(); i++) {
            KeyBoardItem keyBoardItem = boardItem.get(i);
            TextView textView = new TextView(mContext);
            // A key spanning n cells also covers the n - 1 gaps inside it. With wid 175 and a 3 px
            // gap, the 5-space spacer is 5 × 175 + 4 × 3 = 887 px, the same as five one-space keys
            // with their gaps.
            ViewGroup.MarginLayoutParams mar = new ViewGroup.MarginLayoutParams(keyBoardItem.getSpace() * wid + (keyBoardItem.getSpace() - 1 )* UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING),UiUtil.dp2Px(mContext,BOARD_ITEM_HEIGHT));
            textView.setSingleLine();
            textView.setTag(keyBoardItem);

            //翻页键
            if(keyBoardItem.getKeyCode() == CloudKeyBoard.NEXT_OR_LAST){
                // The page key's text comes from symbolPage, not the item. It reads 下一页 on page 0
                // and 上一页 on page 1 after each rebuild.
                if(symbolPage == 0){
                    textView.setText("下一页");
                }else {
                    textView.setText("上一页");
                }
            }else{
                textView.setText(keyBoardItem.getKeyString());
            }
            // The first key of a row gets no left margin and each later key gets one gap, matching
            // the gap count in the width formula.
            if(i != 0){
                mar.leftMargin = UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING);
            }
            textView.setLayoutParams(mar);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BOARD_ITEM_TEXT_SIZE);
            textView.setTextColor(mContext.getResources().getColor(R.color.sonw));
            // Code -1 marks a spacer: with no background and no listener, it only takes up width.
            if(keyBoardItem.getKeyCode() == -1){
                textView.setBackground(null);
                textView.setOnClickListener(null);
            }else{
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_keyboard_item));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back hides this view, shows the bound CloudKeyBoard and resets
                        // symbolPage so the page key reads 下一页 again. The page key flips between
                        // the two symbol types, and any other key goes to the CloudKeyBoard
                        // listener.
                        if(keyBoardItem.getKeyCode() == CloudKeyBoard.BACK_KEY){
                            //返回
                            hide();
                            cloudKeyBoard.show();
                            symbolPage = 0;
                        }else if(keyBoardItem.getKeyCode() == CloudKeyBoard.NEXT_OR_LAST){
                            if(symbolPage == 0){
                                // The change comes before showBoard because the rebuild reads
                                // symbolPage to label the page key.
                                symbolPage++;
                                showBoard(CloudKeyBoard.BOARD_TYPE_SYMBOL_NEXT);
                            }else {
                                symbolPage--;
                                showBoard(CloudKeyBoard.BOARD_TYPE_SYMBOL);
                            }
                        }else{
                            // Needs bindCloudBoard to have been called, since cloudKeyBoard is
                            // dereferenced here.
                            cloudKeyBoard.getOnItemClicked().onClicked(keyBoardItem);
                        }
                    }
                });
            }
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);
        }
    }

    /**
     * 添加键位块
     */
    private void addBoardItemToContent(List<KeyBoardItem> boardItem, LinearLayout linearLayout,int pos) {
        int realWidth = UiUtil.getRealWidth(mContext);
        //每行8格，7个间隔
        int wid = (realWidth - UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING * 7) - UiUtil.dp2Px(mContext,BOARD_PADDING) * 2) / 8;
        Log.i(TAG, "键位块宽度:"+wid);
        for (int i = 0; i < boardItem.size(); i++) {
            KeyBoardItem keyBoardItem = boardItem.get(i);
            TextView textView = new TextView(mContext);
            ViewGroup.MarginLayoutParams mar = new ViewGroup.MarginLayoutParams(keyBoardItem.getSpace() * wid + (keyBoardItem.getSpace() - 1 )* UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING),UiUtil.dp2Px(mContext,BOARD_ITEM_HEIGHT));
            textView.setSingleLine();
            textView.setTag(keyBoardItem);
            textView.setText(keyBoardItem.getKeyString());
            if(i != 0){
                mar.leftMargin = UiUtil.dp2Px(mContext,BOARD_ITEM_PADDING);
            }
            textView.setLayoutParams(mar);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BOARD_ITEM_TEXT_SIZE);
            textView.setTextColor(mContext.getResources().getColor(R.color.sonw));
            if(keyBoardItem.getKeyCode() == -1){
                textView.setBackground(null);
                textView.setOnClickListener(null);
            }else{
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_keyboard_item));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back hides this view and shows the CloudKeyBoard, while confirm only
                        // hides it. Symbol rebuilds this same view as the first symbol page
                        // without changing symbolPage. Any other key, such as a digit, goes to the
                        // CloudKeyBoard listener.
                        if(keyBoardItem.getKeyCode() == CloudKeyBoard.BACK_KEY){
                            //返回
                            hide();
                            cloudKeyBoard.show();
                        }else if(keyBoardItem.getKeyCode() == CloudKeyBoard.CONFIRM){
                            //确定
                            hide();
                        }else if(keyBoardItem.getKeyCode() == CloudKeyBoard.SYMBOL){
                            //符号键盘
                            showBoard(CloudKeyBoard.BOARD_TYPE_SYMBOL);
                        }else{
                            cloudKeyBoard.getOnItemClicked().onClicked(keyBoardItem);
                        }
                    }
                });
            }
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);
        }
    }

    /**
     * GONE also removes the board from layout; showBoard makes it visible again.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void bindCloudBoard(CloudKeyBoard cloudKeyBoard){
        this.cloudKeyBoard = cloudKeyBoard;
    }
    /**
     * Set only through bindCloudBoard and read in every non-spacer key's click handler.
     */
    private CloudKeyBoard cloudKeyBoard;

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public interface OnItemClicked{
        public void onClicked(KeyBoardItem keyBoardItem);
    }
}
