/*
 * On/off switch row with a text label, built from custom_view_switch_text. A tap on the image
 * flips isOpen, swaps between the open and close icons, and passes the new state to the listener
 * when one is set. setData sets the label, the listener and the starting state without calling
 * onSwitch, so only taps send a notification.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

public class SwitchTextView extends BaseCustomViewGroup {
    @BindView(R.id.switch_iv)
    ImageView mSwitchIv;
    @BindView(R.id.switch_text)
    TextView mSwitchText;

    /**
     * Always matches the icon shown, because both the tap handler and setData change the two
     * together.
     */
    private boolean isOpen = false;
    private SwitchListener mSwitchListener;

    public SwitchTextView(Context context) {
        super(context);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_switch_text;
    }

    @Override
    protected void init(View rootView, AttributeSet attrs) {
        // Registered once in init, so later setData calls only change the state and the listener
        // it reads.
        mSwitchIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen){
                    isOpen = false;
                    mSwitchIv.setImageResource(R.mipmap.gamebut_edit_icon_close);
                }else{
                    isOpen = true;
                    mSwitchIv.setImageResource(R.mipmap.gamebut_edit_icon_open);
                }

                // Before setData is called there is no listener, and taps only toggle the icon.
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitch(isOpen);
                }
            }
        });
    }

    /**
     * Sets the state and icon without notifying the listener, even when the value changes.
     */
    public void setData(String title,boolean isOpen,SwitchListener switchListener){
        mSwitchListener = switchListener;

        mSwitchText.setText(title);
        if (isOpen){
            mSwitchIv.setImageResource(R.mipmap.gamebut_edit_icon_open);
            this.isOpen = true;
        }else {
            mSwitchIv.setImageResource(R.mipmap.gamebut_edit_icon_close);
            this.isOpen = false;
        }
    }

    public interface SwitchListener{
        void onSwitch(boolean isOpen);
    }
}
