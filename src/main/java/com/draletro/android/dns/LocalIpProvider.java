/*
 * Caches this device's outbound local IP address as a string. It finds the address by connecting a
 * UDP socket to a fixed address on port 53 and reading the local address the system chooses;
 * connecting a datagram socket sends no packet. The stale flag gates refetching: getLocalAddress
 * and refreshLocalAddress fetch only while it is set and clear it atomically, and markStale sets
 * it again. A failed fetch yields the empty string.
 */
package com.draletro.android.dns;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LocalIpProvider {
    private static volatile String cachedAddress = "";
    private static AtomicBoolean stale = new AtomicBoolean(true);

    public static String getLocalAddress() {
        // compareAndSet lets only one caller fetch after each markStale; other callers get the
        // previously cached value.
        if (stale.compareAndSet(true, false)) {
            cachedAddress = fetchLocalAddress();
        }
        return cachedAddress;
    }

    private static String fetchLocalAddress() {
        // 通过UDP connect确定本机出口地址，不实际发送数据
        String candidateAddress = "";
        try {
            final DatagramSocket socket = new DatagramSocket();
            socket.connect(InetAddress.getByName("114.114.114.114"), 53);
            InetAddress localAddress = socket.getLocalAddress();
            socket.close();
            candidateAddress =  localAddress.getHostAddress();
        } catch (IOException e) {
            e.printStackTrace();
            candidateAddress = "";
        }
        return candidateAddress;
    }

    public static synchronized boolean refreshLocalAddress() {
        if (stale.compareAndSet(true, false)) {
            String newAddr = fetchLocalAddress();
            // Returns true only when a fetch ran and found an address different from the cached
            // one.
            if (!newAddr.equals(cachedAddress)) {
                cachedAddress = newAddr;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static void markStale() {
        stale.set(true);
    }
}
