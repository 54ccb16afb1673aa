/*
 * Shows network status as three text readouts: latency in milliseconds, packet-loss percentage and
 * transfer speed. The latency and loss readouts are colored by threshold. Callers push each value
 * through its own update method. Only the latency update reads the "ping_switch" preference, which
 * defaults to true when unset, and uses it to show or hide the whole view.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.SPUtil;

public class PingView extends BaseCustomViewGroup {
    @BindView(R.id.ping_tv)
    TextView pingTv;
    @BindView(R.id.ping_lost_pkg_status_tv)
    TextView lostTv;
    @BindView(R.id.net_speed_tv)
    TextView tvNetSpeed;


    public PingView(Context context) {
        super(context);
    }

    public PingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    /**
     * dt must be an integer string; Integer.parseInt throws NumberFormatException otherwise. Below
     * 70 gets the first color, 70 up to 119 the second, and 120 or more the third. For example,
     * "70" gives the second color and "120" the third.
     */
    public void onLatencyUpdate(String dt) {
        if (SPUtil.getBoolean("ping_switch", true)) {
            setVisibility(VISIBLE);
            int dt_i = Integer.parseInt(dt);
            if (dt_i < 70) {
                pingTv.setTextColor(Color.parseColor("#0aac3a"));
            } else if (dt_i >= 70 && dt_i < 120) {
                pingTv.setTextColor(Color.parseColor("#ffa224"));
            } else {
                pingTv.setTextColor(Color.parseColor("#f16456"));
            }
            pingTv.setText(dt + "ms");
        } else {
            // When the switch is off, the view is hidden and the latency text keeps its old value.
            setVisibility(GONE);
        }
    }


    /**
     * @param packagerate 0.0~100.0
     */
    public void onPackageLostChange(String packagerate) {
        // Keeps at most four characters before both display and parsing. For example, "12.345"
        // becomes "12.3", shown as "12.3%" and parsed as 12.3, which is above 5 and takes the
        // third color. "0.5" is at most 1 and takes the first.
        if (packagerate.length() > 4) {
            packagerate = packagerate.substring(0, 4);
        }
        lostTv.setText(packagerate + "%");
        float rate = Float.parseFloat(packagerate);
        if (rate <= 1) {
            lostTv.setTextColor(Color.parseColor("#0aac3a"));
        } else if (rate > 1 && rate <= 5) {
            lostTv.setTextColor(Color.parseColor("#ee8e1a"));
        } else {
            lostTv.setTextColor(Color.parseColor("#f16456"));
        }
    }

    public void onNetworkSpeedChange(long speed) {
        // Multiplies speed by 1000 before formatting, so speed is taken in units of a thousand
        // bytes. The platform Formatter then picks a readable unit, and "/s" is appended.
        tvNetSpeed.setText(Formatter.formatFileSize(getContext(), speed * 1000) + "/s");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_pinng;
    }

}
