/*
 * Downloads a model file over HTTP with Volley, writes it to a given path and checks its MD5
 * before handing it on. handleInput reads the URL, the expected MD5 and the target path from the
 * input's entity. It then builds a GET ByteArrayRequest and adds it to the queue held by
 * RequestQueueHolder. On success the bytes are saved with saveToFile, hashed with computeMD5 and
 * compared with the expected value. The callback gets the File on a match, or null on a null or
 * empty body, a failed write, a mismatch or a network error.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SRModelRemoteDataSource2 implements InputHandler {

    @Override
    public void handleInput(Input input, SrModelCallback callback) {
        String link = input.srModelEntity.getUrl();
        String fileMD5 = input.srModelEntity.getMd5();
        String filePath = input.srModelEntity.getPath();
        CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/retrieveSRModelFile: 正在下载链接 = "
                + link + "\nfileMd5= " + fileMD5 + "\nfilePath = " + filePath);

        // The trailing null is the params map, so getParams returns null for this request.
        final ByteArrayRequest byteArrayRequest = new ByteArrayRequest(
                Request.Method.GET,
                link,
                response -> {
                    File resultFile = null;
                    if (response == null) {
                        CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/onResponse: 获取字符串就是空，直接退出");
                    } else {
                        // The file is written before the hash check, so on a mismatch the bytes
                        // stay at filePath while the callback still receives null.
                        long fileSize = saveToFile(response, filePath);
                        // An empty body saves zero bytes and is treated the same way as a write
                        // failure.
                        if (fileSize <= 0) {
                            CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/onResponse: 文件下载失败，大小是" + fileSize);
                            notifyResult(null, callback);
                            // Returning here skips the notifyResult at the end, so the callback
                            // fires once per response.
                            return;
                        } else {
                            CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/onResponse: 下载好了，总共" + fileSize / 1024 + "K，开始进行解压");
                        }

                        // The hash is taken over the bytes in memory, not read back from disk.
                        // computeMD5 yields lowercase hex and TextUtils.equals compares
                        // case-sensitively, so the expected value must be lowercase to match.
                        String md5 = computeMD5(response);
                        if (TextUtils.equals(md5, fileMD5)) {
                            CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/onResponse: MD5校验通过");
                            resultFile = new File(filePath);
                        } else {
                            CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/onResponse: md5不相等流程终止 解析出来md5是" + md5 + "\n预设md5是" + fileMD5);
                        }
                    }
                    notifyResult(resultFile, callback);
                }, error -> {
            CGLog.i("jdoe-test , RetrieveSRModelFileRemoteDataSource/onErrorResponse: 下载失败" + error.getMessage());
            notifyResult(null, callback);
        }, null);

        RequestQueueHolder.getInstance().addRequest(byteArrayRequest);
    }

    public static class ByteArrayRequest extends Request<byte[]> {

        private final Response.Listener<byte[]> listener;

        private Map<String, String> params;

        public Map<String, String> responseHeaders;

        public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener,
                                Response.ErrorListener errorListener, HashMap<String, String> params) {
            super(method, url, errorListener);
            // With caching off, each download goes to the network instead of Volley's response
            // cache.
            setShouldCache(false);
            this.listener = listener;
            this.params = params;
        }

        @Override
        public void deliverResponse(byte[] response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Headers are kept in the public responseHeaders field. The body is returned
            // unchanged, with cache metadata parsed from those headers.
            responseHeaders = response.headers;
            byte[] originBuffer = response.data;
            byte[] byteArray = originBuffer;
            return Response.success(byteArray, HttpHeaderParser.parseCacheHeaders(response));
        }

    }

    /**
     * A null callback is ignored, and the source level reported here is always Remote.
     */
    private void notifyResult(File file, SrModelCallback callback) {
        if (callback != null) {
            callback.onModelReady(file, DataSourceLevel.Remote);
        }
    }

    /**
     * 将字节流保存到文件中
     *
     * @param response 字节流
     * @param absPath  绝对路径
     * @return 字节流的长度, 负数为失败
     */
    public long saveToFile(byte[] response, String absPath) {
        try {
            InputStream inputStream = new ByteArrayInputStream(response);
            File file = new File(absPath);
            File parent = file.getParentFile();
            // Missing parent directories are created first. An existing file at absPath is
            // overwritten, because FileOutputStream truncates it.
            if (!parent.exists() && !parent.mkdirs()) {
                CGLog.i("创建目录: " + parent.getAbsolutePath() + " 失败");
                return -1;
            }
            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] buf = new byte[1024];
                int count;
                long size = 0;
                // Copies in 1024-byte chunks and sums the counts; for example, 2500 bytes arrive
                // as reads of 1024, 1024 and 452, and 2500 is returned.
                while ((count = inputStream.read(buf)) != -1) {
                    size += count;
                    outputStream.write(buf, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                return size;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Hex-encodes the 16-byte MD5 digest as 32 characters. Each signed byte is lifted into 0 to
     * 255 and padded to two digits, so -1 becomes 255 and is written ff, while 10 is written 0a.
     */
    private String computeMD5(byte[] data) {
        StringBuilder md5StrBuff = new StringBuilder("");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] header = messageDigest.digest();
            int i;
            for (int offset = 0, length = header.length; offset < length; offset++) {
                i = header[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }


}
