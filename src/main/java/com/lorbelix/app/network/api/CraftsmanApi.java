/*
 * Declares the craftsman-side requests for orders, goods, account entries and invoices, all as GET
 * calls whose arguments travel as query parameters. Instances come from ApiClient.createService.
 * Each result therefore arrives as an RxJava Observable of HttpResponseResult, and the login token
 * is appended by ApiClient's interceptor rather than passed here.
 */
package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.CraftsmanAccountBean;
import com.lorbelix.app.bean.CraftsmanAccountDetailBean;
import com.lorbelix.app.bean.CraftsmanAllOrderBean;
import com.lorbelix.app.bean.CraftsmanInvoiceinfoBean;
import com.lorbelix.app.bean.CraftsmanOrderDetailBean;
import com.lorbelix.app.bean.CraftsmanShopBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CraftsmanApi {
    @GET("craftsman/orderdetail")
    Observable<HttpResponseResult<CraftsmanOrderDetailBean>> getOrderDetail(@Query("id") int id);

    @GET("craftsman/goodslist")
    Observable<HttpResponseResult<List<CraftsmanShopBean>>> getGoodsList(@Query("pageindex") int pageIndex, @Query("pagesize") int pageSize);

    @GET("craftsman/orderlist")
    Observable<HttpResponseResult<List<CraftsmanAllOrderBean>>> getOrderList(@Query("pageindex") int pageIndex, @Query("pagesize") int pageSize,
                                                                    @Query("keywords") String keywords, @Query("status") Integer status);

    @GET("craftsman/moneylist")
    Observable<HttpResponseResult<List<CraftsmanAccountBean>>> getAccountList(@Query("pageindex") int pageIndex,
                                                                     @Query("pagesize") int pageSize,
                                                                     @Query("beginTime") String beginTime,
                                                                     @Query("endTime") String endTime);

    @GET("craftsman/invoiceadd")
    Observable<HttpResponseResult> addInvoice(@Query("id") int id,
                                     @Query("consignor") String consignor,
                                     @Query("consignorTel") String consignorTel,
                                     @Query("consignorAddress") String consignorAddress,
                                     @Query("company") String company,
                                     @Query("code") String code,
                                     @Query("invoiceNo") String invoiceNo,
                                     @Query("invoicePic") String invoicePic,
                                     @Query("beforePic") String beforePic,
                                     @Query("afterPic") String afterPic);

    @GET("craftsman/moneydetail")
    Observable<HttpResponseResult<CraftsmanAccountDetailBean>> getAccountDetail(@Query("id") int id);
    @GET("craftsman/invoiceinfo")
    Observable<HttpResponseResult<CraftsmanInvoiceinfoBean>> getInvoiceInfo(@Query("id") int id);
}
