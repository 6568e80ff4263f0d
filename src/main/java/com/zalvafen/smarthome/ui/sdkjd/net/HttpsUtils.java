/*
 * Builds an OkHttp client builder whose TLS socket factory uses MyTrustManager. MyTrustManager
 * passes every client and server certificate check to the platform's default X509 trust manager.
 * createSSLSocketFactory creates that manager, keeps it in mMyTrustManager and initializes a TLS
 * SSLContext with it. getTrustAllClientBuilder hands both the factory and the stored manager to
 * the builder.
 */
package com.zalvafen.smarthome.ui.sdkjd.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpsUtils {

    private MyTrustManager mMyTrustManager;
    /**
     * Returns null when setup throws, after printing the stack trace; if the MyTrustManager
     * constructor is what throws, mMyTrustManager keeps its prior value.
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            mMyTrustManager = new MyTrustManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[] { mMyTrustManager }, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    public OkHttpClient.Builder getTrustAllClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Java evaluates arguments left to right, so createSSLSocketFactory runs and assigns
        // mMyTrustManager before the field is read as the second argument.
        builder.sslSocketFactory( createSSLSocketFactory() ,mMyTrustManager);
        return builder;
    }


    /**
     * Delegates certificate checks to the platform's default trust store.
     */
    public class MyTrustManager implements X509TrustManager {

        private final X509TrustManager defaultTrustManager;

        public MyTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // A null KeyStore loads the platform default trust store; the first manager returned
            // is assumed to be an X509TrustManager.
            defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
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
}
