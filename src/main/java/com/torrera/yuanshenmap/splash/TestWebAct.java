/*
 * Activity that only shows the web_test_act layout, set by resource id rather than through its
 * binding class.
 */
package com.torrera.yuanshenmap.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.yuanshenmap.R;

public class TestWebAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_test_act);
    }
}
