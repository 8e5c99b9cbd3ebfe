/*
 * Declares the account-side requests: login, registration, third-party sign-in, profile,
 * addresses, favourites, comments, invoices, identity and bank-card checks, balance moves,
 * messages, pick-up orders and payment. Calls are either GET with query parameters or form-encoded
 * POST with fields, and uploadImage alone sends a multipart body. Services come from
 * ApiClient.createService, so the interceptor appends the login token as a query parameter;
 * several methods also send a token field of their own. Most replies are wrapped in
 * HttpResponseResult, but the WeChat and Alipay payment calls return PayParam directly, and
 * withdraw's BigDecimal data goes through the adapter ApiClient registers with Gson.
 */
package com.lorbelix.app.network.api;

import com.lorbelix.app.bean.AccountBean;
import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.bean.BandingBean;
import com.lorbelix.app.bean.BankCardBean;
import com.lorbelix.app.bean.BankNameBean;
import com.lorbelix.app.bean.BaseBean;
import com.lorbelix.app.bean.CityBean;
import com.lorbelix.app.bean.ExtractBean;
import com.lorbelix.app.bean.HoldPositionBean;
import com.lorbelix.app.bean.IdcardResultBean;
import com.lorbelix.app.bean.InvoiceBean;
import com.lorbelix.app.bean.InvoiceDetialBean;
import com.lorbelix.app.bean.MineCommentBean;
import com.lorbelix.app.bean.MoreInfo;
import com.lorbelix.app.bean.PayParam;
import com.lorbelix.app.bean.PoundageBean;
import com.lorbelix.app.bean.PushInfo;
import com.lorbelix.app.bean.ShopCollectBean;
import com.lorbelix.app.bean.ShopCommentBean;
import com.lorbelix.app.bean.UserBean;

import dradanor.formwork.network.HttpResponseResult;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {
    @POST("shop/citylist")
    Observable<HttpResponseResult<List<CityBean>>> getCityList();
    /**
     * goodsId travels as a query parameter here, while addCollect sends it as a form field
     * alongside an explicit token.
     */
    @GET("shopauth/collectcancel")
    Observable<HttpResponseResult> cancelCollect(@Query("goodsId") int goodsId);
    /**
     * Pages the user's own comments with pageindex and pagesize as query parameters.
     */
    @GET("craftsman/mycomment")
    Observable<HttpResponseResult<List<MineCommentBean>>> getMyComments(@Query("pageindex")int page,@Query("pagesize")int pagesize);
    /**
     * The last argument is named type but is sent under the key sort.
     */
    @GET("shop/commentlist")
    Observable<HttpResponseResult<List<ShopCommentBean>>> getShopComments(@Query("goodsId")int goodsId, @Query("pageindex")int page,@Query("pagesize")int pageSize,@Query("sort")int type);
    /**
     * The comment text goes into the query string, which Retrofit URL-encodes, so spaces and
     * non-ASCII characters arrive intact; anonymous is sent as an int flag.
     */
    @GET("order/commentadd")
    Observable<HttpResponseResult> addComment(@Query("orderId") int orderId,@Query("comments") String content,@Query("anonymous") int anonymous);
    /**
     * Takes no arguments; when logged in, the interceptor's token is the only parameter the
     * request carries.
     */
    @GET("craftsman/mycommentclear")
    Observable<HttpResponseResult> clearMyComments();
    /**
     * Declared with the raw HttpResponseResult, so the reply's data is not bound to any bean type.
     */
    @GET("user/billmoney")
    Observable<HttpResponseResult> getBillMoney();
    /**
     * When logged in the token travels twice: as this form field and as the query parameter the
     * interceptor adds.
     */
    @POST("shopauth/collectlist")
    @FormUrlEncoded
    Observable<HttpResponseResult<List<ShopCollectBean>>> getCollectList(@Field("token") String token);

    /**
     * Retrofit writes the fields as a form body, so token abc and goods 42 produce
     * token=abc&goodsId=42.
     */
    @POST("shopauth/collectadd")
    @FormUrlEncoded
    Observable<HttpResponseResult> addCollect(@Field("token") String token,@Field("goodsId") int goodsId);

    /**
     * The paging values go in the form body here, whereas most other list calls send them in the
     * query string.
     */
    @POST("user/billlist")
    @FormUrlEncoded
    Observable<HttpResponseResult<List<InvoiceBean>>> getInvoiceList(@Field("token") String token,@Field("pageindex") int page,@Field("pagesize") int pagesize);

    /**
     * Sends no token field of its own; when logged in, the user is identified only by the
     * interceptor's query parameter.
     */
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

    /**
     * Takes the same fields as addAddress plus id, which selects the address to overwrite;
     * isDefault is sent as an int flag.
     */
    @POST("shopauth/addressupdate")
    @FormUrlEncoded
    Observable<HttpResponseResult> updateAddress(@Field("token") String token,@Field("id") int id,@Field("name")String name,@Field("tel")String tel,@Field("province")String province,@Field("city")String city,@Field("district")String district,@Field("address")String address,@Field("isDefault") int isDefault);
    /**
     * Creates an address from the same fields updateAddress takes, without an id.
     */
    @POST("shopauth/addressadd")
    @FormUrlEncoded
    Observable<HttpResponseResult> addAddress(@Field("token") String token,@Field("name")String name,@Field("tel")String tel,@Field("province")String province,@Field("city")String city,@Field("district")String district,@Field("address")String address,@Field("isDefault") int isDefault);

    /**
     * Only the token field is sent in the body.
     */
    @POST("shopauth/addresslist")
    @FormUrlEncoded
    Observable<HttpResponseResult<List<AddressBean>>> getAddressList(@Field("token") String token);

    /**
     * id selects the address to remove; the caller also supplies the token field.
     */
    @POST("shopauth/addressdelete")
    @FormUrlEncoded
    Observable<HttpResponseResult> deleteAddress(@Field("token") String token,@Field("id")int id);


    /**
     * Sends only the id; the user is identified by the interceptor's token when logged in.
     */
    @POST("shopauth/addressdefault")
    @FormUrlEncoded
    Observable<HttpResponseResult> setDefaultAddress(@Field("id") int id);

    /**
     * Fetches one invoice by id, with the token also passed as a form field.
     */
    @POST("user/billdetail")
    @FormUrlEncoded
    Observable<HttpResponseResult<InvoiceDetialBean>> getInvoiceDetail(@Field("token") String token,@Field("id") int id);

    // 请求账号安全验证码
    @GET("user/checkcode")
    Observable<HttpResponseResult> requestCheckCode();

    // 登录验证码
    @GET("login/checkcode")
    Observable<HttpResponseResult> verifyCode(@Query("tel") String tel);

    // 验证码注册
    @FormUrlEncoded
    @POST("login/register")
    Observable<HttpResponseResult> register(@Field("tel") String tel,
                                   @Field("pwd") String password,
                                   @Field("checkCode") String checkCode,
                                   @Field("referralCode") String referralCode,
                                   @Field("registration_id") String registrationId);

    // 用户登录
    @FormUrlEncoded
    @POST("login/login")
    Observable<HttpResponseResult<UserBean>> login(@Field("name") String tel,
                                          @Field("password") String password,
                                          @Field("registration_id") String registrationId);
    // 重置密码
    @FormUrlEncoded
    @POST("login/passwordchange")
    Observable<HttpResponseResult> resetPassword(@Field("tel") String tel,
                                        @Field("password") String password,
                                        @Field("checkCode") String checkCode);
    // 修改密码
    @FormUrlEncoded
    @POST("user/passwordchange")
    Observable<HttpResponseResult> changePassword(@Field("oldPassword") String oldPassword,
                                         @Field("newPassword") String newPassword,
                                         @Field("checkCode") String checkCode);
    // 修改手机号
    @FormUrlEncoded
    @POST("user/telchange")
    Observable<HttpResponseResult> changeTel(@Field("oldTel") String oldTel,
                                    @Field("oldTelCode") String oldTelCode,
                                    @Field("newTel") String newTel,
                                    @Field("newTelCode") String newTelCode);
    // 修改交易密码
    @FormUrlEncoded
    @POST("user/paypassword")
    Observable<HttpResponseResult> changePayPassword(@Field("checkCode") String checkCode,
                                            @Field("payPassword") String payPassword);
    // 完善用户信息
    @FormUrlEncoded
    @POST("user/userinfoedit")
    Observable<HttpResponseResult> editUserInfo(@Field("headImg") String headImg,
                                       @Field("nickName") String nickName,
                                       @Field("sex") String sex);

    // 获取用户信息
    @GET("user/userinfo")
    Observable<HttpResponseResult<UserBean>> getUserInfo();

    // QQ第三方登录
    @FormUrlEncoded
    @POST("login/qqlogin?os=2")
    Observable<HttpResponseResult<String>> loginWithQq(@Field("openId") String openId,
                                              @Field("accessToken") String accessToken,
                                              @Field("mobile") String tel,
                                              @Field("telCode") String msg,
                                              @Field("registration_id") String registrationId);
    // 微信第三方登录
    @FormUrlEncoded
    @POST("login/wechatlogin?os=2")
    Observable<HttpResponseResult<String>> loginWithWechat(@Field("openId") String openId,
                                                  @Field("accessToken") String accessToken,
                                                  @Field("mobile") String tel,
                                                  @Field("telCode") String msg,
                                                  @Field("registration_id") String registrationId);
    // 新浪微博第三方登录
    @FormUrlEncoded
    @POST("login/weibologin?os=2")
    Observable<HttpResponseResult<String>> loginWithWeibo(@Field("uid") String openId,
                                                 @Field("accessToken") String accessToken,
                                                 @Field("mobile") String tel,
                                                 @Field("telCode") String msg,
                                                 @Field("registration_id") String registrationId);

    // 解除第三方登录绑定
    @GET("user/unbundling")
    Observable<HttpResponseResult> unbindLogin(@Query("type") int type);

    // 绑定信息查询
    @GET("user/bandloginlist")
    Observable<HttpResponseResult<BandingBean>> getBandingInfo();

    // 身份证认证
    @FormUrlEncoded
    @POST("user/idcardadd")
    Observable<HttpResponseResult> addIdCard(@Field("name") String name,
                                    @Field("idcard") String idCard,
                                    @Field("cardFront") String front,
                                    @Field("cardBack") String behind,
                                    @Field("cardHold") String hold);
    // 上传图片
    @Multipart
    @POST("upload/image")
    Observable<HttpResponseResult<String>> uploadImage(@Part MultipartBody.Part file);

    // 获取身份认证结果
    @GET("user/idcardresult")
    Observable<HttpResponseResult<IdcardResultBean>> getIdCardResult();

    // 银行卡认证
    @GET("user/bankcardadd")
    Observable<HttpResponseResult> addBankCard(@Query("bankName") String bankName,
                                      @Query("idcard") String idCard,
                                      @Query("number") String cardNum,
                                      @Query("tel") String tel,
                                      @Query("checkCode") String checkCode,
                                      @Query("type") String type);
    // 获取银行卡列表
    @GET("user/bankcardlist")
    Observable<HttpResponseResult<List<BankCardBean>>> listBankCards();
    // 获取银行
    @GET("webinfo/bankname")
    Observable<HttpResponseResult<BankNameBean>> getBankName(@Query("no") String cardNum);

    // 删除银行卡
    @GET("user/bankcarddel")
    Observable<HttpResponseResult> deleteBankCard(@Query("id") int id, @Query("payPassword") String payPassword);

    // 充值金额配置项
    @GET("webinfo/rechargemoney")
    Observable<HttpResponseResult<List<BaseBean>>> listRechargeOptions();
    // 充值
    @FormUrlEncoded
    @POST("order/recharge")
    Observable<HttpResponseResult<String>> recharge(@Field("money") String money);
    // 提现
    @GET("user/withdrawals")
    Observable<HttpResponseResult<BigDecimal>> withdraw(@Query("bancardId") int bankCardId,
                                               @Query("fee") String money,
                                               @Query("type") int type,
                                               @Query("payPassword") String payPassword);


    // 交易手续费
    @GET("webinfo/poundage")
    Observable<HttpResponseResult<PoundageBean>> getPoundage();

    // 个人中心我的仓位
    @GET("user/positionlist?pagesize=12")
    Observable<HttpResponseResult<List<HoldPositionBean>>> listHoldPositions(@Query("pageindex") int pageIndex);

    // 消息列表

    // 获取消息列表
    @GET("user/messagelist?pagesize=12")
    Observable<HttpResponseResult<List<PushInfo>>> listMessages(@Query("pageindex") int pageIndex);

    // 删除消息
    @GET("user/messagedel")
    Observable<HttpResponseResult> deleteMessage(@Query("id") int id);

    // 删除所有消息
    @GET("user/messagedelall")
    Observable<HttpResponseResult> deleteAllMessages();

    // 提货单
    // 提货申请
    @GET("user/takegoods")
    Observable<HttpResponseResult> takeGoods(@Query("id") int id,
                                    @Query("num") int num,
                                    @Query("addressId") int addressId,
                                    @Query("password") String password,
                                    @Query("takeDate") String takeDate);
    // 提货单列表
    @GET("user/takelist?pagesize=12")
    Observable<HttpResponseResult<List<ExtractBean>>> listExtracts(@Query("pageindex") int pageIndex);
    // 删除提货单
    @GET("user/deltakeorder")
    Observable<HttpResponseResult> deleteTakeOrder(@Query("id") int id);
    // 确认收货
    @GET("user/suretakeorder")
    Observable<HttpResponseResult> confirmTakeOrder(@Query("id") int id);

    // 资金流水
    @FormUrlEncoded
    @POST("user/accountlist")
    Observable<HttpResponseResult<List<AccountBean>>> listAccounts(@Field("pageindex") int pageIndex,
                                                          @Field("pagesize") int pageSize,
                                                          @Field("beginTime") String beginTime,
                                                          @Field("endTime") String endTime,
                                                          @Field("type") Integer type);

    // 反馈
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<HttpResponseResult> submitFeedback(@Field("content") String content);

    // 更多

    // 更多信息
    @GET("webinfo/info")
    Observable<HttpResponseResult<MoreInfo>> getMoreInfo();

    // 获取注册验证码
    @FormUrlEncoded
    @POST("login/registercheckcode")
    Observable<HttpResponseResult> sendRegisterCode(@Field("tel") String tel);

    // 在线支付

    // 微信支付
    @GET("paywechat/wechatpay")
    Observable<PayParam> payByWechat(@Query("billno") String billNo);

    // 支付宝支付
    @GET("payalipay/pay")
    Observable<PayParam> payByAlipay(@Query("billno") String billNo);

    // 账户支付
    @FormUrlEncoded
    @POST("order/payaccount")
    Observable<HttpResponseResult<BaseBean>> payByAccount(@Field("billNo") String billNo,
                                                 @Field("payPassword") String payPassword);

}
