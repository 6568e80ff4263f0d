/*
 * Lazily built singleton that holds the main backend's HttpService. Its OkHttp client applies
 * 15-second connect and read timeouts. An interceptor reads CommandConstant.user at the moment
 * each request is sent.
 */
package com.zalvafen.smarthome.net;

import com.zalvafen.smarthome.base.CommandConstant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's backend. The signed-in user's token goes on every request
 * as the esgaToken header. The backend's address is the setting smarthome.backendUrl.
 */
public class RetrofitManager {
    /**
     * Read once when the class loads, so setting the property later has no effect. Retrofit
     * requires this value to end in "/" so that relative paths resolve under it.
     */
    public static final String BASE_URL = System.getProperty("smarthome.backendUrl", "https://smarthome-api.example/esga-web/");
    private static RetrofitManager instance;
    private final HttpService service;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // newBuilder copies the outgoing request, so its method, URL and body are
                        // kept and only the header changes.
                        Request.Builder request = chain.request().newBuilder();
                        // The token is read per request, not when the client is built, so signing
                        // in or out applies from the next call. With no user or no token, the
                        // request goes out unchanged.
                        if (CommandConstant.user != null && CommandConstant.user.getToken() != null) {
                            // header() replaces any esgaToken already on the request instead of
                            // adding a second one.
                            request.header("esgaToken", CommandConstant.user.getToken());
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);
    }

    /**
     * synchronized so that two threads calling at once cannot build two clients. The first call
     * pays the cost of building it.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public HttpService createService() {
        return service;
    }
}
