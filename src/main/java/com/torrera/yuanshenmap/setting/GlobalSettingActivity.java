/*
 * Settings screen that binds two persisted switches, shows the build time and environment, opens
 * the about screen, and lets the user pick a runtime environment. Switch states are read from
 * SPUtil when the screen opens and written back on each toggle. Choosing an environment stores it
 * through EnvHelper and then ends the process shortly after, so the new choice takes effect only
 * on the next launch.
 */
package com.torrera.yuanshenmap.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.Common;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.EnvHelper;
import com.torrera.yuanshenmap.helper.SystemBarHelper;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.view.SwitchButton;

public class GlobalSettingActivity extends AppCompatActivity {

    /**
     * Public constant; it is the same key the game test switch below reads and writes.
     */
    public static final String GAME_TEST_FLAG = "game_test_flag";
    /**
     * Main-looper handler, used to delay the process kill after an environment change.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_setting);
        initStatusBar();
        findViewById(R.id.navigate_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.setting_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.about_us_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GlobalSettingActivity.this,
                        SettingActivity.class));
            }
        });
        SwitchButton mSbAirScreen = findViewById(R.id.air_screen_sb);
        // Defaults to false when the key was never saved.
        mSbAirScreen.setChecked(SPUtil.getBoolean("air_screen", false));
        mSbAirScreen.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtil.setBoolean("air_screen", isChecked);
            }
        });

        TextView packgeBuildDateTv = findViewById(R.id.build_time);
        View mDebugInfoLl = findViewById(R.id.debug_info_ll);
        SwitchButton downloadBtn = findViewById(R.id.game_test_btn);
        downloadBtn.setChecked(SPUtil.getBoolean(GAME_TEST_FLAG, false));
        downloadBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtil.setBoolean(GAME_TEST_FLAG, isChecked);
            }
        });

        // getEnv reads Common.ENV here, while initEnv reads EnvHelper, so the two labels come from
        // separate sources.
        packgeBuildDateTv.setText("打包时间:" + getString(R.string.packge_build_time) + "--环境:" + getEnv());
        // The debug info block is always hidden on this screen.
        mDebugInfoLl.setVisibility(View.GONE);

        initEnv();
    }

    private void initEnv() {
        TextView envTv = findViewById(R.id.env_tv);
        envTv.setText("当前为:" + EnvHelper.getEnvString());
        RadioGroup rootView = findViewById(R.id.rg_view);
        int env = EnvHelper.getEnv();
        // Maps 1, 2 and 0 to the first, second and third radio button; any other value leaves none
        // checked. This runs before the listener is attached, so the initial check shows no toast
        // and does not kill the process.
        if (env == 1) {
            ((RadioButton) rootView.getChildAt(0)).setChecked(true);
        } else if (env == 2) {
            ((RadioButton) rootView.getChildAt(1)).setChecked(true);
        } else if (env == 0) {
            ((RadioButton) rootView.getChildAt(2)).setChecked(true);
        }

        rootView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The 500 ms delay lets the toast appear before the process ends, and the next
                // launch then reads the newly stored environment.
                ToastUtils.show("切换环境成功");
                // An id other than the three buttons changes nothing stored, but the process is
                // still ended.
                switch (checkedId) {
                    case R.id.rb_debug:
                        EnvHelper.setEnv(1);
                        break;
                    case R.id.rb_ot:
                        EnvHelper.setEnv(2);
                        break;
                    case R.id.rb_release:
                        EnvHelper.setEnv(0);
                        break;
                }
                // 切换环境后结束进程
                handler.postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 500);
            }
        });
    }

    /**
     * 获取当前环境
     *
     * @return 环境名称，未知时为空字符串
     */
    private String getEnv() {
        // Example: a Common.ENV of 2 gives OT; values other than 0, 1 and 2 give an empty string.
        if (Common.ENV == 1) {
            return "DEBUG";
        } else if (Common.ENV == 2) {
            return "OT";
        } else if (Common.ENV == 0) {
            return "PRO";
        }
        return "";
    }

    private void initStatusBar() {
        // getSupportActionBar returns null when the theme has no action bar, hence the null check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SystemBarHelper.setStatusBarMode(this, true);
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.white));
    }
}
