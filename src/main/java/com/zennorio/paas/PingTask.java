/*
 * Measures round-trip time to a host:port by sending one UDP datagram holding "ping" plus pingId,
 * then waiting up to two seconds for a reply whose text starts the same way. markSent records
 * startTime, markReceived or markFailed set endTime, and getLatencyMillis turns these into
 * milliseconds. onPostExecute passes the result to the callback on the UI thread.
 */
package com.zennorio.paas;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class PingTask extends AsyncTask<Void, Integer, Integer> {

    private String name;
    private String address;
    private long startTime;
    private long endTime;
    private int pingId;
    private PingCallback callback;

    public PingTask(String name, String address, int pingId, PingCallback callback) {
        super();
        this.name = name;
        this.address = address;
        this.pingId = pingId;
        this.callback = callback;
    }

    private void markReceived() {
        endTime = System.currentTimeMillis();
    }

    private void markFailed() {
        endTime = -1;
    }

    /**
     * An endTime of -1 marks failure and yields Integer.MAX_VALUE. For example, a start of 1000
     * and an end of 1045 give 45.
     */
    private int getLatencyMillis() {
        if (endTime < 0) {
            return Integer.MAX_VALUE;
        }
        return (int) (endTime - startTime);
    }

    /**
     * 标记发包时间
     */
    private void markSent() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public Integer doInBackground(Void... params) {
        // address must be host:port. A missing port throws ArrayIndexOutOfBoundsException and a
        // non-numeric port NumberFormatException; neither is an IOException, so both escape this
        // method.
        String contents[] = address.split(":");
        String host = contents[0];
        int port = Integer.parseInt(contents[1]);
        DatagramSocket ds = null;
        try {
            InetAddress ia = InetAddress.getByName(host);
            ds = new DatagramSocket();

            boolean isReach = false;
            String pingMessage = "ping" + pingId;
            byte[] data = pingMessage.getBytes("UTF8");
            DatagramPacket sendDp = new DatagramPacket(data, data.length, ia, port);
            // startTime is taken before the send, so the measured latency includes the send call
            // itself.
            markSent();
            ds.setSoTimeout(2 * 1000);
            ds.send(sendDp);
            // Connecting after sending limits receive to datagrams from that host and port.
            ds.connect(ia, port);
            byte[] response = new byte[1024];
            DatagramPacket receiveDp = new DatagramPacket(response, response.length);
            // Blocks for at most two seconds. SocketTimeoutException is an IOException, so a
            // timeout ends in the catch block and is reported as failure.
            ds.receive(receiveDp);
            ds.close();
            if (receiveDp.getData() != null) {
                String responseMessage = new String(receiveDp.getData(), receiveDp.getOffset(), receiveDp.getLength());
                isReach = responseMessage.startsWith(pingMessage);
            }
            if (isReach) {
                markReceived();
            } else {
                markFailed();
            }
        } catch (IOException e) {
            e.printStackTrace();
            markFailed();
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
        return getLatencyMillis();
    }

    @Override
    public void onPostExecute(Integer duration) {
        if (callback != null) {
            // success is passed as true on every call; a failure shows only as a duration of
            // Integer.MAX_VALUE.
            callback.onPingResult(name, duration, address, pingId, true);
        }
    }

    /**
     * ping结果回调
     */
    public interface PingCallback {
        /**
         * @param name address id 名称
         * @param duration 延迟毫秒数，失败时为 Integer.MAX_VALUE
         * @param address xxx.xxx.xxx.xxx:port
         * @param pingId ping包ID
         */
        void onPingResult(String name, int duration, String address, int pingId, boolean success);
    }
}
