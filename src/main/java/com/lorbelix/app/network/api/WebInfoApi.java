/*
 * Declares requests for the guide page, banners, goods lists, craftsman lists and details, and
 * search, all as GET calls with query parameters. When created through ApiClient.createService,
 * they share its interceptor and converters, and replies come back as RxJava Observables of
 * HttpResponseResult.
 */
package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.CraftsmanDetailBean;
import com.lorbelix.app.bean.GuideBean;
import com.lorbelix.app.bean.HomeBanner;
import com.lorbelix.app.bean.HomeSeatchBean;
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.bean.ShopStoreBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WebInfoApi {
    @GET("webinfo/guidepage")
    Observable<HttpResponseResult<GuideBean>> getGuidePage();

    /**
     * Same path and fixed pagesize=12 as ShopApi.getRecommendGoods, so only the page index varies
     * between calls.
     */
    @GET("shop/goodsrecommendlist?pagesize=12")
    Observable<HttpResponseResult<List<ShopBean>>> getRecommendGoods(@Query("pageindex") int pageIndex);

    @GET("webinfo/newgoodslist")
    Observable<HttpResponseResult<List<ShopBean>>> getNewGoods(@Query("pageindex") int pageIndex,
                                                      @Query("pagesize") int pageSize);

    @GET("webinfo/craftsmangoods")
    Observable<HttpResponseResult<List<ShopBean>>> getCraftsmanGoods(@Query("pageindex") int pageIndex,
                                                            @Query("pagesize") int pageSize,
                                                            @Query("id") int craftsmanId);

    @GET("webinfo/craftsmanlist")
    Observable<HttpResponseResult<List<ShopStoreBean>>> getCraftsmanList(@Query("pageindex") int pageIndex,
                                                                @Query("pagesize") int pageSize,
                                                                @Query("keywords") String keywords);

    @GET("webinfo/searchlist")
    Observable<HttpResponseResult<HomeSeatchBean>> searchHome(@Query("keywords") String keywords);

    @GET("webinfo/banner")
    Observable<HttpResponseResult<List<HomeBanner>>> getBanners();

    @GET("webinfo/craftsmandetail")
    Observable<HttpResponseResult<CraftsmanDetailBean>> getCraftsmanDetail(@Query("id") int id);

    @GET("webinfo/recommend")
    Observable<HttpResponseResult<List<HomeBanner>>> getRecommendBanners();
}
