package com.torrera.yuanshenmap.zennorio.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's entry screens (the guide and the splash screen).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
