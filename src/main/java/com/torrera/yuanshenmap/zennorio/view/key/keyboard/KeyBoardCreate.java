/*
 * Builds the ordered list of KeyBoardItem entries that make up one row of one keyboard layout,
 * left to right. getBoardItem picks a private builder by comparing the type with the CloudKeyBoard
 * board constants, and each builder selects the row by its index. Each call returns a fresh list,
 * so a caller can change what it gets without affecting later calls. Within one board, the first
 * create argument of every row sums to the same total: 6 for both symbol pages, 8 for the number
 * pad and 14 for the game and edit boards. Items with code -1 are drawn by NumSymbolBoard with no
 * background and no click handler, so they act only as gaps.
 */
package com.torrera.yuanshenmap.zennorio.view.key.keyboard;

import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardCreate {
    /**
     * Dispatch compares type for equality against five board constants and passes pos through
     * unchanged. For example, getBoardItem(2, BOARD_TYPE_SYMBOL) returns the row with the
     * parentheses and the page key.
     */
    public static List<KeyBoardItem> getBoardItem(int pos, int type){
        if(type == CloudKeyBoard.BOARD_TYPE_EDIT){
            //编辑状态键盘
            return getEditBoard(pos);
        }else if(type == CloudKeyBoard.BOARD_TYPE_GAME){
            //游戏状态键盘
            return getGameBoard(pos);
        }else if(type == CloudKeyBoard.BOARD_TYPE_NUM){
            //数字键盘
            return getNumBoard(pos);
        }else if(type == CloudKeyBoard.BOARD_TYPE_SYMBOL){
            //符号键盘
            return getSymbolBoard(pos);
        }else if(type == CloudKeyBoard.BOARD_TYPE_SYMBOL_NEXT){
            //符号键盘第二页
            return getNextSymbolBoard(pos);
        }

        // Any type that matches none of the five constants yields an empty, modifiable list rather
        // than null, so a caller laying out rows simply gets a row with no keys.
        return new ArrayList<>();
    }

    /**
     * Second symbol page. Only rows 0 to 3 exist, and any other pos returns an empty list. The
     * NEXT_OR_LAST key in row 2 is the one NumSymbolBoard relabels and uses to flip back to the
     * first page.
     */
    private static List<KeyBoardItem> getNextSymbolBoard(int pos) {
        List<KeyBoardItem> keyBoardItems = new ArrayList<>();
        if(pos == 0){
            keyBoardItems.add(KeyBoardItem.create(1,157,"+"));
            keyBoardItems.add(KeyBoardItem.create(1,156,"-"));
            keyBoardItems.add(KeyBoardItem.create(1,155,"*"));
            keyBoardItems.add(KeyBoardItem.create(1,154,"/"));
            keyBoardItems.add(KeyBoardItem.create(1,55,","));
            keyBoardItems.add(KeyBoardItem.create(1,67,"删除"));
        }else if(pos == 1){
            keyBoardItems.add(KeyBoardItem.create(1,75,"'"));
            keyBoardItems.add(KeyBoardItem.create(1,CloudKeyBoard.DOUBLE_MARK,"\""));
            keyBoardItems.add(KeyBoardItem.create(1,74,";"));
            // Two characters can share one code: ';' and ':' both use 74, and the only difference
            // between them is the trailing true argument.
            keyBoardItems.add(KeyBoardItem.create(1,74,":",true));
            keyBoardItems.add(KeyBoardItem.create(1,76,"?",true));
            keyBoardItems.add(KeyBoardItem.create(1,8,"!",true));
        }else if(pos == 2){
            // The -1 spacer is drawn blank and ignores taps. Its first argument of 5, plus the
            // page key's 1, keeps this row at the six-cell total.
            keyBoardItems.add(KeyBoardItem.create(5,-1));
            // No label string is given because NumSymbolBoard sets the page key's text from its
            // own symbolPage instead of from the item.
            keyBoardItems.add(KeyBoardItem.create(1,CloudKeyBoard.NEXT_OR_LAST));
        }else if(pos == 3){
            // The same blank spacer, placed here before the back key. NumSymbolBoard handles a tap
            // on the back key by hiding itself and showing the bound CloudKeyBoard.
            keyBoardItems.add(KeyBoardItem.create(5,-1));
            keyBoardItems.add(KeyBoardItem.create(1, CloudKeyBoard.BACK_KEY,"返回"));
        }
        return keyBoardItems;
    }

    /**
     * First symbol page: four rows of six one-wide keys. A pos outside 0 to 3 returns an empty
     * list.
     */
    private static List<KeyBoardItem> getSymbolBoard(int pos) {
        List<KeyBoardItem> keyBoardItems = new ArrayList<>();
        if(pos == 0){
            keyBoardItems.add(KeyBoardItem.create(1,158,"."));
            keyBoardItems.add(KeyBoardItem.create(1,9,"@",true));
            // Pairs such as '`' and '~' (68), and the backslash and '|' (73), share a code and
            // differ only in the trailing true.
            keyBoardItems.add(KeyBoardItem.create(1,68,"`"));
            keyBoardItems.add(KeyBoardItem.create(1,68,"~",true));
            keyBoardItems.add(KeyBoardItem.create(1,10,"#",true));
            keyBoardItems.add(KeyBoardItem.create(1,67));
        }else if(pos == 1){
            keyBoardItems.add(KeyBoardItem.create(1,11,"$",true));
            keyBoardItems.add(KeyBoardItem.create(1,12,"%",true));
            keyBoardItems.add(KeyBoardItem.create(1,13,"^",true));
            keyBoardItems.add(KeyBoardItem.create(1,14,"&",true));
            keyBoardItems.add(KeyBoardItem.create(1,73,"\\"));
            keyBoardItems.add(KeyBoardItem.create(1,73,"|",true));
        }else if(pos == 2){
            keyBoardItems.add(KeyBoardItem.create(1,16,"(",true));
            keyBoardItems.add(KeyBoardItem.create(1,7,")",true));
            keyBoardItems.add(KeyBoardItem.create(1,159,"<",true));
            // '>' reuses 158, the same code as '.' in row 0, and is again told apart by the true
            // flag.
            keyBoardItems.add(KeyBoardItem.create(1,158,">",true));
            keyBoardItems.add(KeyBoardItem.create(1,69,"_",true));
        // The page key carries a label here, but NumSymbolBoard ignores it and chooses next or
        // previous from symbolPage.
        keyBoardItems.add(KeyBoardItem.create(1,CloudKeyBoard.NEXT_OR_LAST,"下一页"));
        }else if(pos == 3){
            keyBoardItems.add(KeyBoardItem.create(1,71,"{",true));
            keyBoardItems.add(KeyBoardItem.create(1,72,"}",true));
            keyBoardItems.add(KeyBoardItem.create(1,71,"["));
            keyBoardItems.add(KeyBoardItem.create(1,72,"]"));
            keyBoardItems.add(KeyBoardItem.create(1,70,"="));
            // Back key; tapping it in NumSymbolBoard also resets the symbol page to the first one.
            keyBoardItems.add(KeyBoardItem.create(1,CloudKeyBoard.BACK_KEY,"返回"));
        }
        return keyBoardItems;
    }

    /**
     * Number pad rows follow a 1, 2, 2, 2, 1 pattern that adds up to 8. This matches the eight
     * cells NumSymbolBoard divides the width into for this type. A pos outside 0 to 3 returns an
     * empty list.
     */
    private static List<KeyBoardItem> getNumBoard(int pos) {
        List<KeyBoardItem> board = new ArrayList<>();
        if(pos == 0){
            board.add(KeyBoardItem.create(1,157,"+"));
            board.add(KeyBoardItem.create(2,8,"1"));
            board.add(KeyBoardItem.create(2,9,"2"));
            board.add(KeyBoardItem.create(2,10,"3"));
            board.add(KeyBoardItem.create(1,67));
        }else if(pos == 1){
            board.add(KeyBoardItem.create(1,156,"-"));
            board.add(KeyBoardItem.create(2,11,"4"));
            board.add(KeyBoardItem.create(2,12,"5"));
            board.add(KeyBoardItem.create(2,13,"6"));
            board.add(KeyBoardItem.create(1,77,"@"));
        }else if(pos == 2){
            board.add(KeyBoardItem.create(1,155,"*"));
            board.add(KeyBoardItem.create(2,14,"7"));
            board.add(KeyBoardItem.create(2,15,"8"));
            board.add(KeyBoardItem.create(2,16,"9"));
            board.add(KeyBoardItem.create(1,158,"."));
        }else if(pos == 3){
            board.add(KeyBoardItem.create(1,CloudKeyBoard.BACK_KEY,"返回"));
            board.add(KeyBoardItem.create(2,62));
            board.add(KeyBoardItem.create(2,7,"0"));
            // Action keys: in NumSymbolBoard, SYMBOL rebuilds the view as the first symbol page
            // and CONFIRM only hides the view.
            board.add(KeyBoardItem.create(2,CloudKeyBoard.SYMBOL,"符号"));
            board.add(KeyBoardItem.create(1,CloudKeyBoard.CONFIRM,"确定"));
        }
        return board;
    }

    /**
     * Game layout with rows 0 to 4. Each of rows 0 to 3 has a 4-wide -1 spacer at index 5 between
     * two groups of keys, for a total of 14. Row 4 has no spacer and ends with a 2-wide item whose
     * code is -2. A pos outside 0 to 4 returns an empty list.
     */
    private static List<KeyBoardItem> getGameBoard(int pos) {
        List<KeyBoardItem> board = new ArrayList<>();
        if (pos == 0) {
            board.add(KeyBoardItem.create(1,8,"1"));
            board.add(KeyBoardItem.create(1,9,"2"));
            board.add(KeyBoardItem.create(1,10,"3"));
            board.add(KeyBoardItem.create(1,11,"4"));
            board.add(KeyBoardItem.create(1,12,"5"));
            // The blank spacer splits the digit row into two groups of five: 5 + 4 + 5 = 14.
            board.add(KeyBoardItem.create(4,-1));
            board.add(KeyBoardItem.create(1,13,"6"));
            board.add(KeyBoardItem.create(1,14,"7"));
            board.add(KeyBoardItem.create(1,15,"8"));
            board.add(KeyBoardItem.create(1,16,"9"));
            board.add(KeyBoardItem.create(1,7,"0"));
        } else if(pos == 1){
            board.add(KeyBoardItem.create(1,45));
            board.add(KeyBoardItem.create(1,51));
            board.add(KeyBoardItem.create(1,33));
            board.add(KeyBoardItem.create(1,46));
            board.add(KeyBoardItem.create(1,48));
            board.add(KeyBoardItem.create(4,-1));
            board.add(KeyBoardItem.create(1,53));
            board.add(KeyBoardItem.create(1,49));
            board.add(KeyBoardItem.create(1,37));
            board.add(KeyBoardItem.create(1,43));
            board.add(KeyBoardItem.create(1,44));
        }else if(pos == 2){
            board.add(KeyBoardItem.create(1,CloudKeyBoard.CHINESE,"中文"));
            board.add(KeyBoardItem.create(1,29));
            board.add(KeyBoardItem.create(1,47));
            board.add(KeyBoardItem.create(1,32));
            board.add(KeyBoardItem.create(1,34));
            board.add(KeyBoardItem.create(4,-1));
            board.add(KeyBoardItem.create(1,35));
            board.add(KeyBoardItem.create(1,36));
            board.add(KeyBoardItem.create(1,38));
            board.add(KeyBoardItem.create(1,39));
            board.add(KeyBoardItem.create(1,40));
        }else if(pos == 3){
            board.add(KeyBoardItem.create(1,CloudKeyBoard.UPPER_OR_LOW,"大写"));
            board.add(KeyBoardItem.create(1,54));
            board.add(KeyBoardItem.create(1,52));
            board.add(KeyBoardItem.create(1,31));
            board.add(KeyBoardItem.create(1,50));
            board.add(KeyBoardItem.create(4,-1));
            board.add(KeyBoardItem.create(1,30));
            board.add(KeyBoardItem.create(1,42));
            board.add(KeyBoardItem.create(1,41));
            board.add(KeyBoardItem.create(2,67));
        }else if(pos == 4){
            // Widths in this row are 3 + 1 + 1 + 4 + 1 + 2 + 2 = 14. The -2 code at the end is not
            // the -1 that NumSymbolBoard treats as blank.
            board.add(KeyBoardItem.create(3,CloudKeyBoard.NUM_KEY,"123"));
            board.add(KeyBoardItem.create(1,158));
            board.add(KeyBoardItem.create(1,77));
            board.add(KeyBoardItem.create(4,62));
            board.add(KeyBoardItem.create(1,CloudKeyBoard.SYMBOL,"符"));
            board.add(KeyBoardItem.create(2,66));
            board.add(KeyBoardItem.create(2,-2));
        }
        return board;
    }

    /**
     * Edit layout: eight rows selected by the switch, each totalling 14 by first argument. A pos
     * outside 0 to 7 matches no case and returns an empty list.
     */
    private static List<KeyBoardItem> getEditBoard(int pos) {
        List<KeyBoardItem> board = new ArrayList<>();
        switch (pos){
            case 0:
                //number col
                board.add(KeyBoardItem.create(1,145,".1"));
                board.add(KeyBoardItem.create(1,146,".2"));
                board.add(KeyBoardItem.create(1,147,".3"));
                board.add(KeyBoardItem.create(1,148,".4"));
                board.add(KeyBoardItem.create(1,149,".5"));
                board.add(KeyBoardItem.create(1,150,".6"));
                board.add(KeyBoardItem.create(1,151,".7"));
                board.add(KeyBoardItem.create(1,152,".8"));
                board.add(KeyBoardItem.create(1,153,".9"));
                board.add(KeyBoardItem.create(1,144,".0"));
                board.add(KeyBoardItem.create(1,157,"+"));
                board.add(KeyBoardItem.create(1,156,"-"));
                board.add(KeyBoardItem.create(1,155,"*"));
                board.add(KeyBoardItem.create(1,154,"/"));

                break;
            case 1:
                //小键盘一列
                board.add(KeyBoardItem.create(2,158,"."));
                board.add(KeyBoardItem.create(2,160,".enter"));
                board.add(KeyBoardItem.create(2,143,"Num Lock"));
                board.add(KeyBoardItem.create(1,92,"PgUp"));
                board.add(KeyBoardItem.create(1,93,"PgDn"));
                board.add(KeyBoardItem.create(1,112,"Del"));
                board.add(KeyBoardItem.create(1,123,"End"));
                board.add(KeyBoardItem.create(2,124,"Ins"));
                board.add(KeyBoardItem.create(2,122,"Home"));


                break;
            case 2:
                //功能键盘 2
                board.add(KeyBoardItem.create(1,68,"`"));
                board.add(KeyBoardItem.create(1,111,"esc"));
                board.add(KeyBoardItem.create(1,131));
                board.add(KeyBoardItem.create(1,132));
                board.add(KeyBoardItem.create(1,133));
                board.add(KeyBoardItem.create(1,134));
                board.add(KeyBoardItem.create(1,135));
                board.add(KeyBoardItem.create(1,136));
                board.add(KeyBoardItem.create(1,137));
                board.add(KeyBoardItem.create(1,138));
                board.add(KeyBoardItem.create(1,139));
                board.add(KeyBoardItem.create(1,140));
                board.add(KeyBoardItem.create(1,141));
                board.add(KeyBoardItem.create(1,142));
                break;
            case 3:
                //数字键盘1
                board.add(KeyBoardItem.create(1,8,"1"));
                board.add(KeyBoardItem.create(1,9,"2"));
                board.add(KeyBoardItem.create(1,10,"3"));
                board.add(KeyBoardItem.create(1,11,"4"));
                board.add(KeyBoardItem.create(1,12,"5"));
                board.add(KeyBoardItem.create(1,13,"6"));
                board.add(KeyBoardItem.create(1,14,"7"));
                board.add(KeyBoardItem.create(1,15,"8"));
                board.add(KeyBoardItem.create(1,16,"9"));
                board.add(KeyBoardItem.create(1,7,"0"));
                board.add(KeyBoardItem.create(1,69,"-"));
                board.add(KeyBoardItem.create(1,70,"="));
                // The closing two-wide item brings the twelve one-wide keys up to 12 + 2 = 14.
                board.add(KeyBoardItem.create(2,67));
                break;
            case 4:
                //qwe
                board.add(KeyBoardItem.create(1,61));
                board.add(KeyBoardItem.create(1,45));
                board.add(KeyBoardItem.create(1,51));
                board.add(KeyBoardItem.create(1,33));
                board.add(KeyBoardItem.create(1,46));
                board.add(KeyBoardItem.create(1,48));
                board.add(KeyBoardItem.create(1,53));
                board.add(KeyBoardItem.create(1,49));
                board.add(KeyBoardItem.create(1,37));
                board.add(KeyBoardItem.create(1,43));
                board.add(KeyBoardItem.create(1,44));
                board.add(KeyBoardItem.create(1,71));
                board.add(KeyBoardItem.create(1,72));
                board.add(KeyBoardItem.create(1,73,"\\"));
                break;
            case 5:
                //asd
                board.add(KeyBoardItem.create(1,115,"cap"));
                board.add(KeyBoardItem.create(1,29));
                board.add(KeyBoardItem.create(1,47));
                board.add(KeyBoardItem.create(1,32));
                board.add(KeyBoardItem.create(1,34));
                board.add(KeyBoardItem.create(1,35));
                board.add(KeyBoardItem.create(1,36));
                board.add(KeyBoardItem.create(1,38));
                board.add(KeyBoardItem.create(1,39));
                board.add(KeyBoardItem.create(1,40));
                board.add(KeyBoardItem.create(1,74));
                board.add(KeyBoardItem.create(1,75));
                // As in row 3, twelve one-wide keys plus one two-wide key give 14.
                board.add(KeyBoardItem.create(2,66));
                break;
            case 6:
                //zxc
                board.add(KeyBoardItem.create(1,54));
                board.add(KeyBoardItem.create(1,52));
                board.add(KeyBoardItem.create(1,31));
                board.add(KeyBoardItem.create(1,50));
                board.add(KeyBoardItem.create(1,19));
                board.add(KeyBoardItem.create(1,21));
                board.add(KeyBoardItem.create(1,20));
                board.add(KeyBoardItem.create(1,22));
                board.add(KeyBoardItem.create(1,30));
                board.add(KeyBoardItem.create(1,42));
                board.add(KeyBoardItem.create(1,41));
                board.add(KeyBoardItem.create(1,55,","));
                board.add(KeyBoardItem.create(1,56,"."));
                board.add(KeyBoardItem.create(1,76,"/"));
                break;
            case 7:
                // Bottom row: one 6-wide item with code 62 sits between two groups of three
                // one-wide keys, followed by a 2-wide -2 item: 3 + 6 + 3 + 2 = 14.
                board.add(KeyBoardItem.create(1,113));
                board.add(KeyBoardItem.create(1,59));
                board.add(KeyBoardItem.create(1,57));
                board.add(KeyBoardItem.create(6,62));
                board.add(KeyBoardItem.create(1,58));
                board.add(KeyBoardItem.create(1,60));
                board.add(KeyBoardItem.create(1,114));
                board.add(KeyBoardItem.create(2,-2));
                break;
        }

        return board;
    }
}
