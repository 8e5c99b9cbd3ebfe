/*
 * Renders collected trading goods as list rows and only opens a goods's details after login and
 * identity verification. Each time the adapter is attached to a list, it fetches the verification
 * result unless App.loginState is already 1, and sets it to 1 on a successful status. A row click
 * sends users without a token to login, and unverified users to a dialog that offers the
 * verification screen. Everyone else goes to the detail screen. Rows show name, code, change
 * percentage colored and arrowed by sign, price and image.
 */
package com.lorbelix.app.module.trading.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.IdcardResultBean;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.module.mine.security.MineDentityManagementActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.ColorUtils;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.GlideWith;

import java.text.DecimalFormat;

public class GoodsAdapter extends BaseQuickAdapter<TradeGoodsBean, BaseViewHolder> {

  /**
   * Shows the change magnitude with two decimals, e.g. a change of -3.456 shows as 3.46%; color
   * and arrow carry the sign.
   */
  DecimalFormat priceFormat = new DecimalFormat("0.00");

  public GoodsAdapter() {
    // Starts with no data; the fragment supplies items through setNewData and addData.
    super(R.layout.item_trading_list, null);
  }

  @Override
  public void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // The adapter has no context before its list: the check's progress dialog needs one. Runs once
    // for each list the adapter is attached to. When App.loginState is already 1, no request is made.
    if (mContext == null) mContext = recyclerView.getContext();
    checkAuthentication();
  }

  private void checkAuthentication(){
    //已经认证过了
    if (1 == App.loginState)
      return;
    // A progress dialog shows on mContext during the request. App.loginState becomes 1 only when
    // the response code is 0 and the status is 1, and errors go to ErrorCatch with no retry.
    ApiClient.createService(UserApi.class)
            .getIdCardResult()
            .compose(HttpResultTransformer.create())
            .compose(new ProgressTransformer(mContext).withProgress())
            .subscribe((HttpResponseResult data) -> {
              if (data.getCode() == 0) {
                IdcardResultBean result = (IdcardResultBean) data.getData();
                // 1成功
                if (result != null && result.getStatus() == 1)
                  App.loginState = 1;
              }
            }, (Throwable throwable) -> {
              new ErrorCatch.Builder(mContext, throwable).handle();
            });
  }
  protected void bindGoods(BaseViewHolder helper, TradeGoodsBean goodsBean) {
    helper.setText(R.id.tv_title, goodsBean.getName());
    helper.setText(R.id.tv_code, goodsBean.getNumber());
    if (goodsBean.getChange() != null) {
      helper.setText(R.id.tv_percentage, priceFormat.format(goodsBean.getChange().abs()) + "%");
    }
    // A null change counts as 0, which gives the neutral color.
    helper.setTextColor(R.id.tv_percentage, getChangeColor(goodsBean.getChange() != null ? goodsBean.getChange().floatValue() : 0, helper.itemView.getContext()));
    if (goodsBean.getCurrentPrice() != null) {
      // Example: a price of 12.50 becomes "12.50 元"; the 12dp size span covers ".50 元" and the
      // type color covers "12.50".
      SpannableString string = new SpannableString(String.format("%s 元", goodsBean.getCurrentPrice()));
      string.setSpan(
              new AbsoluteSizeSpan(12, true),
              string.toString().indexOf("."),
              string.toString().length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      string.setSpan(
              new ForegroundColorSpan(ColorUtils.getTypeColor(goodsBean.getCurrentType(), helper.itemView.getContext())),
              0,
              string.toString().indexOf(" "),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      helper.setText(R.id.tv_price, string);
    }

    // The arrow follows the sign: up for positive, down for negative, none for zero or null. It is
    // cleared explicitly because a recycled row would otherwise keep the previous item's drawable.
    if (goodsBean.getChange() != null && goodsBean.getChange().floatValue() > 0) {
      ((TextView) helper.getView(R.id.tv_percentage)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trading_up, 0);
    } else if (goodsBean.getChange() != null && goodsBean.getChange().floatValue() < 0) {
      ((TextView) helper.getView(R.id.tv_percentage)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trading_down, 0);
    } else {
      ((TextView) helper.getView(R.id.tv_percentage)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    GlideWith
        .with(mContext)
        .load(goodsBean.getList_pic_url())
        .centerCrop()
        .placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
        .into((ImageView) helper.getView(R.id.ic_icon));

    // A new listener is set on every bind so it captures this row's goodsBean. The token is
    // checked before verification, so a user without a token goes to login regardless of
    // loginState.
    helper.itemView.setOnClickListener(v -> {
      if (TextUtils.isEmpty(App.token)) {
        LoginActivity.start(mContext, LoginActivity.class);
      } else {
        if (1 != App.loginState) {
          //去认证的提醒对话框
          new AlertDialog.Builder(mContext).setTitle("温馨提示")
                  .setMessage("查看交易信息，需要身份认证")
                  .setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      mContext.startActivity(new Intent(mContext, MineDentityManagementActivity.class));
                    }
                  }).setNegativeButton("知道啦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
          }).show();
        } else {
          // Opens the detail screen for this row's goods id.
          TradingDetailActivity.start(mContext, goodsBean.getId());
        }
      }
    });
  }

  @Override
  protected void convert(BaseViewHolder helper, TradeGoodsBean item) {
    bindGoods(helper, item);
  }

  /**
   * A positive change maps to colorAccent, a negative one to green, and zero to c3; the method is
   * static and needs only a context.
   */
  public static int getChangeColor(float change, Context context) {
    return ContextCompat.getColor(context, change > 0 ? R.color.colorAccent : (change < 0 ? R.color.green : R.color.c3));
  }

}
