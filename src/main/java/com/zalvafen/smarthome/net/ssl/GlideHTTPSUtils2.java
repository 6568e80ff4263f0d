/*
 * Builds OkHttp clients whose TLS certificate checks go through the platform's default trust
 * store. The constructor builds one client up front, which getInstance returns.
 * getTrustAllClientBuilder builds a new client on each call and also sets a hostname verifier that
 * hands off to the default one of HttpsURLConnection. Both paths go through
 * createSSLSocketFactory, which creates a MyTrustManager, stores it in mMyTrustManager and wraps
 * it in a TLS SSLContext.
 */
package com.zalvafen.smarthome.net.ssl;

import android.content.Context;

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

public final class GlideHTTPSUtils2 {
    /**
     * Replaced on every createSSLSocketFactory call, so it always matches the trust manager inside
     * the most recently built socket factory.
     */
    private MyTrustManager mMyTrustManager;

    private OkHttpClient client;
    public Context mContext;
    public OkHttpClient getInstance(){
        return  client;
    }
    public GlideHTTPSUtils2(Context context) {
        mContext = context;
        // This trust manager is a separate instance from the one inside the factory, but both
        // forward to the default store, so they accept the same chains.
        client = new OkHttpClient.Builder()
                .sslSocketFactory(createSSLSocketFactory(), new MyTrustManager())
                .build();
    }

    /**
     * 创建 SSL 工厂
     * @return
     */
    private SSLSocketFactory createSSLSocketFactory(){
        // Stays null if any step throws, including the IllegalStateException from MyTrustManager,
        // because the catch takes every Exception.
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

    public OkHttpClient getTrustAllClientBuilder() {
        // Arguments are evaluated left to right, so createSSLSocketFactory refreshes
        // mMyTrustManager before it is read; swapping them would pass the previous call's trust
        // manager.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(createSSLSocketFactory(),mMyTrustManager)
                .hostnameVerifier(new TrustAllHostnameVerifier())
                .build();
        return httpClient;
    }

    private class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every check, so a later
            // setDefaultHostnameVerifier call also affects clients that are already built.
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
                // A null KeyStore makes the factory load the platform's default trust store.
                factory.init((KeyStore) null);
                X509TrustManager found = null;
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
            // Throws CertificateException when the chain does not reach an anchor in the default
            // store, which fails the handshake.
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }

    }

}
