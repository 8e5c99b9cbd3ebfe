/*
 * Lets the user buy goods using their account balance, capping both the entered price and the
 * count the balance can afford. The base class drives the fragment by calling refreshData,
 * onCountChanged and onPriceChanged, which read and write the shared priceValue, quantity and
 * transactionData fields. onPriceChanged clamps the price and sets the seek bar maximum from the
 * user's money. onDealClick opens a confirmation popup that either sends the user to recharge or
 * asks for a trade password and submits the buy order. A successful buy stores the returned
 * balance and reloads the host activity.
 */
package com.lorbelix.app.module.trading.trading;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
 * 分配余额购买量
 */
public class BuyOrderFragment extends BaseTradingFragment {
	/**
	 * Returns a fresh instance with no arguments; all trading state arrives later through the base
	 * class refresh.
	 */
	public static BuyOrderFragment searchGoods() {
		return new BuyOrderFragment();
	}

	@Override protected void setupListeners() {
		super.setupListeners();
		// Hidden because a buy is limited by balance rather than by any held quantity.
		holdCountText.setVisibility(View.INVISIBLE);
		progressDescText.setText("分配余额购买量");
	}

	@Override protected void refreshData() {
		super.refreshData();
		// Runs after the base refresh so the price clamp and the seek bar maximum use the freshly
		// loaded transaction data and balance.
		onPriceChanged();
	}

	@Override protected void onCountChanged() {
		// Only negative counts are corrected here; the upper limit comes from the seek bar maximum
		// set in onPriceChanged.
		if (quantity < 0) {
			quantity = 0;
		}
		countEditText.setText(String.valueOf(quantity));
		progressSeekBar.setProgress(quantity);
		// The button shows price times count with no fee, even for non-VIP users.
		dealButton.setText(String.format("买入 金额：%s", MoneyFormatter.format(priceValue.multiply(new BigDecimal(quantity)))));
	}

	@Override protected void onPriceChanged() {
		// A high value of zero or less means no upper cap; otherwise prices above it drop to it,
		// and only if not capped is the low value applied as a floor.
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
		// 按余额计算最多可购买数量
		if (priceValue.compareTo(BigDecimal.ZERO) > 0) {
			// For non-VIP users each unit costs price plus price times buyFeeRate, rounded down to
			// whole units: money 1000, rate 0.01, price 10 gives 1000/10.1 = 99.0 so 99, while a
			// VIP gets 1000/10 = 100.
			if (App.instance.user.getIsVip() == 0) {
				pageIndex = App.instance.user.getMoney().divide(buyFeeRate.multiply(priceValue).add(priceValue),
						0, BigDecimal.ROUND_DOWN).intValue();
			} else {
				pageIndex = App.instance.user.getMoney().divide(priceValue, 0, BigDecimal.ROUND_DOWN)
						.intValue();
			}
		} else {
			// A zero price would make the division fail, so the maximum becomes 0.
			pageIndex = 0;
		}
		// pageIndex is used here only as the seek bar maximum.
		progressSeekBar.setMax(pageIndex);
		priceEditText.setText(MoneyFormatter.format(priceValue));
		dealButton.setText(String.format("买入 金额：%s", MoneyFormatter.format(priceValue.multiply(new BigDecimal(quantity)))));
	}

	/**
	 * 确认购买
	 *
	 * @param view Button View
	 */
	@Override protected void onDealClick(View view) {
		// Requires transactionData to be non-null, since the goods name is read from it below.
		View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_confirm_order, null, false);
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		CommonUtils.showPopupWithDim(popupWindow, activity);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		TextView orderStatusText = popupView.findViewById(R.id.tv_order_status);
		TextView titleText = popupView.findViewById(R.id.tv_title);
		TextView unitPriceTitleText = popupView.findViewById(R.id.tv_unit_title);
		TextView unitPriceText = popupView.findViewById(R.id.tv_unit_price);
		TextView countTitleText = popupView.findViewById(R.id.tv_count_title);
		TextView countText = popupView.findViewById(R.id.tv_count);
		TextView priceText = popupView.findViewById(R.id.tv_price);
		TextView agreementButton = popupView.findViewById(R.id.btn_agree);
		TextView webButton = popupView.findViewById(R.id.btn_web);
		TextView buyButton = popupView.findViewById(R.id.btn_buy);
		orderStatusText.setText("购买");
		titleText.setText(transactionData.getGoodsname());
		unitPriceTitleText.setText("委托价格:");
		unitPriceText.setText(String.format("¥ %s", MoneyFormatter.format(priceValue)));
		countTitleText.setText("购买数量:");
		countText.setText(String.valueOf(quantity));
		BigDecimal totalPrice = priceValue.multiply(new BigDecimal(quantity));
		// The fee is added to the shown amount only for non-VIP users: price 10 times 5 gives 50,
		// and a rate of 0.01 adds a 0.5 fee.
		BigDecimal cost = totalPrice.multiply(buyFeeRate);
		if (App.instance.user.getIsVip() == 0) {
			priceText.setText(String.format("%s元（含交易手续费%s元）", MoneyFormatter.format(totalPrice.add(cost)), MoneyFormatter.format(cost)));
		} else {
			priceText.setText(String.format("%s元", MoneyFormatter.format(totalPrice)));
		}
		// Starts selected so the buy button is usable, and each tap toggles both together.
		agreementButton.setSelected(true);
		agreementButton.setOnClickListener(v -> {
			v.setSelected(!v.isSelected());
			buyButton.setEnabled(v.isSelected());
		});
		webButton.setOnClickListener(v -> {
		});

		// 判断用户余额
		if ((App.instance.user.getIsVip() == 0 ? totalPrice.add(cost) : totalPrice).compareTo(App.instance.user.getMoney()) > 0) {
			SpannableString spannableString = new SpannableString(String.format("立即充值（余额不足%s）", MoneyFormatter.format(App.instance.user.getMoney())));
			// Colours the text from index 4 to the end with the accent colour.
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)),
					4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			buyButton.setText(spannableString);
			buyButton.setOnClickListener(v -> {
				RechargeActivity.launch(activity, RechargeActivity.class);
			});
		} else {
			buyButton.setText(String.format("立即支付（余额%s）", MoneyFormatter.format(App.instance.user.getMoney())));
			buyButton.setOnClickListener(v -> {
				// The popup closes before the password dialog opens, so a failed order leaves no
				// confirmation popup behind.
				popupWindow.dismiss();
				new PasswordDialog(activity, "请输入交易密码", "", (pwd, d) -> {
					// toPlainString sends the price without exponent notation.
					ApiClient.createService(TradeApi.class).buyGoods(activity.goodsId, quantity, priceValue.toPlainString(), pwd)
							.compose(ResponseTransformers.unwrapResponse())
							.compose(new ProgressTransformer(activity).withProgress())
							.subscribe((Consumer<BaseBean>) bean -> {
								d.dismiss();
								Toast.makeText(activity, "交易成功", Toast.LENGTH_SHORT).show();
								// 更新用户资金信息
								App.instance.user.setMoney(bean.getMoney());
								activity.reload();
							}, (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).setCatchCallback(e -> {
								// Status 3 keeps the dialog open with the password cleared for
								// another try, and any other error closes it.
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
		}
		// Anchored to the bottom of the clicked view's window.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
