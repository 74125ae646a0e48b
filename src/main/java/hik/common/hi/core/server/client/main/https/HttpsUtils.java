/*
 * Builds the two TLS pieces an HTTP client needs, a trust manager and a socket factory from a TLS
 * context using that same manager. A certificate file becomes a one-entry trust store; with no
 * file the platform's default trust store is used. Any failure is printed and returns null, so
 * callers must check for null.
 */
package hik.common.hi.core.server.client.main.https;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings: trust the given X.509 certificate file only, or the system's certificates when
 * none is given.
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSSLParams() {
        return getSSLParams(null);
    }

    /**
     * Null when the certificate cannot be read.
     */
    public static SSLParams getSSLParams(File certificate) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (certificate == null) {
                // A null KeyStore makes the factory load the platform's default trust anchors.
                factory.init((KeyStore) null);
            } else {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store; entries cannot be set before
                // load.
                keyStore.load(null, null);
                try (InputStream in = new FileInputStream(certificate)) {
                    keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
                }
                factory.init(keyStore);
            }
            SSLParams params = new SSLParams();
            // Only the first trust manager is kept, and the context below gets this same one so
            // both fields agree.
            params.trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented; a null random lets the
            // provider choose.
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sslSocketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
