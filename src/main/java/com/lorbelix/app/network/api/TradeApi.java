package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.BaseBean;
import com.lorbelix.app.bean.CompositeBean;
import com.lorbelix.app.bean.DealFiveBean;
import com.lorbelix.app.bean.EntrustList;
import com.lorbelix.app.bean.PostExBean;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.bean.TradeTypeBean;
import com.lorbelix.app.bean.TransactionData;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.h;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TradeApi {
    // 交易商品列表
    @GET("trade/list")
    h<HttpResponseResult<List<TradeGoodsBean>>> listGoods(@Query("typeid") Integer typeId,
                                                          @Query("sort") Integer sort,
                                                          @Query("keywords") String keywords,
                                                          @Query("pageindex") int pageIndex,
                                                          @Query("pagesize") int pageSize);
    // 交易商品详情信息
    @GET("trade/goodsdetail")
    h<HttpResponseResult<TradeGoodsBean>> getGoodsDetail(@Query("id") int id);
    // 交易商品类型列表
    @GET("trade/typelist")
    h<HttpResponseResult<List<TradeTypeBean>>> listTradeTypes();
    // 搜索交易商品列表
    @FormUrlEncoded
    @POST("trade/searchgoods")
    h<HttpResponseResult<List<TradeGoodsBean>>> searchGoods(@Field("keywords") String keywords);

    // 我的仓位（持有商品列表）
    @GET("tradeauth/havegoodslist")
    h<HttpResponseResult<List<TradeGoodsBean>>> listHeldGoods(@Query("pageindex") int pageIndex,
                                                              @Query("pagesize") int pageSize);
    // 收藏商品列表
    @GET("tradeauth/collectlist")
    h<HttpResponseResult<List<TradeGoodsBean>>> listCollectedGoods(@Query("sort") int sort,
                                                                   @Query("pageindex") int pageIndex,
                                                                   @Query("pagesize") int pageSize);

    // 搜索收藏商品
    @FormUrlEncoded
    @POST("tradeauth/searchcollect")
    h<HttpResponseResult<List<TradeGoodsBean>>> searchCollectedGoods(@Field("keywords") String keywords,
                                                                     @Field("pageindex") int pageIndex,
                                                                     @Field("pagesize") int pageSize);
    // 交易商品预购信息
    @GET("trade/applylist")
    h<HttpResponseResult<List<TradeGoodsBean>>> listApplied();
    // 交易商品预购详情信息
    @GET("trade/applydetail")
    h<HttpResponseResult<TradeGoodsBean>> getApplyDetail(@Query("id") int id);
    // 交易商品预购
    @FormUrlEncoded
    @POST("tradeauth/apply")
    h<HttpResponseResult> applyGoods(@Field("id") int id,
                                     @Field("num") int num,
                                     @Field("payPassword") String payPassword);

    // 交易商品委托列表
    @GET("tradeauth/entrustlist")
    h<HttpResponseResult<List<EntrustList>>> listEntrusts(@Query("type") Integer type,
                                                          @Query("keywords") String keywords,
                                                          @Query("pageindex") int pageIndex,
                                                          @Query("pagesize") int pageSize);
    // 查询历史委托
    @GET("tradeauth/entrusthistorylist")
    h<HttpResponseResult<List<EntrustList>>> listEntrustHistory(@Query("type") Integer type,
                                                                @Query("status") Integer status,
                                                                @Query("keywords") String keywords,
                                                                @Query("beginTime") String beginTime,
                                                                @Query("endTime") String endTime,
                                                                @Query("pageindex") int pageIndex,
                                                                @Query("pagesize") int pageSize);
    // 撤销委托
    @FormUrlEncoded
    @POST("tradeauth/entrustcancel")
    h<HttpResponseResult> cancelEntrust(@Field("id") int id);

    // 推荐的收藏列表
    @GET("tradeauth/recommendcollect")
    h<HttpResponseResult<List<TradeGoodsBean>>> listRecommendedCollect();
    // 收藏
    @FormUrlEncoded
    @POST("tradeauth/addcollect")
    h<HttpResponseResult> addCollect(@Field("id") int id);
    // 取消收藏
    @FormUrlEncoded
    @POST("tradeauth/cancelcollect")
    h<HttpResponseResult> cancelCollect(@Field("id") int id);

    // 交易买入
    @FormUrlEncoded
    @POST("tradeauth/buy")
    h<HttpResponseResult<BaseBean>> buyGoods(@Field("goodsId") int goodsId,
                                             @Field("num") int num,
                                             @Field("fee") String fee,
                                             @Field("payPassword") String payPassword);
    // 交易销售
    @FormUrlEncoded
    @POST("tradeauth/sell")
    h<HttpResponseResult<BaseBean>> sellGoods(@Field("goodsId") int goodsId,
                                              @Field("num") int num,
                                              @Field("fee") String fee,
                                              @Field("payPassword") String payPassword);

    // 最新成交
    @GET("trade/chart?sort=1")
    h<HttpResponseResult<List<TransactionData>>> getChart(@Query("id") int id);
    // 逐笔成交（分时数据）
    @GET("trade/timesharing")
    h<HttpResponseResult<List<TransactionData>>> listTimeSharing(@Query("id") int id);
    // 成交五档
    @GET("trade/dealfive")
    h<HttpResponseResult<DealFiveBean>> getDealFive(@Query("id") int id);

    // 成交排行榜

    // 成交额排行榜
    @GET("trade/dealtop")
    h<HttpResponseResult<List<TradeGoodsBean>>> listTopDeals();
    // 订单数排行榜
    @GET("trade/ordertop")
    h<HttpResponseResult<List<TradeGoodsBean>>> listOrderTop();
    // 涨跌幅排行榜
    @GET("trade/changetop")
    h<HttpResponseResult<List<TradeGoodsBean>>> listChangeTop();
    // 今日交易信息
    @GET("trade/todayinfo")
    h<HttpResponseResult<TransactionData>> getTodayInfo(@Query("id") int id);

    // 交易综合指数
    // 综合指数实时
    @GET("trade/compositeindex")
    h<HttpResponseResult<CompositeBean>> getCompositeIndex();
    // 商品日K
    @GET("trade/dayk")
    h<HttpResponseResult<List<CompositeBean>>> getDayK(@Query("id") int id);
    // 综合指数日K 50条
    @GET("trade/compositedayk?pagesize=50&pageindex=1")
    h<HttpResponseResult<List<CompositeBean>>> listCompositeDayK();

    // 交易论坛

    // 论坛列表
    @GET("trade/commentlist?pagesize=12")
    h<HttpResponseResult<List<PostExBean>>> listComments(@Query("goodsId") int goodsId, @Query("pageindex") int pageIndex);
    // 论坛列表详情信息
    @GET("trade/commentdetail")
    h<HttpResponseResult<PostExBean>> getCommentDetail(@Query("id") int id);
    // 论坛评论
    @FormUrlEncoded
    @POST("tradeauth/commentadd")
    h<HttpResponseResult> addComment(@Field("content") String content, @Field("id") int goodsId);
    // 论坛回复
    @FormUrlEncoded
    @POST("tradeauth/commentreply")
    h<HttpResponseResult> replyComment(@Field("content") String content, @Field("id") int id);
    // 论坛删除
    @GET("tradeauth/commentdel")
    h<HttpResponseResult> deleteComment(@Query("id") int id);
    // 论坛点赞
    @GET("tradeauth/commentpraise")
    h<HttpResponseResult> praiseComment(@Query("id") int id, @Query("type") int type);

}
