/*
 * Routes the network library's logging calls to the TLog adapter. It reports whether TLog is
 * available and what its level is, forwards trace logs, and maps numeric levels to the matching
 * TLog call.
 */
package com.alibaba.emas.mtop.common.log;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAdapterImpl implements LogAdapter {
    @Override
    public boolean isLogImpl() {
        // The result depends entirely on AdapterForTLog.isValid().
        return AdapterForTLog.isValid();
    }

    @Override
    public String getLogLevel() {
        return AdapterForTLog.getLogLevel();
    }

    @Override
    public void traceLog(String tag, String content) {
        AdapterForTLog.traceLog(tag, content);
    }

    @Override
    public void printLog(int logLevel, String tag, String message, Throwable e) {
        // 1: verbose, 2: debug, 4: info, 8: warn, 16: error
        switch (logLevel) {
            case 1:
                AdapterForTLog.logv(tag, message);
                break;
            case 2:
                AdapterForTLog.logd(tag, message);
                break;
            case 4:
                AdapterForTLog.logi(tag, message);
                break;
            // Only the warn and error levels pass the Throwable on. The other levels drop e.
            case 8:
                AdapterForTLog.logw(tag, message, e);
                break;
            case 16:
                AdapterForTLog.loge(tag, message, e);
                break;
            // Unlisted values log nothing, including combined flags such as 3 (verbose plus
            // debug).
            default:
                break;
        }
    }
}
