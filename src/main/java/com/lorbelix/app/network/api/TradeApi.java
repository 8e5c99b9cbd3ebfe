/*
 * Declares the HTTP endpoints for trade goods, listings, held and collected goods, pre-purchase,
 * entrusts, buying and selling, charts and rankings, composite index data and goods comments, as a
 * Retrofit service interface. Retrofit builds the implementation. Each method returns an RxJava
 * Observable wrapping a HttpResponseResult whose type argument is the bean the body is parsed
 * into, or is raw where no body type is declared. Reads use GET with @Query parameters, and most
 * writes use form-encoded POST with @Field parameters. Paged calls take pageindex and pagesize, so
 * the caller tracks the current page. Paths fall under two prefixes, trade/ and tradeauth/.
 */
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TradeApi {
    // 交易商品列表
    @GET("trade/list")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listGoods(@Query("typeid") Integer typeId,
                                                          @Query("sort") Integer sort,
                                                          @Query("keywords") String keywords,
                                                          @Query("pageindex") int pageIndex,
                                                          @Query("pagesize") int pageSize);
    // 交易商品详情信息
    @GET("trade/goodsdetail")
    Observable<HttpResponseResult<TradeGoodsBean>> getGoodsDetail(@Query("id") int id);
    // 交易商品类型列表
    @GET("trade/typelist")
    Observable<HttpResponseResult<List<TradeTypeBean>>> listTradeTypes();
    // 搜索交易商品列表
    @FormUrlEncoded
    @POST("trade/searchgoods")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> searchGoods(@Field("keywords") String keywords);

    // 我的仓位（持有商品列表）
    @GET("tradeauth/havegoodslist")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listHeldGoods(@Query("pageindex") int pageIndex,
                                                              @Query("pagesize") int pageSize);
    // 收藏商品列表
    @GET("tradeauth/collectlist")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listCollectedGoods(@Query("sort") int sort,
                                                                   @Query("pageindex") int pageIndex,
                                                                   @Query("pagesize") int pageSize);

    // 搜索收藏商品
    @FormUrlEncoded
    @POST("tradeauth/searchcollect")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> searchCollectedGoods(@Field("keywords") String keywords,
                                                                     @Field("pageindex") int pageIndex,
                                                                     @Field("pagesize") int pageSize);
    // 交易商品预购信息
    @GET("trade/applylist")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listApplied();
    // 交易商品预购详情信息
    @GET("trade/applydetail")
    Observable<HttpResponseResult<TradeGoodsBean>> getApplyDetail(@Query("id") int id);
    // 交易商品预购
    @FormUrlEncoded
    @POST("tradeauth/apply")
    Observable<HttpResponseResult> applyGoods(@Field("id") int id,
                                     @Field("num") int num,
                                     @Field("payPassword") String payPassword);

    // 交易商品委托列表
    @GET("tradeauth/entrustlist")
    Observable<HttpResponseResult<List<EntrustList>>> listEntrusts(@Query("type") Integer type,
                                                          @Query("keywords") String keywords,
                                                          @Query("pageindex") int pageIndex,
                                                          @Query("pagesize") int pageSize);
    // 查询历史委托
    @GET("tradeauth/entrusthistorylist")
    Observable<HttpResponseResult<List<EntrustList>>> listEntrustHistory(@Query("type") Integer type,
                                                                @Query("status") Integer status,
                                                                @Query("keywords") String keywords,
                                                                @Query("beginTime") String beginTime,
                                                                @Query("endTime") String endTime,
                                                                @Query("pageindex") int pageIndex,
                                                                @Query("pagesize") int pageSize);
    // 撤销委托
    @FormUrlEncoded
    @POST("tradeauth/entrustcancel")
    Observable<HttpResponseResult> cancelEntrust(@Field("id") int id);

    // 推荐的收藏列表
    @GET("tradeauth/recommendcollect")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listRecommendedCollect();
    // 收藏
    @FormUrlEncoded
    @POST("tradeauth/addcollect")
    Observable<HttpResponseResult> addCollect(@Field("id") int id);
    // 取消收藏
    @FormUrlEncoded
    @POST("tradeauth/cancelcollect")
    Observable<HttpResponseResult> cancelCollect(@Field("id") int id);

    // 交易买入
    @FormUrlEncoded
    @POST("tradeauth/buy")
    Observable<HttpResponseResult<BaseBean>> buyGoods(@Field("goodsId") int goodsId,
                                             @Field("num") int num,
                                             @Field("fee") String fee,
                                             @Field("payPassword") String payPassword);
    // 交易销售
    @FormUrlEncoded
    @POST("tradeauth/sell")
    Observable<HttpResponseResult<BaseBean>> sellGoods(@Field("goodsId") int goodsId,
                                              @Field("num") int num,
                                              @Field("fee") String fee,
                                              @Field("payPassword") String payPassword);

    // 最新成交
    @GET("trade/chart?sort=1")
    Observable<HttpResponseResult<List<TransactionData>>> getChart(@Query("id") int id);
    // 逐笔成交（分时数据）
    @GET("trade/timesharing")
    Observable<HttpResponseResult<List<TransactionData>>> listTimeSharing(@Query("id") int id);
    // 成交五档
    @GET("trade/dealfive")
    Observable<HttpResponseResult<DealFiveBean>> getDealFive(@Query("id") int id);

    // 成交排行榜

    // 成交额排行榜
    @GET("trade/dealtop")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listTopDeals();
    // 订单数排行榜
    @GET("trade/ordertop")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listOrderTop();
    // 涨跌幅排行榜
    @GET("trade/changetop")
    Observable<HttpResponseResult<List<TradeGoodsBean>>> listChangeTop();
    // 今日交易信息
    @GET("trade/todayinfo")
    Observable<HttpResponseResult<TransactionData>> getTodayInfo(@Query("id") int id);

    // 交易综合指数
    // 综合指数实时
    @GET("trade/compositeindex")
    Observable<HttpResponseResult<CompositeBean>> getCompositeIndex();
    // 商品日K
    @GET("trade/dayk")
    Observable<HttpResponseResult<List<CompositeBean>>> getDayK(@Query("id") int id);
    // 综合指数日K 50条
    @GET("trade/compositedayk?pagesize=50&pageindex=1")
    Observable<HttpResponseResult<List<CompositeBean>>> listCompositeDayK();

    // 交易论坛

    // 论坛列表
    @GET("trade/commentlist?pagesize=12")
    Observable<HttpResponseResult<List<PostExBean>>> listComments(@Query("goodsId") int goodsId, @Query("pageindex") int pageIndex);
    // 论坛列表详情信息
    @GET("trade/commentdetail")
    Observable<HttpResponseResult<PostExBean>> getCommentDetail(@Query("id") int id);
    // 论坛评论
    @FormUrlEncoded
    @POST("tradeauth/commentadd")
    Observable<HttpResponseResult> addComment(@Field("content") String content, @Field("id") int goodsId);
    // 论坛回复
    @FormUrlEncoded
    @POST("tradeauth/commentreply")
    Observable<HttpResponseResult> replyComment(@Field("content") String content, @Field("id") int id);
    // 论坛删除
    @GET("tradeauth/commentdel")
    Observable<HttpResponseResult> deleteComment(@Query("id") int id);
    // 论坛点赞
    @GET("tradeauth/commentpraise")
    Observable<HttpResponseResult> praiseComment(@Query("id") int id, @Query("type") int type);

}
