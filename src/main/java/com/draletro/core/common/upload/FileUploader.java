/*
 * Uploads a file or folder to a URL with an HTTP PUT, configured through chained setters and
 * started with uploadAsync or prepareAndUpload. In COMPRESS_ZIP mode, prepareAndUpload first zips
 * the path into the app's external "tmp" directory and uploads the archive. uploadFile then makes
 * one attempt per call and calls itself again until retryCount runs out. The outcome is decided
 * from the HTTP status and, optionally, from a JSON result code. Success and failure both report
 * to the optional listener and delete the temporary archive. Success can also start a background
 * delete of the source files.
 */
package com.draletro.core.common.upload;

import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.upload.progress.ProgressRequestBody;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.lpestimate.util.FileUtil;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.FileCompressor;
import com.draletro.play.utils.HttpClientManager;

import java.io.File;
import java.io.FilenameFilter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 文件上传器，使用 PUT 请求上传文件。
 */
public class FileUploader {
    /**
     * With COMPRESS_ZIP this is the compressor's input; otherwise it is the exact file that is
     * sent.
     */
    private String filePath;
    private String url;
    //压缩时使用的文件名，为空时按当前时间命名。
    private String fileName;
    /**
     * No setter changes this, so every upload declares octet-stream.
     */
    private String mediaType = "application/octet-stream";
    //为COMPRESS_ZIP时，filePath指定的文件或者文件夹会被压缩，并且命名为fileName
    private CompressType compressType = CompressType.ORINAL;
    /**
     * The same filter picks both the files that get zipped and the files deleted under filePath
     * after a success with deleteOnSuccess.
     */
    private FilenameFilter filter;
    //上传失败时的尝试次数，每次上传前减一
    private int retryCount = 0;
    //如果上传成功后，是否删除原始文件，配合压缩，即：删除被压缩的源文件
    private boolean deleteOnSuccess = false;
    //上传是否分段
    private boolean multipart = true;
    //是否需要解析服务器返回的数据
    private boolean parseResponse = true;

    /**
     * Optional: every call to it is null-checked, and its callbacks run on whatever thread
     * performs the upload.
     */
    private IUploadListener listener;

    public static FileUploader create() {
        return new FileUploader();
    }

    //默认按原始文件上传
    public FileUploader setCompressType(CompressType compressType) {
        this.compressType = compressType;
        return this;
    }

    public FileUploader setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public FileUploader setParseResponse(boolean parseServerResponse) {
        this.parseResponse = parseServerResponse;
        return this;
    }

    public FileUploader setDeleteOnSuccess(boolean deleteOnSuccess) {
        this.deleteOnSuccess = deleteOnSuccess;
        return this;
    }

    /**
     * 过滤想要打包的文件。
     */
    public FileUploader setFilter(FilenameFilter filter) {
        this.filter = filter;
        return this;
    }

    public FileUploader setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    //设置需要被上传的文件夹或者文件。
    public FileUploader setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public FileUploader setMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public FileUploader setUrl(String url) {
        this.url = url;
        return this;
    }

    public FileUploader setListener(IUploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns at once; the result arrives only through the listener, from the network IO executor.
     */
    public void uploadAsync() {
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                prepareAndUpload();
            }
        });
    }

    /**
     * Blocks the calling thread through compression and every upload attempt, so callers off the
     * network executor must not be on the main thread.
     */
    public void prepareAndUpload() {
        String uploadFile = filePath;
        if (compressType == CompressType.COMPRESS_ZIP) {
            //进行压缩。然后存在临时路径：/storage/emulated/0/Android/data/packagename/files/tmp/
            try {
                // The generated name is kept in the field, so deleteCompressedFile later finds the
                // same archive and a reused uploader zips to that name again.
                if (TextUtils.isEmpty(fileName)) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
                    Date d = new Date();
                    d.setTime(System.currentTimeMillis());
                    fileName = df.format(d) + ".zip";
                }
                // getTempDir ends with "/", so plain concatenation gives a full file path.
                uploadFile = getTempDir() + fileName;

                if(listener!=null)
                    listener.onProgress("正在压缩资源....", 0,0,0.0);
                FileCompressor.compress(filePath, uploadFile, filter);
            } catch (Exception e) {
                // Only removes a partial archive once uploadFile points at the temp path, so the
                // source is never deleted here.
                if (uploadFile != filePath) {
                    new File(uploadFile).delete();
                }
                if(listener!=null){
                    //压缩失败
                    listener.onUploadFailed("compress failed");
                }
                // After a compression failure, no upload is attempted.
                return;
            }
        }
        uploadFile(uploadFile);
    }

    //上传成功或者失败后，删除压缩的文件
    private void deleteCompressedFile() {
        // Uses the fileName set by prepareAndUpload; in ORINAL mode nothing is deleted because the
        // source itself was uploaded.
        if (compressType == CompressType.COMPRESS_ZIP) {
            new File(getTempDir(), fileName).delete();
        }
    }

    /**
     * Rebuilt on each call from the context held by the connect state, using the app-specific
     * external directory named "tmp".
     */
    private String getTempDir() {
        String tempFileDir = DataCenter.getInstance().getConnectState().context
                .getExternalFilesDir("tmp").getAbsolutePath() + "/";
        return tempFileDir;
    }

    /**
     * Deletes under filePath (the source, not the temp directory) with the filter, on the disk
     * executor so the success path does not wait.
     */
    private void clearTempDirAsync() {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirectionWithFilter(filePath, filter);
            }
        });
    }

    private void uploadFile(String uploadFile) {
        // Decremented before each attempt, so setRetryCount(3) gives attempts at 2, 1 and 0, three
        // in all; the default 0 gives a single attempt.
        --retryCount;
        OkHttpClient okHttpClient = HttpClientManager.getInstance().getClient();
        // A fresh body per attempt, so the file length is read again each time.
        ProgressRequestBody fileRequestBody = ProgressRequestBody.create(uploadFile, listener);
        RequestBody requestBody = fileRequestBody;
        fileRequestBody.setMediaType(this.mediaType);
        // Multipart wraps the bytes as form field "file" under the file's own name; otherwise the
        // raw bytes are the PUT body.
        if (this.multipart) {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileRequestBody.getFileName(), requestBody)
                    .build();
        }

        String failReason;
        if (listener != null) {
            listener.onProgress("开始上传： " , 0, 0, 0.0);
        }

        Response response = null;
        try {
            //返回的Response在finally中关闭。
            response = okHttpClient.newCall(new Request.Builder()
                    .put(requestBody)
                    .url(url)
                    .build()).execute();
            if (response != null && response.isSuccessful()) {
                if (!parseResponse || response.body() == null) {
                    // With parsing off, any 2xx status counts as success and the body is never
                    // read.
                    if (!parseResponse) {
                        notifyUploadSuccess();
                        return;
                    }
                    failReason = "respone body null";
                } else {
                    //上传成功
                    String resp = response.body().string();
                    // A body that is not JSON throws here, lands in the catch as a client
                    // exception, and counts as a failed attempt that may be retried.
                    JSONObject body = new JSONObject(resp);
                    VIULogger.water(Log.DEBUG, "Uploader", "response:" + resp);
                    //code == 0 表示处理成功，否则处理失败。
                    int code = body.optInt("retCode", -1);
                    if (code == -1) {
                        JSONObject ret = body.optJSONObject("ret");
                        if (ret != null) {
                            code = ret.optInt("code", -1);
                        }
                    }
                    if (code == 0) {
                        notifyUploadSuccess();
                        return;
                    } else {
                        failReason = "responseFail: " + body.optString("retMsg");
                    }
                }
            } else {
                // For a non-2xx status, the response's string form becomes the reason.
                failReason = response.toString();
            }
        } catch (Exception e) {

            // SocketTimeoutException is not a SocketException subclass, so both are checked to map
            // timeouts to the network-error reason.
            if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                failReason = "网络异常";
            } else {
                failReason = "client Exception: " + e.toString();
            }
        } finally {
            // Runs on the early success returns too, so every attempt's response is closed before
            // a retry or callback.
            if (response != null) {
                response.close();
            }
        }
        // Retries recurse at once with no delay, and only the last attempt's reason reaches the
        // listener.
        if (retryCount > 0) {
            uploadFile(uploadFile);
        } else {
            notifyUploadFailed(failReason);
        }
    }

    /**
     * The listener is told first, then the archive is removed, then the optional source cleanup is
     * queued.
     */
    private void notifyUploadSuccess() {
        if (listener != null) {
            listener.onUploadSuc();
        }
        deleteCompressedFile();
        if (deleteOnSuccess) {
            clearTempDirAsync();
        }
    }

    /**
     * On failure the archive is removed but the source files are always kept.
     */
    private void notifyUploadFailed(String reason) {
        if (listener != null) {
            listener.onUploadFailed(reason);
        }
        deleteCompressedFile();
    }
}
