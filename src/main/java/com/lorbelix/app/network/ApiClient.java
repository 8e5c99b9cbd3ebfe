/*
 * Builds the one shared Retrofit instance that all createService proxies come from, together with
 * the OkHttp client under it. Each request through that client passes tokenInterceptor. The
 * interceptor refuses to send when no usable network is reported. Otherwise it appends the stored
 * login token as a query parameter. Replies are decoded by a scalars converter for String and
 * primitive bodies and by Gson for everything else, and returned as RxJava 2 types.
 */
package com.lorbelix.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorbelix.app.App;
import com.lorbelix.app.utils.BigDecimalAdapter;

import dradanor.formwork.network.HttpResponseException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Created lazily by getHttpClient; the static retrofit initializer makes the first call, so
     * the client exists as soon as the class loads.
     */
    private static OkHttpClient httpClient;
    private static Interceptor tokenInterceptor = chain -> {

        ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network or one reported unavailable all stop
        // the call with status NO_INTERNET, which ErrorCatch matches to show its reload dialog;
        // this throw sits before the try, so the logging below never sees it.
        if(cm == null ||
                cm.getActiveNetworkInfo() == null ||
                !cm.getActiveNetworkInfo().isAvailable()){
            throw new HttpResponseException("请检查网络",ErrorCatch.NO_INTERNET);
        }
        try {
            Request request = chain.request();
            HttpUrl url = request.url();
            //append the token as a query parameter when logged in
            if (!TextUtils.isEmpty(App.token)) {
                // addQueryParameter appends rather than replaces, so a token parameter already in
                // the URL is kept and a second one added.
                HttpUrl tokenUrl = url.newBuilder().addQueryParameter("token", App.token).build();
                Response response = chain.proceed(request.newBuilder().url(tokenUrl).build());
                // Logs the URL as it was before the token was added.
                Log.i("url", url.toString());
                return response;
            }


            return chain.proceed(request) ;
        } catch (IOException e) {
            com.socks.library.KLog.e(e);
            throw e;
        }
    };
    /**
     * Declared after tokenInterceptor on purpose: static fields initialize top to bottom, so the
     * interceptor exists when this builder calls getHttpClient. Converters are tried in order, so
     * the scalars converter takes String, primitive and boxed bodies before Gson. The lorbelix.api
     * system property can replace the base URL.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("lorbelix.api", "http://api.mall.example/api/"))
            .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getHttpClient())
            .build();

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10,TimeUnit.SECONDS)
                    .addInterceptor(tokenInterceptor)
                    .build();
        }
        return httpClient;
    }

    private static Gson createGson(){
        return new GsonBuilder().registerTypeAdapter(BigDecimal.class, new BigDecimalAdapter()).create();
    }

    /**
     * Every service built here shares the interceptor, timeouts and converters above.
     */
    public static <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
