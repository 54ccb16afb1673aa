/*
 * Implements an X509 trust manager whose server checks delegate to the platform's default trust
 * manager, taken from a TrustManagerFactory initialised with the default key store.
 */
package com.draletro.ui.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        return;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Server chains are validated against the platform's default trust store
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    /**
     * Builds a factory with the default algorithm and initialises it with a null KeyStore so the
     * system's default trusted certificates are used. It then returns the first X509TrustManager
     * the factory offers.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory setup errors surface as CertificateException, so checkServerTrusted rejects
            // the chain; the same happens when no X509 manager is found.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
