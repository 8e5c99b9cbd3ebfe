package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.CraftsmanAccountBean;
import com.lorbelix.app.bean.CraftsmanAccountDetailBean;
import com.lorbelix.app.bean.CraftsmanAllOrderBean;
import com.lorbelix.app.bean.CraftsmanInvoiceinfoBean;
import com.lorbelix.app.bean.CraftsmanOrderDetailBean;
import com.lorbelix.app.bean.CraftsmanShopBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public interface CraftsmanApi {
    @f(a = "craftsman/orderdetail")
    h<HttpResponseResult<CraftsmanOrderDetailBean>> getOrderDetail(@t(a = "id") int id);

    @f(a = "craftsman/goodslist")
    h<HttpResponseResult<List<CraftsmanShopBean>>> getGoodsList(@t(a = "pageindex") int pageIndex, @t(a = "pagesize") int pageSize);

    @f(a = "craftsman/orderlist")
    h<HttpResponseResult<List<CraftsmanAllOrderBean>>> getOrderList(@t(a = "pageindex") int pageIndex, @t(a = "pagesize") int pageSize,
                                                                    @t(a = "keywords") String keywords, @t(a = "status") Integer status);

    @f(a = "craftsman/moneylist")
    h<HttpResponseResult<List<CraftsmanAccountBean>>> getAccountList(@t(a = "pageindex") int pageIndex,
                                                                     @t(a = "pagesize") int pageSize,
                                                                     @t(a = "beginTime") String beginTime,
                                                                     @t(a = "endTime") String endTime);

    @f(a = "craftsman/invoiceadd")
    h<HttpResponseResult> addInvoice(@t(a = "id") int id,
                                     @t(a = "consignor") String consignor,
                                     @t(a = "consignorTel") String consignorTel,
                                     @t(a = "consignorAddress") String consignorAddress,
                                     @t(a = "company") String company,
                                     @t(a = "code") String code,
                                     @t(a = "invoiceNo") String invoiceNo,
                                     @t(a = "invoicePic") String invoicePic,
                                     @t(a = "beforePic") String beforePic,
                                     @t(a = "afterPic") String afterPic);

    @f(a = "craftsman/moneydetail")
    h<HttpResponseResult<CraftsmanAccountDetailBean>> getAccountDetail(@t(a = "id") int id);
    @f(a = "craftsman/invoiceinfo")
    h<HttpResponseResult<CraftsmanInvoiceinfoBean>> getInvoiceInfo(@t(a = "id") int id);
}
