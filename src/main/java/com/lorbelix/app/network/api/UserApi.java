package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.bean.CityBean;
import com.lorbelix.app.bean.InvoiceBean;
import com.lorbelix.app.bean.InvoiceDetialBean;
import com.lorbelix.app.bean.MineCommentBean;
import com.lorbelix.app.bean.ShopCollectBean;
import com.lorbelix.app.bean.ShopCommentBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @POST("shop/citylist")
    Observable<HttpResponseResult<List<CityBean>>> getCityList();
    @GET("shopauth/collectcancel")
    Observable<HttpResponseResult> cancelCollect(@Query("goodsId") int goodsId);
    @GET("craftsman/mycomment")
    Observable<HttpResponseResult<List<MineCommentBean>>> getMyComments(@Query("pageindex")int page,@Query("pagesize")int pagesize);
    @GET("shop/commentlist")
    Observable<HttpResponseResult<List<ShopCommentBean>>> getShopComments(@Query("goodsId")int goodsId, @Query("pageindex")int page,@Query("pagesize")int pageSize,@Query("sort")int type);
    @GET("order/commentadd")
    Observable<HttpResponseResult> addComment(@Query("orderId") int orderId,@Query("comments") String content,@Query("anonymous") int anonymous);
    @GET("craftsman/mycommentclear")
    Observable<HttpResponseResult> clearMyComments();
    @GET("user/billmoney")
    Observable<HttpResponseResult> getBillMoney();
    @POST("shopauth/collectlist")
    @FormUrlEncoded
    Observable<HttpResponseResult<List<ShopCollectBean>>> getCollectList(@Field("token") String token);

    @POST("shopauth/collectadd")
    @FormUrlEncoded
    Observable<HttpResponseResult> addCollect(@Field("token") String token,@Field("goodsId") int goodsId);

    @POST("user/billlist")
    @FormUrlEncoded
    Observable<HttpResponseResult<List<InvoiceBean>>> getInvoiceList(@Field("token") String token,@Field("pageindex") int page,@Field("pagesize") int pagesize);

    @POST("order/commentpraise")
    @FormUrlEncoded
    Observable<HttpResponseResult> praiseComment(@Field("commentId")int commentId);


    @POST("user/billadd")
    @FormUrlEncoded
    Observable<HttpResponseResult> addInvoiceRequest(
            @Field("token") String token,
            @Field("type")int type,
            @Field("titleType")int titleType,
            @Field("title")String title,
            @Field("taxpayerCode")String taxpayerCode,
            @Field("content")String content,
            @Field("applyFee")Double applyFee,
            @Field("remarks")String remarks,
            @Field("registerTel")String registerTel,
            @Field("bank")String bank,
            @Field("email")String email,
            @Field("consignee")String consignee,
            @Field("consigneeAddress")String consigneeAddress,
            @Field("consigneeTel")String consigneeTel
    );

    @POST("shopauth/addressupdate")
    @FormUrlEncoded
    Observable<HttpResponseResult> updateAddress(@Field("token") String token,@Field("id") int id,@Field("name")String name,@Field("tel")String tel,@Field("province")String province,@Field("city")String city,@Field("district")String district,@Field("address")String address,@Field("isDefault") int isDefault);
    @POST("shopauth/addressadd")
    @FormUrlEncoded
    Observable<HttpResponseResult> addAddress(@Field("token") String token,@Field("name")String name,@Field("tel")String tel,@Field("province")String province,@Field("city")String city,@Field("district")String district,@Field("address")String address,@Field("isDefault") int isDefault);

    @POST("shopauth/addresslist")
    @FormUrlEncoded
    Observable<HttpResponseResult<List<AddressBean>>> getAddressList(@Field("token") String token);

    @POST("shopauth/addressdelete")
    @FormUrlEncoded
    Observable<HttpResponseResult> deleteAddress(@Field("token") String token,@Field("id")int id);


    @POST("shopauth/addressdefault")
    @FormUrlEncoded
    Observable<HttpResponseResult> setDefaultAddress(@Field("id") int id);

    @POST("user/billdetail")
    @FormUrlEncoded
    Observable<HttpResponseResult<InvoiceDetialBean>> getInvoiceDetail(@Field("token") String token,@Field("id") int id);

}
