/*
 * Runs a network probe: it checks and defaults its parameters, resolves the host through local
 * DNS, picks one IPv4 or IPv6 address according to the v4v6 setting, and sends count packets of
 * content to the port over UDP or TCP. checkParamValid has to run before executeTask, because
 * executeTask reads the fields that checkParamValid fills. The constructor presets the result map
 * with empty strings. executeTask fills that map in, and its finally block writes the error code
 * and total time. In "all" mode, when the host has both an IPv4 and an IPv6 address, this task
 * probes over IPv4 and queues a copy of itself restricted to "v6".
 */
package com.fensavio.transceiver.transceivertool.command.detectnet;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.command.TNetCommandTask;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.NetUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public  class BoceTask extends TNetCommandTask {

    /**
     * These parameter fields are set by checkParamValid and keep their empty or zero defaults
     * until it runs.
     */
    private String methodParam = "";
    private String hostParam = "";
    private String contentParam = "";
    private String v4v6Param = "";
    private String sensitiveInfoParam = "";
    private int portParam = 0;
    private int countParam = 0;
    /**
     * Set once this instance has queued its v6 copy, so a repeated executeTask call never queues a
     * second copy.
     */
    private boolean hasDevided = false;

    /**
     * param is copied into a new map, so the defaults that checkParamValid writes into data do not
     * alter the caller's map. The result keys are preset to "" so a report carries the same keys
     * even when a step is skipped.
     */
    public BoceTask( String name, long taskID,String type,HashMap<String, String> param,String taskScene) {
        this.name = name;
        this.taskScene = taskScene;
        this.taskID = taskID;
        this.type = type;
        this.data = new HashMap<>();
        this.data.putAll(param);
        this.result = new HashMap<>();
        this.result.put("taskScene", taskScene);
        this.result.put("taskid", String.valueOf(taskID));//任务ID
        this.result.put("event_id", CosSigUtil.getUUID());
        this.result.put("event_type", name);
        this.result.put("client_type", "");
        this.result.put("client_iptype", "");//网络协议类型 ipv4 ,ipv6
        this.result.put("client_addr", "");//客户端ip地址 ipv4 or ipv6
        this.result.put("server_addr", "");//目标服务器的ip地址
        this.result.put("local_dns", "");//客户端DNS
        //网络层结果	domain, protocol, port,network_type, dns_resolve_time,  connect_time, send_pkg,  send_pkg_total_time,send_pkg_avg_time,rece_pkg,  rece_pkg_total_time,  rece_pkg_avg_time,
        //域名
        this.result.put("domain", "");
        //协议类型 TCP UDP
        this.result.put("protocol", "");
        //端口号
        this.result.put("port", "");
        //网络类型
        this.result.put("network_type", "");
        this.result.put("send_pkg", "");
        this.result.put("rece_pkg", "");
        this.result.put("send_pkg_total_time", "");
        this.result.put("rece_pkg_total_time", "");
        this.result.put("send_pkg_avg_time", "");
        this.result.put("rece_pkg_avg_time", "");
        this.result.put("dns_resolve_time", "");
        this.result.put("connect_time", "");
        //任务错误码
        this.result.put("event_code", "");

        //任务总耗时 ms
        this.result.put("event_total_time", "");

    }

    @Override
    public boolean checkParamValid() {

        // Only the presence of "type" is checked here, not its value.
        if (this.data == null ) return false;
        if (!this.data.containsKey("type")) return false;
        // method must be exactly three characters long. executeTask acts only on UDP or TCP,
        // matched in any case, so another three-letter value passes here but sends nothing and
        // ends with ERROR_NETSTACK_UNSUPPORT.
        if (!this.data.containsKey("method") || this.data.get("method") == null || this.data.get("method").length() != 3) return  false;
        methodParam = this.data.get("method");
        if (!this.data.containsKey("host") || this.data.get("host") == null || this.data.get("host").length() < 1) return  false;
        hostParam = this.data.get("host");
        try {
            // A missing or non-numeric port makes parseInt throw, and the task is rejected. Values
            // such as "0" or "70000" are also rejected, because port must fall in 1..65535.
            int value = Integer.parseInt(this.data.get("port"));
            //port= 1-65535
            if (value > 65535 || value<1) return  false;
            portParam = value;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Records each parameter replaced by a default as "name:value", with no separator between
        // entries. For example, a bad count and a bad content give "count:3content:boce".
        StringBuffer ssb = new StringBuffer();
        try {
            // A count outside 1..100, or one that cannot be parsed, falls back to 3 in both data
            // and countParam. For example, "250" becomes 3.
            int value = Integer.parseInt(this.data.get("count"));
            //count= 1-100
            if (value > 100 || value <1) {
                ssb.append("count");
                ssb.append(":");
                ssb.append(3);
                this.data.put("count",String.valueOf(3));
                countParam = 3;
            }  else {
                countParam = value;
            }
        } catch (Exception e) {
            ssb.append("count");
            ssb.append(":");
            ssb.append(3);
            this.data.put("count",String.valueOf(3));
            countParam = 3;
        }
        // content that is missing, empty or longer than 128 characters is replaced by "boce".
        contentParam = this.data.get("content");
        if (!this.data.containsKey("content") || this.data.get("content") == null || this.data.get("content").length() > 128 || this.data.get("content").length() < 1) {
            ssb.append("content");
            ssb.append(":");
            ssb.append("boce");
            this.data.put("content","boce");
            contentParam = "boce";
        }
        // A missing v4v6 becomes "all". A value other than all, v4 or v6 matches no branch in
        // executeTask, so nothing is sent.
        v4v6Param = this.data.get("v4v6");
        if (!this.data.containsKey("v4v6") || this.data.get("v4v6") == null) {
            this.data.put("v4v6","all");
            v4v6Param = "all";
        }
        // sensitiveInfo only gets a default here; executeTask does not read it.
        sensitiveInfoParam = this.data.get("sensitiveInfo");
        if (!this.data.containsKey("sensitiveInfo") || this.data.get("sensitiveInfo") == null) {
            this.data.put("sensitiveInfo","");
            sensitiveInfoParam = "";
        }
        // fixedParam is an empty string when no parameter was replaced.
        this.result.put("fixedParam",ssb.toString());
        return true;
    }

    @Override
    public void executeTask() {
        // This one start time is the base for both dns_resolve_time and event_total_time.
        long startTimeStamp = System.currentTimeMillis();
        LogUtil.i("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Begin: msg=%s,startTimeStamp=%d",taskID, this.data.toString(),startTimeStamp));
        try {

                // domain, protocol and port are copied from data as given, not from the parsed
                // fields.
                this.result.put("domain",this.data.get("host"));
                this.result.put("protocol",this.data.get("method"));
                this.result.put("port",this.data.get("port"));
                this.result.put("network_type", TransceiverManager.getInstance().netaccesstype );
                this.result.put("client_type", TransceiverManager.getInstance().netprottype);
                // The wireless code, signal, wifi and lbs fields are always reported as empty
                // strings.
                String widString =  "";
                String lbsString = "";
                //无线码
                this.result.put("cid",widString);
                //信号强度
                this.result.put("dbm","");
                this.result.put("wifi",widString);
                //lbs内容
                this.result.put("lbs",lbsString);
                // Because the duration is measured from task start, dns_resolve_time also includes
                // the logging and map writes done before the lookup.
                ArrayList<String>  resultIp = NetUtil.getIPByLocalDns(hostParam);
                long currentTimeStamp = System.currentTimeMillis();
                long duration = currentTimeStamp - startTimeStamp;
                this.result.put("dns_resolve_time",String.valueOf(duration));
                String ipv4Addr = null;
                String ipv6Addr = null;
                // Keeps only the first IPv4 and the first IPv6 address, in the order the list
                // returns them. If getByName throws, the outer catch marks the task FAILED.
                for( int i=0;i<resultIp.size();i++) {
                    if (InetAddress.getByName(resultIp.get(i)) instanceof Inet4Address) {
                        if (ipv4Addr == null) ipv4Addr = resultIp.get(i);
                    }  else if (InetAddress.getByName(resultIp.get(i)) instanceof Inet6Address) {
                        if (ipv6Addr == null) ipv6Addr = resultIp.get(i);
                    }
                }

                // This list stays empty when no probe is sent, and an empty list leads to
                // ERROR_NETSTACK_UNSUPPORT below.
                ArrayList<String> result = new ArrayList<>();
                // compareToIgnoreCase returns 0 exactly when the strings are equal ignoring case.
                int deviceCompare = v4v6Param.compareToIgnoreCase("all");
                if (deviceCompare != 0) {
                   int compare =  v4v6Param.compareToIgnoreCase("v6");
                   if (compare == 0 ) {
                       if (ipv6Addr != null ) {
                           this.result.put("client_addr",TransceiverManager.getInstance().localIp6);
                           this.result.put("server_addr",ipv6Addr);
                           this.result.put("local_dns",TransceiverManager.getInstance().localDns6);
                           this.result.put("client_iptype","6");
                           // IPv6 probes are sent only when the network protocol type contains
                           // "6". Otherwise the addresses are recorded but nothing is sent.
                           if (TransceiverManager.getInstance().netprottype.contains("6") ) {
                               if (methodParam.compareToIgnoreCase("UDP") == 0) {
                                   result = NetUtil.sendUDPClient(ipv6Addr, portParam, countParam, contentParam);
                               } else  if (methodParam.compareToIgnoreCase("TCP") == 0) {
                                   result = NetUtil.sendTCPClient(ipv6Addr, portParam, countParam, contentParam);
                               }
                           }
                       }
                   } else {
                       compare =  v4v6Param.compareToIgnoreCase("v4");
                       if (compare == 0) {
                           if (ipv4Addr != null) {
                               this.result.put("client_addr",TransceiverManager.getInstance().localIp4);
                               this.result.put("server_addr",ipv4Addr);
                               this.result.put("local_dns",TransceiverManager.getInstance().localDns4);
                               this.result.put("client_iptype","4");
                               if (methodParam.compareToIgnoreCase("UDP") == 0) {
                                   result = NetUtil.sendUDPClient(ipv4Addr,portParam,countParam,contentParam);
                               } else  if (methodParam.compareToIgnoreCase("TCP") == 0) {
                                   result = NetUtil.sendTCPClient(ipv4Addr, portParam, countParam, contentParam);
                               }
                           }
                       }
                   }
                } else {
                    // In "all" mode, IPv4 is probed first whenever an IPv4 address exists.
                    if (ipv4Addr != null) {
                        this.result.put("client_addr",TransceiverManager.getInstance().localIp4);
                        this.result.put("server_addr",ipv4Addr);
                        this.result.put("local_dns",TransceiverManager.getInstance().localDns4);
                        this.result.put("client_iptype","4");
                        if (methodParam.compareToIgnoreCase("UDP") == 0) {
                            result = NetUtil.sendUDPClient(ipv4Addr,portParam,countParam,contentParam);
                        } else  if (methodParam.compareToIgnoreCase("TCP") == 0) {
                            result = NetUtil.sendTCPClient(ipv4Addr,portParam,countParam,contentParam);
                        }
                    }
                    // The IPv6 branch is taken at most once per instance, because hasDevided is
                    // set after the split.
                    if (ipv6Addr != null && !hasDevided) {
                        // A host with only an IPv6 address is probed directly over IPv6 as a
                        // single-stack run.
                        if (ipv4Addr == null) {
                            this.result.put("client_addr",TransceiverManager.getInstance().localIp6);
                            this.result.put("server_addr",ipv6Addr);
                            this.result.put("local_dns",TransceiverManager.getInstance().localDns6);
                            this.result.put("client_iptype","6");
                            if (TransceiverManager.getInstance().netprottype.contains("6") ) {
                                if (methodParam.compareToIgnoreCase("UDP") == 0) {
                                    result = NetUtil.sendUDPClient(ipv6Addr,portParam,countParam,contentParam);
                                } else  if (methodParam.compareToIgnoreCase("TCP") == 0) {
                                    result = NetUtil.sendTCPClient(ipv6Addr,portParam,countParam,contentParam);
                                }
                            }
                        } else {
                            //当v46一起执行的时候，如果有多个ip导致任务的上报的结果的维度会有不一致的可能所有如果想要双栈执行，则采用拆分为两个单栈任务的解决方式。
                            String deviceString = "v6";
                            // With both address families present, a copy of data with v4v6 set to
                            // "v6" goes into a new task with the same name and taskID. That task
                            // is queued through addTaskList with -1, while this task's result
                            // keeps the IPv4 data.
                            HashMap<String, String>  data6 = new HashMap<>(this.data);
                            data6.put("v4v6",deviceString);
                            BoceTask task6 = new BoceTask(name,taskID,"boce",data6,taskScene);
                            TransceiverManager.getInstance().addTaskList(-1,task6);
                            LogUtil.i("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Host %s has v6 ip,so auto add a new task ipv4=%s,ipv6=%s,v4v6=%s",taskID,hostParam,ipv4Addr, ipv6Addr,v4v6Param));
                            hasDevided =true;
                        }
                    }
                }
                // The code reads entry 0 as the connect time and each later entry as a
                // "send;receive" pair, where a receive of "-1" counts as no reply.
                if (result.size() >= 1) {
                    this.result.put("connect_time",String.valueOf(result.get(0)));
                    if (result.size() > 1) {
                        int sendCount = 0; int reveCount= 0;
                        float sendTimes = 0; float reveTimes = 0;
                        // Example: for the pairs "12;30", "10;-1" and "14;28", send_pkg is 3 and
                        // rece_pkg is 2. Send times are summed only for replied packets, giving
                        // 26, and the receive total is 58. The send average is then 26/3 ≈ 8.67
                        // and the receive average is 29.
                        for(int i = 1; i < result.size();i++) {
                            String sendTime = result.get(i).split(";")[0];
                            // An entry without ";" makes index 1 throw, and the outer catch then
                            // marks the task FAILED.
                            String reveTime = result.get(i).split(";")[1];
                            sendCount++;
                            if (reveTime.compareToIgnoreCase("-1") != 0) {
                                sendTimes = sendTimes + Float.parseFloat(sendTime);
                                reveTimes = reveTimes + Float.parseFloat(reveTime);
                                reveCount++;
                            }
                        }
                        this.result.put("send_pkg",String.valueOf(sendCount));
                        this.result.put("rece_pkg",String.valueOf(reveCount));
                        this.result.put("send_pkg_total_time", String.valueOf(sendTimes));
                        this.result.put("rece_pkg_total_time", String.valueOf(reveTimes));
                        // Both averages fall back to "0" when their count is zero, which avoids
                        // dividing by zero.
                        if (sendCount > 0)  this.result.put("send_pkg_avg_time", String.valueOf(sendTimes / sendCount));
                        else this.result.put("send_pkg_avg_time","0");
                        if (reveCount > 0) this.result.put("rece_pkg_avg_time",String.valueOf(reveTimes / reveCount));
                        else this.result.put("rece_pkg_avg_time","0");
                    }
                    // SUCCESS only requires at least one entry, so a run where no packet got a
                    // reply still succeeds.
                    this.errorCode = ErrorCode.SUCCESS.getKey();
                } else {
                    this.errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getKey();
                }
                // DONE is set for both the success and the unsupported-stack outcomes; only an
                // exception leads to FAILED.
                this.status = TaskStatus.DONE.getKey();

        } catch (Exception e) {
            // Any exception in the probe, including DNS parsing or result parsing, ends here with
            // the unknown-failure code.
            this.status = TaskStatus.FAILED.getKey();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.e("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Fail:%s",taskID,e.toString()));
        } finally {
            {
                LogUtil.i("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d End!",taskID));
                // The finally block runs on every path, so event_code and event_total_time are
                // always written, covering the whole run including DNS.
                this.result.put("event_code",String.valueOf(this.errorCode));
                long currentTimeStamp = System.currentTimeMillis();
                long duration = currentTimeStamp - startTimeStamp;
                this.result.put("event_total_time",String.valueOf(duration));
            }
        }
    }
}
