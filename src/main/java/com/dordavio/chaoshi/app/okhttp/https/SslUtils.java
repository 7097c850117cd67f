/*
 * Builds a TLS socket factory that trusts only the X.509 certificates read from the given streams.
 * It also presents a client key when both a BKS key store and its password are given. The
 * certificates go into an empty in-memory key store, which feeds a trust manager factory. The
 * optional key store feeds a key manager factory, and both sets of managers then initialise one
 * TLS context.
 */
package com.dordavio.chaoshi.app.okhttp.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Trusts the given X.509 certificates; a BKS key store, when given, supplies the client's key.
 */
public class SslUtils {

    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null makes an empty store, so the certificates added below are its only
            // entries.
            trusted.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certificates.length; i++) {
                // Each certificate gets its own alias by index, e.g. certificate0, certificate1.
                // Each stream is closed once read, so callers must not reuse it.
                trusted.setCertificateEntry("certificate" + i, factory.generateCertificate(certificates[i]));
                certificates[i].close();
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(trusted);

            KeyManager[] keyManagers = null;
            // Without both the key store and its password, keyManagers stays null and
            // SSLContext.init falls back to its default key managers.
            if (bksFile != null && password != null) {
                KeyStore clientKeys = KeyStore.getInstance("BKS");
                try {
                    clientKeys.load(bksFile, password.toCharArray());
                } finally {
                    // The stream is closed even when loading fails, e.g. on a wrong password.
                    bksFile.close();
                }
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(clientKeys, password.toCharArray());
                keyManagers = keyFactory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, trustFactory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure, from an unreadable certificate to a wrong password, is rethrown
            // unchecked with its cause kept.
            throw new IllegalStateException(e);
        }
    }
}
