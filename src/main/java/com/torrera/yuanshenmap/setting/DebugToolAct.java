/*
 * Activity shell whose onCreate only calls the superclass; it sets no layout and has no other
 * behavior.
 */
package com.torrera.yuanshenmap.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 功能：debug工具箱
 */
public class DebugToolAct extends AppCompatActivity {
    @Override
    protected void onCreate(  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
