/*
 * Sets up HTTPS connections, both for OkHttp and for HttpsURLConnection, whose certificate checks
 * go through the platform's default trust store. Each call to getTrustAllClientBuilder or
 * getHttpsURLConnection makes createSSLSocketFactory build a new TLS SSLContext around a new
 * MyTrustManager and record that manager in mMyTrustManager. The builder variant also installs a
 * hostname verifier that forwards to the default verifier of HttpsURLConnection. It then returns
 * the builder unbuilt, so callers can add settings before calling build().
 */
package com.zalvafen.smarthome.net.ssl;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpsUtils {
    /**
     * Null until the first createSSLSocketFactory call, then replaced on each later call.
     */
    private MyTrustManager mMyTrustManager;

    /**
     * 创建 SSL 工厂
     * @return
     */
    private SSLSocketFactory createSSLSocketFactory(){
        // Returned as null when any step throws, because every Exception, including the
        // IllegalStateException from MyTrustManager, is caught and only printed.
        SSLSocketFactory sSLSocketFactory = null;
        try {
            mMyTrustManager =  new MyTrustManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{mMyTrustManager}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  sSLSocketFactory;
    }

    /**
     * createSSLSocketFactory must run before mMyTrustManager is read; the argument order on the
     * next lines ensures it, since otherwise the first call would pass null.
     */
    public OkHttpClient.Builder getTrustAllClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(createSSLSocketFactory(),mMyTrustManager);
        builder.hostnameVerifier(new TrustAllHostnameVerifier());
        return builder;
    }

    private class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched on each check, so later changes to the default apply
            // here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    // Checks client and server certificates against the platform's default trust store.
    public class MyTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager;

        public MyTrustManager() {
            try {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                X509TrustManager found = null;
                // Takes the first X509TrustManager the factory returns; if there is none, the
                // constructor throws IllegalStateException.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        found = (X509TrustManager) tm;
                        break;
                    }
                }
                if (found == null) {
                    throw new IllegalStateException("No default X509TrustManager");
                }
                defaultTrustManager = found;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }

    }

    /**
     * Throws MalformedURLException for an unparsable string, and ClassCastException when the
     * scheme yields a connection that is not an HttpsURLConnection, such as plain http.
     */
    public HttpsURLConnection getHttpsURLConnection(String httpsUrl) throws Exception {
        URL url = new URL(httpsUrl);
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        // The connection keeps its default hostname verifier; only the socket factory is replaced.
        // If the factory came back null, this call throws IllegalArgumentException.
        urlConnection.setSSLSocketFactory(createSSLSocketFactory());
        return  urlConnection;
    }
}
