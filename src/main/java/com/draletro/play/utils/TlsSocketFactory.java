/*
 * Wraps the socket factory of an SSLContext built from the given key managers, trust managers and
 * random source, and enables TLSv1, TLSv1.1 and TLSv1.2 on every SSL socket it creates. Each
 * createSocket overload passes the same arguments to the inner factory and sends the result
 * through enableTls. The cipher suite queries are delegated unchanged.
 */
package com.draletro.play.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory factory;

    public TlsSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers,
                            SecureRandom secureRandom) throws KeyManagementException, NoSuchAlgorithmException {

        // The context is requested as TLSv1; the wider set of versions comes from
        // setEnabledProtocols on each socket, not from this call.
        SSLContext context = SSLContext.getInstance("TLSv1");
        context.init(keyManagers, trustManagers, secureRandom);

        factory = context.getSocketFactory();
    }

    /**
     * Only SSLSocket instances get the protocol list; null or other socket types are returned
     * unchanged.
     */
    private Socket enableTls(Socket socket) {

        if (socket != null && (socket instanceof SSLSocket)) {

            SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
        }

        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {

        return enableTls(factory.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {

        return enableTls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort) throws IOException {

        return enableTls(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return enableTls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {

        return enableTls(factory.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {

        // This layered overload wraps an existing socket s, and autoClose decides whether closing
        // the TLS socket also closes s.
        return enableTls(factory.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {

        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {

        return factory.getSupportedCipherSuites();
    }
}
