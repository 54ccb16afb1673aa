package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey.BoardFourKey;

/**
 * Four-direction pad editor whose four directions map to keyboard keys.
 */
public class BoardFourKeyEditView extends FourKeyEditView {

    public BoardFourKeyEditView(Context context) {
        super(context);
    }

    public BoardFourKeyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardFourKeyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    public KeyViewConfig createConfig() {
        return BoardFourKey.createInitConfig();
    }

    @Override
    public void inputBoardKey(KeyBoardItem keyBoardItem) {
        String  keyString = keyBoardItem.getKeyString();
        int keyCode = keyBoardItem.getKeyCode();

        // The label is updated even when currentDirectionPosition is outside 0..3. In that case no
        // config field changes.
        fourViewKeyCode.setText(keyString);

        // Positions run up, left, down, right, which is not the declaration order of the Direction
        // enum.
        if (currentDirectionPosition == 0) {//up
            getConfig().mDirectionConfig.topText = keyString;
            getConfig().mDirectionConfig.topMappingKey = keyCode;
        } else if (currentDirectionPosition == 1) {//left
            getConfig().mDirectionConfig.leftText = keyString;
            getConfig().mDirectionConfig.leftMappingKey = keyCode;
        } else if (currentDirectionPosition == 2) {//down
            getConfig().mDirectionConfig.bottomText = keyString;
            getConfig().mDirectionConfig.bottomMappingKey = keyCode;
        } else if (currentDirectionPosition == 3) {//right
            getConfig().mDirectionConfig.rightText = keyString;
            getConfig().mDirectionConfig.rightMappingKey = keyCode;
        }
        fourKeyViewShowEt.setText(keyString);
        fourKeyViewShowEt.setSelection(fourKeyViewShowEt.getText().length());
    }
}
