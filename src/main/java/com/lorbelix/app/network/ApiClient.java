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

import okhttp3.ab;
import okhttp3.t;
import okhttp3.u;
import okhttp3.x;
import okhttp3.z;

import retrofit2.a.a.a;
import retrofit2.adapter.rxjava2.g;
import retrofit2.m;

public class ApiClient {
    private static x httpClient;
    private static u tokenInterceptor = chain -> {

        ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if(cm == null ||
                cm.getActiveNetworkInfo() == null ||
                !cm.getActiveNetworkInfo().isAvailable()){
            throw new HttpResponseException("请检查网络",504);
        }
        try {
            z request = chain.a();
            t url = request.a();
            //append the token as a query parameter when logged in
            if (!TextUtils.isEmpty(App.token)) {
                t url2 = url.o().a("token", App.token).c();
                ab response = chain.a(request.e().a(url2).a());
                Log.i("url", url.toString());
                return response;
            }


            return chain.a(request) ;
        } catch (IOException e) {
            com.a.a.a_2.c(e);
            throw e;
        }
    };
    private static m retrofit = new m.a()
            .a("http://api.mall.example/api/")
            .a(retrofit2.a.b.c.a())
            .a(a.a(createGson()))
            .a(g.a())
            .a(getHttpClient())
            .a();

    public static x getHttpClient() {
        if (httpClient == null) {
            httpClient = new x.a()
                    .b(true)
                    .a(true)
                    .c(true)
                    .b(10, TimeUnit.SECONDS)
                    .a(10,TimeUnit.SECONDS)
                    .a(tokenInterceptor)
                    .a();
        }
        return httpClient;
    }

    private static Gson createGson(){
        return new GsonBuilder().registerTypeAdapter(BigDecimal.class, new BigDecimalAdapter()).create();
    }

    public static <T> T createService(Class<T> service) {
        return retrofit.a(service);
    }
}
