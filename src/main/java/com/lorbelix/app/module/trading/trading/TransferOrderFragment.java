/*
 * Lets the user transfer (sell) held goods at a chosen price, limiting the count to the held
 * amount. The base class calls refreshData, onCountChanged and onPriceChanged, which share the
 * quantity, holdCount, priceValue and transactionData fields. refreshData clamps the count and
 * price and then sets the seek bar maximum to holdCount. onDealClick shows a confirmation popup,
 * asks for a trade password and submits the sell order, then stores the returned balance and
 * reloads the activity.
 */
package com.lorbelix.app.module.trading.trading;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.BaseBean;
import com.lorbelix.app.module.mine.assets.RechargeActivity;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.MoneyFormatter;
import com.lorbelix.app.view.PasswordDialog;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

/**
 * 分配转让持有量
 */
public class TransferOrderFragment extends BaseTradingFragment implements SwipeRefreshLayout.OnRefreshListener {
	public static TransferOrderFragment searchGoods() {
		return new TransferOrderFragment();
	}
	
	@Override protected void setupListeners() {
		super.setupListeners();
		holdCountText.setVisibility(View.VISIBLE);
		progressDescText.setText("分配转让持有量");
		// Gives the deal button a green background.
		dealButton.setBackgroundResource(R.drawable.x_rounded_trading_green);
	}
	
	@Override protected void refreshData() {
		super.refreshData();
		// The label shows holdCount, the count and price are then re-clamped, and the seek bar
		// maximum is set to holdCount.
		holdCountText.setText(String.format("可转%d", holdCount));
		onCountChanged();
		onPriceChanged();
		progressSeekBar.setMax(holdCount);
	}
	
	@Override protected void onCountChanged() {
		// Keeps the count between 0 and holdCount: with 20 held, a typed 25 becomes 20.
		if (quantity < 0) {
			quantity = 0;
		} else if (quantity > holdCount) {
			quantity = holdCount;
		}
		countEditText.setText(String.valueOf(quantity));
		progressSeekBar.setProgress(quantity);
		dealButton.setText(String.format("转让 金额：%s", MoneyFormatter.format(priceValue.multiply(new BigDecimal(quantity)))));
	}
	
	/**
	 * Uses the same price clamping as buying, but computes no maximum because the count is bounded
	 * by holdings, not by balance.
	 */
	@Override protected void onPriceChanged() {
		if (transactionData != null) {
			// 价格限制在最高价与最低价之间
			if (transactionData.getHeighvalue().compareTo(BigDecimal.ZERO) > 0
					&& priceValue.compareTo(transactionData.getHeighvalue()) > 0) {
				priceValue = transactionData.getHeighvalue();
			} else if (priceValue.compareTo(transactionData.getLowvalue()) < 0) {
				priceValue = transactionData.getLowvalue();
			}
		}
		if (priceValue.compareTo(BigDecimal.ZERO) < 0) {
			priceValue = BigDecimal.ZERO;
		}
		priceEditText.setText(MoneyFormatter.format(priceValue));
		dealButton.setText(String.format("转让 金额：%s", MoneyFormatter.format(priceValue.multiply(new BigDecimal(quantity)))));
	}
	
	/**
	 * Unlike buying, there is no balance check, and the button always leads to the password
	 * prompt.
	 */
	@Override protected void onDealClick(View view) {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_confirm_order, null, false);
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView orderStatusText = popupView.findViewById(R.id.tv_order_status);
		TextView titleText = popupView.findViewById(R.id.tv_title);
		TextView unitPriceTitleText = popupView.findViewById(R.id.tv_unit_title);
		TextView unitPriceText = popupView.findViewById(R.id.tv_unit_price);
		TextView countTitleText = popupView.findViewById(R.id.tv_count_title);
		TextView countText = popupView.findViewById(R.id.tv_count);
		TextView priceText = popupView.findViewById(R.id.tv_price);
		TextView priceTitleText = popupView.findViewById(R.id.tv_price_title);
		TextView agreementButton = popupView.findViewById(R.id.btn_agree);
		TextView webButton = popupView.findViewById(R.id.btn_web);
		TextView buyButton = popupView.findViewById(R.id.btn_buy);
		orderStatusText.setText("转让");
		titleText.setText(transactionData.getGoodsname());
		unitPriceTitleText.setText("委托价格:");
		unitPriceText.setText(String.format("¥ %s", MoneyFormatter.format(priceValue)));
		countTitleText.setText("转让数量:");
		countText.setText(String.valueOf(quantity));
		priceTitleText.setText("转让总价：");
		BigDecimal totalPrice = priceValue.multiply(new BigDecimal(quantity));
		// For non-VIP users the fee is subtracted from the proceeds: price 10 times 5 gives 50,
		// and a sellFeeRate of 0.02 shows 49 with a fee of 1.
		BigDecimal cost = totalPrice.multiply(sellFeeRate);
		if (App.instance.user.getIsVip() == 0) {
			priceText.setText(String.format("%s元（含交易手续费%s元）", MoneyFormatter.format(totalPrice.subtract(cost)), MoneyFormatter.format(cost)));
		} else {
			priceText.setText(String.format("%s元", MoneyFormatter.format(totalPrice)));
		}
		// Starts selected so the confirm button is usable, and each tap toggles both together.
		agreementButton.setSelected(true);
		agreementButton.setOnClickListener(v -> {
			v.setSelected(!v.isSelected());
			buyButton.setEnabled(v.isSelected());
		});
		webButton.setOnClickListener(v -> {
			RechargeActivity.launch(activity, RechargeActivity.class);
		});
		buyButton.setText("确认转让");
		buyButton.setOnClickListener(v -> {
			// The popup closes before the password dialog opens.
			popupWindow.dismiss();
			new PasswordDialog(activity, "请输入交易密码", "", (pwd, d) -> {
				// Sends the goods id, count, plain-string price and password.
				ApiClient.createService(TradeApi.class).sellGoods(activity.goodsId, quantity, priceValue.toPlainString(), pwd)
						.compose(ResponseTransformers.unwrapResponse())
						.compose(new ProgressTransformer(activity).withProgress())
						.subscribe((Consumer<BaseBean>) bean -> {
							d.dismiss();
							Toast.makeText(activity, "交易成功", Toast.LENGTH_SHORT).show();
							// 更新用户资产信息
							App.instance.user.setMoney(bean.getMoney());
							activity.reload();
						}, (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).setCatchCallback(e -> {
							// Status 3 keeps the dialog open with the password cleared, and other
							// errors close it.
							if (e.getStatus() == 3) {
								d.clearPassword();
							} else {
								d.dismiss();
							}
							Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
							return true;
						}).handle());
			});
		});
		// The popup is styled, dimmed and shown only after all its text and listeners are set.
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		CommonUtils.showPopupWithDim(popupWindow, activity);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
