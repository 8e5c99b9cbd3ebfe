/*
 * Lazily creates one holder for the app-package download service, built on its own Retrofit
 * instance. That instance has no token interceptor, connectivity check or RxJava adapter, so
 * downloads skip ApiClient's rules and return plain Calls.
 */
package com.lorbelix.app.network;

import com.lorbelix.app.network.api.ApkDownloadApi;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class UpdateClient {

    private static volatile UpdateClient instance;

    private ApkDownloadApi updateApi;

    private UpdateClient() {

    }

    /** 单例 */
    public static UpdateClient getInstance() {
        // Double-checked locking on the class object: only the first caller to find no instance
        // creates it.
        if (instance == null) {
            synchronized (UpdateClient.class) {
                if (instance == null) {
                    instance = new UpdateClient();
                }
            }
        }
        return instance;
    }

    public ApkDownloadApi getUpdateApi() {
        if (updateApi == null) {
            synchronized (UpdateClient.class) {
                if (updateApi == null) {
                    // The lorbelix.update system property can replace the base URL.
                    updateApi = new Retrofit.Builder() .baseUrl(System.getProperty("lorbelix.update", "https://app-global.pgyer.com/")) .addConverterFactory(GsonConverterFactory.create()) .build()
                            .create(ApkDownloadApi.class);
                }
            }
        }
        return updateApi;
    }
}
