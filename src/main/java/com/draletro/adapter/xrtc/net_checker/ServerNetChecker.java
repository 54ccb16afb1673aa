/*
 * Probes reachability toward a given server address and reports the outcome. check first throttles
 * through shouldCheck; when allowed, a job on the network IO executor holds the instance lock and
 * pings four hosts in parallel threads (three fixed hosts plus the target in slot 3), then waits
 * on a latch. It then opens TCP connections in twelve threads: nine ports on the third fixed host,
 * port 443 on the first two hosts, and the target ip and port. The shared result arrays are read
 * back by pingReport and tcpReport, whose joined text goes to AppReportManager under the
 * configured ReportCode before the listener is notified.
 */
package com.draletro.adapter.xrtc.net_checker;

import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.utils.AppExecutors;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ServerNetChecker {

  public static interface ResultListener {

    void onCheckFinished();

  }

  /**
   * Minimum gap in milliseconds before an address not seen before may be checked; the constructor
   * replaces it with the Builder value.
   */
  private long timeout = 3000;

  /**
   * Time of the last allowed check of any address, so the timeout gap is global rather than per
   * address.
   */
  private long lastCheckTime = 0;

  private ReportCode reporter;

  private String logPrefix;

  private ResultListener listener = null;

  private final int portCount = 9;

  /**
   * Slots 0 to 8 hold the probes on the third host, in the order of ports; slots 9 and 10 hold the
   * port 443 probes of the first two hosts; slot 11 holds the target ip and port.
   */
  private boolean[] tcpResults = new boolean[portCount + 3];

  private int[] ports = new int[]{
      80, 443, 5001, 10001, 20001, 30001, 40001, 50001, 60001
  };

  /**
   * Slot 3 is overwritten with the target ip at the start of each check.
   */
  private String[] hosts = new String[]{
      "qq.com",
      "baidu.com",
      "sdk-netcheck.cloudplay.example",
      ""
  };

  /**
   * Indexed like hosts: true when at least one ping reply line was seen.
   */
  private boolean[] pingResults = new boolean[4];
  /**
   * Keyed by ip and port joined with no separator, mapped to the time of that address's last
   * allowed check.
   */
  private Map<String, Long> checkTimes = new HashMap<>();

  /**
   * Puts the target result from slot 3 first, then the three fixed hosts, with each entry
   * separated by a newline and a semicolon.
   */
  private String pingReport(String ip, int port) {
    StringBuilder prefix = new StringBuilder().append(logPrefix).append(" ReachableChecker Ping ");
    StringBuilder report = prefix
        .append(ip).append(":").append(port)
        .append(" result: ")
        .append(pingResults[3])

        .append("\n")
        .append(";")
        .append("ping ")
        .append(hosts[0])
        .append(" result: ")
        .append(pingResults[0])

        .append("\n")
        .append(";")
        .append("ping ")
        .append(hosts[1])
        .append(" result: ")
        .append(pingResults[1])

        .append("\n")
        .append(";")
        .append("ping ")
        .append(hosts[2])
        .append(" result:")
        .append(pingResults[2]);
    return report.toString();
  }

  /**
   * The third host gets no single flag: its line is followed by the ports that connected and the
   * ports that failed, each followed by " , ". E.g. if only 80 and 443 connect, the text ends "
   * sucPort: 80 , 443 ,  failedPort: 5001 , ...".
   */
  private String tcpReport(String ip, int port) {
    StringBuilder prefix = new StringBuilder().append(logPrefix).append(" ReachableChecker tcp ");
    StringBuilder report = prefix
        .append(ip).append(":").append(port)
        .append(" result: ")
        .append(tcpResults[11])

        .append("\n")
        .append(";tcp ").append(hosts[0])
        .append(" result: ").append(tcpResults[9])

        .append("\n")
        .append(";tcp ").append(hosts[1])
        .append(" result: ").append(tcpResults[10])


        .append("\n")
        .append(";tcp ").append(hosts[2])
        .append(" result: ");

    StringBuilder sucPorts = new StringBuilder(" sucPort: ");
    StringBuilder failedPorts = new StringBuilder(" failedPort: ");
    for (int i = 0; i < portCount; i++) {
      boolean suc = tcpResults[i];
      if (suc) {
        sucPorts.append(ports[i]).append(" , ");
      } else {
        failedPorts.append(ports[i]).append(" , ");
      }
    }
    report.append(sucPorts)
        .append(failedPorts);
    return report.toString();
  }

  //同一地址5分钟内只检测一次，新地址与上次检测至少间隔timeout
  private boolean shouldCheck(final String ip, final int port) {
    String checkKey = ip + port;
    // A known key is gated only by the five-minute window, and an unknown key only by timeout
    // since the last check of any address. E.g. with timeout 3000, a new address asked 2 s after
    // another check is skipped, while a known address asked again after six minutes proceeds.
    if (checkTimes.containsKey(checkKey)) {
      long lastTimeForPort = checkTimes.get(checkKey).longValue();
      if (System.currentTimeMillis() - lastTimeForPort < 5 * 60 * 1000) {
        return false;
      }
    } else {
      if (System.currentTimeMillis() - lastCheckTime < timeout) {
        return false;
      }
    }

    // Both times are updated only when a check is allowed, so skipped calls do not extend either
    // window.
    lastCheckTime = System.currentTimeMillis();
    checkTimes.put(checkKey, lastCheckTime);
    return true;
  }

  public void check(final String ip, final int port) {

    // A skipped check still calls the listener, synchronously on the caller's thread, so a waiting
    // caller is released either way.
    if (!shouldCheck(ip, port)) {
      //回调
      if (listener != null) {
        listener.onCheckFinished();
      }
      return;
    }

    AppExecutors.networkIO().execute(new Runnable() {
      @Override
      public void run() {
        // Checks run one at a time; set here so ping slot 3 and TCP slot 11 read this ip.
        synchronized (ServerNetChecker.this) {
        hosts[3] = ip;
        int threadsCnt = 4;
        // The latch counts the four ping threads; await blocks this executor thread until each one
        // has stored its result.
        final CountDownLatch countDownLatch = new CountDownLatch(threadsCnt);
        for (int i = 0; i < threadsCnt; i++) {
          final int index = i;
          Thread pingThread = new Thread(new Runnable() {
            @Override
            public void run() {
              // Each thread writes only its own slot, so the threads never write the same array
              // element.
              if (index == 3) {
                pingResults[index] = pingHost(hosts[index], 3, 1, port);
              } else {
                pingResults[index] = pingHost(hosts[index], 3, 1, 0);
              }
              // countDown comes after the store, so the result is visible to this thread once
              // await returns.
              countDownLatch.countDown();
            }
          }, (new StringBuilder("ServerNetChecker-ping")).append(i).toString());
          pingThread.start();
        }

        try {
          // If interrupted, the wait ends early and the report uses whatever results have been
          // stored so far.
          countDownLatch.await();
        } catch (InterruptedException ignore) {
        }
        String pingReport = pingReport(ip, port);
        VIULogger.water(9, "ReachableChecker", pingReport);
        // Twelve counts: the nine port probes plus the three single probes started below.
        final CountDownLatch portCheckLatch =
            new CountDownLatch(portCount + 3);

        Thread tcpQQ = new Thread(new Runnable() {
          @Override
          public void run() {
            int index = 9;
            // Each TCP probe uses its own 3000 ms connect timeout, separate from the throttle
            // timeout field.
            tcpResults[index] = tcpConnect("qq.com", 443, 3000);
            portCheckLatch.countDown();
          }
        }, (new StringBuilder("ServerNetChecker-tcp")).append(9).toString());
        tcpQQ.start();

        Thread tcpBaidu = new Thread(new Runnable() {
          @Override
          public void run() {
            int index = 10;
            tcpResults[index] = tcpConnect("baidu.com", 443, 3000);
            portCheckLatch.countDown();
          }
        }, (new StringBuilder("ServerNetChecker-tcp")).append(10).toString());
        tcpBaidu.start();

        Thread tcpIp = new Thread(new Runnable() {
          @Override
          public void run() {
            int index = 11;
            tcpResults[index] = tcpConnect(hosts[3], port, 3000);
            portCheckLatch.countDown();
          }
        }, (new StringBuilder("ServerNetChecker-tcp")).append(11).toString());
        tcpIp.start();

        // These threads reuse the names 0 to 8, matching their tcpResults slots.
        for (int i = 0; i < portCount; i++) {
          final int index = i;
          Thread socketThread = new Thread(new Runnable() {
            @Override
            public void run() {
              tcpResults[index] = tcpConnect(
                  "sdk-netcheck.cloudplay.example", ports[index], 3000);
              portCheckLatch.countDown();
            }
          }, (new StringBuilder("ServerNetChecker-tcp")).append(i).toString());
          socketThread.start();
        }

        try {
          portCheckLatch.await();
        } catch (InterruptedException ignore) {
        }
        String tcpReport = tcpReport(ip, port);
        VIULogger.water(9, "ReachableChecker", tcpReport);

        // The report is sent only after both parts are logged, as one text joining the ping and
        // TCP parts with a newline.
        AppReportManager.getInstance().report(reporter, pingReport + "\n" + tcpReport);

        if (listener != null) {
          listener.onCheckFinished();
        }
        }
      }
    });
  }

  /**
   * The host is resolved before connecting, so a lookup failure throws and counts as a failure.
   * Any Throwable during lookup or connect is logged with the port and yields false, and
   * try-with-resources closes the socket in every case.
   */
  public boolean tcpConnect(String ip, int port, int timeout) {
    boolean isTcpConnected = false;
    try (Socket socket = new Socket()) {
      InetAddress.getAllByName(ip);
      socket.connect(new InetSocketAddress(ip, port), timeout);
      VIULogger.water(9, "ReachableChecker", "ReachableChecker tcp: " + ip + ":" + port + " suc");
      isTcpConnected = true;
    } catch (Throwable e) {
      VIULogger.water(Log.ERROR, "ReachableChecker", "ReachableChecker tcp socket  port: " + port + "  error:" + e);
    }
    return isTcpConnected;
  }

  /**
   * True only when PingChecker counted at least one reply; both 0 and the -1 error result map to
   * false.
   */
  public boolean pingHost(String host, int times, int deadline, int unused) {
    int userful = PingChecker.ping(host, times, deadline);
    return userful > 0;
  }

  /**
   * Fluent collector of constructor values; timeout defaults to 3000 ms when setTimeout is not
   * called.
   */
  public static class Builder {

    private long timeout = 3000;
    private ReportCode reporter;
    private String prefix;
    private ResultListener listener = null;

    public static Builder create() {
      return new Builder();
    }

    public Builder setTimeout(long timeout) {
      this.timeout = timeout;
      return this;
    }

    public Builder setReporter(ReportCode reporter) {
      this.reporter = reporter;
      return this;
    }

    public Builder setPrefix(String prefix) {
      this.prefix = prefix;
      return this;
    }

    public ServerNetChecker build() {
      return new ServerNetChecker(this);
    }

  }

  /**
   * logPrefix stays null when setPrefix was never called, and the report builders then print it as
   * "null".
   */
  private ServerNetChecker(Builder builder) {
    this.reporter = builder.reporter;
    this.logPrefix = builder.prefix;
    this.timeout = builder.timeout;
    this.listener = builder.listener;
  }

}
