/*
 * Runs one HTTP byte-range probe against a URL and records what happened in a string map of report
 * fields. The constructor seeds that map with empty values, checkParamValid copies the request
 * parameters into fields, and executeTask fills in the request side, issues a GET or POST with a
 * Range header, and stores the response side. getPartRange and postPartRange both write timings,
 * addresses and the HTTP status straight into the shared result map. readRange pulls at most 200
 * body bytes, and their MD5 is recorded only when the server answers 206. checkParamValid must run
 * first; otherwise the fields keep their empty defaults and the method check rejects the task.
 */
package com.fensavio.transceiver.transceivertool.command.detectnet;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.command.TNetCommandTask;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields name, taskScene, taskID, type, data, result, status and errorCode are not declared
 * here, so they come from TNetCommandTask and are shared with whatever reads the task afterwards.
 */
public class HttpBoceTask extends TNetCommandTask {
    /**
     * The request parameters below stay empty or zero until checkParamValid assigns them;
     * executeTask only reads them.
     */
    private String methodParam;
    private String md5Param;
    private String urlParam;
    private String headInfoParam;
    private String extraInfoParam;
    private String srcFileTotalParam;
    private String srcNwsInfoParam;
    private String sensitiveInfoParam;
    private int rangeStartParam;
    private int rangeEndParam;

    /**
     * The incoming map is copied into a new HashMap, so the defaults that checkParamValid later
     * puts into data do not touch the caller's map. Every report key is pre-set to an empty
     * string, so the result has the full key set even if execution stops early.
     */
    public HttpBoceTask(String name, long id, String type, HashMap<String, String> data_,String taskscene) {
        methodParam="";
        md5Param="";
        urlParam="";
        headInfoParam="";
        extraInfoParam="";
        srcFileTotalParam="";
        srcNwsInfoParam="";
        sensitiveInfoParam="";
        rangeStartParam=0;
        rangeEndParam=0;
        // 初始化
        this.name = name;
        this.taskScene=taskscene;
        this.taskID = id;
        this.type = type;

        data = new HashMap<>();
        data.putAll(data_);

        result = new HashMap<>();
        result.put("taskScene",taskScene);
        result.put("taskid", String.valueOf(id));
        result.put("event_id", CosSigUtil.getUUID());
        result.put("event_type", name);
        result.put("client_addr", "");
        result.put("network_type", "");
        result.put("server_addr", "");
        result.put("local_dns", "");
        result.put("domain_url", "");
        result.put("file_range", "");
        result.put("method", "");
        result.put("src_md5", "");
        result.put("src_filesize", "");
        result.put("src_filetotal", "");
        result.put("src_nwsinfo", "");
        result.put("dst_md5", "");
        result.put("dst_filesize", "");
        result.put("dst_location", "");
        result.put("dst_filetotal", "");
        result.put("dst_nwsinfo", "");
        result.put("dns_resolve_time", "");
        result.put("connect_time", "");
        result.put("download_time", "");
        result.put("dst_httpcode", "");
        result.put("event_code", "");
        result.put("event_total_time", "");

    }

    /**
     * Turns the headInfo JSON object into request headers, e.g. {"Host":"a","X":null} gives only
     * Host=a because null values are skipped. If parsing fails, the error is logged and the map
     * holds whatever was collected so far, possibly nothing, so the request still goes out without
     * those headers.
     */
    private HashMap<String, String> generateHeaderMap(String HeaderString) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(HeaderString);
            Iterator iterator = jsonObj.keys();
            String key = "";
            String value = "";
            while(iterator.hasNext()){
                key = (String) iterator.next();
                if (!jsonObj.isNull(key)){
                    value = jsonObj.getString(key);
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("ENQSDK", e.toString());
        }
        return map;
    }

    /**
     * A single read may return fewer bytes than asked for, so the loop keeps reading until the
     * buffer is full or the stream ends.
     */
    private static byte[] readRange(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        int n;
        while (total < buf.length && (n = in.read(buf, total, buf.length - total)) != -1) {
            total += n;
        }
        // Trims the result to the bytes actually received. A body that ends at once yields an
        // empty array, and that empty array is what gets hashed.
        return Arrays.copyOf(buf, total);
    }

    /**
     * Performs the GET probe and returns the body bytes. On an exception it sets the HTTP error
     * code and returns the buffer as first allocated (zero-filled, full size), unless readRange
     * had already replaced it.
     */
    private byte[] getPartRange(String url, int startByte, int endByte, HashMap<String, String> headerMap) {
        InputStream in = null;
        // The buffer holds the smaller of 200 and the inclusive range size, e.g. start 10 and end
        // 19 give 10 bytes. It is allocated before the try, so it relies on executeTask having
        // rejected end < start, which would make the size negative.
        byte []nread = new byte[200 > endByte - startByte + 1 ? endByte - startByte + 1 : 200];
        try {
            URL geturl = new URL(url);
            long start_dns_resolve = System.currentTimeMillis();
            // This separate lookup exists only to time name resolution; the connection does its
            // own resolution later.
            InetAddress addr = InetAddress.getByName(geturl.getHost());
            LogUtil.v("ENQSDK", addr.toString());
            result.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - start_dns_resolve));

            HttpURLConnection uc = (HttpURLConnection) geturl.openConnection();
            uc.setConnectTimeout(1000);
            uc.setReadTimeout(3000);
            for (String key : headerMap.keySet()) {
                uc.setRequestProperty(key, headerMap.get(key));
            }
            // HTTP ranges are inclusive at both ends, so bytes=10-19 asks for 10 bytes, matching
            // src_filesize in executeTask.
            uc.setRequestProperty("Range", String.format(Locale.getDefault(),"bytes=%d-%d",startByte, endByte));
            InetAddress ia = InetAddress.getByName(uc.getURL().getHost());
            result.put("server_addr", ia.getHostAddress());
            // A colon in the server address marks IPv6, so the client address reported is the
            // local address of the same family.
            if (ia.getHostAddress().contains(":")){
                result.put("client_addr", TransceiverManager.getInstance().localIp6);
            } else {
                result.put("client_addr", TransceiverManager.getInstance().localIp4);
            }

            long start_connect = System.currentTimeMillis();
            uc.connect();
            result.put("connect_time", String.valueOf(System.currentTimeMillis() - start_connect));
            long start_downlaod = System.currentTimeMillis();
            LogUtil.v("ENQSDK", String.valueOf(start_downlaod));
            int iLen = uc.getContentLength();
            result.put("dst_filesize", String.valueOf(iLen));
            result.put("dst_location", uc.getURL().toExternalForm());
            result.put("dst_httpcode", String.valueOf(uc.getResponseCode()));
            // Content-Range and the NWS log id are copied only when present; otherwise the fields
            // keep their empty values.
            if(uc.getHeaderFields().containsKey("content-range")){
                result.put("dst_filetotal", String.valueOf(uc.getHeaderField("content-range")));
            }
            if(uc.getHeaderFields().containsKey("x-nws-log-uuid")){
                result.put("dst_nwsinfo", String.valueOf(uc.getHeaderField("x-nws-log-uuid")));
            }
            in = new BufferedInputStream(uc.getInputStream());
            // Reading stops once the buffer is full, so at most the requested range (capped at 200
            // bytes) is taken even if the server sends more.
            nread = readRange(in, nread);
            LogUtil.v("ENQSDK", String.valueOf(nread.length));
            result.put("download_time", String.valueOf(System.currentTimeMillis() - start_downlaod));
            in.close();
        } catch (Exception e) {
            LogUtil.e("ENQSDK", e.toString());
            // Only errorCode changes here. Status is left to executeTask, which still marks the
            // task DONE with dst_md5 "-1" unless a 206 code was stored before the failure.
            errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nread;
    }

    /**
     * Same probe as getPartRange but sent as POST with param (extraInfo) as the body. The read
     * timeout is 1000 ms here instead of 3000, and server_addr is resolved only after the body has
     * been read.
     */
    private byte[] postPartRange(String url, int startByte, int endByte, HashMap<String, String> headerMap, String param) {
        byte[] nread =  new byte[200 > endByte - startByte + 1 ? endByte - startByte + 1 : 200];
        InputStream in = null;
        try {

            URL geturl = new URL(url);
            long start_dns_resolve = System.currentTimeMillis();
            InetAddress addr = InetAddress.getByName(geturl.getHost());
            LogUtil.v("ENQSDK", addr.toString());
            result.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - start_dns_resolve));


            HttpURLConnection uc = (HttpURLConnection) geturl.openConnection();
            uc.setConnectTimeout(1000);
            uc.setReadTimeout(1000);
            for (String key : headerMap.keySet()) {
                uc.setRequestProperty(key, headerMap.get(key));
            }
            uc.setRequestProperty("Range", String.format(Locale.getDefault(),"bytes=%d-%d",startByte, endByte));

            // The method and output flag have to be set before connect(), because request settings
            // cannot change once the connection is open.
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);//POST请求的话，要设置成true
            uc.setDoInput(true);
            uc.setUseCaches(false);

            long start_connect = System.currentTimeMillis();
            uc.connect();
            result.put("connect_time", String.valueOf(System.currentTimeMillis() - start_connect));
            long start_downlaod = System.currentTimeMillis();
            LogUtil.v("ENQSDK", String.valueOf(start_downlaod));
            // The body is encoded with the platform default charset. The output stream is closed
            // before getContentLength and getResponseCode are called, since those calls wait for
            // the response.
            OutputStream os = new DataOutputStream(uc.getOutputStream());
            os.write(param.getBytes());
            os.flush();
            os.close();

            int iLen = uc.getContentLength();
            result.put("dst_filesize", String.valueOf(iLen));
            result.put("dst_location", uc.getURL().toExternalForm());
            result.put("dst_httpcode", String.valueOf(uc.getResponseCode()));
            in = new BufferedInputStream(uc.getInputStream());
            nread = readRange(in, nread);
            LogUtil.v("ENQSDK", String.valueOf(nread.length));
            in.close();
            result.put("download_time", String.valueOf(System.currentTimeMillis() - start_downlaod));
            // Because this lookup comes last, server_addr stays empty for POST whenever an earlier
            // step throws. client_addr is never set here, so the IPv4 value from executeTask stays
            // in place.
            InetAddress ia = InetAddress.getByName(uc.getURL().getHost());
            result.put("server_addr", ia.getHostAddress());
        } catch (Exception e) {
            LogUtil.e("ENQSDK", e.toString());
            errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nread;

    }

    /**
     * Validates the task map and copies values into the fields. It returns false on the first
     * failed check, so fields checked later keep their previous values.
     */
    @Override
    public boolean checkParamValid() {
        if (this.data == null) return false;
        if (!this.data.containsKey("type")) return false;
        if (!this.data.containsKey("method")) return false;
        if (this.data.get("method") == null) return false;
        // The method only needs two or more characters here; executeTask decides later whether it
        // is GET or POST, in any letter case.
        if(this.data.get("method").length() < 2) return false;
        methodParam = this.data.get("method");

        if (!this.data.containsKey("md5")) return false;
        if (this.data.get("md5") == null) return false;
        // Only the length of the md5 string is checked, exactly 32 characters; its content is not.
        if(this.data.get("md5").length() != 32) return false;
        md5Param = this.data.get("md5");

        if (!this.data.containsKey("url")) return false;
        if (this.data.get("url") == null) return false;
        if(this.data.get("url").length() < 1) return false;
        if (!(this.data.get("url").toLowerCase().startsWith("http://")
                || this.data.get("url").toLowerCase().startsWith("https://"))) return false;
        urlParam = this.data.get("url");

        try {
            // A missing rangeStart makes Integer.parseInt(null) throw NumberFormatException, which
            // is caught and returns false. The same holds for rangeEnd below.
            int rangeStartParam = Integer.parseInt(this.data.get("rangeStart"));
            if (rangeStartParam > 200 || rangeStartParam < 0) return false;
            this.rangeStartParam = rangeStartParam;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        try {
            int rangeEndParam = Integer.parseInt(this.data.get("rangeEnd"));
            if (rangeEndParam > 200 || rangeEndParam < 0) return false;
            this.rangeEndParam = rangeEndParam;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

        // headInfo must be present as a key, but its value is not checked here. The optional keys
        // below get an empty string so that later reads never see a missing entry.
        if (!this.data.containsKey("headInfo")) return false;
        headInfoParam = data.get("headInfo");

        if (!this.data.containsKey("extraInfo")) this.data.put("extraInfo", "");
        extraInfoParam = this.data.get("extraInfo");

        if (!this.data.containsKey("srcFileTotal")) this.data.put("srcFileTotal", "");
        srcFileTotalParam = this.data.get("srcFileTotal");

        if (!this.data.containsKey("srcNwsInfo")) this.data.put("srcNwsInfo", "");
        srcNwsInfoParam = this.data.get("srcNwsInfo");

        if (!this.data.containsKey("sensitiveInfo") || this.data.get("sensitiveInfo") == null) this.data.put("sensitiveInfo","");
        sensitiveInfoParam = this.data.get("sensitiveInfo");

        return true;
    }

    /**
     * Fills the request side of the report, sends the probe and sets status. The finally block
     * records event_code and total time on every path, including the early returns.
     */
    @Override
    public void executeTask() {
        long startTime = System.currentTimeMillis();
        LogUtil.i("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Begin: msg=%s,startTimeStamp=%d",this.taskID, this.data.toString(), startTime));
        try {
            result.put("network_type",TransceiverManager.getInstance().netaccesstype);
            result.put("server_addr", "");
            result.put("local_dns", TransceiverManager.getInstance().localDns4);
            result.put("domain_url", urlParam);
            result.put("file_range",String.format(Locale.getDefault(),"%d-%d",rangeStartParam,rangeEndParam));
            result.put("method", methodParam);
            result.put("src_md5", md5Param);
            // src_filesize is the inclusive range size, e.g. start 0 and end 199 give 200.
            result.put("src_filesize", String.valueOf(rangeEndParam - rangeStartParam + 1));
            result.put("src_filetotal", srcFileTotalParam);
            result.put("src_nwsinfo", srcNwsInfoParam);
            result.put("dst_md5", "");
            result.put("dst_filesize", "");
            result.put("dst_location", "");
            result.put("dst_filetotal", "");
            result.put("dst_nwsinfo", "");
            result.put("cid", "");
            result.put("dbm", "");
            result.put("wifi", "");
            result.put("lbs", "");
            result.put("dns_resolve_time", "");
            result.put("connect_time", "");
            result.put("download_time", "");
            result.put("client_addr", TransceiverManager.getInstance().localIp4);
            // 请求的range长度必须在1到200字节之间
            int length = rangeEndParam - rangeStartParam;
            // Each bound alone may reach 200, so this check adds the span limit, e.g. 0-200 has
            // length 200 and is rejected, while 0-199 passes. A negative length means end is
            // before start.
            if (length < 0 || length > 199) {
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                LogUtil.e("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Failed: response range error",this.taskID));
                return;
            }

            HashMap<String, String> headerMap = generateHeaderMap(headInfoParam);
            String dst_md5 = "-1";
            byte []retval = null;
            // dst_md5 stays "-1" unless the stored status code is exactly 206. A 200 reply, or a
            // failed request that leaves the constructor's empty dst_httpcode, therefore records
            // "-1" even when bytes were read.
            if (methodParam.compareToIgnoreCase("get") == 0) {
                retval = getPartRange(urlParam, rangeStartParam, rangeEndParam, headerMap);
                if (0 == result.get("dst_httpcode").compareToIgnoreCase("206")) dst_md5 = CosSigUtil.md5(retval);
            } else if (methodParam.compareToIgnoreCase("post") == 0) {
                retval = postPartRange(urlParam, rangeStartParam, rangeEndParam, headerMap, extraInfoParam);
                if (0 == result.get("dst_httpcode").compareToIgnoreCase("206")) dst_md5 = CosSigUtil.md5(retval);
            } else {
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                LogUtil.e("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Failed: unsupport method",this.taskID));
                return;
            }


            // network_type is written again after the request, so the report shows the access type
            // as it stands at the end of the probe.
            result.put("dst_md5", dst_md5);
            result.put("network_type",TransceiverManager.getInstance().netaccesstype);

            status = TaskStatus.DONE.getKey();

        } catch (Exception e) {
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.e("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d Fail:%s",this.taskID, e.toString()));
        } finally {
            LogUtil.i("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d End! ",this.taskID));
            // errorCode may have been set inside getPartRange or postPartRange even when status is
            // DONE, so event_code is the place where such network failures show up.
            result.put("event_code",String.valueOf(errorCode));
            long endTime = System.currentTimeMillis();
            result.put("event_total_time", String.valueOf(endTime - startTime));
        }
    }
}
