/*
 * Builds a new Retrofit instance on every call, with an RxJava 2 call adapter, a scalars converter
 * and then a Gson converter.
 */
package com.lanladex.bja.rest_api;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client of the login/products service (ApiService). The system property
 * {@link #BASE_URL_PROPERTY}, when set, replaces the default host (it points the app at a local
 * stand-in). Building it makes no request, so it cannot fail in an activity's onCreate.
 */
public final class ApiClient {
    public static final String BASE_URL_PROPERTY = "bja.apiUrl";

    private ApiClient() {
    }

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
