/*
 * Stand-in for the X4 engine's signalling server (engine type 4, not the real one): a WebSocket server
 * (Java-WebSocket) on this machine, at the signalUrl that GameServers hands out in an X4 game's engine
 * info. It answers the engine's messages from their content and the game the user holds:
 * - "session" (in the clear: the cloud id and the user) of a user who holds the game of that cloud id:
 *   "userIp" (the client's address and the relay to use, named on this machine), then "_offer", an SDP
 *   with the remote device's video and its input channel; a session for a game the user does not hold
 *   gets a "notification" error 43001 (parameters not valid);
 * - "_answer" (sealed): the device's ICE candidate on this machine;
 * - "setVideoQuality" (sealed): "serverStatus" with the quality asked for.
 * Sealed messages are AES/CBC with the key and iv that the client makes from the game's appKey and
 * appSecret. Started by GameServers.start; it stays up until the JVM ends.
 */
package com.torrera.servers;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class X4Signalling extends WebSocketServer {
    /** The remote device's media: one video section and the input channel (an application section). */
    private static final String OFFER = "v=0\r\na=setup:actpass\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:0\r\n"
            + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:input\r\n";

    private final byte[] key;
    private final byte[] iv;
    private final CountDownLatch started = new CountDownLatch(1);

    /** Listens on a free port of this machine for the games whose engine info carries this appKey and appSecret. */
    static X4Signalling start(String appKey, String appSecret) throws IOException {
        try {
            X4Signalling signalling = new X4Signalling(appKey, appSecret);
            signalling.setDaemon(true);
            signalling.start();
            signalling.started.await(5, TimeUnit.SECONDS);
            return signalling;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private X4Signalling(String appKey, String appSecret) throws Exception {
        super(new InetSocketAddress("127.0.0.1", 0));
        key = Arrays.copyOf(md5(appKey + "<SALT>").getBytes(StandardCharsets.UTF_8), 16);
        byte[] secret = md5(appSecret + "<SALT>").getBytes(StandardCharsets.UTF_8);
        iv = Arrays.copyOfRange(secret, secret.length - 16, secret.length);
    }

    String url() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject wrap = new JSONObject(message);
            String content = wrap.optInt("type") == 1 ? open(wrap.optString("data")) : wrap.optString("data");
            JSONObject event = new JSONObject(content);
            JSONObject data = event.optJSONObject("data");
            switch (event.optString("event")) {
                case "session":
                    if (!GameServers.holds(data.optString("uid"), data.optString("sessionId"))) {
                        send(conn, "notification", new JSONObject().put("errorCode", "43001").put("errorMsg", "参数不合法"));
                        return;
                    }
                    send(conn, "userIp", new JSONObject().put("ip", conn.getRemoteSocketAddress().getAddress().getHostAddress())
                            .put("iceUrl", "turn:127.0.0.1:" + getPort()).put("iceUser", data.optString("uid"))
                            .put("icePwd", data.optString("sessionId")));
                    send(conn, "_offer", new JSONObject().put("sdp", new JSONObject().put("type", "offer").put("sdp", OFFER)));
                    break;
                case "_answer":
                    send(conn, "_ice_candidate", new JSONObject().put("candidate", new JSONObject()
                            .put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 " + getPort() + " typ host")
                            .put("sdpMLineIndex", 0).put("sdpMid", "0")));
                    break;
                case "setVideoQuality":
                    send(conn, "serverStatus", new JSONObject().put("streamSwitch", 0).put("videoQuality", data.optInt("videoQuality")));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // a message that does not open or parse is not answered
        }
    }

    /** A message in the clear (type 0): the event and its data as a JSON string. */
    private static void send(WebSocket conn, String event, JSONObject data) throws Exception {
        conn.send(new JSONObject().put("type", 0).put("data", new JSONObject().put("event", event).put("data", data).toString()).toString());
    }

    /** A sealed message's content: Base64 of AES/CBC/PKCS5Padding. */
    private String open(String sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
