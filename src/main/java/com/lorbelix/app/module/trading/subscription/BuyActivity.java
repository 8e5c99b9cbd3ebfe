/*
 * Shows a subscription screen for one tradable item, where the user picks a quantity and confirms
 * a purchase. onCreate reads the item from the launching intent and derives the largest affordable
 * quantity from the user's balance. It then wires the seek bar, the count field and the add and
 * minus buttons so every change goes through count and refreshCount. Pressing buy with a positive
 * count opens a bottom popup that either sends the user to recharge or asks for a trade password,
 * submits the order and closes the activity on success.
 */
package com.lorbelix.app.module.trading.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.module.mine.assets.RechargeActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.MoneyFormatter;
import com.lorbelix.app.view.PasswordDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.CommonUtils;

import java.math.BigDecimal;

public class BuyActivity extends BaseActivity {

  @BindView(R.id.btn_back) ImageView mBtnBack;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.tv_code) TextView mTvCode;
  @BindView(R.id.textView10) TextView mTextView10;
  @BindView(R.id.tv_price) TextView mTvPrice;
  @BindView(R.id.view5) View mView5;
  @BindView(R.id.textView14) TextView mTextView14;
  @BindView(R.id.btn_add) ImageView mBtnAdd;
  @BindView(R.id.btn_minus) ImageView mBtnMinus;
  @BindView(R.id.et_count) EditText mEtCount;
  @BindView(R.id.view6) View mView6;
  @BindView(R.id.progressbar) SeekBar mProgressbar;
  @BindView(R.id.btn_buy) Button mBtnBuy;
  @BindView(R.id.content_view) LinearLayout mContentView;
  @BindView(R.id.root_toolbar) FrameLayout mRootToolbar;

  /**
   * Shared by the seek bar, the text field and the buttons; refreshCount writes it back to both
   * views after each change.
   */
  int count; // 当前申购数量
  int maxCount; // 最大能申购的数量
  TradeGoodsBean goods;
  BigDecimal price;

  /**
   * The "data" key must match the one onCreate reads, and the item travels as a parcelable extra.
   */
  public static void start(Context context, TradeGoodsBean goods) {
    Intent intent = new Intent(context, BuyActivity.class);
    intent.putExtra("data", goods);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buy);
    ButterKnife.bind(this);
    ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

    // Expects the item put by start(); the price and every label below come from it.
    goods = getIntent().getParcelableExtra("data");
    price = goods.getApplyPrice();
    mTvPrice.setText(String.format("¥ %s", MoneyFormatter.format(price)));
    mTvTitle.setText(goods.getName());
    mTvCode.setText(goods.getNumber());
    mBtnBuy.setText(String.format("买入 余额：%s", MoneyFormatter.format(App.instance.user.getMoney())));
    // The most the balance can buy, capped below by circulation. For example, a balance of 10.00
    // at a price of 3 gives 3.3333, and intValue() truncates it to 3. A zero price throws
    // ArithmeticException.
    maxCount = App.instance.user.getMoney().divide(price, 4, BigDecimal.ROUND_DOWN).intValue();
    // Caps the affordable amount at circulation, so a balance that buys 50 with only 20 in
    // circulation gives 20.
    if (maxCount > goods.getCirculationNum()) {
      maxCount = goods.getCirculationNum();
    }

    // The seek bar's range becomes 0..maxCount.
    mProgressbar.setMax(maxCount);
    mProgressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser filters out calls caused by refreshCount's own setProgress, which would
        // otherwise re-enter here; the count check skips redundant refreshes.
        if (fromUser && count != progress) {
          count = progress;
          refreshCount();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    // Losing focus commits the typed text: it is parsed into count and written back normalized, so
    // "007" shows as "7" and an empty field as "0".
    mEtCount.setOnFocusChangeListener((v, hasFocus) -> {
      if (!hasFocus) {
        readCount();
        refreshCount();
      }
    });

    // Returns true for every action, so the editor consumes them all; only Done also drops focus.
    mEtCount.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        // 点击输入后的回车键
        clearInputFocus();
      }
      return true;
    });

    // A touch that reaches the content layout while the field is focused commits the input and is
    // consumed.
    mContentView.setOnTouchListener((v, event) -> {
      if (mEtCount.hasFocus()) {
        clearInputFocus();
        return true;
      }
      return false;
    });
  }

  /**
   * Clearing focus fires the field's focus listener, so typed text is read into count before the
   * caller changes it. Focus then moves to the buy button and the keyboard is hidden.
   */
  private void clearInputFocus() {
    mEtCount.clearFocus();
    mBtnBuy.requestFocus();
    mEtCount.setEnabled(false);
    mEtCount.setEnabled(true);
    CommonUtils.hideKeyboard(this);
  }

  /**
   * Only the lower bound is enforced here; the seek bar keeps its own display within 0..maxCount.
   */
  void refreshCount() {
    if (count < 0) count = 0;
    mEtCount.setText(String.valueOf(count));
    mProgressbar.setProgress(count);
  }

  /**
   * Empty, non-numeric or out-of-int-range text throws NumberFormatException and falls back to 0.
   */
  private void readCount() {
    try {
      count = Integer.valueOf(mEtCount.getText().toString());
    } catch (NumberFormatException e) {
      count = 0;
    }
  }

  @OnClick({R.id.btn_back, R.id.btn_add, R.id.btn_minus, R.id.btn_buy})
  public void onViewClicked(View view) {
    CommonUtils.hideKeyboard(this);
    switch (view.getId()) {
      case R.id.btn_back:
        onBackPressed();
        break;
      case R.id.btn_minus:
        // Commits any typed value first, so minus works on the typed number rather than the old
        // count: typing 5 and then pressing minus gives 4.
        if (mEtCount.hasFocus()) {
          clearInputFocus();
        }
        count--;
        refreshCount();
        break;
      case R.id.btn_add:
        if (mEtCount.hasFocus()) {
          clearInputFocus();
        }
        count++;
        refreshCount();
        break;
      case R.id.btn_buy:
        // A count of zero opens nothing.
        if (count > 0) {
          showConfirmPopup(view);
        }
        break;
    }
  }

  private void showConfirmPopup(View anchorView) {
    View button;
    PopupWindow popupWindow;

    // Inflated with no parent because the popup window hosts the view.
    View view = LayoutInflater.from(activity).inflate(R.layout.popup_confirm_order, null, false);
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // These locals shadow the activity's bound fields of the same names, so within this method
    // mTvTitle, mTvPrice and mBtnBuy refer to views in the popup.
    TextView mTvOrderStatus = view.findViewById(R.id.tv_order_status);
    TextView mTvTitle = view.findViewById(R.id.tv_title);
    TextView mTvUnitTitle = view.findViewById(R.id.tv_unit_title);
    TextView mTvUnitPrice = view.findViewById(R.id.tv_unit_price);
    TextView mTvAmountTitle = view.findViewById(R.id.tv_count_title);
    TextView mTvAmount = view.findViewById(R.id.tv_count);
    TextView mTvPrice = view.findViewById(R.id.tv_price);
    TextView mBtnAgree = view.findViewById(R.id.btn_agree);
    TextView mBtnWeb = view.findViewById(R.id.btn_web);
    TextView mBtnBuy = view.findViewById(R.id.btn_buy);

    // Held in a separate local so the agree toggle's lambda can enable or disable the popup's buy
    // button.
    button = mBtnBuy;
    mTvOrderStatus.setText("申购");
    mTvTitle.setText(goods.getName());
    mTvUnitTitle.setText("申购价格:");
    mTvUnitPrice.setText(String.format("¥ %s", MoneyFormatter.format(price)));
    mTvAmountTitle.setText("申购数量:");
    mTvAmount.setText(String.valueOf(count));
    // Total cost, e.g. a price of 2.50 times a count of 4 gives 10.00, which is compared with the
    // balance below.
    BigDecimal total = price.multiply(new BigDecimal(count));
    mTvPrice.setText(String.format("%s元", MoneyFormatter.format(total)));

    // Agreement starts checked; unchecking it disables the popup's buy button.
    mBtnAgree.setSelected(true);
    mBtnAgree.setOnClickListener(v -> {
      v.setSelected(!v.isSelected());
      button.setEnabled(v.isSelected());
    });
    mBtnWeb.setOnClickListener(v -> {

    });

    // A total above the balance turns the button into a recharge link; a total equal to the
    // balance still buys.
    if (total.compareTo(App.instance.user.getMoney()) > 0) {
      // 余额不足，需要充值
      SpannableString text = new SpannableString(
          String.format("立即充值（余额不足%s）", MoneyFormatter.format(App.instance.user.getMoney())));
      // Colours from the fifth character to the end, leaving the first four characters in the
      // default colour.
      text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)), 4,
          text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mBtnBuy.setText(text);
      mBtnBuy.setOnClickListener(v -> {
        RechargeActivity.launch(activity, RechargeActivity.class);
      });
    } else {
      mBtnBuy.setText(String.format("立即申购（余额%s）", MoneyFormatter.format(App.instance.user.getMoney())));
      mBtnBuy.setOnClickListener(v -> {
        // The popup closes before the password dialog opens; the entered password s is sent with
        // the item id and the current count.
        popupWindow.dismiss();
        new PasswordDialog(activity, "请输入交易密码", "支付金额: "
            + total.toString(),
                (s, dialog) -> ApiClient.createService(TradeApi.class)
            .applyGoods(goods.getId(), count, s)
            .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
            .subscribe(result -> {
              if (result.isSuccess()) {
                dialog.dismiss();
                Toast.makeText(activity, "交易成功", Toast.LENGTH_SHORT).show();
                BuyActivity.this.finish();
              } else {
                // Code 3 clears the password and keeps the dialog for another try, code 4 closes
                // it, and any other code leaves it open; every failure shows the server message.
                if (result.getCode() == 3) {
                  dialog.clearPassword();
                } else if (result.getCode() == 4) {
                  dialog.dismiss();
                }
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
              }
            }, throwable -> {
              new ErrorCatch.Builder(activity, throwable).setCatchCallback(error -> {
                // Thrown errors follow the same pattern: status 3 keeps the dialog with a cleared
                // password, and any other status closes it.
                if (error.getStatus() == 3) {
                  dialog.clearPassword(); // 清空密码以便重新输入
                } else {
                  dialog.dismiss();
                }
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                return true;
              }).handle();
            }));
      });
    }

    popupWindow.setAnimationStyle(R.style.PopupAnimation);
    CommonUtils.showPopupWithDim(popupWindow, this);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    // Shown at the bottom of the anchor's window, after the dim is applied.
    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
  }
}
