package com.jalrolix.xemphim.network;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST client of the app. Its base URL is the one setting R.string.api_base_url.
 */
public class ApiClient {
    private static MobitvService service;

    /**
     * Built on the first call and reused after, so App must have been created before it.
     */
    public static synchronized MobitvService getService() {
        if (service == null) {
            service = build(App.getInstance().getString(R.string.api_base_url)).create(MobitvService.class);
        }
        return service;
    }

    /**
     * Gson reads the bodies; calls may return a Call or an RxJava 2 Observable.
     */
    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
