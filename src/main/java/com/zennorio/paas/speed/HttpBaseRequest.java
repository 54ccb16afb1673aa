/*
 * Runs one blocking HttpURLConnection request on its own thread. start() calls doRequest, which
 * opens the connection, may write a body, reads the whole response as text and hands it to
 * subclass callbacks. Subclasses supply onReceiveData and onError. They may also override
 * getParamData to send a body and onGetHeader to see response headers. The setters change fields
 * that createConnection reads, so they take effect only if called before the request begins.
 */
package com.zennorio.paas.speed;

import com.zennorio.paas.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class HttpBaseRequest extends Thread {

    private String method = "POST";
    private int timeout = 5*1000;
    private String contentType = "application/octet-stream";


    /**
     * Holds the live connection only while doRequest runs. It is reset to null afterwards, so
     * getConnection returns null once the request ends.
     */
    public HttpURLConnection conn;

    public String url;

    public abstract void newRequest();

    public abstract void onReceiveData(String paramString);

    public HttpURLConnection getConnection(){
        return  conn;
    }

    public void onGetHeader(Map<String, List<String>> headers){};

    public void doRequest()
    {
        int responseCode = -1;
        try {
            conn = createConnection(this.url);
            DebugLogger.INSTANCE.log("HttpRequest",url);
            DebugLogger.INSTANCE.log("HttpRequest",conn.getRequestProperties().toString());
            byte[] paramData = getParamData();
            // Output must be enabled before connect(). With no body, no output stream is opened.
            if (paramData != null) this.conn.setDoOutput(true);
            this.conn.connect();
            if (paramData != null)
            {
                OutputStream osw = this.conn.getOutputStream();
                osw.write(paramData);
                osw.flush();
            }
            responseCode = this.conn.getResponseCode();
            // The body is read before the status is checked. For status 400 and up,
            // HttpURLConnection throws from getInputStream, so those codes reach onError through
            // the IOException catch, with responseCode already set.
            String response = receiveData(this.conn.getInputStream());
            // Accepted codes are 200 to 209. For example, 204 goes on to onGetHeader and
            // onReceiveData, while a 302 that was not followed goes to onError.
            if ((responseCode < 200) || (responseCode >= 210)) {
                onError(responseCode, this.conn.getResponseMessage());
                {
                    if (this.conn != null) this.conn.disconnect();
                    this.conn = null;
                    return;
                }
            }
            onGetHeader(this.conn.getHeaderFields());
            onReceiveData(response);

        }catch (SocketTimeoutException e) {
            onError(responseCode, "连接超时");
        }catch (MalformedURLException e) {
            onError(responseCode, e.getMessage());
        } catch (IOException e) {
            onError(responseCode, e.getMessage());
        } catch (Throwable e) {
            onError(responseCode, e.getMessage());
        } finally {
            if (this.conn != null){
                this.conn.disconnect();
            }
            this.conn = null;
        }
    }

    public byte[] getParamData(){
        return null;
    }

    public HttpURLConnection createConnection(String urlStr)
            throws IOException{

        if (CookieHandler.getDefault()!=null){
            // Clears the process-wide default cookie handler, which affects every connection in
            // the process that relies on the default.
            CookieHandler.setDefault(null);
        }
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.addRequestProperty("Charset", "UTF-8");

        conn.addRequestProperty("content-type", contentType);
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(true);

        return conn;
    }

    public String receiveData(InputStream inputStream)
            throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        while (true)
        {
            int read = inputStream.read(buffer);
            if (read == -1)
            {
                inputStream.close();
                // Bytes are gathered in 1024-byte chunks and decoded once, at end of stream, with
                // the platform default charset.
                String result = outputStream.toString();
                return result;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    public abstract void onError(int errorCode, String errorMsg);

    public void run() {
        doRequest();
    }


    public void setTimeOut(int timeout) {
        this.timeout = timeout;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setRequestMethod(String method) {
        this.method = method;
    }

    public String getRequestMethod(){
        return method;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
