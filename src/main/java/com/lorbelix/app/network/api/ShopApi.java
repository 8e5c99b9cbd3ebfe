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

import io.reactivex.h;

import java.util.ArrayList;
import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public interface ShopApi {
    @f(a = "shop/typelist")
    h<HttpResponseResult<List<ShopTypeBean>>> getShopTypes();

    @f(a = "shop/goodsrecommendlist?pagesize=12")
    h<HttpResponseResult<List<ShopBean>>> getRecommendGoods(@t(a = "pageindex") int pageIndex);

    @f(a = "shopauth/caradd")
    h<HttpResponseResult> addToCart(@t(a = "specId") int specsId,@t(a = "num")int num);

    @f(a = "shopauth/carupdate")
    h<HttpResponseResult> updateCart(@t(a = "carId") int carId,@t(a = "specId") int specId,@t(a = "num") int num);

    @f(a = "shop/goodslist")
    h<HttpResponseResult<List<ShopBean>>> getGoodsList(@t(a = "pageindex") int pageIndex,
                                                       @t(a = "pagesize") int pageSize,
                                                       @t(a = "typeid") Integer typeId,
                                                       @t(a = "craftsmanId") Integer craftsmanId,
                                                       @t(a = "sort") Integer sort,
                                                       @t(a = "keywords") String keywords);

    @f(a = "order/receipt")
    h<HttpResponseResult> confirmReceipt(@t(a = "orderId") int orderId,@t(a = "payPassword") String payPassword);

    @f(a = "return/returngoods")
    h<HttpResponseResult> applyReturn(@t(a = "orderId") int orderId,
                                      @t(a = "orderGoods") String orderGoods,
                                      @t(a = "pic") String pic,
                                      @t(a = "reason") String reason,
                                      @t(a = "type") int type);

    @f(a = "return/returngoodsinvoice")
    h<HttpResponseResult> submitReturnInvoice(@t(a = "orderGoodsId") int orderId,
                                              @t(a = "company") String company,
                                              @t(a = "code") String code,
                                              @t(a = "invoiceNo") String invoiceNo,
                                              @t(a = "consigneeAddress") String address,
                                              @t(a = "consignee") String consignee,
                                              @t(a = "consigneeTel") String tel,
                                              @t(a = "type") int type);

    @f(a = "shopauth/carcancel")
    h<HttpResponseResult> cancelCart(@t(a = "carId") String carId);

    @f(a = "order/add")
    h<HttpResponseResult> createOrder(@t(a = "spec") String spec,
                                      @t(a = "addressId") int addressId,
                                      @t(a = "iscar") int isCar,
                                      @t(a = "remark") String remark);

    @f(a = "shop/goodsdetail")
    h<HttpResponseResult<ShopDetailsBean>> getGoodsDetail(@t(a = "token") String token,
                                                          @t(a = "id") Integer id);

    @f(a = "order/logistics")
    h<HttpResponseResult<ExpressBean>> getLogistics(@t(a = "com") String company,
                                                          @t(a = "num") String num);


    @f(a = "shopauth/carlist")
    h<HttpResponseResult<List<ShopCarBean>>> getCartList();

    @f(a = "order/detail")
    h<HttpResponseResult<OrderDetailsBean>> getOrderDetail(@t(a = "id") int id);


    @f(a = "return/detail")
    h<HttpResponseResult<OrderReturnDetailsBean>> getReturnDetail(@t(a = "id") int id,@t(a = "source") int source);

    @f(a = "order/list")
    h<HttpResponseResult<List<OrderAllBean>>> getOrderListByStatus(@t(a = "pageindex") int page,@t(a = "pagesize") int pagesize,
                                                                   @t(a = "status")int status);


    @f(a = "order/submit")
    h<HttpResponseResult<String>> submitOrder(@t(a = "orderNo") String orderNo);

    @f(a = "order/check")
    h<HttpResponseResult<List<OrderMoneyBean>>> checkOrder(@t(a = "spec") String spec,@t(a = "addressId") Integer addressId);

    @f(a = "webinfo/logisticscompany")
    h<HttpResponseResult<List<ExpressCompanyBean>>> getLogisticsCompanies();

    @f(a = "order/orderdel")
    h<HttpResponseResult> deleteOrder(@t(a = "orderId") int orderId);

    @f(a = "return/list")
    h<HttpResponseResult<List<ReturnOrderBean>>> getReturnList(@t(a = "pageindex") int page, @t(a = "pagesize") int pagesize);

    @f(a = "order/ordercancel")
    h<HttpResponseResult> cancelOrder(@t(a = "orderId") int orderId);

    @f(a = "return/cancel")
    h<HttpResponseResult> cancelReturn(@t(a = "id") int id,@t(a = "source") int source);

    @f(a = "order/remind")
    h<HttpResponseResult> remindOrder(@t(a = "orderId") int orderId);

    @f(a = "return/batchreturnlist")
    h<HttpResponseResult<ArrayList<BatchReturnBean>>> getBatchReturnList(@t(a = "orderId") int orderId);

}
