/*
 * About screen that shows the app version and offers four rows: two copy contact details to the
 * clipboard and two open help pages in a browser. ButterKnife wires the views and click handlers
 * in onCreate, and they are released in onDestroy.
 */
package com.torrera.yuanshenmap.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.SystemBarHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.ClipboardUtils;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.navigate_back)
    ImageView navigateBack;
    @BindView(R.id.ver_tv)
    TextView verTv;
    @BindView(R.id.q_qun_tv)
    RelativeLayout qQunTv;
    @BindView(R.id.email_tv)
    RelativeLayout emailTv;
    @BindView(R.id.service_tv)
    RelativeLayout serviceTv;
    @BindView(R.id.secret_tv)
    RelativeLayout secretTv;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // This must follow setContentView, because binding looks the views up in the inflated
        // layout; every bound field is null before this line.
        unbinder = ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SystemBarHelper.setStatusBarMode(this, true);
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.white));

        verTv.setText("V" + AppUtils.getVersionName(this));

    }


    @Override
    protected void onDestroy() {
        // unbinder is null when onCreate ended before the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.navigate_back)
    public void onViewClicked() {
        finish();
    }


    @OnClick(R.id.q_qun_tv)
    public void onQQunTvClicked() {
        // Copies a fixed group number and confirms with a toast; nothing is opened.
        ClipboardUtils.setText(this, "100000000");
        ToastUtils.show("QQ群已复制到粘贴板");
    }

    @OnClick(R.id.email_tv)
    public void onEmailTvClicked() {
        ClipboardUtils.setText(this, "support@mail.example");
        ToastUtils.show("联系邮箱已复制到粘贴板");
    }

    @OnClick(R.id.service_tv)
    public void onServiceTvClicked() {

        // startActivity throws, for example ActivityNotFoundException, when no app can handle the
        // view intent; the catch turns that into a retry toast instead of a crash.
        try {
            Uri uri = Uri.parse("https://m.help.example/html/page-263.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("打开浏览器失败，请重试");
        }
    }

    @OnClick(R.id.secret_tv)
    public void onSecretTvClicked() {
        // Same pattern as the service row; only the page differs.
        try {
            Uri uri = Uri.parse("https://m.help.example/html/page-262.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("打开浏览器失败，请重试");
        }
    }
}
