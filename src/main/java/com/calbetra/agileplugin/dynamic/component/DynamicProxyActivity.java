/*
 * Stub activity that stands in for a plugin activity. onCreate reads the component and plugin
 * names from the launching intent and, if the plugin is ready, swaps in the real intent carried
 * inside it before the parent class runs its own onCreate. Those names feed getActivityName and
 * getPluginName. onDestroy passes them to ProxyIntentFactory together with the activity id and
 * launch mode. recreate puts the stub intent back, and showLoadingView builds a placeholder layout
 * that may include a view from the plugin view provider.
 */
package com.calbetra.agileplugin.dynamic.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.proxy.PluginProxyActivity;
import com.zennorio.paas.ActivityIds;
import com.zennorio.paas.PluginViewProvider;
import com.zennorio.paas.ProxyIntentFactory;
import com.zennorio.paas.R;

/**
 * AGILEPLUGIN
 * <p>
 * 动态组件的代理stub activity
 */
public class DynamicProxyActivity extends PluginProxyActivity {

    private String componentName;
    private String pluginName;

    private Intent proxyIntent;

    @Override
    public String getActivityName() {
        return componentName;
    }

    @Override
    public String getPluginName() {
        return pluginName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keep the stub intent: setIntent below replaces what getIntent returns, and recreate
        // needs this original to restore it.
        proxyIntent = super.getIntent();
        componentName = proxyIntent.getStringExtra("agile_component_name");
        pluginName = proxyIntent.getStringExtra("agile_plugin_name");

        // Only a ready plugin gets the real intent; otherwise super.onCreate and the plugin side
        // see the stub intent with its extras.
        if (isPluginReady()) {
            Intent intent = proxyIntent.getParcelableExtra("agile_real_intent");
            setIntent(intent);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This uses the names read in onCreate, so the factory receives whatever those extras
        // held, null included.
        ProxyIntentFactory.getInstance().releaseActivity(pluginName, componentName, ActivityIds.idOf(this), getActivityInfo().launchMode);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void recreate() {
        // The recreated instance runs onCreate again and must find the agile_* extras, which only
        // the stub intent carries, not the real one set earlier.
        if (mInitSuccess)
            setIntent(proxyIntent);
        super.recreate();
    }

    @Override
    public void showLoadingView() {
        setContentView(R.layout.agileplugin_activity_dynamic_proxy);
        ViewGroup parent = (ViewGroup) findViewById(R.id.parent);
        // A failure adding the 1x1 invisible SurfaceView is only printed; the rest of the loading
        // view is still built.
        try {
            SurfaceView view = new SurfaceView(this);
            view.setVisibility(View.INVISIBLE);
            parent.addView(view, 1, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        PluginViewProvider provider = AgilePluginManager.getInstance().getPluginViewProvider();
        if (provider != null) {
            View myView = provider.getPluginView(getPluginName());
            // The hint is hidden only when the provider supplies a view, and index 0 places that
            // view before the other children of the parent.
            if (myView != null) {
                View textView = findViewById(R.id.hint);
                textView.setVisibility(View.GONE);
                parent.addView(myView, 0);
            }
        }
    }

}
