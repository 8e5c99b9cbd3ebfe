package com.lorbelix.app.network.api;

import okhttp3.ac;

import retrofit2.b.f;
import retrofit2.b.w;
import retrofit2.b_2;

public interface ApkDownloadApi {

    @f(a = "http://app-global.pgyer.com/APP_FILE_ID.apk?attname=app-produce-release-20180615.apk&sign=SIGN_PLACEHOLDER&t=5b6824f4")
    @w
    b_2<ac> downloadApk();
}
