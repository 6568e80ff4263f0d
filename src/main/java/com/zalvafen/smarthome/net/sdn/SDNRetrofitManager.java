/*
 * Lazily built singleton that holds the router backend's SDNHttpService. Unlike RetrofitManager,
 * its OkHttp client adds no token header and no interceptor. It only sets 15-second connect and
 * read timeouts.
 */
package com.zalvafen.smarthome.net.sdn;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the router backend. Its address is the setting smarthome.sdnUrl; runs and
 * tests point it at this machine.
 */
public class SDNRetrofitManager {
    private static SDNRetrofitManager instance;
    private final SDNHttpService service;

    private SDNRetrofitManager() {
        // smarthome.sdnUrl is read only when the first instance is built, so setting it afterwards
        // has no effect. Without it, the address is SDNApiContact.BASE_URL.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("smarthome.sdnUrl", SDNApiContact.BASE_URL))
                .client(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SDNHttpService.class);
    }

    /**
     * synchronized so that concurrent first calls share one instance and one client.
     */
    public static synchronized SDNRetrofitManager getInstance() {
        if (instance == null) {
            instance = new SDNRetrofitManager();
        }
        return instance;
    }

    public SDNHttpService createService() {
        return service;
    }
}
