/*
 * Declares one fixed, argument-free download request whose body is streamed raw rather than
 * parsed.
 */
package com.lorbelix.app.network.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.Call;

public interface ApkDownloadApi {

    @GET("APP_FILE_ID.apk?attname=app-produce-release-20180615.apk&sign=SIGN_PLACEHOLDER&t=5b6824f4")
    @Streaming
    Call<ResponseBody> downloadApk();
}
