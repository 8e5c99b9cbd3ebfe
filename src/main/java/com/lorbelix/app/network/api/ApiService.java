/*
 * Retrofit declarations for the referral endpoints; each call returns an RxJava Observable that
 * sends the request only when subscribed.
 */
package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.ReferralBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {
    // 我的推荐码（不带 code/msg 外层）
    @GET("user/referralinfo")
    Observable<ReferralBean> getReferralInfo();

    // 绑定推荐人（只能一次）
    @FormUrlEncoded
    @POST("user/bindreferral")
    Observable<HttpResponseResult> bindReferralCode(@Field("referralCode") String referralCode);
}
