package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.key.custom.boardbtn.BoardBtnView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnView;

/**
 * Keyboard-key variant of the gamepad button editor. It uses the same editing panel, but the bound
 * code is a keyboard key picked from the cloud keyboard.
 */
public class BoardBtnEditView extends GamePadBtnEditView {

    public BoardBtnEditView(Context context) {
        super(context);
    }

    public BoardBtnEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardBtnEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    public KeyViewConfig createConfig() {
        KeyViewConfig config = GamePadBtnView.createInitConfig();
        // Type 3 marks this config as a keyboard button. KEYCODE_A is the default key until the
        // user picks another.
        config.setViewType(ViewType.BOARD_BTN);
        config.gamBtnConfig.gamePadKeyCode = KeyEvent.KEYCODE_A;
        return config;
    }

    @Override
    protected GamePadBtnView getPreView(KeyViewConfig viewEntity) {
        // The preview is stored in the inherited field as well as returned, so the base class
        // keeps the same instance.
        gamePadBtnView = new BoardBtnView(mContext);
        gamePadBtnView.initConfig(viewEntity,BaseMoveView.PREVIEW);
        return gamePadBtnView;
    }


    @Override
    protected void initGamePadKeyCode(KeyViewConfig viewEntity) {
        btnTypeNameTv.setText("键盘按键：");
        int gamePadKeyCode = viewEntity.gamBtnConfig.gamePadKeyCode;
        ILOG.i(TAG,"keycode:"+gamePadKeyCode);
        String s = KeyBoardItem.codeToString(gamePadKeyCode);
        gamePadKeyCodeTv.setText(s);
        gamePadKeyCodeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the key label does nothing.
                if (mListener != null)
                    mListener.onShowCloudKeyboard();
            }
        });
    }

    @Override
    protected boolean isKeyboardBtn() {
        return true;
    }

    @Override
    public void inputBoardKey(KeyBoardItem keyBoardItem) {
        String keyString = keyBoardItem.getKeyString();
        // The key code is written into the edited config, then the label shows the key's name.
        getConfig().gamBtnConfig.gamePadKeyCode = keyBoardItem.getKeyCode();
        gamePadKeyCodeTv.setText(keyString);
    }
}
