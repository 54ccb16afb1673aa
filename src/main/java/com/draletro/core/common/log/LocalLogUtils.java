/*
 * Uploads recent local logs. It sums the .log files in day-named subdirectories of the log
 * directory dated within the last three days, then posts a signed JSON request for an upload URL.
 * It then hands the directory to FileUploader with a recent-directory filter, zip compression and
 * delete-on-success. The static uploading flag stops a second uploadLocalLogs run from starting
 * while one is active; the early returns and the uploader's callbacks clear it. A stored
 * last-upload timestamp limits uploads to one per ten minutes and reports success without
 * uploading inside that window.
 */
package com.draletro.core.common.log;

import android.os.Environment;
import android.text.TextUtils;

import com.draletro.core.common.upload.CompressType;
import com.draletro.core.common.upload.FileUploader;
import com.draletro.core.common.upload.IUploadListener;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.helper.ConfigHelper;
import com.draletro.core.utils.UrlSigner;
import com.draletro.lpestimate.util.FileUtil;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.HttpClientManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalLogUtils {

    public static FilenameFilter getRecentDirFilter() {
        return createRecentDirFilter();
    }

    /**
     * Returns an empty string if any put fails. file_name and time_stamp each read the clock
     * separately. The name FileUploader later receives is formatted from a later clock reading.
     */
    private static String buildUploadBody(int size) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", DataCenter.getInstance().getConnectState().uid);
            object.put("client_type", 3);
            object.put("file_name", formatZipFileName(System.currentTimeMillis()));
            object.put("file_size", size);
            object.put("time_stamp", System.currentTimeMillis());
        } catch (JSONException e) {
            return "";
        }
        return object.toString();
    }

    public static String formatZipName(long timestamp) {
        return formatZipFileName(timestamp);
    }

    /**
     * Blocks on a synchronous OkHttp call, which is why uploadLocalLogs runs it on the network
     * executor. Returns null when there is nothing to upload, the HTTP call fails, ret is missing
     * or its code is non-zero. Only some of these paths notify the listener, so the caller tracks
     * whether a failure was already reported.
     */
    public static String requestUploadUrl(IUploadListener listener) {
        int size = getPendingLogSize();
        if (size == 0) {
            if (listener != null) {
                listener.onUploadFailed("no log to upload");
            }
            return null;
        }
        String body = buildUploadBody(size);
        OkHttpClient client = HttpClientManager.getInstance().getClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, body);
        Request request = new Request.Builder().post(requestBody).url(buildUploadUrl(body)).build();
        Response response;
        String result = null;
        try {
            response = client.newCall(request).execute();
            // On a failed reply the body is closed to release the connection; the listener is not
            // told on this path.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
                return null;
            }
            result = response.body().string();
            VIULogger.water(VIULogger.SERVER, "LocalLogUtils", "response:" + result);
            JSONObject json = new JSONObject(result);
            JSONObject ret = json.optJSONObject("ret");
            if (ret != null) {
                // A missing code defaults to -1 and is treated as a failure that carries ret.msg.
                int code = ret.optInt("code",-1);
                if (code == 0) {
                    JSONObject data = json.optJSONObject("body");
                    if (data != null) {
                        // optString returns an empty string when "url" is absent, and the caller
                        // treats that the same as null.
                        return data.optString("url");
                    }
                } else {
                    if (listener != null) {
                        listener.onUploadFailed(ret.optString("msg", ""));
                    }
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onUploadFailed("get uploadUrl failed");
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onUploadFailed("get uploadUrl failed");
            }
        }
        return null;
    }

    // falls back to the unsigned url if signing fails
    private static String buildUploadUrl(String postBody) {
        // The signature covers the common params, this path and the exact POST body.
        // requestUploadUrl therefore passes the same body string here that it sends in the
        // request.
        final String postUrl = "/star-cloud/oss-sts-url";
        String baseurl = "http://log-upload.example:12023/star-cloud/oss-sts-url";
        Map<String, String> urlParams = PlayConfig.getInstance().getCommonParams();
        String url = baseurl;
        try {
            String str = "";
            str = UrlSigner.sign(urlParams, postBody, PlayConfig.getInstance().getSignKey(), postUrl);
            url = baseurl + "?" + str;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Guard shared by all upload runs; it is set in uploadLocalLogs and cleared through
     * setUploading on each reported outcome.
     */
    private static boolean uploading = false;

    public static boolean setUploading(boolean flag) {
        uploading = flag;
        return uploading;
    }

    /**
     * Without a context, falls back to the root of external storage; otherwise uses the
     * app-specific external files directory named by logDirName.
     */
    public static String getLogDir() {
        File externalFile;
        if (DataCenter.getInstance().getConnectState().context == null) {
            externalFile = Environment.getExternalStorageDirectory();
        } else {
            externalFile = DataCenter.getInstance().getConnectState().context.getExternalFilesDir(logDirName);

        }
        return externalFile.getAbsolutePath();
    }

    private static String logDirName;

    /**
     * Day-only yyyy-MM-dd form, zero-padded so that string order matches date order.
     */
    private static String formatDate(long date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        d.setTime(date);
        return df.format(d);
    }

    public static void uploadLocalLogs(final IUploadListener listener) {
        // A call made while another upload is in flight is dropped here, with no listener
        // callback.
        if (uploading) {
            return;
        }
        uploading = true;

        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // One-element array so the anonymous wrapper can record, from inside a callback,
                // that a failure was already reported, which prevents a second "upload url null"
                // message.
                final boolean[] reported = new boolean[1];
                // The wrapper exists only when listener is non-null, so its methods can call
                // listener without a null check.
                final String uploadUrl = requestUploadUrl(listener == null ? null : new IUploadListener() {
                    @Override
                    public void onProgress(String filePath, long written, long total, double percent) {
                        listener.onProgress(filePath, written, total, percent);
                    }

                    @Override
                    public void onUploadFailed(String reason) {
                        reported[0] = true;
                        listener.onUploadFailed(reason);
                    }

                    @Override
                    public void onUploadSuc() {
                        listener.onUploadSuc();
                    }
                });
                if (TextUtils.isEmpty(uploadUrl)) {
                    if (listener != null && !reported[0]) {
                        listener.onUploadFailed("upload url null");
                    }
                    setUploading(false);
                    return;
                }
                // Long.parseLong throws NumberFormatException for a missing or non-numeric stored
                // value. That exception is swallowed so the upload goes ahead, as on the first
                // run.
                String lastUploadLogTime = ConfigHelper.getString(DataCenter.getInstance().getConnectState().context,
                        "LocalLogUtils.KEY_LAST_UPLOAD_LOG_TIME");
                try {
                    long lastUploadLogTimeLong = Long.parseLong(lastUploadLogTime);
                    long now = System.currentTimeMillis();
                    long interval = now - lastUploadLogTimeLong;
                    // Example: a last upload 4 minutes ago gives 240000 ms, below 600000, so
                    // success is reported without uploading and the flag is cleared.
                    if (interval < MIN_UPLOAD_INTERVAL_MILLIS) {
                        if (listener != null) {
                            listener.onUploadSuc();
                        }
                        setUploading(false);
                        return;
                    }
                } catch (NumberFormatException e) {
                }
                FilenameFilter filter = getRecentDirFilter();
                FileUploader fileUploader = FileUploader.create();
                fileUploader.setListener(new IUploadListener() {
                    @Override
                    public void onProgress(String filePath, long written, long total, double percent) {
                        if (listener != null) {
                            listener.onProgress(filePath, written, total, percent);
                        }
                    }

                    @Override
                    public void onUploadFailed(String reason) {
                        if (listener != null) {
                            listener.onUploadFailed(reason);
                        }
                        // The flag is cleared only in these callbacks, so it stays set until the
                        // uploader reports an outcome.
                        setUploading(false);
                    }

                    @Override
                    public void onUploadSuc() {
                        if (listener != null) {
                            listener.onUploadSuc();
                        }
                        // Stores the success time as a decimal string, which the throttle check
                        // above parses on the next run.
                        ConfigHelper.putString(DataCenter.getInstance().getConnectState().context,
                                "LocalLogUtils.KEY_LAST_UPLOAD_LOG_TIME", "" + System.currentTimeMillis());
                        setUploading(false);
                    }
                })
                        .setUrl(uploadUrl)
                        .setMultipart(false).setParseResponse(false).setFilePath(getLogDir())
                        .setFileName(formatZipName(System.currentTimeMillis())).setFilter(filter)
                        .setCompressType(CompressType.COMPRESS_ZIP).setDeleteOnSuccess(true).setRetryCount(3)
                        .uploadAsync();
            }
        });
    }

    private static FilenameFilter createLogFileFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }
        };
    }

    /**
     * Second-resolution name, yyyy-MM-dd-HHmmss plus ".zip", so two calls within the same second
     * produce the same name.
     */
    private static String formatZipFileName(long date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
        Date d = new Date();
        d.setTime(date);
        return df.format(d) + ".zip";
    }

    /**
     * 3 * 24 * 3600 * 1000 = 259200000 is computed in int arithmetic and fits below
     * Integer.MAX_VALUE before widening to long.
     */
    private static final long THREE_DAYS_MILLIS = 3 * 24 * 3600 * 1000;

    private static FilenameFilter createRecentDirFilter() {
        // The cutoff is a day string fixed when the filter is created. Names compare
        // lexicographically, so a directory passes when its name is on or after the cutoff day.
        // The cutoff day plus the three following days, today included, allows up to four daily
        // directories.
        final String now = formatDate(System.currentTimeMillis() - THREE_DAYS_MILLIS);
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // keep log of recent three days
                return new File(dir, name).isDirectory() && name.compareTo(now) >= 0;
            }
        };
    }

    /**
     * Sums the .log file sizes across the recent directories. Returns 0 when the directory is
     * missing, unreadable or has no matches, which requestUploadUrl treats as nothing to upload.
     */
    private static int getPendingLogSize() {
        FilenameFilter filter = createRecentDirFilter();
        File logDir = new File(getLogDir());
        File[] logDirs = logDir.listFiles(filter);
        int size = 0;
        if (logDirs != null && logDirs.length > 0) {
            FilenameFilter logFileFilter = createLogFileFilter();
            for (File logDir1 : logDirs) {
                size += FileUtil.getFileSizeWithFileFilter(logDir1, logFileFilter);
            }
        }
        return size;
    }

    /**
     * 10 * 60 * 1000 = 600000 ms, the minimum gap between uploads.
     */
    private static final long MIN_UPLOAD_INTERVAL_MILLIS = 10 * 60 * 1000;

}
