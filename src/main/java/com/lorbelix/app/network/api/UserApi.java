package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.bean.CityBean;
import com.lorbelix.app.bean.InvoiceBean;
import com.lorbelix.app.bean.InvoiceDetialBean;
import com.lorbelix.app.bean.MineCommentBean;
import com.lorbelix.app.bean.ShopCollectBean;
import com.lorbelix.app.bean.ShopCommentBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public interface UserApi {
    @o(a = "shop/citylist")
    h<HttpResponseResult<List<CityBean>>> getCityList();
    @f(a = "shopauth/collectcancel")
    h<HttpResponseResult> cancelCollect(@t(a = "goodsId") int goodsId);
    @f(a = "craftsman/mycomment")
    h<HttpResponseResult<List<MineCommentBean>>> getMyComments(@t(a = "pageindex")int page,@t(a = "pagesize")int pagesize);
    @f(a = "shop/commentlist")
    h<HttpResponseResult<List<ShopCommentBean>>> getShopComments(@t(a = "goodsId")int goodsId, @t(a = "pageindex")int page,@t(a = "pagesize")int pageSize,@t(a = "sort")int type);
    @f(a = "order/commentadd")
    h<HttpResponseResult> addComment(@t(a = "orderId") int orderId,@t(a = "comments") String content,@t(a = "anonymous") int anonymous);
    @f(a = "craftsman/mycommentclear")
    h<HttpResponseResult> clearMyComments();
    @f(a = "user/billmoney")
    h<HttpResponseResult> getBillMoney();
    @o(a = "shopauth/collectlist")
    @e
    h<HttpResponseResult<List<ShopCollectBean>>> getCollectList(@c(a = "token") String token);

    @o(a = "shopauth/collectadd")
    @e
    h<HttpResponseResult> addCollect(@c(a = "token") String token,@c(a = "goodsId") int goodsId);

    @o(a = "user/billlist")
    @e
    h<HttpResponseResult<List<InvoiceBean>>> getInvoiceList(@c(a = "token") String token,@c(a = "pageindex") int page,@c(a = "pagesize") int pagesize);

    @o(a = "order/commentpraise")
    @e
    h<HttpResponseResult> praiseComment(@c(a = "commentId")int commentId);


    @o(a = "user/billadd")
    @e
    h<HttpResponseResult> addInvoiceRequest(
            @c(a = "token") String token,
            @c(a = "type")int type,
            @c(a = "titleType")int titleType,
            @c(a = "title")String title,
            @c(a = "taxpayerCode")String taxpayerCode,
            @c(a = "content")String content,
            @c(a = "applyFee")Double applyFee,
            @c(a = "remarks")String remarks,
            @c(a = "registerTel")String registerTel,
            @c(a = "bank")String bank,
            @c(a = "email")String email,
            @c(a = "consignee")String consignee,
            @c(a = "consigneeAddress")String consigneeAddress,
            @c(a = "consigneeTel")String consigneeTel
    );

    @o(a = "shopauth/addressupdate")
    @e
    h<HttpResponseResult> updateAddress(@c(a = "token") String token,@c(a = "id") int id,@c(a = "name")String name,@c(a = "tel")String tel,@c(a = "province")String province,@c(a = "city")String city,@c(a = "district")String district,@c(a = "address")String address,@c(a = "isDefault") int isDefault);
    @o(a = "shopauth/addressadd")
    @e
    h<HttpResponseResult> addAddress(@c(a = "token") String token,@c(a = "name")String name,@c(a = "tel")String tel,@c(a = "province")String province,@c(a = "city")String city,@c(a = "district")String district,@c(a = "address")String address,@c(a = "isDefault") int isDefault);

    @o(a = "shopauth/addresslist")
    @e
    h<HttpResponseResult<List<AddressBean>>> getAddressList(@c(a = "token") String token);

    @o(a = "shopauth/addressdelete")
    @e
    h<HttpResponseResult> deleteAddress(@c(a = "token") String token,@c(a = "id")int id);


    @o(a = "shopauth/addressdefault")
    @e
    h<HttpResponseResult> setDefaultAddress(@c(a = "id") int id);

    @o(a = "user/billdetail")
    @e
    h<HttpResponseResult<InvoiceDetialBean>> getInvoiceDetail(@c(a = "token") String token,@c(a = "id") int id);

}
