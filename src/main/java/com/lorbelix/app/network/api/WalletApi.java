/*
 * Retrofit declarations for the wallet endpoints. GET calls send their arguments as query
 * parameters and createWallet sends form fields. Each Observable sends its request only when
 * subscribed. Replies arrive wrapped in HttpResponseResult, typed by the data they carry;
 * getTotalMoney is left untyped.
 */
package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.TokenBean;
import com.lorbelix.app.bean.TokenEntryExitBean;
import com.lorbelix.app.bean.TokenWalletBean;
import com.lorbelix.app.bean.UserWalletBean;
import com.lorbelix.app.bean.WalletBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getTokenList takes only a page index, while getTokenRecords also takes a page size. getWallet
 * reports a missing user or wallet through the reply code, so callers must check the code before
 * reading the WalletBean.
 */
public interface WalletApi {
    // 钱包总资产
    @GET("wallet/totalmoney")
    Observable<HttpResponseResult> getTotalMoney();

    // 币种列表（含持币数量）
    @GET("wallet/tokenlist")
    Observable<HttpResponseResult<List<TokenWalletBean>>> getTokenList(@Query("pageindex") int pageIndex);

    // 币种交易记录
    @GET("wallet/tokenrecords")
    Observable<HttpResponseResult<List<TokenEntryExitBean>>> getTokenRecords(@Query("coinName") String coinName,
                                                                    @Query("pageindex") int pageIndex,
                                                                    @Query("pagesize") int pageSize);

    // 持币数量
    @GET("wallet/userwallet")
    Observable<HttpResponseResult<UserWalletBean>> getUserWallet(@Query("coinName") String coinName);

    // 币信息
    @GET("wallet/tokeninfo")
    Observable<HttpResponseResult<TokenBean>> getTokenInfo(@Query("coinName") String coinName);

    // 钱包信息（code 1 用户不存在，2 未创建钱包）
    @GET("wallet/wallet")
    Observable<HttpResponseResult<WalletBean>> getWallet(@Query("coinName") String coinName);

    // 登记新钱包
    @FormUrlEncoded
    @POST("wallet/createwallet")
    Observable<HttpResponseResult<WalletBean>> createWallet(@Field("coinName") String coinName,
                                                   @Field("address") String address,
                                                   @Field("publicKey") String publicKey,
                                                   @Field("privateKey") String privateKey);
}
