/*
 * Screen for editing the custom key layout on top of BaseEditViewActivity. It supplies the
 * activity_edit_key layout and the frames the base class draws into, and it reports a non-portrait
 * orientation. A test button switches into edit mode. A keyboard and a number/symbol board are
 * wired together, but key clicks have no effect. None of the connection or stream callbacks do
 * anything here.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.widget.FrameLayout;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.NumSymbolBoard;

public class EditKeyActivity extends BaseEditViewActivity {

    private FrameLayout parentFl;
    private FrameLayout mouseFl;
    private FrameLayout keyFrame;

    /**
     * The connection, stream-statistics, payment, error, focus and maintenance callbacks are all
     * left empty, so this screen reacts to none of them.
     */
    @Override
    protected void onResolutionChanged(int resolution) {

    }

    @Override
    protected void onReconnecting() {

    }

    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnect() {

    }

    @Override
    protected void onReconnected() {

    }

    @Override
    protected void onGameLoading(int current, int total) {

    }

    @Override
    protected void onBitrateUpdate(String bitrate) {

    }

    @Override
    protected void onLatencyUpdate(String delay) {

    }

    @Override
    protected void onPackageLostChanged(String lost) {

    }

    @Override
    protected void onFpsUpdate(String fps) {

    }

    @Override
    protected void onDispatchPay(String status) {

    }

    @Override
    protected void onError(String code, String text) {

    }

    @Override
    protected void onInputFocus(String reason) {

    }

    @Override
    protected void onMaintenanceMessage(int time, String status) {

    }

    @Override
    protected void initView() {
        // These three frames are what getMainFrameContent, getFrameContent and getMouseContent
        // return, so those getters return null until initView has run.
        keyFrame = findViewById(R.id.custom_key_content);
        parentFl = findViewById(R.id.parent_fl);
        mouseFl = findViewById(R.id.custom_mouse_content);

        findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goToEditMode comes from the base class. This button is the only trigger for it
                // in this screen.
                goToEditMode();
            }
        });



        CloudKeyBoard keyboard = findViewById(R.id.cloud_key_board);
        NumSymbolBoard numSymbolBoard = findViewById(R.id.num_symbol_board);
        // Auto-hide is turned off and the number/symbol board is bound before the click listener
        // is set. The listener body is empty, so pressed keys are received and ignored.
        keyboard.setAutoHide(false);
        keyboard.bindNumSymbolBoard(numSymbolBoard);
        keyboard.setOnItemClicked(new CloudKeyBoard.OnItemClicked() {
            @Override
            public void onClicked(KeyBoardItem keyBoardItem) {

            }
        });
    }

    @Override
    protected FrameLayout getMainFrameContent() {
        return keyFrame;
    }

    @Override
    protected FrameLayout getFrameContent() {
        return parentFl;
    }

    @Override
    protected FrameLayout getMouseContent() {
        return mouseFl;
    }

    @Override
    protected FrameLayout getGameFrameLayout() {
        // This screen has no game frame, so the base class gets null here.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_key;
    }

    @Override
    protected boolean isPortrait() {
        // Reports a non-portrait orientation to the base class.
        return false;
    }
}
