/*
 * Reads the bundled agileplugin.json asset as text and sends its contents once as a business
 * monitor event for the given bizId. As a Runnable it does all its work on whichever thread runs
 * it. run fixes the event parameters first, then reads the asset line by line into a buffer, and
 * sends the report from the finally block with whatever text was gathered.
 */
package com.alibaba.cloudgame;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.cloudgame.base.analytics.model.CGMonitorType;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AgilePluginConfigReporter implements Runnable {
    public final String bizId;
    public final Context context;

    public AgilePluginConfigReporter(Context context, String bizId) {
        this.context = context;
        this.bizId = bizId;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        // These two entries are the same for every report; only the text body and bizId vary
        // between instances.
        params.put("event", "agileplugin");
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.BUSINESS_MONITOR.getDesc());
        try {
            // Assets are taken from the application context, so any Context passed in, such as an
            // Activity, resolves to the same app assets.
            AssetManager am = this.context.getApplicationContext().getAssets();
            if (am == null) {
                LogUtil.e("CGEventUtil", "assets is empty");
                return;
            }
            inputStream = am.open("agileplugin.json");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine drops line terminators and each line is re-appended with "\n", so a file
            // holding "a\r\nb" is sent as "a\nb\n".
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            // A missing asset makes am.open throw, so the buffer stays empty and an empty body is
            // reported; a failure mid-read leaves the lines read so far.
            e.printStackTrace();
            LogUtil.e("CGEventUtil", e.getMessage());
        } finally {
            // The plugin description is reported even when it could not be read.
            CGGameEventUtil.reportMonitorEvent("0", "init", "paas", null, sb.toString(), null, null, params, this.bizId);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
