/*
 * Runs a diagnosis of one host and collects a text log. runDiagnosis checks connectivity, records
 * the local IP, gateway and DNS servers, resolves the host and then sets up a traceroute. Lines
 * from the traceroute and socket callbacks are appended to one shared buffer and also handed to d,
 * while hop records gather in a list. The task hooks a, b and c route to execute, onPostExecute
 * and onProgressUpdate, which skip their work when e() is true. onPostExecute stops everything and
 * passes the final log and the hop list to the callback.
 */
package com.zennorio.paas;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.privilin.hmcp.utils.TraceRouterInfo;
import com.netcheck.LDNetDiagnoService.LDNetAsyncTaskEx;
import com.netcheck.LDNetDiagnoService.LDNetSocket;
import com.netcheck.LDNetDiagnoService.LDNetTraceRoute;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetDiagnosisTask extends LDNetAsyncTaskEx implements
        NetPingTask.PingListener, LDNetTraceRoute.a, LDNetSocket.a {


    /**
     * NetDiagnosis query hosts.
     */
    private List<String> resolvedHosts;
    private Context context;
    private String localIp;
    private String gatewayIp;
    private String primaryDns;
    private String secondaryDns;
    private boolean verbose = false;
    /**
     * Copied into the traceroute's f flag, which decides how hop lines are handled in the trace
     * callback.
     */
    private boolean traceEnabled = true;

    private NetPingTask pinger;
    private LDNetSocket socket;
    private LDNetTraceRoute traceRoute;

    /**
     * Shared log buffer: appendLog and every listener callback append to it, and runDiagnosis
     * clears it at the start of each run.
     */
    private final StringBuilder output = new StringBuilder(256);
    private List<TraceRouterInfo> traceRouteResults;

    private boolean networkConnected;
    private boolean hostResolved;
    private String networkType;

    /**
     * Blocks a second run while one is active; set in runDiagnosis and cleared only by stop.
     */
    private boolean running;

    private String gameId;
    private String sessionId;
    private String deviceModel;
    private String osVersion;
    private String host;
    private String token;
    private String appKey;
    private String region;
    private String clientVersion;

    private InetAddress[] remoteAddresses;
    private boolean started;
    private NetDiagnoListener callback;
    /**
     * 最大跳数
     */
    private int maxTtl = 0;

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_SECONDS = 10;

    /**
     * Static and shared by every instance. With one core thread and one max thread, at most one
     * task runs and two wait; a further submission is rejected by the executor's default abort
     * policy.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE =
            new LinkedBlockingQueue<>(2);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 across the whole process and run at minimum priority.
            Thread thread = new Thread(runnable, "Trace #" + counter.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };
    /**
     * Static, so each call to the full constructor replaces the executor for all instances.
     */
    private static ThreadPoolExecutor executor = null;

    public NetDiagnosisTask() {}

    /**
     * constructor
     */
    public NetDiagnosisTask(Context context, String gameId, String sessionId, String deviceModel,
                            String osVersion, String host, String token, String appKey,
                            String region, String clientVersion,
                            NetDiagnoListener callback) {
        this.context = context;
        this.gameId = gameId;
        this.sessionId = sessionId;
        this.deviceModel= deviceModel;
        this.osVersion = osVersion;
        this.host = host;
        this.token = token;
        this.appKey = appKey;
        this.region = region;
        this.clientVersion = clientVersion;
        this.callback = callback;
        this.running = false;
        this.resolvedHosts = new ArrayList<>();
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                WORK_QUEUE, THREAD_FACTORY);
    }

    /**
     * should trace routing or not
     *
     * @param traceEnabled trace enabled
     */

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    /**
     * set Verbose mode
     *
     * @param verbose verbose
     */
    public void setVerbose(final boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * set trace max hop count
     *
     * @param maxTraceTtl hop count
     */

    public void setMaxTtl(final int maxTraceTtl) {
        this.maxTtl = maxTraceTtl;
    }

    /***
     * 解析host
     * @param host host
     * @return 是否解析成功
     */
    private boolean resolveHost(String host) {
        //解析域名
        Map<String, Object> map = NetUtil.resolveDomain(host);
        // useTime is a millisecond count held as a string; parseInt throws NumberFormatException
        // if it is missing or not numeric.
        String useTime = (String) map.get("useTime");
        remoteAddresses = (InetAddress[]) map.get("remoteInet");
        // Durations over 5000 ms print as whole seconds by integer division, so 7300 becomes (7s),
        // while 120 stays (120ms).
        String dnsUseTime = " (" +
                (Integer.parseInt(useTime) > 5000 ? (Integer.parseInt(useTime) / 1000) + "s" : useTime + "ms") +
                ")";
        StringBuilder dnsx = new StringBuilder("");
        if (remoteAddresses != null) {
            for (InetAddress remoteAddresse : remoteAddresses) {
                resolvedHosts.add(remoteAddresse.getHostAddress());
                dnsx.append(remoteAddresse.getHostAddress()).append(",");
            }
            // substring drops the final comma, so two addresses print as a,b followed by the
            // timing.
            appendLog("DNS解析结果:\t" + (dnsx.substring(0, dnsx.length() - 1) + dnsUseTime));
        } else {
            // 域名解析失败
            if (Integer.parseInt(useTime) <= 10000) {
                appendLog("DNS解析结果:\t解析失败" + dnsUseTime);
                return false;
            }

            // 耗时超过10s则重新解析一次
            Map<String, Object> map1 = NetUtil.resolveDomain(host);
            String useTime1 = (String) map1.get("useTime");
            remoteAddresses = (InetAddress[]) map1.get("remoteInet");
            String dnsUseTime1 = " (" +
                    (Integer.parseInt(useTime1) > 5000 ? (Integer.parseInt(useTime1) / 1000) + "s" : useTime1 + "ms") +
                    ")";

            if (remoteAddresses == null) {
                // 域名解析失败
                appendLog("DNS解析结果:\t解析失败" + dnsUseTime1);
                return false;
            }
            for (int i = 0; i < remoteAddresses.length; i++) {
                resolvedHosts.add(remoteAddresses[i].getHostAddress());
                dnsx.append(remoteAddresses[i].getHostAddress()).append(",");
            }
            // dnsx is still empty at this point, so the log lists only the retry's addresses and
            // the retry's timing.
            appendLog("DNS解析结果:\t" + (dnsx.substring(0, dnsx.length() - 1) + dnsUseTime1));
        }

        // resolvedHosts accumulates across runs, because runDiagnosis never clears it.
        return true;
    }

    /**
     * append log, and publish progress
     *
     * @param log append log content
     */
    private void appendLog(final String log) {
        // Each entry ends with a newline, both in the buffer and in the value handed to d.
        output.append(log + "\n");
        d(new String[]{log + "\n"});
    }

    /**
     * check network status
     */
    private void checkNetwork() {
        // When there is no connection, the local IP, DNS and hostResolved fields keep whatever an
        // earlier run left.
        this.networkConnected = NetUtil.isNetworkConnected(context) ? true : false;
        if (networkConnected) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Only Wi-Fi is named: any other active network leaves networkType null and takes the
            // mobile-IP branch, which does no gateway lookup.
            this.networkType = info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : null;
            if ("WIFI".equals(this.networkType)) {
                localIp = NetUtil.getLocalIpByWifi(context);
                gatewayIp = NetUtil.getGateway(context);
            } else {
                localIp = NetUtil.getLocalIpByGprs();
            }
        }

        if (networkConnected) {
            this.primaryDns = NetUtil.getLocalDns("dns1");
            this.secondaryDns = NetUtil.getLocalDns("dns2");
        }

        if (networkConnected) {
            this.hostResolved = resolveHost(host);
        }

    }

    private String fetchPublicIp() {
        String publicIp = null;
        URL url;
        HttpURLConnection urlc = null;
        try {
            url = new URL("");
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestMethod("GET");
            urlc.setConnectTimeout(10000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                publicIp = NetUtil.readStream(urlc.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }

        return publicIp;

    }

    @Override
    public void OnNetPingFinished(String pingResult) {
        appendLog(pingResult);
    }

    /**
     * Casts the parameters and runs execute, so the array must hold Strings.
     */
    @Override
    public Object a(Object[] params) {
        return execute((String[]) params);
    }

    /**
     * The result must be a String, or the cast throws ClassCastException.
     */
    @Override
    public void b(Object result) {
        onPostExecute((String) result);
    }

    @Override
    public void c(Object[] values) {
        onProgressUpdate((String[]) values);
    }

    @Override
    public void f() {
        stop();
    }

    public boolean isRunning() {
        return running;
    }

    public void printOutput() {
        System.out.print(output);
    }

    @Override
    public ThreadPoolExecutor d() {
        return executor;
    }

    /**
     * start testing
     *
     * @return output content
     */
    public String runDiagnosis() {
        // A blank host or an active run returns an empty string at once, without touching the
        // buffer.
        if (TextUtils.isEmpty(host)) {
            return "";
        }

        if (running) {
            return "";
        }
        running = true;
        output.setLength(0);
        traceRouteResults = new ArrayList<>();
        // 检查网络
        checkNetwork();

        if (networkConnected) {
            // traceroute
            traceRoute = new LDNetTraceRoute();
            // The listener, flag and TTL are set before b is called with the host, so they are in
            // place before any callback arrives.
            traceRoute.a(this);
            traceRoute.f = traceEnabled;
            traceRoute.a(maxTtl);
            traceRoute.b(host);
        } else {
            appendLog("\n\n当前主机未联网,请检查网络！");
        }
        // Returns a snapshot of the buffer at this point; later appends are not reflected in this
        // string.
        return output.toString();
    }

    /**
     * stop current tasks of net diagnosis
     */
    public void stop() {
        // Does nothing unless a run is active, so repeated calls have no further effect.
        if (running) {
            if (socket != null) {
                socket.b();
                socket = null;
            }
            if (pinger != null) {
                pinger = null;
            }
            if (traceRoute != null) {
                traceRoute.a();
                traceRoute = null;
            }
            //stop asynctask
            a(true);
            // Shuts down and clears the static executor shared by all instances; d() then returns
            // null until another instance is constructed.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                executor = null;
            }

            running = false;
        }
    }

    public String execute(String... params) {
        if (e()) {
            return null;
        }
        return runDiagnosis();
    }

    public void onProgressUpdate(String... values) {
        if (e()) {
            return;
        }
        // The superclass receives the values before the listener does, and only the first value is
        // forwarded.
        super.c(values);
        if (callback != null) {
            callback.OnNetDiagnoUpdated(values[0]);
        }
    }

    public void onPostExecute(String result) {
        if (e()) {
            return;
        }
        // stop runs before the callback, so the listener sees running already false; the listener
        // receives the full buffer, not the result argument.
        super.b(result);
        stop();

        if (callback != null) {
            callback.OnNetDiagnoFinished(output.toString(), traceRouteResults);
        }
    }

    /**
     * Callbacks for trace route.
     *
     */
    @Override
    public void a(String traceInfo, final TraceRouterInfo traceRouterInfo) {
        // Null and whitespace-only lines are dropped.
        if (traceInfo != null && !TextUtils.isEmpty(traceInfo.trim())) {
            // With the traceroute flag set, a line containing ms or *** gets a semicolon and
            // newline, then goes straight into the buffer and to d, and any non-null hop record is
            // kept. Otherwise the line goes through appendLog and its record is not kept.
            if (traceRoute != null && traceRoute.f) {
                if (traceInfo.contains("ms") || traceInfo.contains("***")) {
                    traceInfo = traceInfo + ";\n";
                }
                output.append(traceInfo);

                if (traceRouterInfo != null) {
                    traceRouteResults.add(traceRouterInfo);
                }
                d(new String[]{traceInfo});
            } else {
                appendLog(traceInfo);
            }
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void a(final String logInfo) {
        // Appended exactly as received, with no newline added, unlike appendLog.
        output.append(logInfo);
        d(new String[]{logInfo});
    }

    @Override
    public void b(final String logInfo) {
        output.append(logInfo);
        d(new String[]{logInfo});
    }
}
