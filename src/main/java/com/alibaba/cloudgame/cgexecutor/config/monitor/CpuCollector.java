/*
 * Measures CPU usage and writes it as whole-percent strings under cpuTotal and cpuApp. On Android
 * O and later it runs top once, reads this process's CPU column and scales it by core count,
 * leaving total at zero. Earlier releases read /proc/stat and /proc/<pid>/stat twice, SLEEP_TIME
 * ms apart, into two shared CpuInfo slots. parse fills those slots in turn through isFirst, and
 * the percentages come from the tick differences. Any failure leaves the fields null, and
 * doCollect then writes nothing.
 */
package com.alibaba.cloudgame.cgexecutor.config.monitor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;

public class CpuCollector extends BaseCollector {
    private static final int SLEEP_TIME = 50;
    private static final int BUFFER_SIZE = 1024;
    /**
     * These are static, so every CpuCollector instance writes the same two snapshot slots.
     * cpuInfo1 holds the earlier sample and cpuInfo2 the later one.
     */
    private static CpuInfo cpuInfo1 = new CpuInfo();
    private static CpuInfo cpuInfo2 = new CpuInfo();
    private boolean isFirst = true;

    /**
     * Returns the index of the first whitespace-separated token containing CPU, for example 3 for
     * a header like PID USER PR %CPU, or -1 when the line has none.
     */
    private int getCPUIndex(String cpuInfo) {
        if (cpuInfo.contains("CPU")) {
            String[] titles = cpuInfo.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Runs top once and reads this process's row. The column index comes from the most recent line
     * containing CPU, which is treated as a header and skipped, so rows seen before any header are
     * ignored.
     */
    private CpuEntity getCpuDataForO() {
        CpuEntity cpuEntity = new CpuEntity();
        Process process = null;
        try {
            String[] cpuInfos = null;
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            int cpuIndex = -1;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int tempIndex = getCPUIndex(line);
                if (tempIndex != -1) {
                    cpuIndex = tempIndex;
                    continue;
                }
                // A row matches when its first token equals this process id and a header column is
                // already known.
                if (line.split("\\s+")[0].equals(String.valueOf(android.os.Process.myPid())) && cpuIndex != -1) {
                    cpuInfos = line.split("\\s+");
                    if (cpuInfos.length <= cpuIndex) {
                        continue;
                    }
                    String rate = cpuInfos[cpuIndex];
                    if (rate.endsWith("%")) {
                        rate = rate.substring(0, rate.lastIndexOf("%"));
                    }
                    // Scaled by core count: 37.5 with 8 cores gives 4.6875, which the UP rounding
                    // below turns into 5.
                    float rate_num = Float.parseFloat(rate)
                            / Runtime.getRuntime().availableProcessors();

                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(0);
                    nf.setRoundingMode(RoundingMode.UP);

                    // This path has no device-wide figure, so total is the formatted zero, which
                    // doCollect still needs to be non-empty before it publishes.
                    cpuEntity.total = nf.format(0);
                    cpuEntity.app = nf.format(rate_num);
                    break;
                }
            }
        } catch (Throwable e) {
            return cpuEntity;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cpuEntity;
    }

    /**
     * Takes two samples SLEEP_TIME ms apart and derives both percentages from their differences;
     * it locks this instance while writing the static slots.
     */
    private synchronized CpuEntity getCpuEntity() {
        CpuEntity cpuEntity = new CpuEntity();
        try {
            if (cpuInfo1 != null) {
                cpuInfo1.reset();
            }
            if (cpuInfo2 != null) {
                cpuInfo2.reset();
            }

            String cpuInfoStr = getCpuInfo();
            String myCpuInfoStr = getMyPidCpuInfo();
            // parse picks its slot from isFirst, which starts each run true so the first call
            // fills cpuInfo1. A successful pair of calls leaves isFirst true again.
            isFirst = true;
            if (parse(cpuInfoStr, myCpuInfoStr) == null) {
                return cpuEntity;
            }

            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String cpuInfoStr2 = getCpuInfo();
            String myCpuInfoStr2 = getMyPidCpuInfo();

            if (parse(cpuInfoStr2, myCpuInfoStr2) == null) {
                return cpuEntity;
            }

            // Example: the first sample has total 1000, idle 800 and app 50; the second has total
            // 1100, idle 860 and app 60. The deltas are 60 idle and 100 total, so totalCpuPercent
            // is (100-60)/100 = 0.4 and appCpuPercent is 10/100 = 0.1, formatted as 40 and 10. A
            // zero total delta gives NaN or Infinity in double division instead of throwing.
            long idleCpuTime = cpuInfo2.idle - cpuInfo1.idle;
            long totalCpuTime = cpuInfo2.total - cpuInfo1.total;

            double totalCpuPercent = (double) (totalCpuTime - idleCpuTime)
                    / totalCpuTime;
            double appCpuPercent = (double) (cpuInfo2.appCpuTime - cpuInfo1.appCpuTime)
                    / totalCpuTime;

            // No decimals and RoundingMode.UP, so any fraction rounds up, for example 12.1 becomes
            // 13.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(0);
            nf.setRoundingMode(RoundingMode.UP);

            cpuEntity.total = nf.format(totalCpuPercent * 100);
            cpuEntity.app = nf.format(appCpuPercent * 100);
        } catch (Exception e) {
            if (CGThreadContext.sDebug) {
                e.printStackTrace();
            }
        }

        return cpuEntity;
    }

    /**
     * Returns the first line of /proc/stat, the aggregate cpu line. It returns an empty string for
     * an empty file and null if opening or reading fails.
     */
    private String getCpuInfo() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), BUFFER_SIZE);
            String str = bufferedReader.readLine();
            if (str == null) {
                str = "";
            }
            return str;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e2) {
                if (CGThreadContext.sDebug) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Same as getCpuInfo but for this process's /proc/<pid>/stat. A null return makes parse's
     * split throw, and getCpuEntity's catch absorbs that.
     */
    private String getMyPidCpuInfo() {
        BufferedReader bufferedReader = null;
        try {
            int pid = android.os.Process.myPid();
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), BUFFER_SIZE);
            String str = bufferedReader.readLine();
            if (str == null) {
                str = "";
            }
            return str;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e2) {
                if (CGThreadContext.sDebug) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Splits both stat lines on single spaces, fills the slot chosen by isFirst, then flips
     * isFirst. It returns null when the cpu line is empty or either line has too few tokens.
     */
    private CpuInfo parse(String cpuInfo, String myInfo) {
        if (TextUtils.isEmpty(cpuInfo)) {
            if (CGThreadContext.sDebug) {
                Log.e("CGThreadContext:", "CpuCollector method prase cpuInfo is a null object reference");
            }
            return null;
        }
        // user ->nice ->system ->idle ->iowait ->irq -> softirq
        String[] cpu = cpuInfo.split(" ");
        // The /proc/stat line starts with cpu followed by two spaces, so token 1 is empty and user
        // is token 2; tokens 2 to 8 are read.
        if (cpu.length < 9) {
            return null;
        }
        String[] myArray = myInfo.split(" ");
        // Tokens 13 to 16 of the pid stat line are utime, stime, cutime and cstime, so 17 tokens
        // are needed.
        if (myArray.length < 17) {
            return null;
        }

        if (isFirst) {
            cpuInfo1.user = Long.parseLong(cpu[2]);
            cpuInfo1.nice = Long.parseLong(cpu[3]);
            cpuInfo1.system = Long.parseLong(cpu[4]);
            cpuInfo1.idle = Long.parseLong(cpu[5]);
            cpuInfo1.ioWait = Long.parseLong(cpu[6]);
            cpuInfo1.total = cpuInfo1.user + cpuInfo1.nice + cpuInfo1.system + cpuInfo1.idle
                    + cpuInfo1.ioWait + Long.parseLong(cpu[7]) + Long.parseLong(cpu[8]);
            cpuInfo1.appCpuTime = Long.parseLong(myArray[13]) + Long.parseLong(myArray[14])
                    + Long.parseLong(myArray[15]) + Long.parseLong(myArray[16]);
            isFirst = false;
            return cpuInfo1;
        }

        cpuInfo2.user = Long.parseLong(cpu[2]);
        cpuInfo2.nice = Long.parseLong(cpu[3]);
        cpuInfo2.system = Long.parseLong(cpu[4]);
        cpuInfo2.idle = Long.parseLong(cpu[5]);
        cpuInfo2.ioWait = Long.parseLong(cpu[6]);
        cpuInfo2.total = cpuInfo2.user + cpuInfo2.nice + cpuInfo2.system + cpuInfo2.idle
                + cpuInfo2.ioWait + Long.parseLong(cpu[7]) + Long.parseLong(cpu[8]);
        cpuInfo2.appCpuTime = Long.parseLong(myArray[13]) + Long.parseLong(myArray[14])
                + Long.parseLong(myArray[15]) + Long.parseLong(myArray[16]);
        isFirst = true;
        return cpuInfo2;
    }

    @Override
    public void doCollect(HashMap<String, String> outInfo) {
        CpuEntity cpuEntity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cpuEntity = getCpuDataForO();
        } else {
            cpuEntity = getCpuEntity();
        }

        // Publishes both keys or neither, so a failed read leaves the map without any CPU entries.
        if (!TextUtils.isEmpty(cpuEntity.app) && !TextUtils.isEmpty(cpuEntity.total)) {
            outInfo.put("cpuTotal", cpuEntity.total);
            outInfo.put("cpuApp", cpuEntity.app);
        }
    }

    /**
     * Tick counts from one sample: total sums all seven cpu fields, and appCpuTime sums the four
     * process time fields.
     */
    public static class CpuInfo {
        public long user;
        public long nice;
        public long system;
        public long idle;
        public long ioWait;
        public long irq;
        public long softtirq;
        public long total;
        public long appCpuTime;

        public void reset() {
            user = 0;
            nice = 0;
            system = 0;
            idle = 0;
            ioWait = 0;
            total = 0;
            appCpuTime = 0;
        }
    }

    public class CpuEntity {
        public String total;
        public String app;
    }
}
