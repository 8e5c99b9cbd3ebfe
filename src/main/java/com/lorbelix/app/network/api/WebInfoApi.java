package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.CraftsmanDetailBean;
import com.lorbelix.app.bean.GuideBean;
import com.lorbelix.app.bean.HomeBanner;
import com.lorbelix.app.bean.HomeSeatchBean;
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.bean.ShopStoreBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public interface WebInfoApi {
    @f(a = "webinfo/guidepage")
    h<HttpResponseResult<GuideBean>> getGuidePage();

    @f(a = "shop/goodsrecommendlist?pagesize=12")
    h<HttpResponseResult<List<ShopBean>>> getRecommendGoods(@t(a = "pageindex") int pageIndex);

    @f(a = "webinfo/newgoodslist")
    h<HttpResponseResult<List<ShopBean>>> getNewGoods(@t(a = "pageindex") int pageIndex,
                                                      @t(a = "pagesize") int pageSize);

    @f(a = "webinfo/craftsmangoods")
    h<HttpResponseResult<List<ShopBean>>> getCraftsmanGoods(@t(a = "pageindex") int pageIndex,
                                                            @t(a = "pagesize") int pageSize,
                                                            @t(a = "id") int craftsmanId);

    @f(a = "webinfo/craftsmanlist")
    h<HttpResponseResult<List<ShopStoreBean>>> getCraftsmanList(@t(a = "pageindex") int pageIndex,
                                                                @t(a = "pagesize") int pageSize,
                                                                @t(a = "keywords") String keywords);

    @f(a = "webinfo/searchlist")
    h<HttpResponseResult<HomeSeatchBean>> searchHome(@t(a = "keywords") String keywords);

    @f(a = "webinfo/banner")
    h<HttpResponseResult<List<HomeBanner>>> getBanners();

    @f(a = "webinfo/craftsmandetail")
    h<HttpResponseResult<CraftsmanDetailBean>> getCraftsmanDetail(@t(a = "id") int id);

    @f(a = "webinfo/recommend")
    h<HttpResponseResult<List<HomeBanner>>> getRecommendBanners();
}
