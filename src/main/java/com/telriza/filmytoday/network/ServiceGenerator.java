/*
 * Builds, on the first call, the single Retrofit instance that the app's services are created
 * from, and returns that same instance on every later call.
 */
package com.telriza.filmytoday.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs each request and response line with its status and timing, but no headers
            // or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Lenient parsing lets Gson accept responses that are not strict JSON.
            final Gson gson = new GsonBuilder().setLenient()
                    .create();
            // The app.baseUrl system property can override the base URL. CreateService paths have
            // no leading slash, so they are added to the end of the base URL's path instead of
            // replacing it.
            retrofit = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("app.baseUrl", "https://api.sampleapp.example/api/app/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
