/*
 * Shows the APK info screen with its toolbar set as the action bar, and reads the "path" string
 * extra from the launching intent. When that extra is missing or empty, it only shows a toast
 * saying the path cannot be empty.
 */
package com.torrera.gamecp;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hjq.toast.ToastUtils;

public class APKInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String filePath = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(filePath)){
            ToastUtils.show("路径不能为空");
        }
    }
}
