/*
 * Implements the downloader's INetConnection on HttpURLConnection, optionally sending the request
 * straight to an IP address from the plugin manager while keeping the original domain in the Host
 * header. openConnection must run first, because every other method uses the connection it
 * creates. Headers and setBody follow, then connect or read, and disconnect comes last. The
 * response stream is opened by the first read and shared with getInputStream and disconnect.
 */
package com.alibaba.cloudgame.plugin.download;

import android.text.TextUtils;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.plugin.httpclient.HttpHostnameVerifier;
import com.taobao.downloader.engine.LoaderEngine;
import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.util.LoaderUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class CGNetConnection implements INetConnection {

    private static final String TAG = "CGDownloaderHelper";
    private HttpURLConnection mHttpURLConnection;
    private InputStream mInputStream;
    private String targetUrl;
    private String requestMethod;
    private String requestURL;

    /**
     * Wraps an IPv6 literal in brackets so it fits the host part of a URL, so "::1" becomes
     * "[::1]". IPv4 addresses, already bracketed values and null come back unchanged.
     */
    public static String encodeIp(String ip) {
        if (isIp(ip) && ip.contains(":") && !ip.contains("[")) {
            String format = String.format("[%s]", ip);
            return format;
        }
        return ip;
    }

    /**
     * Counts a non-empty string as an IP address when its first character is a digit or it
     * contains a colon anywhere; null or empty gives false.
     */
    public static boolean isIp(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (Character.isDigit(str.charAt(0))) {
                return true;
            } else if (str.contains(":")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addRequestProperty(String key, String value) {
        mHttpURLConnection.addRequestProperty(key, value);
    }

    @Override
    public void connect() throws IOException {
        mHttpURLConnection.connect();
    }

    @Override
    public void disconnect() {
        // The stream exists only if read was called; a close failure is logged and the connection
        // is still disconnected.
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException exception) {
                LogUtil.e(TAG,"" + exception.getMessage());
            }
        }
        if (mHttpURLConnection != null) {
            mHttpURLConnection.disconnect();
        }
    }

    @Override
    public String getHeaderField(String name) {
        return mHttpURLConnection.getHeaderField(name);
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public int getResponseCode() throws IOException {
        return mHttpURLConnection.getResponseCode();
    }

    @Override
    public void openConnection(String method, String url, int connectTimeout, int readTimeout, boolean instanceFollowRedirects) throws IOException {
        requestURL = url;
        final URL oldUrl = new URL(url);
        String host = oldUrl.getHost();
        requestMethod = method;
        String hostIp = "";

        // 通过插件管理器按url获取下载用的IP
        if (ACGGamePaaSService.getCGPluginManager() != null) {
            // With no plugin manager, or an empty or null IP from it, hostIp stays empty and the
            // plain URL branch below is taken.
            hostIp = CGNetConnection.encodeIp(ACGGamePaaSService.getCGPluginManager().getDownloadIpByUrl(url));
        }


        if (TextUtils.isEmpty(hostIp)) {
            // 没有可用hostIP时直接使用原始url下载
            targetUrl = url;
            mHttpURLConnection = (HttpURLConnection) oldUrl.openConnection();
        } else {
            // 用IP替换域名直连，Host头仍使用原域名
            targetUrl = url.replaceFirst(host, hostIp);
            // replaceFirst swaps only the first occurrence of the host text, keeping scheme, port
            // and path; IPv6 addresses arrive bracketed from encodeIp so this URL still parses.
            final URL hostIpUrl = new URL(targetUrl);
            mHttpURLConnection = (HttpURLConnection) hostIpUrl.openConnection();
        }
        LogUtil.e("openConnection","targetUrl=" + targetUrl + ",url = " + url);

        final String protocol = oldUrl.getProtocol();
        // The scheme is taken from the original URL, and an https URL yields an
        // HttpsURLConnection, which makes the cast below valid.
        if ("https".equals(protocol)) {
            ((HttpsURLConnection) mHttpURLConnection).setHostnameVerifier(new HttpHostnameVerifier());
        }
        // Always the original host, so a request sent to a raw IP still names the domain.
        addRequestProperty("Host", oldUrl.getHost());
        mHttpURLConnection.setRequestMethod(method);
        mHttpURLConnection.setUseCaches(false);
        mHttpURLConnection.setDoInput(true);
        mHttpURLConnection.setConnectTimeout(connectTimeout);
        mHttpURLConnection.setReadTimeout(readTimeout);
        mHttpURLConnection.setInstanceFollowRedirects(instanceFollowRedirects);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // The first read opens the response and wraps it in a buffer of
        // LoaderEngine.DEFAULT_BUFFER_SIZE; later reads reuse it and return -1 at end of stream.
        if (mInputStream == null) {
            InputStream tmp = mHttpURLConnection.getInputStream();
            if (tmp == null) {
                throw new IOException("getInputStream is null");
            }
            mInputStream = new BufferedInputStream(tmp, LoaderEngine.DEFAULT_BUFFER_SIZE);
        }
        return mInputStream.read(buffer);
    }

    @Override
    public void setBody(String contentType, byte[] body) throws IOException {
        if (!TextUtils.isEmpty(contentType)) {
            mHttpURLConnection.addRequestProperty("Content-Type", contentType);
        }

        // A null or empty body writes nothing and leaves output off; otherwise the body is written
        // and its stream closed, so this must follow openConnection and come before reading the
        // response.
        if (body != null && body.length > 0) {
            mHttpURLConnection.setDoOutput(true);
            DataOutputStream outputStream = new DataOutputStream(mHttpURLConnection.getOutputStream());
            outputStream.write(body);
            outputStream.flush();
            LoaderUtil.close(outputStream);
        }
    }
}
