/*
 * Lists the package names KWGameManager reports as installed through InstallListAdapter, which
 * shows each one's icon and label with start and uninstall actions. An empty list still gets an
 * adapter, and a toast says no games are installed.
 */
package com.torrera.gamecp;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.util.List;

public class InstallGameActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ListView listView = (ListView) findViewById(R.id.list_view);
        List<String> all = KWGameManager.getInstance().getInstallList();
        // The adapter copies this list, so uninstalling from a row leaves all unchanged.
        InstallListAdapter adapter = new InstallListAdapter(InstallGameActivity.this, all);
        listView.setAdapter(adapter);
        if (all.size() == 0) {
            ToastUtils.show("当前没有安装游戏");
        }
    }
}
