/*
 * Hostname verifier that returns true for every hostname and session, so no hostname check is ever
 * made.
 */
package com.torrera.yuanshenmap.retrofit.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 功能：跳过主机名验证，接受所有主机
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
