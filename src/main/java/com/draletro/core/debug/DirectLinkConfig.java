/*
 * Holds process-wide direct-connection settings in static fields. initDirect stores the raw token,
 * source id and client id, splits the token into host and port, and sets the direct flag, IP and
 * port that DebugBridge copies into the session. reset clears everything and leaves directPort at
 * 0, while a token that yields no host leaves it at -1.
 */
package com.draletro.core.debug;

import com.draletro.adapter.xrtc.base.util.ValueUtils;
import com.draletro.core.common.log.VIULogger;

public class DirectLinkConfig {
    private static final String[] appNames = new String[]{"partner-direct", "partner"};
    private static final String[] keys = new String[]{"YOUR_APP_KEY_1", "YOUR_APP_KEY_2"};
    private static final String[] ids = new String[]{"YOUR_APP_ID_1", "YOUR_APP_ID_2"};
    public static String directIp;
    public static int directPort;
    public static String token;
    public static String sourceId;
    public static String region;
    public static String clientId;
    private static boolean direct;

    static {
        direct = false;
    }

    public DirectLinkConfig() {
    }

    public static void reset() {
        token = null;
        sourceId = null;
        clientId = null;
        direct = false;
        directIp = null;
        directPort = 0;
        region = null;
    }

    public static void initDirect(String token, String sourceId, String clientId) {
        DirectLinkConfig.token = token;
        DirectLinkConfig.sourceId = sourceId;
        DirectLinkConfig.clientId = clientId;
        String[] parts = parseToken(token);
        // Example: "host:9000" sets direct to true, directIp to "host" and directPort to 9000; a
        // null token clears the flag and IP and sets the port to -1.
        if (parts != null && parts[0] != null) {
            direct = true;
            directIp = parts[0];
            int port = ValueUtils.parseInt(parts[1]);
            directPort = port > 0 ? port : -1;
        } else {
            direct = false;
            directIp = null;
            directPort = -1;
        }

        VIULogger.water(3, "initDirect", "token:" + token + ", isDirect: " + isDirect() + ", ip: " + directIp);
    }

    // splits "host:port"; the port slot stays null unless it is a positive number
    private static String[] parseToken(String token) {
        if (token != null) {
            String[] result = new String[2];
            String[] pieces = token.split(":");
            // Only the first two pieces are read, so "a:1:2" gives host "a" and port 1.
            result[0] = pieces[0];
            if (pieces.length > 1) {
                int port = ValueUtils.parseInt(pieces[1]);
                if (port > 0) {
                    result[1] = String.valueOf(port);
                }
            }

            VIULogger.water(3, "DirectLink", "parse token: " + token + "###" + result[0] + "###" + result[1]);
            return result;
        } else {
            return null;
        }
    }

    public static boolean isDirect() {
        return direct;
    }
}
