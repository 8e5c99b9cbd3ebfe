/*
 * Renders each TransactionData row in the trading detail list: the time part of its creation
 * stamp, its fee as money followed by 元, colored by its first type, and its count.
 */
package com.lorbelix.app.module.trading.trading;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.TransactionData;
import com.lorbelix.app.utils.MoneyFormatter;

public class TradingDetailAdapter extends BaseQuickAdapter<TransactionData, BaseViewHolder> {

  public TradingDetailAdapter() {
    // The item layout and a null initial data list.
    super(R.layout.item_trading_detail, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, TransactionData item) {
    bindDetailItem(helper, item);
  }

  protected void bindDetailItem(BaseViewHolder helper, TransactionData item) {
    try {
      // show only the time part of the creation timestamp
      final String time = item.getCreated_at().split(" ")[1];
      helper.setText(R.id.tv_time, time);
    } catch (Exception e) {
      e.printStackTrace();
    }
    helper.setText(R.id.tv_price, MoneyFormatter.format(item.getFee()) + "元");
    // A first type of 1 shows red, and any other value shows green.
    helper.setTextColor(R.id.tv_price,
        ContextCompat.getColor(mContext,
        item.getFirstType() == 1 ? R.color.main_color_red :
        R.color.main_color_green));
    helper.setText(R.id.tv_count, String.valueOf(item.getNum()));
  }
}
