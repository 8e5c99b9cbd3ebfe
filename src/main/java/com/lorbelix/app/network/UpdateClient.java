package com.lorbelix.app.network;

import com.lorbelix.app.network.api.ApkDownloadApi;

import retrofit2.a.a.a;
import retrofit2.m;

public class UpdateClient {

    private static volatile UpdateClient instance;

    private ApkDownloadApi updateApi;

    private UpdateClient() {

    }

    /** 单例 */
    public static UpdateClient getInstance() {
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
                    updateApi = new m.a() .a("http://app-global.pgyer.com/") .a(a.a()) .a()
                            .a(ApkDownloadApi.class);
                }
            }
        }
        return updateApi;
    }
}
