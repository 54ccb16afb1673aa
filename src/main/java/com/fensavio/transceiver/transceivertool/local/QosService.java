/*
 * Tracks QoS sessions per IP in memory, mirrors them to a local JSON file, and stops them through
 * HTTPS calls to the manager's baseUrl. addQosInfo records each IP's correlation id, QoS type and
 * an end time in epoch seconds, then rewrites the file. isQosByIp and isQosByDevice compare that
 * end time with the clock. cancelQosAll and clearQosByIp send stop requests and drop entries.
 * clearHistoryQos instead reads records left in the file, stops those not yet expired, and resets
 * the file, while refreshSecurityToken fetches and stores a token with a fresh nonce and
 * timestamp.
 */
package com.fensavio.transceiver.transceivertool.local;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.constant.ConfigConsts;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.DateUtil;
import com.fensavio.transceiver.transceivertool.util.FileUtil;
import com.fensavio.transceiver.transceivertool.util.HttpUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosService {
    /**
     * Set by callers through setQosEventId and reset to empty by cancelQosAll and by
     * clearHistoryQos.
     */
    private String qosEventId = "";

    /**
     * Keyed by IP; each value holds correlationId, qosType and endTimeStamp (epoch seconds, stored
     * as a long). Every change to it is followed by rsyncQosRecord so the file matches memory.
     */
    private final HashMap<String, JSONObject> IpQoSInfoMap = new HashMap<>();

    private String qosEventTag = "";

    /**
     * mdatetime, nonce and securityToken are only written together, by a successful
     * refreshSecurityToken, and stay null until then.
     */
    private String mdatetime;

    private String nonce;

    private String securityToken;

    public static QosService getInstance() {
        return QosServiceInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which happens
     * on the first getInstance call, and the JVM runs that initialisation once.
     */
    public static class QosServiceInstance {
        private static final QosService INSTANCE = new QosService();

        private QosServiceInstance() {
        }
    }

    /**
     * Posts {"instanceId":[ids],"qosType":type} to enq/stopQos with 10-second timeouts and returns
     * the response's integer "code" as a string. The result is "-2" when there is no response or
     * when any step throws, including a body without "code".
     */
    private String cancelQosByCorrelationId(ArrayList<String> arrayList, String str) {
        String format = String.format("https://%s/%s", new Object[]{TransceiverManager.getInstance().baseUrl, "enq/stopQos"});
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setmConnectTimeout(10000);
        httpUtil.setmReadTimeout(10000);
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator<String> it2 = arrayList.iterator();
            while (it2.hasNext()) {
                jSONArray.put(it2.next());
            }
            jSONObject.put("instanceId", jSONArray);
            jSONObject.put("qosType", str);
            String post = httpUtil.post(format, jSONObject.toString());
            if (post == null) {
                return "-2";
            }
            return String.valueOf(new JSONObject(post).getInt("code"));
        } catch (Exception e) {
            LogUtil.e("ENQSDK", String.format("[QosService.cancelQosByCorrelationId]correlationId=[%s]拆除异常, message=[%s]", new Object[]{arrayList.toString(), e.toString()}));
            return "-2";
        }
    }

    /**
     * Sends the same body shape to enq/queryQos for one id. It is true only when "code" is 0 and
     * data[correlationId] is exactly "success"; a null response, any other value, a missing field
     * or an exception gives false.
     */
    private boolean queryQosByCorrelationId(String str, String str2) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        String format = String.format("https://%s/%s", new Object[]{TransceiverManager.getInstance().baseUrl, "enq/queryQos"});
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setmConnectTimeout(10000);
        httpUtil.setmReadTimeout(10000);
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator<String> it2 = arrayList.iterator();
            while (it2.hasNext()) {
                jSONArray.put(it2.next());
            }
            jSONObject.put("instanceId", jSONArray);
            jSONObject.put("qosType", str2);
            String post = httpUtil.post(format, jSONObject.toString());
            if (post == null) {
                return false;
            }
            JSONObject jSONObject2 = new JSONObject(post);
            if (jSONObject2.getInt("code") != 0 || !jSONObject2.getJSONObject("data").getString(str).equals("success")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ENQSDK", String.format("correlationId=[%s]查询异常, message=[%s]", new Object[]{arrayList.toString(), e.toString()}));
        }
        return false;
    }

    /**
     * Single-id convenience used by cancelQosAll, clearHistoryQos and clearQosByIp.
     */
    private String cancelQosByCorrelationId(String str, String str2) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        return cancelQosByCorrelationId(arrayList, str2);
    }

    /**
     * Overwrites the file with {"qos":{"record":[{ip, correlationId, qosType, endTimeStamp},
     * ...]}} built from the current map; an empty map writes an empty record array. Errors are
     * only logged.
     */
    private void rsyncQosRecord() {
        String format = String.format("%s/%s", new Object[]{FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext()), ConfigConsts.QOSLOCALFILE});
        FileUtil.createFile(format);
        if (!FileUtil.checkFileExsits(format)) {
            FileUtil.createFile(format);
        }
        try {
            LogUtil.i("ENQSDK", "try to init qos record by file");
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            for (String str : this.IpQoSInfoMap.keySet()) {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("ip", str);
                jSONObject3.put("correlationId", this.IpQoSInfoMap.get(str).getString("correlationId"));
                jSONObject3.put("qosType", this.IpQoSInfoMap.get(str).getString("qosType"));
                jSONObject3.put("endTimeStamp", this.IpQoSInfoMap.get(str).getString("endTimeStamp"));
                jSONArray.put(jSONObject3);
            }
            jSONObject2.put("record", jSONArray);
            jSONObject.put("qos", jSONObject2);
            FileUtil.saveFile(format, jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("ENQSDK", e.toString());
        }
    }

    /**
     * Keys of hashMap are IPs and values are correlation ids; i is the session length in seconds
     * and must be 1 to 3600, otherwise null is returned and nothing changes. An IP already in the
     * map has its entry replaced. The returned list holds the IPs stored, and the file is
     * rewritten once after the loop.
     */
    public ArrayList<String> addQosInfo(HashMap<String, String> hashMap, int i) {
        if (hashMap == null || hashMap.size() < 1 || i < 1 || i > 3600) {
            LogUtil.e("ENQSDK", "check param failed");
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (String str : hashMap.keySet()) {
            // Computed per key, so entries added in one call can differ by a second.
            long currentTimeMillis = (System.currentTimeMillis() / 1000) + ((long) i);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("correlationId", hashMap.get(str));
                // The QoS type comes from the current config, so every entry from one call shares
                // it.
                jSONObject.put("qosType", TransceiverManager.getInstance().getControlConfig().getQosConfig().getQosType());
                // The 30-second margin makes local expiry come early: now=1000, i=600 gives 1570.
                // With i under 30 the entry is already expired when stored, so isQosByIp returns
                // false at once.
                jSONObject.put("endTimeStamp", currentTimeMillis - 30);
                this.IpQoSInfoMap.put(str, jSONObject);
                arrayList.add(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rsyncQosRecord();
        return arrayList;
    }

    /**
     * Empty map: only the event fields are reset and the file is rewritten.
     */
    public void cancelQosAll() {
        this.qosEventTag = "";
        this.qosEventId = "";
        if (this.IpQoSInfoMap.size() <= 0) {
            rsyncQosRecord();
            return;
        }
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<String, JSONObject> next : this.IpQoSInfoMap.entrySet()) {
            JSONObject value = next.getValue();
            try {
                String correlationId = value.getString("correlationId");
                // Result per IP is the stop call's code string, or "-3" below when the entry lacks
                // a field; results are only logged.
                String jSONObject2 = cancelQosByCorrelationId(correlationId, value.getString("qosType"));
                jSONObject.put(next.getKey(), jSONObject2);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    jSONObject.put(next.getKey(), "-3");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    LogUtil.e("ENQSDK", e.toString());
                }
            }
        }
        LogUtil.i("ENQSDK", "cancelQoSResult:" + jSONObject.toString());
        // Entries are dropped whatever each stop call returned.
        this.IpQoSInfoMap.clear();
        rsyncQosRecord();
    }

    /**
     * Works from the file, not from IpQoSInfoMap, so it can stop sessions recorded before the map
     * was filled; the map itself is left untouched.
     */
    public void clearHistoryQos() {
        String format = String.format("%s/%s", new Object[]{FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext()), ConfigConsts.QOSLOCALFILE});
        if (FileUtil.checkFileExsits(format)) {
            LogUtil.i("ENQSDK", "try to init qos record by file");
            // cancel records from the local file that are still active, then reset the file
            try {
                try {
                    JSONArray jSONArray = new JSONObject(FileUtil.getStringFromFile(format)).getJSONObject("qos").getJSONArray("record");
                    long currentTimeMillis = System.currentTimeMillis() / 1000;
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // A record missing endTimeStamp throws here, outside the per-record try,
                        // which ends the whole loop through the outer catch.
                        long j = jSONArray.getJSONObject(i).getLong("endTimeStamp");
                        try {
                            String string = jSONArray.getJSONObject(i).getString("correlationId");
                            String string2 = jSONArray.getJSONObject(i).getString("qosType");
                            // Strictly later than now: end 1570 with now 1500 is stopped, while
                            // now 1570 is skipped. Records with an empty id or type are skipped
                            // too.
                            if (j > currentTimeMillis && !string.equals("") && !string2.equals("")) {
                                LogUtil.i("ENQSDK", String.format("[qos delete]%s %s %s", new Object[]{"ip:" + jSONArray.getJSONObject(i).getString("ip"), string, cancelQosByCorrelationId(string, string2)}));
                            }
                        } catch (Exception e3) {
                            LogUtil.e("ENQSDK", "ip:" + jSONArray.getJSONObject(i).getString("ip") + ",error:" + e3.toString());
                        }
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    LogUtil.e("ENQSDK", e5.toString());
                }
            } finally {
                try {
                    // Runs even when parsing failed, so the file is reset to "{}" and the event
                    // fields are cleared in every case where the file existed.
                    FileUtil.saveFile(format, "{}");
                    this.qosEventId = "";
                    this.qosEventTag = "";
                } catch (Exception e7) {
                    e7.printStackTrace();
                    LogUtil.e("ENQSDK", e7.toString());
                }
            }
        }
    }

    /**
     * The stop request is sent only when the query reports "success". The entry is removed and the
     * file rewritten whatever the query or stop returned; an unknown IP does nothing.
     */
    public void clearQosByIp(String str) {
        if (this.IpQoSInfoMap.containsKey(str)) {
            try {
                if (queryQosByCorrelationId(this.IpQoSInfoMap.get(str).getString("correlationId"), this.IpQoSInfoMap.get(str).getString("qosType"))) {
                    cancelQosByCorrelationId(this.IpQoSInfoMap.get(str).getString("correlationId"), this.IpQoSInfoMap.get(str).getString("qosType"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.e("ENQSDK", String.format("clear ip history error:%s", new Object[]{e.toString()}));
            }
            this.IpQoSInfoMap.remove(str);
            rsyncQosRecord();
        }
    }

    public String getMdatetime() {
        return this.mdatetime;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getQosEventId() {
        return this.qosEventId;
    }

    public String getQosEventTag() {
        return this.qosEventTag;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    /**
     * True as soon as any entry's end time, converted from seconds to milliseconds, is still
     * ahead. Expired entries stay in the map and are simply passed over. The first entry that
     * throws ends the scan with false, even if later entries are active.
     */
    public boolean isQosByDevice() {
        for (String str : this.IpQoSInfoMap.keySet()) {
            try {
                if (System.currentTimeMillis() < this.IpQoSInfoMap.get(str).getLong("endTimeStamp") * 1000) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e("ENQSDK", e.toString());
                break;
            }
        }
        return false;
    }

    /**
     * Same check as isQosByDevice for one IP; a missing IP or unreadable end time gives false.
     */
    public boolean isQosByIp(String str) {
        if (this.IpQoSInfoMap.containsKey(str)) {
            try {
                if (System.currentTimeMillis() < this.IpQoSInfoMap.get(str).getLong("endTimeStamp") * 1000) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e("ENQSDK", e.toString());
            }
        }
        return false;
    }

    /**
     * GETs the configured token URL with 3-second timeouts and reports the call to "qosApiMonitor"
     * with the elapsed milliseconds and the PingMonitor event ids. The report is sent before the
     * body is parsed, so it goes out even when no token is found.
     */
    public boolean refreshSecurityToken() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "qos189gettoken");
        hashMap.put("method", "GET");
        long currentTimeMillis = System.currentTimeMillis();
        String securityTokenUrl = TransceiverManager.getInstance().getControlConfig().getQosConfig().getSecurityTokenUrl();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setmConnectTimeout(3000);
        httpUtil.setmReadTimeout(3000);
        String str = httpUtil.get(securityTokenUrl);
        hashMap.put("costTime", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
        hashMap.put("rttEventId", PingMonitor.getInstance().getRttEventId());
        hashMap.put("monitorUuid", PingMonitor.getInstance().getMonitorEventId());
        // No response: both respCode and respMsg are reported empty and the stored token is kept.
        if (str == null) {
            LogUtil.e("ENQSDK", "response is null");
            hashMap.put("respMsg", "");
            hashMap.put("respCode", "");
            ReportBase.getInstance().report2Tdm("qosApiMonitor", hashMap);
            return false;
        }
        LogUtil.i("ENQSDK", "response received");
        // Any non-null body is reported as "200"; the actual HTTP status is not consulted here.
        hashMap.put("respCode", "200");
        hashMap.put("respMsg", str);
        ReportBase.getInstance().report2Tdm("qosApiMonitor", hashMap);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Without "result", or when the body is not JSON, false is returned and the previous
            // token, nonce and time stay as they were.
            if (jSONObject.has("result")) {
                this.securityToken = jSONObject.getString("result");
                // UUID text with dashes removed and upper-cased gives 32 hex characters.
                this.nonce = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                // The pattern writes a literal 'Z'; the zone of the value depends on
                // DateUtil.getCurrentTime.
                this.mdatetime = DateUtil.getCurrentTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
                return true;
            }
        } catch (Exception e) {
            LogUtil.e("ENQSDK", e.toString());
        }
        return false;
    }

    public void setQosEventId(String str) {
        this.qosEventId = str;
    }

    public void setQosEventTag(String str) {
        this.qosEventTag = str;
    }
}
