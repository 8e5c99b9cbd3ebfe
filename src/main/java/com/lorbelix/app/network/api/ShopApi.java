/*
 * Declares the shop requests for goods types, lists and detail, the cart, orders, logistics and
 * returns, all as GET calls with query parameters. Services come from ApiClient.createService.
 * Replies therefore arrive as RxJava Observables of HttpResponseResult, and ApiClient's
 * interceptor adds the login token. Some paths fix part of the query, such as pagesize=12, and
 * Retrofit appends the annotated parameters after it.
 */
package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.BatchReturnBean;
import com.lorbelix.app.bean.ExpressBean;
import com.lorbelix.app.bean.ExpressCompanyBean;
import com.lorbelix.app.bean.OrderAllBean;
import com.lorbelix.app.bean.OrderDetailsBean;
import com.lorbelix.app.bean.OrderMoneyBean;
import com.lorbelix.app.bean.OrderReturnDetailsBean;
import com.lorbelix.app.bean.ReturnOrderBean;
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.bean.ShopCarBean;
import com.lorbelix.app.bean.ShopDetailsBean;
import com.lorbelix.app.bean.ShopTypeBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShopApi {
    @GET("shop/typelist")
    Observable<HttpResponseResult<List<ShopTypeBean>>> getShopTypes();

    /**
     * The path already fixes pagesize=12, so callers choose only the page: page 3 becomes
     * shop/goodsrecommendlist?pagesize=12&pageindex=3, plus the token when logged in.
     */
    @GET("shop/goodsrecommendlist?pagesize=12")
    Observable<HttpResponseResult<List<ShopBean>>> getRecommendGoods(@Query("pageindex") int pageIndex);

    @GET("shopauth/caradd")
    Observable<HttpResponseResult> addToCart(@Query("specId") int specsId,@Query("num")int num);

    @GET("shopauth/carupdate")
    Observable<HttpResponseResult> updateCart(@Query("carId") int carId,@Query("specId") int specId,@Query("num") int num);

    @GET("shop/goodslist")
    Observable<HttpResponseResult<List<ShopBean>>> getGoodsList(@Query("pageindex") int pageIndex,
                                                       @Query("pagesize") int pageSize,
                                                       @Query("typeid") Integer typeId,
                                                       @Query("craftsmanId") Integer craftsmanId,
                                                       @Query("sort") Integer sort,
                                                       @Query("keywords") String keywords);

    @GET("order/receipt")
    Observable<HttpResponseResult> confirmReceipt(@Query("orderId") int orderId,@Query("payPassword") String payPassword);

    @GET("return/returngoods")
    Observable<HttpResponseResult> applyReturn(@Query("orderId") int orderId,
                                      @Query("orderGoods") String orderGoods,
                                      @Query("pic") String pic,
                                      @Query("reason") String reason,
                                      @Query("type") int type);

    @GET("return/returngoodsinvoice")
    Observable<HttpResponseResult> submitReturnInvoice(@Query("orderGoodsId") int orderId,
                                              @Query("company") String company,
                                              @Query("code") String code,
                                              @Query("invoiceNo") String invoiceNo,
                                              @Query("consigneeAddress") String address,
                                              @Query("consignee") String consignee,
                                              @Query("consigneeTel") String tel,
                                              @Query("type") int type);

    @GET("shopauth/carcancel")
    Observable<HttpResponseResult> cancelCart(@Query("carId") String carId);

    @GET("order/add")
    Observable<HttpResponseResult> createOrder(@Query("spec") String spec,
                                      @Query("addressId") int addressId,
                                      @Query("iscar") int isCar,
                                      @Query("remark") String remark);

    @GET("shop/goodsdetail")
    Observable<HttpResponseResult<ShopDetailsBean>> getGoodsDetail(@Query("token") String token,
                                                          @Query("id") Integer id);

    @GET("order/logistics")
    Observable<HttpResponseResult<ExpressBean>> getLogistics(@Query("com") String company,
                                                          @Query("num") String num);


    @GET("shopauth/carlist")
    Observable<HttpResponseResult<List<ShopCarBean>>> getCartList();

    @GET("order/detail")
    Observable<HttpResponseResult<OrderDetailsBean>> getOrderDetail(@Query("id") int id);


    @GET("return/detail")
    Observable<HttpResponseResult<OrderReturnDetailsBean>> getReturnDetail(@Query("id") int id,@Query("source") int source);

    @GET("order/list")
    Observable<HttpResponseResult<List<OrderAllBean>>> getOrderListByStatus(@Query("pageindex") int page,@Query("pagesize") int pagesize,
                                                                   @Query("status")int status);


    @GET("order/submit")
    Observable<HttpResponseResult<String>> submitOrder(@Query("orderNo") String orderNo);

    @GET("order/check")
    Observable<HttpResponseResult<List<OrderMoneyBean>>> checkOrder(@Query("spec") String spec,@Query("addressId") Integer addressId);

    @GET("webinfo/logisticscompany")
    Observable<HttpResponseResult<List<ExpressCompanyBean>>> getLogisticsCompanies();

    /**
     * Returns the raw HttpResponseResult, so the reply's data is not bound to any bean; the same
     * holds for the other cancel and remind calls.
     */
    @GET("order/orderdel")
    Observable<HttpResponseResult> deleteOrder(@Query("orderId") int orderId);

    @GET("return/list")
    Observable<HttpResponseResult<List<ReturnOrderBean>>> getReturnList(@Query("pageindex") int page, @Query("pagesize") int pagesize);

    @GET("order/ordercancel")
    Observable<HttpResponseResult> cancelOrder(@Query("orderId") int orderId);

    @GET("return/cancel")
    Observable<HttpResponseResult> cancelReturn(@Query("id") int id,@Query("source") int source);

    @GET("order/remind")
    Observable<HttpResponseResult> remindOrder(@Query("orderId") int orderId);

    @GET("return/batchreturnlist")
    Observable<HttpResponseResult<ArrayList<BatchReturnBean>>> getBatchReturnList(@Query("orderId") int orderId);

}
