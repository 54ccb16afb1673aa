/*
 * Runs the system ping command on an AsyncTask background thread and reports a one-line summary to
 * a PingListener. doInBackground calls startPing, which passes the configured host to pingHost;
 * runPing executes the command and joins its output lines with "|". pingHost then checks the
 * output for a reply to the first echo and reports either the full output, "timeout" or an error
 * text. Cancelling the task stops output reading and suppresses the callback.
 */
package com.zennorio.paas;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过系统 ping 命令探测网络
 */
public class NetPingTask extends AsyncTask {
    /**
     * Lookbehind and lookahead match the text between "from " and ": icmp_seq=1 ttl=", so a match
     * needs a reply to the first echo.
     */
    private static final String FROM_PATTERN = "(?<=from ).*(?=: icmp_seq=1 ttl=)";
    private final int maxSize = 1048576;
    private final int minCount = 1;
    private final int maxCount = 51;
    private final int minSize = 1;
    public PingListener listener;
    private int count = 6;
    private int packetSize = 56;
    private String host;
    private final String defaultHost = "www.baidu.com";
    private boolean running = false;

    /**
     * Count is stored unchecked and host stays null, so startPing falls back to the default host.
     */
    public NetPingTask(PingListener netPingListener, int count) {
        this.listener = netPingListener;
        this.count = count;
    }

    public NetPingTask(PingListener netPingListener, int count, int packetSize, String host) {
        this.listener = netPingListener;
        // Bounds are exclusive: count must be 2 to 50 and packetSize 2 to 1048575, otherwise the
        // defaults 6 and 56 are kept.
        if (count > minCount && count < maxCount) {
            this.count = count;
        }
        if (packetSize > minSize && packetSize < maxSize) {
            this.packetSize = packetSize;
        }
        this.host = host;
    }

    public void startPing() {
        pingHost(host, false);
    }

    public void pingHost(String target, boolean largePingSize) {
        String tag = target;
        if (TextUtils.isEmpty(target)) {
            tag = defaultHost;
        }
        PingTarget pingTarget;
        running = true;
        pingTarget = new PingTarget(tag);


        String status;
        StringBuilder result = new StringBuilder(256);
        status = runPing(pingTarget, largePingSize);
        Pattern p = Pattern.compile(FROM_PATTERN);


        // A cancel between runPing and here skips the listener call entirely.
        if (isCancelled()) {
            return;
        }
        Matcher m = p.matcher(status);
        if (m.find()) {
            LogUtils.i("LDNetPing", "status" + status);
            // The whole joined output is reported with a tab prefix, not just the matched address.
            result.append("\t" + status);
        } else {
            // Empty output means the command wrote nothing to standard output; non-empty output
            // without a first reply counts as timeout.
            if (status.length() == 0) {
                result.append("unknown host or network error");
            } else {
                result.append("timeout");
            }
        }

        listener.OnNetPingFinished(result.toString());
    }

    private String runPing(PingTarget target, boolean largePingSize) {
        String result = "";
        String commString = "ping -s " + packetSize + " -c ";
        if (largePingSize) {
            // Overrides the configured packet size with 8185 bytes; the extra space is harmless
            // because exec splits the command on whitespace.
            commString = "ping -s 8185 -c  ";
        }
        Process p = null;
        BufferedReader br = null;
        try {
            // With defaults and host "example.com" this runs "ping -s 56 -c 6 example.com".
            p = Runtime.getRuntime().exec(commString + count + " " + target.getHost());
            br = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            String line = null;
            // Each line gets a trailing "|", so two lines give "a|b|"; reading stops early once
            // the task is cancelled.
            while ((line = br.readLine()) != null && !isCancelled()) {

                result += line + "|";


            }
            br.close();
            p.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Errors here are swallowed and destroy ends the process even after a cancelled or
            // failed read; result keeps whatever was read.
            try {
                if (null != br) {
                    br.close();
                }
                if (null != p) {
                    p.destroy();
                }
            } catch (Exception e2) {

            }

        }
        return result;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public Object doInBackground(Object[] params) {
        startPing();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // AsyncTask skips onPostExecute after cancellation, so a cancelled task leaves running
        // true.
        running = false;
        LogUtils.i("NetPing", "ping finish");
    }

    public interface PingListener {
        void OnNetPingFinished(String result);
    }

    public class PingTarget {
        private String host;
        /**
         * The lazy quantifier stops at the first closing parenthesis.
         */
        private static final String HOST_PATTERN = "(?<=\\().*?(?=\\))";

        public PingTarget(String host) {
            this.host = host;
            Pattern pattern = Pattern.compile(HOST_PATTERN);
            Matcher matcher = pattern.matcher(host);
            if (matcher.find()) {
                this.host = matcher.group();
            }
        }

        public String getHost() {
            return this.host;
        }
    }
}
