package com.ixvozo.kwgame.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A 1x1 pixel window in the top-left corner: screens that only do work (launch, install, kill) or
 * show a dialog do it in initView.
 */
public abstract class BaseOnePxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);
}
